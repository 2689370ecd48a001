/*
 * Success passes a GurusEarningsResponse and failure an error message; the endpoint string
 * accompanies each call.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GurusEarningsResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GurusEarningsResponseCallback extends BaseInterface {
    void onSuccess(GurusEarningsResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
