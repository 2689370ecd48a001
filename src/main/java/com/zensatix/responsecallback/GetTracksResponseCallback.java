/*
 * onSuccess gets a GetTracksResponse, onError a message, and both receive the endpoint of the
 * call.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetTracksResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetTracksResponseCallback extends BaseInterface {
    void onSuccess(GetTracksResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
