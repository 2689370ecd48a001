/*
 * Sends follow, unfollow, follower-list, hashtag, block, delete, report and like requests through
 * Retrofit and passes each outcome to a listener. Each request method builds a FollowersApi from
 * APIClient, adds the "token" preference value and enqueues the call, so the method returns before
 * any result arrives. When a response comes, it must be an HTTP success with a non-null body; a
 * private check helper then treats a status of "0" as success and any other status as an error
 * carrying the server message. Listeners live in fields filled by setters and must be set before
 * the request that uses them. Every onSuccess and onError call also carries the endpoint path, so
 * one listener shared by several requests can tell their results apart.
 */
package com.zensatix.managers;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zensatix.R;
import com.zensatix.apis.FollowersApi;
import com.zensatix.models.FollowingModels;
import com.zensatix.response.FollowerFollowingResponse;
import com.zensatix.response.FollowerResponse;
import com.zensatix.response.HashtagDetailResponse;
import com.zensatix.response.HashtagListResponse;
import com.zensatix.responsecallback.FollowerFollowingResponseCallback;
import com.zensatix.responsecallback.FollowerResponseCallback;
import com.zensatix.responsecallback.HashtagDetailResponseCallback;
import com.zensatix.responsecallback.HashtagListResponseCallback;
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
 * Keeps no per-request state apart from the listener fields, so several requests can be in flight
 * at once, and each reports through whatever listener its field holds when its response arrives.
 */
public class FollowersManager {

    /**
     * Shared by addFollowing, removeFollowing, addFollowingImage and addUserFollowing;
     * removeFollowing results carry the RemoveFollowing path and the other three carry the
     * AddFollowing path.
     */
    private ResponseCallback responseCallbackAddFollowings;
    /**
     * Used only by recordingLikeDislike, which also reports its no-network case here instead of
     * showing a dialog.
     */
    private ResponseCallback responseCallbackTrackLikeDislike;
    /**
     * Shared by getFollowerList and getFollowingsList; the GetFollowerList or GetFollowingList
     * path is the only thing that tells their results apart.
     */
    private FollowerResponseCallback responseCallbackFollower;
    /**
     * Set before deleteUser runs; that method calls onShowLoading on it straight after the network
     * check, with no null check.
     */
    private ResponseCallback responseCallbackDeleteUser;
    private FollowerFollowingResponseCallback responseCallbackFollowerFollowing;
    private HashtagListResponseCallback hashtagListResponseCallback;
    private HashtagDetailResponseCallback hashtagDetailResponseCallback;
    private ResponseCallback responseCallbackBlockUnblockUser;
    private ResponseCallback responseCallbackReportRecording;
    private ResponseCallback responseCallbackReportUser;

    /**
     * The field is read when each response arrives, not when the request starts, so replacing the
     * listener while a follow request is pending sends that result to the new listener.
     */
    public void setResponseCallbackAddFollowings(ResponseCallback responseCallbackAddFollowings) {
        this.responseCallbackAddFollowings = responseCallbackAddFollowings;
    }

    public void setResponseCallbackTrackLikeDislike(ResponseCallback responseCallbackTrackLikeDislike) {
        this.responseCallbackTrackLikeDislike = responseCallbackTrackLikeDislike;
    }

    public void setResponseCallbackFollower(FollowerResponseCallback responseCallbackFollower) {
        this.responseCallbackFollower = responseCallbackFollower;
    }

    public void setResponseCallbackDeleteUser(ResponseCallback responseCallbackDeleteUser) {
        this.responseCallbackDeleteUser = responseCallbackDeleteUser;
    }


    public void setResponseCallbackFollowerFollowing(FollowerFollowingResponseCallback responseCallbackFollowerFollowing) {
        this.responseCallbackFollowerFollowing = responseCallbackFollowerFollowing;
    }

    public void setHashtagListResponseCallback(HashtagListResponseCallback hashtagListResponseCallback) {
        this.hashtagListResponseCallback = hashtagListResponseCallback;
    }

    public void setHashtagDetailResponseCallback(HashtagDetailResponseCallback hashtagDetailResponseCallback) {
        this.hashtagDetailResponseCallback = hashtagDetailResponseCallback;
    }

    public void setResponseCallbackBlockUnblockUser(ResponseCallback responseCallbackBlockUnblockUser) {
        this.responseCallbackBlockUnblockUser = responseCallbackBlockUnblockUser;
    }

    public void setResponseCallbackReportRecording(ResponseCallback responseCallbackReportRecording) {
        this.responseCallbackReportRecording = responseCallbackReportRecording;
    }

    public void setResponseCallbackReportUser(ResponseCallback responseCallbackReportUser) {
        this.responseCallbackReportUser = responseCallbackReportUser;
    }

    /**
     * Calls onShowLoading only when isProgressLoading is true, but both completion paths call
     * onHideLoading anyway, so the listener must accept a hide with no matching show. userId and
     * pageIndex go to the server unchanged as strings.
     */
    public void getFollowerList(final String userId, final String pageIndex, boolean isProgressLoading) {
         if(isProgressLoading) {
             responseCallbackFollower.onShowLoading("");
         }
        // A new FollowersApi proxy is made on each call, and the token is read from preferences
        // when the request is built, so a token stored later affects only later requests.
        FollowersApi api = APIClient.getClient().create(FollowersApi.class);
        api.getFollowerList(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), userId, pageIndex).enqueue(new Callback<FollowerResponse>() {
            @Override
            public void onResponse(Call<FollowerResponse> call, Response<FollowerResponse> response) {
                // Loading is hidden before the result is passed on, so the listener's loading
                // state is already cleared when onSuccess or onError runs.
                responseCallbackFollower.onHideLoading();

                // A non-2xx status or an empty body gets the generic message, not any error text
                // the server sent.
                if (response != null && response.isSuccessful() && response.body() != null) {
                    // A 2xx body can still report failure through its status field;
                    // followerCheckStatus makes that decision.
                    followerCheckStatus(response.body());
                } else {
                    responseCallbackFollower.onError("Oops! Some thing went wrong", "Api/Follower/GetFollowerList");
                }
            }

            @Override
            public void onFailure(Call<FollowerResponse> call, Throwable t) {
                responseCallbackFollower.onHideLoading();

                // A Throwable whose message is null or empty falls back to the generic text, so
                // this path never passes an empty message to onError.
                if (t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                    responseCallbackFollower.onError(t.getMessage(), "Api/Follower/GetFollowerList");
                } else {
                    responseCallbackFollower.onError("Oops! Some thing went wrong", "Api/Follower/GetFollowerList");
                }
            }
        });
    }


    /**
     * Same flow as getFollowerList and the same listener, responseCallbackFollower, but tagged
     * with the GetFollowingList path and checked by followingsCheckStatus.
     */
    public void getFollowingsList(final String userId, final String pageIndex, boolean isProgressLoading) {
        if(isProgressLoading) {
            responseCallbackFollower.onShowLoading("");
        }
        FollowersApi api = APIClient.getClient().create(FollowersApi.class);
        api.getFollowingsList(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), userId, pageIndex).enqueue(new Callback<FollowerResponse>() {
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
     * Reports through its own listener, responseCallbackFollowerFollowing, so its loading and
     * result calls never reach the follower-list listener.
     */
    public void getFollowerFollowingList(final String userId, final String pageIndex, boolean isProgressLoading) {
        if(isProgressLoading) {
            responseCallbackFollowerFollowing.onShowLoading("");
        }
        FollowersApi api = APIClient.getClient().create(FollowersApi.class);
        api.getFollowerFollowingList(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), userId, pageIndex).enqueue(new Callback<FollowerFollowingResponse>() {
            @Override
            public void onResponse(Call<FollowerFollowingResponse> call, Response<FollowerFollowingResponse> response) {
                responseCallbackFollowerFollowing.onHideLoading();

                if (response != null && response.isSuccessful() && response.body() != null) {
                    followerFollowingCheckStatus(response.body());
                } else {
                    responseCallbackFollowerFollowing.onError("Oops! Some thing went wrong", "Api/Follower/GetUserFollowersAndFollowings");
                }
            }

            @Override
            public void onFailure(Call<FollowerFollowingResponse> call, Throwable t) {
                responseCallbackFollowerFollowing.onHideLoading();


                if (t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                    responseCallbackFollowerFollowing.onError(t.getMessage(), "Api/Follower/GetUserFollowersAndFollowings");
                } else {
                    responseCallbackFollowerFollowing.onError("Oops! Some thing went wrong", "Api/Follower/GetUserFollowersAndFollowings");
                }
            }
        });
    }



    /**
     * searchText is passed on unchanged, with no trimming and no check for an empty value; results
     * go to hashtagListResponseCallback.
     */
    public void getHashTags(String searchText, boolean isProgressLoading) {
        if(isProgressLoading) {
            hashtagListResponseCallback.onShowLoading("");
        }
        FollowersApi api = APIClient.getClient().create(FollowersApi.class);
        api.getHashTagList(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),searchText).enqueue(new Callback<HashtagListResponse>() {
            @Override
            public void onResponse(Call<HashtagListResponse> call, Response<HashtagListResponse> response) {
                hashtagListResponseCallback.onHideLoading();

                if (response != null && response.isSuccessful() && response.body() != null) {
                    hashtaglistCheckStatus(response.body());
                } else {
                    hashtagListResponseCallback.onError("Oops! Some thing went wrong", "Api/Hash/GetHashTags");
                }
            }

            @Override
            public void onFailure(Call<HashtagListResponse> call, Throwable t) {
                hashtagListResponseCallback.onHideLoading();

                if (t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                    hashtagListResponseCallback.onError(t.getMessage(), "Api/Hash/GetHashTags");
                } else {
                    hashtagListResponseCallback.onError("Oops! Some thing went wrong", "Api/Hash/GetHashTags");
                }
            }
        });
    }


    /**
     * hashtagKey is passed on unchanged; hashtagDetailResponseCallback must be set first, because
     * it is called unguarded for loading, hiding and results.
     */
    public void getHashTagDetail(String hashtagKey, boolean isProgressLoading) {
        if(isProgressLoading) {
            hashtagDetailResponseCallback.onShowLoading("");
        }
        FollowersApi api = APIClient.getClient().create(FollowersApi.class);
        api.getHashTagDetail(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), hashtagKey).enqueue(new Callback<HashtagDetailResponse>() {
            @Override
            public void onResponse(Call<HashtagDetailResponse> call, Response<HashtagDetailResponse> response) {
                hashtagDetailResponseCallback.onHideLoading();

                if (response != null && response.isSuccessful() && response.body() != null) {
                    hashtagDetailCheckStatus(response.body());
                } else {
                    hashtagDetailResponseCallback.onError("Oops! Some thing went wrong", "Api/Hash/GetHashTagDetails");
                }
            }

            @Override
            public void onFailure(Call<HashtagDetailResponse> call, Throwable t) {
                hashtagDetailResponseCallback.onHideLoading();

                if (t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                    hashtagDetailResponseCallback.onError(t.getMessage(), "Api/Hash/GetHashTagDetails");
                } else {
                    hashtagDetailResponseCallback.onError("Oops! Some thing went wrong", "Api/Hash/GetHashTagDetails");
                }
            }
        });
    }


    /**
     * Updates the follow button directly: the progress bar, layout and two TextViews are captured
     * and changed when the response arrives, so they must still be attached views then. Only the
     * context is used for the colour lookup on success; errors still go to
     * responseCallbackAddFollowings.
     */
    public void addFollowing(Context context, final String fromId, final String toId, final TextView tvFollowText, final TextView tvFollowCount, final ProgressBar progressBar, final LinearLayout layoutFollow) {
        // The bar is made visible here and set back to GONE when the request completes.
        progressBar.setVisibility(View.VISIBLE);
        FollowersApi api = APIClient.getClient().create(FollowersApi.class);
        api.addFollowing(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), fromId, toId).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                progressBar.setVisibility(View.GONE);

                if (response != null && response.isSuccessful() && response.body() != null) {
                    // The views switch to the following state only for status "0"; for any other
                    // status they stay as they were, and addFollowingsCheckStatus reports the
                    // error.
                    if (response.body().getStatus().equalsIgnoreCase("0")) {
                        layoutFollow.setBackgroundResource(R.drawable.layout_bg_stroke_selector);
                        tvFollowText.setText(R.string.following);
                        tvFollowText.setTextColor(context.getResources().getColor(R.color.colorTextMedium));
                        // The count is set to the literal "1"; it is not worked out from the
                        // current text.
                        tvFollowCount.setText("1");
                    }

                    // Runs after the view update, so by the time the listener's onSuccess fires,
                    // the button already shows the following state.
                    addFollowingsCheckStatus(response.body());
                } else {
                    // After a non-2xx or empty response, the only view change is the progress bar
                    // going to GONE.
                    responseCallbackAddFollowings.onError("Oops! Some thing went wrong", "Api/Follower/AddFollowing");
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                    responseCallbackAddFollowings.onError(t.getMessage(), "Api/Follower/AddFollowing");
                } else {
                    responseCallbackAddFollowings.onError("Oops! Some thing went wrong", "Api/Follower/AddFollowing");
                }
            }
        });
    }


    /**
     * Restores the follow state on status "0": selector background, follow text, white colour and
     * a count of "0". It never sets progressBar visible; each completion path only sets it to
     * GONE.
     */
    public void removeFollowing(Context context, final String fromId, final String toId, final TextView tvFollowText, final TextView tvFollowCount, final ProgressBar progressBar, final LinearLayout layoutFollow) {
        FollowersApi api = APIClient.getClient().create(FollowersApi.class);
        api.removeFollowing(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), fromId, toId).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {

                progressBar.setVisibility(View.GONE);
                if (response != null && response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("0")) {
                        layoutFollow.setBackgroundResource(R.drawable.layout_bg_color_selector);
                        tvFollowText.setText(R.string.follow);
                        tvFollowText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        tvFollowCount.setText("0");
                    }
                    // Same order as addFollowing: views first, then the listener, which gets the
                    // RemoveFollowing path through responseCallbackAddFollowings.
                    unFollowingsCheckStatus(response.body());
                } else {
                    // Failures are tagged RemoveFollowing but go to the listener shared with the
                    // follow requests, so that listener must check the path to know which action
                    // failed.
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
     * Follow variant for a single item: it sends the same addFollowing request, but on success it
     * hides the follow label and marks the model, and leaves no button to restyle.
     */
    public void addFollowingImage(Context context, final String fromId, final String toId, final TextView tvFollow, final ProgressBar progressBar, final FollowingModels followingsModels) {
        progressBar.setVisibility(View.VISIBLE);
        FollowersApi api = APIClient.getClient().create(FollowersApi.class);
        api.addFollowing(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), fromId, toId).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                progressBar.setVisibility(View.GONE);

                if (response != null && response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("0")) {
                        tvFollow.setVisibility(View.GONE);
                        // Changes the passed model in place so its follow flag matches the hidden
                        // label; nothing here tells any list to refresh.
                        followingsModels.IFollowUser1 = "1";
                    }

                    addFollowingsCheckStatus(response.body());
                } else {
                    responseCallbackAddFollowings.onError("Oops! Some thing went wrong", "Api/Follower/AddFollowing");
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                    responseCallbackAddFollowings.onError(t.getMessage(), "Api/Follower/AddFollowing");
                } else {
                    responseCallbackAddFollowings.onError("Oops! Some thing went wrong", "Api/Follower/AddFollowing");
                }
            }
        });
    }


    /**
     * Checks connectivity first; when offline it only shows a dialog, and the listener gets no
     * call at all, not even onShowLoading. blockStatus is forwarded unchanged.
     */
    public void blockUnblockUser(Context context, final String fromId, final String toId, final String blockStatus) {
        if (Lib.isNetworkAvailable(context)) {
            // Loading is always shown here, unlike the list requests, which take an
            // isProgressLoading flag.
            responseCallbackBlockUnblockUser.onShowLoading("");
            FollowersApi api = APIClient.getClient().create(FollowersApi.class);
            api.blockUnblockUser(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), fromId, toId, blockStatus).enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    responseCallbackBlockUnblockUser.onHideLoading();

                    if (response != null && response.isSuccessful() && response.body() != null) {
                        blockUnblockUserCheckStatus(response.body());
                    } else {
                        responseCallbackBlockUnblockUser.onError("Oops! Some thing went wrong", "Api/Account/BlockUnblockUser");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackBlockUnblockUser.onHideLoading();

                    if (t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackBlockUnblockUser.onError(t.getMessage(), "Api/Account/BlockUnblockUser");
                    } else {
                        responseCallbackBlockUnblockUser.onError("Oops! Some thing went wrong", "Api/Account/BlockUnblockUser");
                    }
                }
            });
        } else {
            // The offline dialog needs a context that can host a dialog, because it is shown right
            // away from the calling thread.
            CustomAlertDialog.showAlert(context, "Network is not available.");
        }
    }


    /**
     * Same network-checked pattern as blockUnblockUser. Its path string starts with a lowercase
     * "api/", and a listener matching on the path must use exactly that spelling.
     */
    public void deleteUser(Context context, String userId) {
        if (Lib.isNetworkAvailable(context)) {
            responseCallbackDeleteUser.onShowLoading("");
            FollowersApi api = APIClient.getClient().create(FollowersApi.class);
            api.deleteUser(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), userId).enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    responseCallbackDeleteUser.onHideLoading();

                    if (response != null && response.isSuccessful() && response.body() != null) {
                        deleteUserCheckStatus(response.body());
                    } else {
                        // Like the other handlers, an HTTP error body is not parsed, so the
                        // listener gets the generic text.
                        responseCallbackDeleteUser.onError("Oops! Some thing went wrong", "api/Account/DeleteUser");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackDeleteUser.onHideLoading();

                    if (t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackDeleteUser.onError(t.getMessage(), "api/Account/DeleteUser");
                    } else {
                        responseCallbackDeleteUser.onError("Oops! Some thing went wrong", "api/Account/DeleteUser");
                    }
                }
            });
        } else {
            CustomAlertDialog.showAlert(context, "Network is not available.");
        }
    }


    /**
     * Network-checked; userId, reportedUserId and reportReason go to the server unchanged, and
     * results carry the ReportUser path.
     */
    public void reportUser(Context context, String userId, String reportedUserId, String reportReason) {
        if (Lib.isNetworkAvailable(context)) {
            responseCallbackReportUser.onShowLoading("");
            FollowersApi api = APIClient.getClient().create(FollowersApi.class);
            api.reportUser(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), userId, reportedUserId, reportReason).enqueue(new Callback<BaseModel>() {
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
            CustomAlertDialog.showAlert(context, "Network is not available.");
        }
    }


    /**
     * Same pattern as reportUser, with its own listener and the ReportRecording path; videoId,
     * userId and reportReason are forwarded as given.
     */
    public void reportRecording(Context context, String videoId, String userId, String reportReason) {
        if (Lib.isNetworkAvailable(context)) {
            responseCallbackReportRecording.onShowLoading("");
            FollowersApi api = APIClient.getClient().create(FollowersApi.class);
            api.reportRecording(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), videoId, userId, reportReason).enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    responseCallbackReportRecording.onHideLoading();

                    if (response != null && response.isSuccessful() && response.body() != null) {
                        reportRecordingCheckStatus(response.body());
                    } else {
                        responseCallbackReportRecording.onError("Oops! Some thing went wrong", "Api/SongBook/ReportRecording");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackReportRecording.onHideLoading();

                    if (t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackReportRecording.onError(t.getMessage(), "Api/SongBook/ReportRecording");
                    } else {
                        responseCallbackReportRecording.onError("Oops! Some thing went wrong", "Api/SongBook/ReportRecording");
                    }
                }
            });
        } else {
            CustomAlertDialog.showAlert(context, "Network is not available.");
        }
    }



    /**
     * Unlike the other network-checked requests, the offline case reports through the listener's
     * onError instead of a dialog, and does so without an onShowLoading first. LikeOrDislikeStatus
     * is forwarded unchanged.
     */
    public void recordingLikeDislike(Context context, final String followingUserId, final String followedUserId, final String LikeOrDislikeStatus, final TextView tvLike) {
        if (Lib.isNetworkAvailable(context)) {
            responseCallbackTrackLikeDislike.onShowLoading("");
            FollowersApi api = APIClient.getClient().create(FollowersApi.class);
            api.recordingLikeDislike(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), followingUserId, followedUserId, LikeOrDislikeStatus).enqueue(new Callback<BaseModel>() {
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

                    // Also checks for a null Throwable before reading its message, so a null here
                    // gives the generic text instead of an exception.
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackTrackLikeDislike.onError(t.getMessage(), "Api/Follower/TrackLikeDislike");
                    } else {
                        responseCallbackTrackLikeDislike.onError("Oops! Some thing went wrong", "Api/Follower/TrackLikeDislike");
                    }
                }
            });
        } else {
            // The listener gets onError with no onHideLoading, matching the fact that no loading
            // was shown on this path.
            responseCallbackTrackLikeDislike.onError("Network is not available.", "Api/Follower/TrackLikeDislike");
        }
    }



    /**
     * A follow with no views attached. A successful response is checked as the other follow
     * helpers check it; a transport failure also reaches responseCallbackAddFollowings.
     */
    public void addUserFollowing(String fromUserid, String toUserid) {
        // Sends no loading callbacks and touches no views. A non-2xx response or a null body
        // causes no callback at all, so a listener waiting for an outcome hears nothing in that
        // case.
        FollowersApi api = APIClient.getClient().create(FollowersApi.class);
        api.addFollowing(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), fromUserid, toUserid).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(@NonNull Call<BaseModel> call, @NonNull Response<BaseModel> response) {
                if(response.isSuccessful() && response.body() != null){
                    addFollowingsCheckStatus(response.body());
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                if (t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                    responseCallbackAddFollowings.onError(t.getMessage(), "Api/Follower/AddFollowing");
                } else {
                    responseCallbackAddFollowings.onError("Oops! Some thing went wrong", "Api/Follower/AddFollowing");
                }
            }
        });
    }


    /**
     * Compares the status with "0" ignoring case; any other value, for example "1", becomes
     * onError carrying the server message. On success the whole response object is passed, not
     * just its message.
     */
    private void followingsCheckStatus(FollowerResponse response){
        if(response.getStatus().equalsIgnoreCase("0")){
            responseCallbackFollower.onSuccess(response, "Api/Follower/GetFollowingList");
        }else{
            responseCallbackFollower.onError(response.getMessage(), "Api/Follower/GetFollowingList");
        }
    }

    /**
     * On success only the message text reaches the listener, not the BaseModel, so other fields of
     * the body are not passed on.
     */
    private void addFollowingsCheckStatus(BaseModel baseModel){
        if(baseModel.getStatus().equalsIgnoreCase("0")){
            responseCallbackAddFollowings.onSuccess(baseModel.getMessage(), "Api/Follower/AddFollowing");
        }else{
            responseCallbackAddFollowings.onError(baseModel.getMessage(), "Api/Follower/AddFollowing");
        }
    }

    /**
     * Uses the same listener as the follow helpers; only the RemoveFollowing path marks this as an
     * unfollow result.
     */
    private void unFollowingsCheckStatus(BaseModel baseModel){
        if(baseModel.getStatus().equalsIgnoreCase("0")){
            responseCallbackAddFollowings.onSuccess(baseModel.getMessage(), "Api/Follower/RemoveFollowing");
        }else{
            responseCallbackAddFollowings.onError(baseModel.getMessage(), "Api/Follower/RemoveFollowing");
        }
    }

    /**
     * Passes the server message on both success and failure; the tag is the TrackLikeDislike path.
     */
    private void trackLikeDislikeCheckStatus(BaseModel baseModel){
        if(baseModel.getStatus().equalsIgnoreCase("0")){
            responseCallbackTrackLikeDislike.onSuccess(baseModel.getMessage(), "Api/Follower/TrackLikeDislike");
        }else{
            responseCallbackTrackLikeDislike.onError(baseModel.getMessage(), "Api/Follower/TrackLikeDislike");
        }
    }

    /**
     * Same status rule as followingsCheckStatus, but tagged GetFollowerList, so the shared
     * follower listener can tell which list arrived.
     */
    private void followerCheckStatus(FollowerResponse response){
        if(response.getStatus().equalsIgnoreCase("0")){
            responseCallbackFollower.onSuccess(response, "Api/Follower/GetFollowerList");
        }else{
            responseCallbackFollower.onError(response.getMessage(), "Api/Follower/GetFollowerList");
        }
    }

    /**
     * Passes the whole FollowerFollowingResponse on success, so the listener can read both
     * follower and following data from one object.
     */
    private void followerFollowingCheckStatus(FollowerFollowingResponse response){
        if(response.getStatus().equalsIgnoreCase("0")){
            responseCallbackFollowerFollowing.onSuccess(response, "Api/Follower/GetUserFollowersAndFollowings");
        }else{
            responseCallbackFollowerFollowing.onError(response.getMessage(), "Api/Follower/GetUserFollowersAndFollowings");
        }
    }

    /**
     * Uses the same lowercase "api/" path as deleteUser, so success and error tags match those of
     * the transport failures.
     */
    private void deleteUserCheckStatus(BaseModel baseModel){
        if(baseModel.getStatus().equalsIgnoreCase("0")){
            responseCallbackDeleteUser.onSuccess(baseModel.getMessage(), "api/Account/DeleteUser");
        }else{
            responseCallbackDeleteUser.onError(baseModel.getMessage(), "api/Account/DeleteUser");
        }
    }

    /**
     * A status other than "0" gives the server message, so an empty search result with status "0"
     * still arrives as onSuccess.
     */
    private void hashtaglistCheckStatus(HashtagListResponse response){
        if(response.getStatus().equalsIgnoreCase("0")){
            hashtagListResponseCallback.onSuccess(response, "Api/Hash/GetHashTags");
        }else{
            hashtagListResponseCallback.onError(response.getMessage(), "Api/Hash/GetHashTags");
        }
    }

    /**
     * Passes the full detail response on success; any other status gives onError with the message
     * the server put in the body.
     */
    private void hashtagDetailCheckStatus(HashtagDetailResponse response){
        if(response.getStatus().equalsIgnoreCase("0")){
            hashtagDetailResponseCallback.onSuccess(response, "Api/Hash/GetHashTagDetails");
        }else{
            hashtagDetailResponseCallback.onError(response.getMessage(), "Api/Hash/GetHashTagDetails");
        }
    }

    /**
     * The listener cannot tell block from unblock by the path; it must remember the blockStatus it
     * sent.
     */
    private void blockUnblockUserCheckStatus(BaseModel baseModel){
        if(baseModel.getStatus().equalsIgnoreCase("0")){
            responseCallbackBlockUnblockUser.onSuccess(baseModel.getMessage(), "Api/Account/BlockUnblockUser");
        }else{
            responseCallbackBlockUnblockUser.onError(baseModel.getMessage(), "Api/Account/BlockUnblockUser");
        }
    }

    /**
     * Success passes only the server message, tagged ReportUser, through
     * responseCallbackReportUser.
     */
    private void reportUserCheckStatus(BaseModel baseModel){
        if(baseModel.getStatus().equalsIgnoreCase("0")){
            responseCallbackReportUser.onSuccess(baseModel.getMessage(), "Api/SongBook/ReportUser");
        }else{
            responseCallbackReportUser.onError(baseModel.getMessage(), "Api/SongBook/ReportUser");
        }
    }

    /**
     * Last of the check helpers, same "0" rule; results are tagged ReportRecording so they are not
     * confused with user reports.
     */
    private void reportRecordingCheckStatus(BaseModel baseModel){
        if(baseModel.getStatus().equalsIgnoreCase("0")){
            responseCallbackReportRecording.onSuccess(baseModel.getMessage(), "Api/SongBook/ReportRecording");
        }else{
            responseCallbackReportRecording.onError(baseModel.getMessage(), "Api/SongBook/ReportRecording");
        }
    }
}
