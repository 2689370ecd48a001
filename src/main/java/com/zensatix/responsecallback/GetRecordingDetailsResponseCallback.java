/*
 * Receives a GetRecordingDetailsDetailsResponse when the request succeeds or an error message when
 * it fails, each with its endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetRecordingDetailsDetailsResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetRecordingDetailsResponseCallback extends BaseInterface {
    void onSuccess(GetRecordingDetailsDetailsResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
