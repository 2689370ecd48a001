/*
 * Callback whose success carries a UserResponse and whose failure carries a message, both with the
 * endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.UserResponse;
import com.zensatix.retrofit.BaseInterface;

public interface LoginResponseCallBack extends BaseInterface {
    void onSuccess(UserResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
