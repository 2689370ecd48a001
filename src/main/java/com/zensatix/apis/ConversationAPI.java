/*
 * Declares the Retrofit endpoints for chat conversations: listing a user's conversations,
 * optionally narrowed by search text, and adding a conversation user given a sender and a
 * recipient id. Each call carries the caller's Authorization value as a header.
 */
package com.zensatix.apis;

import com.zensatix.response.ConversationListResponse;
import com.zensatix.response.ConversationUserResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ConversationAPI {
   /**
    * Retrofit appends userId and searchText as URL query parameters, and a null searchText is left
    * out of the URL rather than sent empty.
    */
   @GET("Api/Chat/GetConversationList")
   Call<ConversationListResponse> getConversationList(@Header("Authorization") String token,
                                                      @Query("userId") String  userId,
                                                      @Query("searchText") String  searchText);

   /**
    * Both user ids travel in the query string of a POST with no body, and the reply is parsed into
    * the conversation-user model.
    */
   @POST("Api/Chat/AddConversationUser")
   Call<ConversationUserResponse> addConversationUser(@Header("Authorization") String token,
                                           @Query("toUserId") String toUserId,
                                           @Query("fromUserId") String fromUserId);
}
