/*
 * onSuccess receives a GetLyricsDetailsResponse, onError a message; both also receive the endpoint
 * string of the call.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetLyricsDetailsResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetLyricsResponseCallback extends BaseInterface {
    void onSuccess(GetLyricsDetailsResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
