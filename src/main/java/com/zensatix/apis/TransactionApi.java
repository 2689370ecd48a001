/*
 * Declares one Retrofit POST that adds coins to a user, sending the count, method and description
 * as query strings.
 */
package com.zensatix.apis;

import com.zensatix.retrofit.BaseModel;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TransactionApi {

    @POST("Api/Transactions/AddCoins")
    Call<BaseModel> addCoin(@Header("Authorization") String token,
                            @Query("userId") String userId,
                            @Query("numberOfCoins") String numberOfCoins,
                            @Query("method") String method,
                            @Query("description") String description);


}
