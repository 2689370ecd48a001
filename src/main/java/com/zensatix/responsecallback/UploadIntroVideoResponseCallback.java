/*
 * onSuccess gets the UploadIntroVideoResponse and onError a message; the endpoint string
 * accompanies both calls.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.UploadIntroVideoResponse;
import com.zensatix.retrofit.BaseInterface;

public interface UploadIntroVideoResponseCallback extends BaseInterface {
    void onSuccess(UploadIntroVideoResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
