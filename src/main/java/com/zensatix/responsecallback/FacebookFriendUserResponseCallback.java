/*
 * Receives results for Facebook friends who are users: a parsed response or an error message, each
 * tagged with its endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.FacebookFriendUserResponse;
import com.zensatix.retrofit.BaseInterface;

public interface FacebookFriendUserResponseCallback extends BaseInterface {
    void onSuccess(FacebookFriendUserResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
