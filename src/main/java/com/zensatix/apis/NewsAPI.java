/*
 * Declares one Retrofit GET for news by user, country and category, and a null argument is dropped
 * from the query.
 */
package com.zensatix.apis;

import com.zensatix.response.NewsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface NewsAPI {

    //api/News/GetNews
    @GET("Api/News/GetNews")
    Call<NewsResponse> getNews(@Header("Authorization") String authorization,
                               @Query("userId") String userId,
                               @Query("countryId") String countryId,
                               @Query("category") String category);


}
