/*
 * Retrofit calls for user preferences: reading them, listing difficulty levels, resolving a user
 * id from a user name, and saving country and dance style choices. Each sends the Authorization
 * header and passes its arguments as query text.
 */
package com.zensatix.apis;

import com.zensatix.response.GetDifficultyLevelListResponse;
import com.zensatix.response.GetUserIDResponse;
import com.zensatix.response.GetUserPreferencesResponse;
import com.zensatix.retrofit.BaseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GetUserPreferencesApi {
    /**
     * Reads the preferences of one user.
     */
    @GET("Api/Account/GetUserPreferences")
    Call<GetUserPreferencesResponse> getUserPreferences(@Header("Authorization") String token,
                                              @Query("userId") String userId);

    /**
     * Needs only the token.
     */
    @GET("Api/Dance/GetDifficultyLevelList")
    Call<GetDifficultyLevelListResponse> getDifficultyLevelList(@Header("Authorization") String token);


    /**
     * Resolves the user id from the userName query value.
     */
    @GET("Api/Account/GetUserID")
    Call<GetUserIDResponse> getUserID(@Header("Authorization") String token,
                                      @Query("userName") String userName);

    /**
     * A bodiless POST; danceStyleIDs is a single string, so several ids have to be encoded into
     * one value by the caller.
     */
    @POST("Api/Account/SetUserPreferences")
    Call<BaseModel> setUserPreferences(@Header("Authorization") String token,
                                                        @Query("userId") String userId,
                                                        @Query("countryId") String countryId,
                                                        @Query("danceStyleIDs") String danceStyleIDs);

}
