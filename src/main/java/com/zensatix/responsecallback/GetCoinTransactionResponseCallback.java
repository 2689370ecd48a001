/*
 * Delivers coin transaction history: the parsed GetCoinTransationResponse on success or an error
 * message, each tagged with its endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.GetCoinTransationResponse;
import com.zensatix.retrofit.BaseInterface;

public interface GetCoinTransactionResponseCallback extends BaseInterface {
    void onSuccess(GetCoinTransationResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
