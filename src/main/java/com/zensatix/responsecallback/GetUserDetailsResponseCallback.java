/*
 * Callback for one request: a GetUserDetailsResponse on success, an error message on failure, each
 * with the endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetUserDetailsResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetUserDetailsResponseCallback extends BaseInterface {
    void onSuccess(GetUserDetailsResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
