/*
 * Delivers a GetUserIDResponse or an error message, paired in both cases with the endpoint string.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetUserIDResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetUserIDResponseCallback extends BaseInterface {
    void onSuccess(GetUserIDResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
