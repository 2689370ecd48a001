/*
 * onSuccess gets the GetGurusDetailsResponse and onError a message; the endpoint string comes with
 * both calls.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetGurusDetailsResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetGurusDetailsResponseCallback extends BaseInterface {
    void onSuccess(GetGurusDetailsResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
