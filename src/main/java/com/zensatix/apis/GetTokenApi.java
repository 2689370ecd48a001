/*
 * Requests an access token by posting appId, appKey and userId as query parameters; no
 * Authorization header is sent.
 */
package com.zensatix.apis;

import com.zensatix.response.TokenResponse;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GetTokenApi {
    @POST("Api/RequestToken/RequestToken")
    Call<TokenResponse> getToken(@Query("appId") String appId,
                                      @Query("appKey") String appKey,
                                      @Query("userId") String userId);
}
