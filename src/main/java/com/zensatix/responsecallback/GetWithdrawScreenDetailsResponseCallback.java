/*
 * Listener for one request, receiving a GetWithdrawScreenDetailsResponse or an error message, in
 * both cases with the endpoint string.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetWithdrawScreenDetailsResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetWithdrawScreenDetailsResponseCallback extends BaseInterface {
    void onSuccess(GetWithdrawScreenDetailsResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
