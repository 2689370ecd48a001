/*
 * Gathers Retrofit calls for recordings and related data: paged recording lists, songs, a user's
 * page data, track recordings, comments and GIFs, coin transactions, password changes and status
 * updates. Each sends the Authorization header and mostly uses query parameters, while
 * changePassword posts form fields. getRecord and getRecordFollowingModel hit the same recordings
 * endpoint and differ only in the model the JSON is parsed into.
 */
package com.zensatix.apis;

import com.zensatix.response.AddGIFToCommentResponse;
import com.zensatix.response.CommentResponse;
import com.zensatix.response.FollowingResponse;
import com.zensatix.response.GetCoinTransationResponse;
import com.zensatix.response.GetGIFListResponse;
import com.zensatix.response.GetRecordResponse;
import com.zensatix.response.GetSongsResponse;
import com.zensatix.response.GetUserDetailsResponse;
import com.zensatix.retrofit.BaseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GetRecordApi {
    /**
     * Nine query filters all travel as text, and Retrofit omits any that are null, so unused
     * filters such as trackId, recordingId or searchText can be passed as null.
     */
    @GET("Api/SongBook/GetRecordings")
    Call<GetRecordResponse> getRecord(@Header("Authorization") String token,
                                      @Query("userId") String userId,
                                      @Query("startFrom") String startFrom,
                                      @Query("count") String count,
                                      @Query("type") String type,
                                      @Query("myUserId") String myUserId,
                                      @Query("trackId") String trackId,
                                      @Query("videoOnly") String videoOnly,
                                      @Query("recordingId") String recordingId,
                                      @Query("searchText") String searchText);

    /**
     * Same endpoint and parameters as getRecord, but the reply is read into FollowingResponse, the
     * model the feed calls use, so the result can be handled like feed data.
     */
    @GET("Api/SongBook/GetRecordings")
    Call<FollowingResponse> getRecordFollowingModel(@Header("Authorization") String token,
                                    @Query("userId") String userId,
                                    @Query("startFrom") String startFrom,
                                    @Query("count") String count,
                                    @Query("type") String type,
                                    @Query("myUserId") String myUserId,
                                    @Query("trackId") String trackId,
                                    @Query("videoOnly") String videoOnly,
                                    @Query("recordingId") String recordingId,
                                    @Query("searchText") String searchText);

 /**
  * Paged song list for one user, with startFrom and count as text.
  */
 @GET("Api/SongBook/GetSongs")
    Call<GetSongsResponse> getSongs(@Header("Authorization") String token,
                                      @Query("userId") String userId,
                                      @Query("startFrom") String startFrom,
                                      @Query("count") String count);

/**
 * Path has no "Api/" prefix; userId and myUserId are sent as separate query values.
 */
@GET("GetUserPageData")
    Call<GetUserDetailsResponse> getUserPageData(@Header("Authorization") String token,
                                    @Query("userId") String userId,
                                    @Query("myUserId") String myUserId);

    /**
     * Pages the recordings of one track; videoOnly is a string flag.
     */
    @GET("Api/SongBook/GetTrackRecordings")
    Call<GetRecordResponse> getTrackRecording(@Header("Authorization") String token,
                                              @Query("userId") String userId,
                                              @Query("startFrom") String startFrom,
                                              @Query("count") String count,
                                              @Query("trackId") String trackId,
                                              @Query("videoOnly") String videoOnly);

    /**
     * Reads the comments on one recording for the given user.
     */
    @GET("Api/Comments/GetComments")
    Call<CommentResponse> getComments(@Header("Authorization") String token,
                                    @Query("userId") String userId,
                                    @Query("recordingId") String recordingId);


/**
 * The third parameter is named recordingId but is bound to the startFrom query, so it carries the
 * paging offset for the transaction list.
 */
@GET("api/Transactions/GetCoinTransactions")
Call<GetCoinTransationResponse> getCoinTransaction(@Header("Authorization") String token,
                                    @Query("userId") String userId,
                                    @Query("startFrom") String recordingId,
                                                   @Query("count") String count);


/**
 * The comment text goes in the URL query, URL-encoded by Retrofit, not in a body.
 */
@POST("Api/Comments/AddComment")
Call<BaseModel> addComment(@Header("Authorization") String token,
                      @Query("userId") String userId,
                      @Query("recordingId") String recordingId,
                      @Query("comment") String comment);

    /**
     * Deletes by commentId only.
     */
    @POST("api/SongBook/DeleteComment")
    Call<BaseModel> deleteComment(@Header("Authorization") String token,
                               @Query("commentId") String commentId);


//api/Gifs/GetGifs
    @GET("api/Gifs/GetGifs")
    Call<GetGIFListResponse> getGIFSlist(@Header("Authorization") String token,
                                   @Query("gifId") String gifId,
                                   @Query("type") String type,
                                            @Query("startFrom") String start,
                                            @Query("count") String count);

    /**
     * Sent as a GET with userId, recordingId and gifId in the query, and parsed into its own
     * response model.
     */
    @GET("api/Gifs/AddGifstoComments")
    Call<AddGIFToCommentResponse> addGifToComment(@Header("Authorization") String token,
                                         @Query("userId") String userId,
                                         @Query("recordingId") String recordingId,
                                         @Query("gifId") String gifId);

    /**
     * Mixes parameter kinds: userId goes in the URL query while both passwords go in the
     * form-encoded body, which keeps them out of the URL.
     */
    @FormUrlEncoded
    @POST("ChangePassword")
    Call<BaseModel> changePassword(@Header("Authorization") String authorization,
                                          @Query("userId") String userId,
                                          @Field("oldPassword") String oldPassword,
                                   @Field("newPassword") String newPassword);

    /**
     * status is sent as free text in the query of a bodiless POST.
     */
    @POST("Api/Follower/UpdateUserStatus")
    Call<BaseModel> updateStatus(@Header("Authorization") String authorization,
                                         @Query("userId") String userId,
                                         @Query("status") String status);

}
