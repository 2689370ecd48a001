/*
 * Callback giving a TokenResponse on success or an error message on failure, with the endpoint.
 */
package com.zensatix.responsecallback;

import com.zensatix.response.TokenResponse;
import com.zensatix.retrofit.BaseInterface;

public interface RequestTokenCallback extends BaseInterface {
    void onSuccess(TokenResponse response, String endPoint);

    void onError(String errorMsg, String endPoint);
}
