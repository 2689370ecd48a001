/*
 * Two-way callback: an UpdateProfileImageResponse arrives on success, an error message on failure,
 * and both carry the endpoint string.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.UpdateProfileImageResponse;
import com.zensatix.retrofit.BaseInterface;

public interface UpdateProfileImageResponseCallback extends BaseInterface {
    void onSuccess(UpdateProfileImageResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
