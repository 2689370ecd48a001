/*
 * Declares one Retrofit GET for search results, filtered by a type string and paged with startFrom
 * and count; each value is sent as a query string and dropped when null.
 */
package com.zensatix.apis;

import com.zensatix.response.SearchViewResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SearchViewApi {

//    Api/Search/GetSearchResults
    @GET("Api/Search/GetSearchResults")
    Call<SearchViewResponse> getSearchResults(@Header("Authorization") String token,
                                              @Query("userId") String userId,
                                              @Query("searchText") String searchText,
                                              @Query("type") String type,
                                              @Query("startFrom") String startFrom,
                                              @Query("count") String count);

}
