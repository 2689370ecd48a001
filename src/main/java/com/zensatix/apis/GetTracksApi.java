/*
 * Retrofit calls for the track catalogue: a filtered, paged track search and a favourite toggle
 * for a track, both sending the Authorization header and query-string arguments.
 */
package com.zensatix.apis;

import com.zensatix.response.GetTracksResponse;
import com.zensatix.retrofit.BaseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface GetTracksApi {
    /**
     * The query name SearchText starts with a capital letter, unlike the other parameters;
     * categoryId, aVType, onlyFavourite and the paging values are all text, and any null one is
     * omitted.
     */
    @GET("Api/SongBook/GetTracks")
    Call<GetTracksResponse> getTracksResults(@Header("Authorization") String token, @Query("categoryId") String categoryId,
                                             @Query("userId") String userId,
                                             @Query("SearchText") String SearchText,
                                             @Query("aVType") String aVType,
                                             @Query("onlyFavourite") String onlyFavourite,
                                             @Query("startFrom") String startFrom,
                                             @Query("count") String count);

    /**
     * Uses GET; trackID and isFavourite go in the query, so a single call both sets and clears a
     * favourite depending on the flag.
     */
    @GET("Api/SongBook/AddUpdateFavouriteTrack")
    Call<BaseModel> addUpdateFavouriteTrack(@Header("Authorization") String token,
                                             @Query("userId") String userId,
                                             @Query("trackID") String trackID,
                                             @Query("isFavourite") String isFavourite);

}
