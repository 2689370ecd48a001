/*
 * Wraps six server requests about following users, reporting users and liking tracks as
 * asynchronous Retrofit calls, and turns each outcome into an event on one of four callback
 * fields. Every public method builds a FollowersApi from APIClient, reads the "token" preference
 * as the auth argument and enqueues the call. A reply counts as a success only when the HTTP
 * response is 2xx, has a body, and that body's status equals "0" ignoring case; anything else
 * becomes onError with an endpoint tag. Follow and unfollow share one callback, as do the two list
 * requests, and the matching setter must run first because the callbacks are called without a null
 * check.
 */
package com.zensatix.managers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zensatix.R;
import com.zensatix.apis.FollowersApi;
import com.zensatix.response.FollowerResponse;
import com.zensatix.responsecallback.FollowerResponseCallback;
import com.zensatix.retrofit.APIClient;
import com.zensatix.retrofit.BaseModel;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class is used for managing the loading and showing error from Server for followers, followings,
 * user reports and track likes
 */

public class AddRemoveFollowersManager {
    /**
     * Receives loading, result and error events for both getFollowerList and getFollowingsList;
     * the endpoint string passed along tells the listener which list a FollowerResponse belongs
     * to.
     */
    private FollowerResponseCallback responseCallbackFollower;
    private ResponseCallback responseCallbackTrackLikeDislike;
    private ResponseCallback responseCallbackReportUser;
    /**
     * Shared by addFollowing and removeFollowing, so a listener tells the two apart only by the
     * "Api/Follower/AddFollowing" or "Api/Follower/RemoveFollowing" tag.
     */
    private ResponseCallback responseCallbackAddFollowings;

    /**
     * Routes a follow reply whose HTTP layer already succeeded: status "0" passes the server
     * message to onSuccess, and any other status, for example "1", passes the same message to
     * onError.
     */
    private void addFollowingsCheckStatus(BaseModel baseModelAddFollowings) {

        if (baseModelAddFollowings.getStatus().equalsIgnoreCase("0")) {
            responseCallbackAddFollowings.onSuccess(baseModelAddFollowings.getMessage(), "Api/Follower/AddFollowing");
        } else {
            responseCallbackAddFollowings.onError(baseModelAddFollowings.getMessage(), "Api/Follower/AddFollowing");
        }
    }

    /**
     * Unlike the BaseModel helpers, the whole FollowerResponse goes to onSuccess so the listener
     * can read the list, while a failure forwards only its message.
     */
    private void followerCheckStatus(FollowerResponse followerResponse) {
        if (followerResponse.getStatus().equalsIgnoreCase("0")) {
            responseCallbackFollower.onSuccess(followerResponse, "Api/Follower/GetFollowerList");
        } else {
            responseCallbackFollower.onError(followerResponse.getMessage(), "Api/Follower/GetFollowerList");
        }
    }

    /**
     * Same routing as followerCheckStatus but tagged with the following-list endpoint, which is
     * how the shared callback tells the two results apart.
     */
    private void followingsCheckStatus(FollowerResponse followerResponse) {
        if (followerResponse.getStatus().equalsIgnoreCase("0")) {
            responseCallbackFollower.onSuccess(followerResponse, "Api/Follower/GetFollowingList");
        } else {
            responseCallbackFollower.onError(followerResponse.getMessage(), "Api/Follower/GetFollowingList");
        }
    }

    private void reportUserCheckStatus(BaseModel baseModel) {
        if (baseModel.getStatus().equalsIgnoreCase("0")) {
            responseCallbackReportUser.onSuccess(baseModel.getMessage(), "Api/SongBook/ReportUser");
        } else {
            responseCallbackReportUser.onError(baseModel.getMessage(), "Api/SongBook/ReportUser");
        }
    }

    private void trackLikeDislikeCheckStatus(BaseModel baseModel) {
        if (baseModel.getStatus().equalsIgnoreCase("0")) {
            responseCallbackTrackLikeDislike.onSuccess(baseModel.getMessage(), "Api/Follower/TrackLikeDislike");
        } else {
            responseCallbackTrackLikeDislike.onError(baseModel.getMessage(), "Api/Follower/TrackLikeDislike");
        }
    }

    /**
     * Uses the follow callback because removeFollowing shares it; only the endpoint tag differs
     * from addFollowingsCheckStatus.
     */
    private void unFollowingsCheckStatus(BaseModel baseModelUnFollowings) {
        if (baseModelUnFollowings.getStatus().equalsIgnoreCase("0")) {
            responseCallbackAddFollowings.onSuccess(baseModelUnFollowings.getMessage(), "Api/Follower/RemoveFollowing");
        } else {
            responseCallbackAddFollowings.onError(baseModelUnFollowings.getMessage(), "Api/Follower/RemoveFollowing");
        }
    }

    /**
     * Sends the follow request with the stored token. The caller shows the progress bar, and it is
     * hidden here once an HTTP response arrives or the request fails.
     */
    public void addFollowing(String userId, String trackId, final ImageView imageView, final TextView textView, final ProgressBar progressBar) {

        // The API proxy and the token are obtained again on each call, so a token stored after an
        // earlier request is used by the next one.
        FollowersApi followersApi = APIClient.getClient().create(FollowersApi.class);

        SharePreferenceSingleton sharePreferenceSingleton = SharePreferenceSingleton.getSingletonInstance();

        String authString = sharePreferenceSingleton.getValueFromPrefString("token");

        Call<BaseModel> call = followersApi.addFollowing(authString, userId, trackId);

        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                // Hidden before any branch so the spinner goes away on success, on a server-side
                // error status and on a malformed reply alike; onFailure does the same for
                // transport errors.
                progressBar.setVisibility(View.GONE);
                // A non-2xx code or an empty body falls to the generic message, so the server's
                // own message reaches the listener only when a body was parsed.
                if (response != null && response.isSuccessful() && response.body() != null) {

                    // The views switch to the followed state only on status "0", and before the
                    // callback runs, so a listener reading the TextView already sees "1".
                    if (response.body().getStatus().equalsIgnoreCase("0")) {
                        imageView.setImageResource(R.drawable.unfollow);
                        textView.setText("1");
                    }

                    addFollowingsCheckStatus(response.body());

                } else {
                    responseCallbackAddFollowings.onError("Oops! Some thing went wrong", "Api/Follower/AddFollowing");
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Uses the exception's message when it has text; a null or empty message becomes
                // the generic text, so onError never receives an empty string.
                if (t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                    responseCallbackAddFollowings.onError(t.getMessage(), "Api/Follower/AddFollowing");
                } else {
                    responseCallbackAddFollowings.onError("Oops! Some thing went wrong", "Api/Follower/AddFollowing");
                }
            }
        });
    }

    /**
     * Sends onShowLoading before the request and onHideLoading first in both callbacks, so every
     * started load is paired with a hide whatever the outcome.
     */
    public void getFollowerList(String timeLineUserId, final String userId) {
        responseCallbackFollower.onShowLoading("");
        FollowersApi followersApi = APIClient.getClient().create(FollowersApi.class);

        SharePreferenceSingleton sharePreferenceSingleton = SharePreferenceSingleton.getSingletonInstance();

        String authString = sharePreferenceSingleton.getValueFromPrefString("token");

        Call<FollowerResponse> call = followersApi.getFollowerList(authString, timeLineUserId, userId);

        call.enqueue(new Callback<FollowerResponse>() {
            @Override
            public void onResponse(Call<FollowerResponse> call, Response<FollowerResponse> response) {
                responseCallbackFollower.onHideLoading();
                if (response != null && response.isSuccessful() && response.body() != null) {

                    followerCheckStatus(response.body());

                } else {
                    responseCallbackFollower.onError("Oops! Some thing went wrong", "Api/Follower/GetFollowerList");
                }
            }

            @Override
            public void onFailure(Call<FollowerResponse> call, Throwable t) {
                responseCallbackFollower.onHideLoading();
                if (t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                    responseCallbackFollower.onError(t.getMessage(), "Api/Follower/GetFollowerList");
                } else {
                    responseCallbackFollower.onError("Oops! Some thing went wrong", "Api/Follower/GetFollowerList");
                }
            }
        });
    }

    /**
     * Mirrors getFollowerList but calls the following-list endpoint and tags every result with
     * "Api/Follower/GetFollowingList".
     */
    public void getFollowingsList(String timeLineUserId, final String userId) {
        responseCallbackFollower.onShowLoading("");
        FollowersApi followersApi = APIClient.getClient().create(FollowersApi.class);

        SharePreferenceSingleton sharePreferenceSingleton = SharePreferenceSingleton.getSingletonInstance();

        String authString = sharePreferenceSingleton.getValueFromPrefString("token");

        Call<FollowerResponse> call = followersApi.getFollowingsList(authString, timeLineUserId, userId);

        call.enqueue(new Callback<FollowerResponse>() {
            @Override
            public void onResponse(Call<FollowerResponse> call, Response<FollowerResponse> response) {
                responseCallbackFollower.onHideLoading();
                if (response != null && response.isSuccessful() && response.body() != null) {

                    followingsCheckStatus(response.body());

                } else {
                    responseCallbackFollower.onError("Oops! Some thing went wrong", "Api/Follower/GetFollowingList");
                }
            }

            @Override
            public void onFailure(Call<FollowerResponse> call, Throwable t) {
                responseCallbackFollower.onHideLoading();
                if (t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                    responseCallbackFollower.onError(t.getMessage(), "Api/Follower/GetFollowingList");
                } else {
                    responseCallbackFollower.onError("Oops! Some thing went wrong", "Api/Follower/GetFollowingList");
                }
            }
        });
    }

    /**
     * Same flow as addFollowing: the caller shows the progress bar, it is hidden here when the
     * request ends, and the shared follow callback gets the result tagged
     * "Api/Follower/RemoveFollowing".
     */
    public void removeFollowing(String userId, String trackId, final ImageView imageView, final TextView textView, final ProgressBar progressBar) {

        FollowersApi followersApi = APIClient.getClient().create(FollowersApi.class);

        SharePreferenceSingleton sharePreferenceSingleton = SharePreferenceSingleton.getSingletonInstance();

        String authString = sharePreferenceSingleton.getValueFromPrefString("token");

        Call<BaseModel> call = followersApi.removeFollowing(authString, userId, trackId);

        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                progressBar.setVisibility(View.GONE);
                if (response != null && response.isSuccessful() && response.body() != null) {

                    // On status "0" the count text is set to "0" before unFollowingsCheckStatus
                    // notifies the listener.
                    if (response.body().getStatus().equalsIgnoreCase("0")) {
                        textView.setText("0");
                    }

                    unFollowingsCheckStatus(response.body());

                } else {
                    responseCallbackAddFollowings.onError("Oops! Some thing went wrong", "Api/Follower/RemoveFollowing");
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                    responseCallbackAddFollowings.onError(t.getMessage(), "Api/Follower/RemoveFollowing");
                } else {
                    responseCallbackAddFollowings.onError("Oops! Some thing went wrong", "Api/Follower/RemoveFollowing");
                }
            }
        });
    }

    /**
     * Connectivity is checked before onShowLoading, so an offline attempt neither starts a request
     * nor sends any loading event.
     */
    public void reportUser(Context context, String reportedUserId, String reportUserId, String message) {
        if (Lib.isNetworkAvailable(context)) {
            responseCallbackReportUser.onShowLoading("");
            FollowersApi followersApi = APIClient.getClient().create(FollowersApi.class);
            SharePreferenceSingleton sharePreferenceSingleton = SharePreferenceSingleton.getSingletonInstance();
            String authString = sharePreferenceSingleton.getValueFromPrefString("token");
            Call<BaseModel> call = followersApi.reportUser(authString, reportedUserId, reportUserId, message);

            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    responseCallbackReportUser.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        reportUserCheckStatus(response.body());
                    } else {
                        responseCallbackReportUser.onError("Oops! Some thing went wrong", "Api/SongBook/ReportUser");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackReportUser.onHideLoading();
                    if (t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackReportUser.onError(t.getMessage(), "Api/SongBook/ReportUser");
                    } else {
                        responseCallbackReportUser.onError("Oops! Some thing went wrong", "Api/SongBook/ReportUser");
                    }
                }
            });
        } else {
            // Offline, the report is not sent and the user sees an alert dialog; the report
            // callback receives no event at all on this path.
            CustomAlertDialog.showAlert(context, "Network is not available.");
        }
    }

    /**
     * The setters only store the listener; each one must be called before the request method that
     * uses its field.
     */
    public void setResponseCallbackAddFollowings(ResponseCallback responseCallbackAddFollowings) {
        this.responseCallbackAddFollowings = responseCallbackAddFollowings;
    }

    public void setResponseCallbackFollower(FollowerResponseCallback responseCallbackFollower) {
        this.responseCallbackFollower = responseCallbackFollower;
    }

    public void setResponseCallbackReportUser(ResponseCallback responseCallbackReportUser) {
        this.responseCallbackReportUser = responseCallbackReportUser;
    }

    public void setResponseCallbackTrackLikeDislike(ResponseCallback responseCallbackTrackLikeDislike) {
        this.responseCallbackTrackLikeDislike = responseCallbackTrackLikeDislike;
    }

    /**
     * Unlike reportUser, an offline attempt is reported through the callback's onError, leaving
     * the no-network case to the listener.
     */
    public void trackLikeDislike(Context context, String trackLikeDislikeId, String userName, String trackId) {
        if (Lib.isNetworkAvailable(context)) {
            responseCallbackTrackLikeDislike.onShowLoading("");
            FollowersApi followersApi = APIClient.getClient().create(FollowersApi.class);
            SharePreferenceSingleton sharePreferenceSingleton = SharePreferenceSingleton.getSingletonInstance();
            String authString = sharePreferenceSingleton.getValueFromPrefString("token");
            // The API method is recordingLikeDislike, yet every result is tagged
            // "Api/Follower/TrackLikeDislike".
            Call<BaseModel> call = followersApi.recordingLikeDislike(authString, trackLikeDislikeId, userName, trackId);

            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    responseCallbackTrackLikeDislike.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        trackLikeDislikeCheckStatus(response.body());
                    } else {
                        responseCallbackTrackLikeDislike.onError("Oops! Some thing went wrong", "Api/Follower/TrackLikeDislike");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackTrackLikeDislike.onHideLoading();
                    // Same fallback as the other failure handlers, with an extra guard so a null
                    // Throwable also yields the generic message.
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackTrackLikeDislike.onError(t.getMessage(), "Api/Follower/TrackLikeDislike");
                    } else {
                        responseCallbackTrackLikeDislike.onError("Oops! Some thing went wrong", "Api/Follower/TrackLikeDislike");
                    }
                }
            });
        } else {
            // No onShowLoading was sent on this path, so the listener gets onError without a
            // preceding show/hide pair.
            responseCallbackTrackLikeDislike.onError("Network is not available.", "Api/Follower/TrackLikeDislike");
        }
    }
}
