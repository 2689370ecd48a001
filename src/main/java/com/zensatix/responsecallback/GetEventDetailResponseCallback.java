/*
 * Callback for one event-detail request: onSuccess receives the GetEventDetailResponse, onError a
 * message, both with the endpoint string.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetEventDetailResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetEventDetailResponseCallback extends BaseInterface {
    void onSuccess(GetEventDetailResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
