/*
 * Declares Retrofit calls that record a subscription result and read a user's subscription
 * details. subscribe puts responseData and isPaymentSuccess in the URL query of a POST, so the
 * whole responseData string, however long, becomes part of the URL after percent-encoding.
 */
package com.zensatix.apis;

import com.zensatix.response.GetUserSubscriptionDetailsResponse;
import com.zensatix.response.SubscriptionResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SubscriptionApi {
    @POST("Api/Transactions/UpdateSubscription")
    Call<SubscriptionResponse> subscribe(
            @Header("Authorization") String authorization,
            @Query("userUniqueID") String userUniqueID,
            @Query("type") String type,
            @Query("from") String from, @Query("userType") String userType,
            @Query("responseData") String responseData,
            @Query("isPaymentSuccess") String isPaymentSuccess
    );

    //Api/Transactions/GetUserSubscriptionDetails
    @GET("Api/Transactions/GetUserSubscriptionDetails")
    Call<GetUserSubscriptionDetailsResponse> getUserSubscriptionDetails(
            @Header("Authorization") String authorization,
            @Query("userId") String userId
    );



}
