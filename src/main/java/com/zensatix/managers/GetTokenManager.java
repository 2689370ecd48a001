/*
 * Requests a token from the server with fixed app credentials and the stored user id, and reports
 * the outcome to a RequestTokenCallback set beforehand. getToken enqueues the call, and the
 * network result arrives in onFailure or onResponse. A parsed body is routed through checkStatus
 * to onSuccess or onError, and every report is tagged "token".
 */
package com.zensatix.managers;

import com.zensatix.apis.GetTokenApi;
import com.zensatix.response.TokenResponse;
import com.zensatix.responsecallback.RequestTokenCallback;
import com.zensatix.retrofit.APIClient;
import com.zensatix.utility.SharePreferenceSingleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetTokenManager {
    /**
     * Must be set through setRequestTokenCallback before getToken runs, because every result path
     * calls it without a null check.
     */
    private RequestTokenCallback requestTokenCallback;

    /**
     * Status "0", compared ignoring case, is success. Any other status sends the server's message
     * to onError.
     */
    private void checkStatus(TokenResponse tokenResponse) {
        if (tokenResponse.getStatus().equalsIgnoreCase("0")) {
            String token = tokenResponse.mUser.get(0).requestToken;
            requestTokenCallback.onSuccess(tokenResponse, "token");
        } else {
            requestTokenCallback.onError(tokenResponse.getMessage(), "token");
        }
    }

    /**
     * request token call here
     */
    public void getToken() {

        // an empty stored user id is sent as "0"
        Call<TokenResponse> call = APIClient.getClient().create(GetTokenApi.class)
                .getToken("YOUR_APP_KEY", "YOUR_APP_SECRET",
                        SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("") ? "0" : SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));

        call.enqueue(new Callback<TokenResponse>() {
            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                // A null or empty throwable message is replaced by a generic one, so onError
                // always gets readable text.
                if (null != t.getMessage() && !"".equals(t.getMessage())) {
                    requestTokenCallback.onError(t.getMessage(), "token");
                } else {
                    requestTokenCallback.onError("Oops! Some thing went wrong", "token");
                }
            }

            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                // Retrofit leaves the body null for a non-2xx reply, so that case also ends in the
                // generic error.
                if (null != response.body())
                    checkStatus(response.body());
                else
                    requestTokenCallback.onError("Oops! Some thing went wrong", "token");
            }
        });
    }

    public void setRequestTokenCallback(RequestTokenCallback tokenCallback) {
        this.requestTokenCallback = tokenCallback;
    }
}
