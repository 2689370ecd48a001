/*
 * Holds Retrofit calls for feeds and recording actions: paged feeds, favourites, views, likes,
 * deletion and visibility of recordings, matching contacts and Facebook friends to users, and
 * recommended friends. All calls put the token in the Authorization header and send their
 * arguments as query parameters, including the two JSON arrays. Write actions return BaseModel.
 */
package com.zensatix.apis;

import com.zensatix.response.ContactUserResponse;
import com.zensatix.response.FacebookFriendUserResponse;
import com.zensatix.response.FollowingResponse;
import com.zensatix.response.RecommendedResponse;
import com.zensatix.retrofit.BaseModel;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FollowingApi {
    /**
     * Pages the feed with startFrom and count, both passed as text.
     */
    @GET("Api/SongBook/GetFeeds")
    Call<FollowingResponse> getFeeds(@Header("Authorization") String token,
                                     @Query("userId") String userId,
                                     @Query("startFrom") String startFrom,
                                     @Query("count") String count);

    /**
     * Adds countryId and danceTypeIds filters to the paged feed; danceTypeIds is a single string,
     * so any list of ids has to be encoded into one value by the caller.
     */
    @GET("Api/SongBook/GetFeedsForYou")
    Call<FollowingResponse> getFeedsForYou(@Header("Authorization") String token,
                                           @Query("userId") String userId,
                                           @Query("countryId") String countryId,
                                           @Query("danceTypeIds") String danceTypeIds,
                                           @Query("startFrom") String startFrom,
                                           @Query("count") String count);

    /**
     * isFavourite is a string flag, so one call both adds and removes a favourite recording.
     */
    @POST("Api/SongBook/AddFavouriteRecording")
    Call<BaseModel> addFavouriteRecording(@Header("Authorization") String authorization,
                                     @Query("userId") String userId,
                                     @Query("recordingId") String recordingId,
                                     @Query("isFavourite") String isFavourite);

    /**
     * Records a view of a recording for the user; the reply carries only BaseModel.
     */
    @POST("Api/SongBook/AddRecordingView")
    Call<BaseModel> addRecordingView(@Header("Authorization") String authorization,
                                          @Query("userId") String userId,
                                          @Query("recordingId") String recordingId);

    /**
     * Follows the favourite call's pattern, with isLike as the flag.
     */
    @POST("Api/Comments/AddUpdateRecordingLikes")
    Call<BaseModel> addUpdateRecordingLikes(@Header("Authorization") String authorization,
                                          @Query("userId") String userId,
                                          @Query("recordingId") String recordingId,
                                          @Query("isLike") String isLike);

    /**
     * Deletes by recordingId alone, with no userId; deleteRecordingNew below posts the same
     * argument to a separate endpoint.
     */
    @POST("Api/SongBook/DeleteRecording")
    Call<BaseModel> deleteRecording(@Header("Authorization") String authorization,
                                    @Query("recordingId") String recordingId);

    /**
     * The contact list goes in as a JSONArray query value, which Retrofit converts to its string
     * form in the URL, so a long list makes a long URL.
     */
    @POST("Api/Invite/FindContactsUsers")
    Call<ContactUserResponse> findContactsUsers(@Header("Authorization") String authorization,
                                                        @Query("userId") String userId,
                                                        @Query("contactJson") JSONArray contactJson);

    /**
     * Works like findContactsUsers, but with Facebook friend data in the facebookFriendsJson query
     * value.
     */
    @POST("Api/Invite/FindFacebookFriendUsers")
    Call<FacebookFriendUserResponse> findFacebookFriendUsers(@Header("Authorization") String authorization,
                                                             @Query("userId") String userId,
                                                             @Query("facebookFriendsJson") JSONArray facebookFriendsJson);


    /**
     * Posts recordingId to the DeleteRecordingnew endpoint; callers choose between it and
     * deleteRecording.
     */
    @POST("Api/SongBook/DeleteRecordingnew")
    Call<BaseModel> deleteRecordingNew(@Header("Authorization") String authorization,
                                            @Query("recordingId") String recordingId);

    /**
     * isPublic, sent as text, sets whether the recording is public.
     */
    @POST("Api/SongBook/UpdateRecordingVisibilityStatus")
    Call<BaseModel> updateRecordingVisibilityStatus(@Header("Authorization") String authorization,
                                       @Query("recordingId") String recordingId,
                                       @Query("isPublic") String isPublic);

    /**
     * Needs only the token and the user id.
     */
    @GET("Api/Invite/GetRecommendedFriend")
    Call<RecommendedResponse> getRecommendedFriend(@Header("Authorization") String authorization,
                                                   @Query("userId") String userId);
}
