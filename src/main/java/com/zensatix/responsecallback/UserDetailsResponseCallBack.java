/*
 * Listener delivering a UserDetailsResponse or an error message, each together with the endpoint
 * string of the call.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.UserDetailsResponse;
import com.zensatix.retrofit.BaseInterface;

public interface UserDetailsResponseCallBack extends BaseInterface {
    void onSuccess(UserDetailsResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
