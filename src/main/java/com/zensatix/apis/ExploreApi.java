/*
 * Groups the Retrofit calls for explore data: banners, a general explore payload, one recording's
 * details and a track's lyrics. Each sends the Authorization header plus the user id as query
 * text.
 */
package com.zensatix.apis;

import com.zensatix.response.BannerResponse;
import com.zensatix.response.GetLyricsDetailsResponse;
import com.zensatix.response.GetRecordingDetailsDetailsResponse;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface ExploreApi {
    /**
     * isMainBanner is a string flag chosen by the caller and sent in the query.
     */
    @GET("Api/Banner/GetBanner")
    Call<BannerResponse> getBannerData(@Header("Authorization") String token,
                                       @Query("userId") String userId,
                                       @Query("isMainBanner") String isMainBanner);

    /**
     * Returns a raw Gson JsonObject instead of a typed model, so callers read its fields by name
     * themselves.
     */
    @GET("Api/Search/GetExploreData")
    Call<JsonObject> getExploreData(@Header("Authorization") String token,
                                    @Query("userId") String userId);

    /**
     * Fetches the details of one recording, keyed by recordingId.
     */
    @GET("Api/SongBook/GetRecordingDetails")
    Call<GetRecordingDetailsDetailsResponse> getRecordingDetails(@Header("Authorization") String token,
                                                                 @Query("userId") String userId,
                                                                 @Query("recordingId") String recordingId);


    /**
     * Lyrics are looked up by trackId, not by a recording id.
     */
    @GET("Api/SongBook/GetLyrics")
    Call<GetLyricsDetailsResponse> getLyric(@Header("Authorization") String token,
                                            @Query("userId") String userId,
                                            @Query("trackId") String trackId);

}
