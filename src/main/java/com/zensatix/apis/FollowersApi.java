/*
 * Collects Retrofit calls about other users and content: following and unfollowing, follower and
 * following lists, hashtag search and detail, liking tracks, reporting, blocking and deleting an
 * account. Every call takes the Authorization header first and sends the rest as query text, with
 * no request body even for the POSTs. All the write calls return the shared BaseModel.
 */
package com.zensatix.apis;

import com.zensatix.response.FollowerFollowingResponse;
import com.zensatix.response.FollowerResponse;
import com.zensatix.response.HashtagDetailResponse;
import com.zensatix.response.HashtagListResponse;
import com.zensatix.retrofit.BaseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FollowersApi {
    /**
     * Takes the same two ids as removeFollowing below, so switching between follow and unfollow
     * only changes which method is called.
     */
    @POST("Api/Follower/AddFollowing")
    Call<BaseModel> addFollowing(@Header("Authorization") String token,
                                                 @Query("userId") String userId,
                                                 @Query("followedToUserId") String followedToUserId);

    @POST("Api/Follower/RemoveFollowing")
    Call<BaseModel> removeFollowing(@Header("Authorization") String token,
                                    @Query("userId") String userId,
                                    @Query("followedToUserId") String followedToUserId);

    /**
     * searchText narrows the hashtag list; a null value is dropped from the URL.
     */
    @GET("Api/Hash/GetHashTags")
    Call<HashtagListResponse> getHashTagList(@Header("Authorization") String token,
                                             @Query("searchText") String searchText);

    /**
     * Reads one hashtag's detail, keyed by hashTagId.
     */
    @GET("Api/Hash/GetHashTagDetails")
    Call<HashtagDetailResponse> getHashTagDetail(@Header("Authorization") String token,
                                                 @Query("hashTagId") String hashTagId);

    /**
     * Returns a user's followers and followings together in a single response.
     */
    @GET("Api/Follower/GetUserFollowersAndFollowings")
    Call<FollowerFollowingResponse> getFollowerFollowingList(@Header("Authorization") String token,
                                                             @Query("userId") String userId,
                                                             @Query("searchText") String searchText);


    /**
     * userId picks whose followers are listed, while myUserId is sent as a separate query value.
     */
    @GET("Api/Follower/GetFollowerList")
    Call<FollowerResponse> getFollowerList(@Header("Authorization") String token,
                                                             @Query("userId") String userId,
                                                             @Query("myUserId") String myUserId);


    /**
     * Same two parameters and same FollowerResponse model as getFollowerList, reused for the
     * followings side.
     */
    @GET("Api/Follower/GetFollowingList")
    Call<FollowerResponse> getFollowingsList(@Header("Authorization") String token,
                                                       @Query("userId") String userId,
                                                       @Query("myUserId") String myUserId);

    /**
     * isLike is a string flag, so one POST covers both like and dislike of a track.
     */
    @POST("Api/Follower/TrackLikeDislike")
    Call<BaseModel> recordingLikeDislike(@Header("Authorization") String token,
                                                         @Query("userId") String userId,
                                                         @Query("trackId") String trackId,
                                                         @Query("isLike") String isLike);

    /**
     * reason is free text carried in the URL query, which Retrofit URL-encodes, rather than in a
     * body.
     */
    @POST("Api/SongBook/ReportRecording")
    Call<BaseModel> reportRecording(@Header("Authorization") String token,
                                                    @Query("userId") String userId,
                                                    @Query("recordingId") String recordingId,
                                                    @Query("reason") String reason);


    /**
     * Same shape as reportRecording, but the target is a user named by toUserId.
     */
    @POST("Api/SongBook/ReportUser")
    Call<BaseModel> reportUser(@Header("Authorization") String token,
                               @Query("userId") String userId,
                               @Query("toUserId") String toUserId,
                               @Query("reason") String reason);

    /**
     * isBlocked is a string flag, so one call handles both blocking and unblocking.
     */
    @POST("Api/Account/BlockUnblockUser")
    Call<BaseModel> blockUnblockUser(@Header("Authorization") String token,
                               @Query("userId") String userId,
                               @Query("toUserId") String toUserId,
                               @Query("isBlocked") String isBlocked);


    /**
     * Identifies the account only by uniqueId, with no userId parameter.
     */
    @POST("api/Account/DeleteUser")
    Call<BaseModel> deleteUser(@Header("Authorization") String token,
                               @Query("uniqueId") String uniqueId);

}
