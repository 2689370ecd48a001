/*
 * Declares one Retrofit GET for home page data by user, country and dance types; it returns the
 * raw Gson JsonObject, so callers read fields by key.
 */
package com.zensatix.apis;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface HomePageAPI {

    @GET("Api/SongBook/GetHomePageData")
    Call<JsonObject> getHomePageData(@Header("Authorization") String token,
                                    @Query("userId") String userId,
                                     @Query("countryId") String countryId,
                                    @Query("danceTypeIds") String danceTypeIds);


}
