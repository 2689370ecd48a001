/*
 * Callback for one request returning a GetRecordResponse or an error message, plus the endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetRecordResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetRecordResponseCallback extends BaseInterface {
    void onSuccess(GetRecordResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
