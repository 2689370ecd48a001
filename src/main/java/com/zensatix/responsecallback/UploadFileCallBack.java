/*
 * Callback receiving an UploadFileResponse or an error message, each paired with the endpoint
 * string.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.UploadFileResponse;
import com.zensatix.retrofit.BaseInterface;

public interface UploadFileCallBack extends BaseInterface {
    void onSuccess(UploadFileResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
