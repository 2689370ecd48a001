/*
 * Receives one request's outcome, an UploadRecordingResponse or an error message, together with
 * the endpoint string.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.UploadRecordingResponse;
import com.zensatix.retrofit.BaseInterface;

public interface UploadRecordingCallback extends BaseInterface {
    void onSuccess(UploadRecordingResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
