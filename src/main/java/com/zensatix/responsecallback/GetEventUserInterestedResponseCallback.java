/*
 * Delivers the result of one request: a GetEventInterestedUserResponse to onSuccess or a message
 * to onError, each with the endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetEventInterestedUserResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetEventUserInterestedResponseCallback extends BaseInterface {
    void onSuccess(GetEventInterestedUserResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
