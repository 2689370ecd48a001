/*
 * Sends the app's feed, recording and friend-discovery requests through Retrofit and reports each
 * outcome to a listener chosen per operation. Callers first register a listener with the matching
 * setter, then call a request method. The request method checks connectivity with Lib, may signal
 * loading, builds a FollowingApi from APIClient and enqueues the call with the saved "token"
 * preference as the first argument. Each completion hides loading and then passes the body to a
 * private status checker, which treats status "0" as success. addRecordingView is the one request
 * that reports to no listener.
 */
package com.zensatix.managers;

import android.content.Context;

import com.zensatix.apis.FollowingApi;
import com.zensatix.response.ContactUserResponse;
import com.zensatix.response.FacebookFriendUserResponse;
import com.zensatix.response.FollowingResponse;
import com.zensatix.response.RecommendedResponse;
import com.zensatix.responsecallback.ContactsUserResponseCallback;
import com.zensatix.responsecallback.FacebookFriendUserResponseCallback;
import com.zensatix.responsecallback.FollowingResponseCallback;
import com.zensatix.responsecallback.RecommendedResponseCallback;
import com.zensatix.retrofit.APIClient;
import com.zensatix.retrofit.BaseModel;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps one listener field per operation, so two operations can report to different screens. The
 * matching setter must run before its request method, because each request method calls its field
 * directly and a null field throws a NullPointerException.
 */
public class FollowingManager {

    /**
     * Shared by getFeeds and getFeedsForYou, so whichever of them completes last delivers its
     * result to the same listener.
     */
    private FollowingResponseCallback responseCallbackFollowing;
    /**
     * Set through setResponseCallbackDeleteRecording; it receives only the server message string,
     * not the response object.
     */
    private ResponseCallback responseCallbackDeleteRecording;
    private ResponseCallback responseCallbackUpdateRecordingVisibilityStatus;
    private ContactsUserResponseCallback responseCallbackFindContactsUsers;
    private FacebookFriendUserResponseCallback responseCallbackFacebookFriendUser;
    private RecommendedResponseCallback responseCallbackGetRecommendedFriend;
    /**
     * Used by addUpdatedRecordingLikes, which calls onHideLoading on it but never onShowLoading.
     */
    private ResponseCallback responseCallbackLikeUnlikeRecordings;
    private ResponseCallback responseCallbackAddFavouriteRecording;

    /**
     * Nothing is set up here; every listener field stays null until its setter is called.
     */
    public FollowingManager() {
    }

    /**
     * Applies the server's own success flag after the HTTP layer has already succeeded. Status "0"
     * passes the whole FollowingResponse to onSuccess; any other value, such as "1", passes only
     * getMessage() to onError. Both paths tag the result "Api/SongBook/GetFeeds". getStatus() must
     * not return null, because equalsIgnoreCase is invoked on it.
     */
    private void getFollowingCheckStatus(FollowingResponse response) {
        if (response.getStatus().equalsIgnoreCase("0")) {
            responseCallbackFollowing.onSuccess(response, "Api/SongBook/GetFeeds");
        } else {
            responseCallbackFollowing.onError(response.getMessage(), "Api/SongBook/GetFeeds");
        }
    }

    /**
     * Unlike the feed checker, success hands onSuccess the message string rather than the model,
     * because BaseModel carries no payload the listener is given.
     */
    private void deleteRecordingcheckStatus(BaseModel response) {
        if (response.getStatus().equalsIgnoreCase("0")) {
            responseCallbackDeleteRecording.onSuccess(response.getMessage(), "Api/SongBook/DeleteRecording");
        } else {
            responseCallbackDeleteRecording.onError(response.getMessage(), "Api/SongBook/DeleteRecording");
        }
    }

    /**
     * Same "0" rule as the other checkers; both branches forward only the server message, so the
     * listener tells them apart only by which method is called.
     */
    private void updateRecordingVisibilitycheckStatus(BaseModel response) {
        if (response.getStatus().equalsIgnoreCase("0")) {
            responseCallbackUpdateRecordingVisibilityStatus.onSuccess(response.getMessage(), "Api/SongBook/UpdateRecordingVisibilityStatus");
        } else {
            responseCallbackUpdateRecordingVisibilityStatus.onError(response.getMessage(), "Api/SongBook/UpdateRecordingVisibilityStatus");
        }
    }

    /**
     * On status "0" the full ContactUserResponse goes to onSuccess, so the listener reads the
     * matched users from it.
     */
    private void findContactUsercheckStatus(ContactUserResponse response) {
        if (response.getStatus().equalsIgnoreCase("0")) {
            responseCallbackFindContactsUsers.onSuccess(response, "Api/Invite/FindContactsUsers");
        } else {
            responseCallbackFindContactsUsers.onError(response.getMessage(), "Api/Invite/FindContactsUsers");
        }
    }

    /**
     * Mirrors the contacts checker for the Facebook-friend lookup, with its own endpoint tag.
     */
    private void findfacebookFriendcheckStatus(FacebookFriendUserResponse response) {
        if (response.getStatus().equalsIgnoreCase("0")) {
            responseCallbackFacebookFriendUser.onSuccess(response, "Api/Invite/FindFacebookFriendUsers");
        } else {
            responseCallbackFacebookFriendUser.onError(response.getMessage(), "Api/Invite/FindFacebookFriendUsers");
        }
    }

    /**
     * On status "0" the listener receives the RecommendedResponse object; otherwise it receives
     * only the message.
     */
    private void getRecommendedFriendcheckStatus(RecommendedResponse response) {
        if (response.getStatus().equalsIgnoreCase("0")) {
            responseCallbackGetRecommendedFriend.onSuccess(response,"Api/Invite/GetRecommendedFriend");
        }else{
            responseCallbackGetRecommendedFriend.onError(response.getMessage(), "Api/Invite/GetRecommendedFriend");
        }
    }

    /**
     * Forwards the message string in both branches, tagged with the Comments endpoint rather than
     * a SongBook one.
     */
    private void addUpdatedRecordingLikescheckStatus(BaseModel response) {
        if (response.getStatus().equalsIgnoreCase("0")) {
            responseCallbackLikeUnlikeRecordings.onSuccess(response.getMessage(),"Api/Comments/AddUpdateRecordingLikes");
        }else{
            responseCallbackLikeUnlikeRecordings.onError(response.getMessage(),"Api/Comments/AddUpdateRecordingLikes");
        }
    }

    /**
     * Status "0" counts as a successful favourite change; any other status goes to onError with
     * the server's message.
     */
    private void addFavouriteRecordingcheckStatus(BaseModel response) {
        if (response.getStatus().equalsIgnoreCase("0")) {
            responseCallbackAddFavouriteRecording.onSuccess(response.getMessage(),"Api/SongBook/AddFavouriteRecording");
        }else{
            responseCallbackAddFavouriteRecording.onError(response.getMessage(),"Api/SongBook/AddFavouriteRecording");
        }
    }

    /**
     * Only the listener is stored. The context argument plays no part, and the stored listener
     * serves both feed request methods.
     */
    public void setResponseCallbackFollowing(Context context, FollowingResponseCallback pResponseCallback) {
        this.responseCallbackFollowing = pResponseCallback;
    }

    public void setResponseCallbackUpdateRecordingVisibilityStatus(ResponseCallback pResponseCallback) {
        this.responseCallbackUpdateRecordingVisibilityStatus = pResponseCallback;
    }

    public void setResponseCallbackFindContactsUsers(ContactsUserResponseCallback pResponseCallback) {
        this.responseCallbackFindContactsUsers = pResponseCallback;
    }

    public void setResponseCallbackFindFacebookFriendUsers(FacebookFriendUserResponseCallback pResponseCallback) {
        this.responseCallbackFacebookFriendUser = pResponseCallback;
    }

    public void setResponseCallbackDeleteRecording(ResponseCallback pResponseCallback) {
        this.responseCallbackDeleteRecording = pResponseCallback;
    }

    public void setResponseCallbackGetRecommendedFriend(RecommendedResponseCallback responseCallback){
        this.responseCallbackGetRecommendedFriend = responseCallback;
    }

    /**
     * Stores the listener that addUpdatedRecordingLikes reports to.
     */
    public void setResponseCallbackLikedunlikeRecording(ResponseCallback responseCallback){
        this.responseCallbackLikeUnlikeRecordings = responseCallback;
    }

    public void setResponseCallbackAddFavouriteRecording(ResponseCallback responseCallback){
        this.responseCallbackAddFavouriteRecording = responseCallback;
    }


    /**
     * Requests one page of feed items and reports it to the feed listener. The page bounds are
     * strings passed to the API without checks. isProgres only decides whether onShowLoading is
     * called. Both completion paths call onHideLoading either way, so the listener must accept a
     * hide that had no matching show.
     */
    public void getFeeds(Context context, String userId, String pageStart, String pageEnd, boolean isProgres) {

        // Without a network the request is never built, and the listener gets an error tagged
        // "noNetworkFound" instead of the endpoint path, so it can treat offline differently.
        if (Lib.isNetworkAvailable(context)) {
            if (isProgres) {
                responseCallbackFollowing.onShowLoading("");
            }
            // A fresh FollowingApi proxy is created for each request from the client APIClient
            // returns.
            FollowingApi apiService = APIClient.getClient().create(FollowingApi.class);
            // The session token is read from shared preferences at request time, so a token saved
            // later is used by the next call without rebuilding anything.
            Call<FollowingResponse> repos = apiService.getFeeds(SharePreferenceSingleton.getSingletonInstance().
                    getValueFromPrefString("token"), userId, pageStart, pageEnd);
            // enqueue returns at once; onResponse or onFailure runs later, after this method has
            // returned.
            repos.enqueue(new Callback<FollowingResponse>() {
                @Override
                public void onResponse(Call<FollowingResponse> call, Response<FollowingResponse> response) {
                    // Loading is hidden before any result is dispatched, so the indicator is gone
                    // by the time success or error handlers run.
                    responseCallbackFollowing.onHideLoading();
                    // A response that is not successful, or has an empty body, never reaches the
                    // status checker. This keeps getFollowingCheckStatus from receiving null.
                    if (Lib.isNotNull(response) && response.isSuccessful() && Lib.isNotNull(response.body())) {
                        getFollowingCheckStatus(response.body());
                    } else {
                        // HTTP-level failures carry a fixed generic text, not the server body, but
                        // still use the endpoint tag.
                        responseCallbackFollowing.onError("Oops! Some thing went wrong", "Api/SongBook/GetFeeds");
                    }
                }

                @Override
                public void onFailure(Call<FollowingResponse> call, Throwable t) {
                    responseCallbackFollowing.onHideLoading();
                    // Transport failures with a null or empty message fall back to the generic
                    // text, so the listener never receives an empty error string.
                    if (Lib.isNotNull(t.getMessage()) && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackFollowing.onError(t.getMessage(), "Api/SongBook/GetFeeds");
                    } else {
                        responseCallbackFollowing.onError("Oops! Some thing went wrong", "Api/SongBook/GetFeeds");
                    }
                }
            });
        } else {
            // The offline error is delivered synchronously, before this method returns.
            responseCallbackFollowing.onError("Network is not available.", "noNetworkFound");
        }
    }

    /**
     * Fetches the personalised feed, paging by the last recording and feed ids the caller has seen
     * as well as by the page bounds. Results go to the same listener and use the same tag as
     * getFeeds.
     */
    public void getFeedsForYou(Context context, String userId, String tempLastRecordingID, String tempLastFeedID, String pageStart, String pageEnd, boolean isProgres) {

        // "0" is the default sent for either cursor when the caller has none.
        String lastRecordingID = "0";
        String lastfeed_id = "0";

        // A null or empty id keeps the default. For example, tempLastRecordingID "" sends "0",
        // while "152" sends "152". The feed id below follows the same rule.
        if (Lib.isNotNull(tempLastRecordingID) && !tempLastRecordingID.equalsIgnoreCase("")) {
            lastRecordingID = tempLastRecordingID;
        }
        if (Lib.isNotNull(tempLastFeedID) && !tempLastFeedID.equalsIgnoreCase("")) {
            lastfeed_id = tempLastFeedID;
        }

        if (Lib.isNetworkAvailable(context)) {
            if (isProgres) {
                responseCallbackFollowing.onShowLoading("");
            }
            FollowingApi apiService = APIClient.getClient().create(FollowingApi.class);
            // The try covers building and enqueuing the call only. Exceptions thrown later inside
            // the callbacks run on another call stack and are not caught here.
            try {
                Call<FollowingResponse> repos = apiService.getFeedsForYou(SharePreferenceSingleton.getSingletonInstance().
                        getValueFromPrefString("token"), userId, lastRecordingID, lastfeed_id, pageStart, pageEnd);
                repos.enqueue(new Callback<FollowingResponse>() {
                    @Override
                    public void onResponse(Call<FollowingResponse> call, Response<FollowingResponse> response) {
                        responseCallbackFollowing.onHideLoading();
                        if (Lib.isNotNull(response) && response.isSuccessful() && Lib.isNotNull(response.body())) {
                            getFollowingCheckStatus(response.body());
                        } else {
                            responseCallbackFollowing.onError("Oops! Some thing went wrong", "Api/SongBook/GetFeeds");
                        }
                    }

                    @Override
                    public void onFailure(Call<FollowingResponse> call, Throwable t) {
                        responseCallbackFollowing.onHideLoading();
                        if (Lib.isNotNull(t.getMessage()) && !"".equalsIgnoreCase(t.getMessage())) {
                            responseCallbackFollowing.onError(t.getMessage(), "Api/SongBook/GetFeeds");
                        } else {
                            responseCallbackFollowing.onError("Oops! Some thing went wrong", "Api/SongBook/GetFeeds");
                        }
                    }
                });
            } catch (Exception e) {
                // A caught exception goes only to the log, and neither onHideLoading nor onError
                // fires. A loading indicator shown above stays up on this path.
                Lib.logError(e);
            }
        } else {
            responseCallbackFollowing.onError("Network is not available.", "noNetworkFound");
        }
    }

    /**
     * Deletes a recording. The userId argument is sent as the id for deleteRecordingNew. Loading
     * is always shown here, since there is no isProgres switch.
     */
    public void deleteRecording(Context context, String userId) {

        if (Lib.isNetworkAvailable(context)) {
            responseCallbackDeleteRecording.onShowLoading("");
            FollowingApi apiService =
                    APIClient.getClient().create(FollowingApi.class);
            Call<BaseModel> repos = apiService.deleteRecordingNew(SharePreferenceSingleton.getSingletonInstance().
                    getValueFromPrefString("token"), userId);
            repos.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    responseCallbackDeleteRecording.onHideLoading();
                    // The checks can run in this order because the && stops at the first false
                    // test, so body() is never read from a null response.
                    if (Lib.isNotNull(response) && Lib.isNotNull(response.body()) && response.isSuccessful()) {
                        deleteRecordingcheckStatus(response.body());
                    } else {
                        responseCallbackDeleteRecording.onError("Oops! Some thing went wrong", "Api/SongBook/DeleteRecording");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackDeleteRecording.onHideLoading();
                    // The Throwable itself is null-checked before its message is read, a guard the
                    // feed methods leave out.
                    if (Lib.isNotNull(t) && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackDeleteRecording.onError(t.getMessage(), "Api/SongBook/DeleteRecording");
                    } else {
                        responseCallbackDeleteRecording.onError("Oops! Some thing went wrong", "Api/SongBook/DeleteRecording");
                    }
                }
            });
        } else {
            // Offline errors here keep the endpoint path as their tag rather than
            // "noNetworkFound", so a listener matching on that tag will not see them.
            responseCallbackDeleteRecording.onError("Network is not available.", "Api/SongBook/DeleteRecording");
        }

    }

    /**
     * Changes a recording's visibility. visibilityType is forwarded as given, and this method does
     * not check its values.
     */
    public void updateRecordingVisibilityStatus(Context context, String userId, String visibilityType) {
        if (Lib.isNetworkAvailable(context)) {
            responseCallbackUpdateRecordingVisibilityStatus.onShowLoading("");
            FollowingApi apiService =
                    APIClient.getClient().create(FollowingApi.class);
            // Arguments go in the order token, userId, visibilityType, matching the FollowingApi
            // method signature.
            Call<BaseModel> repos = apiService.updateRecordingVisibilityStatus(SharePreferenceSingleton.getSingletonInstance().
                    getValueFromPrefString("token"), userId, visibilityType);
            repos.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    responseCallbackUpdateRecordingVisibilityStatus.onHideLoading();
                    // Only a successful, non-null body reaches the checker; everything else gets
                    // the generic error.
                    if (Lib.isNotNull(response) && Lib.isNotNull(response.body()) && response.isSuccessful()) {
                        updateRecordingVisibilitycheckStatus(response.body());
                    } else {
                        responseCallbackUpdateRecordingVisibilityStatus.onError("Oops! Some thing went wrong", "Api/SongBook/UpdateRecordingVisibilityStatus");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackUpdateRecordingVisibilityStatus.onHideLoading();
                    if (Lib.isNotNull(t) && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackUpdateRecordingVisibilityStatus.onError(t.getMessage(), "Api/SongBook/UpdateRecordingVisibilityStatus");
                    } else {
                        responseCallbackUpdateRecordingVisibilityStatus.onError("Oops! Some thing went wrong", "Api/SongBook/UpdateRecordingVisibilityStatus");
                    }
                }
            });
        } else {
            responseCallbackUpdateRecordingVisibilityStatus.onError("Network is not available.", "Api/SongBook/UpdateRecordingVisibilityStatus");
        }
    }

    /**
     * Sends a JSON array of contacts to the server and reports which of them match users. The
     * array is passed to FollowingApi unchanged, and how it is encoded depends on the API
     * definition.
     */
    public void findContactsUsers(Context context, String OwnerUserId, JSONArray jsonArray) {

        if (Lib.isNetworkAvailable(context)) {
            responseCallbackFindContactsUsers.onShowLoading("");
            FollowingApi apiService =
                    APIClient.getClient().create(FollowingApi.class);
            Call<ContactUserResponse> repos = apiService.findContactsUsers(SharePreferenceSingleton.getSingletonInstance().
                    getValueFromPrefString("token"), OwnerUserId, jsonArray);
            repos.enqueue(new Callback<ContactUserResponse>() {
                @Override
                public void onResponse(Call<ContactUserResponse> call, Response<ContactUserResponse> response) {
                    responseCallbackFindContactsUsers.onHideLoading();
                    // A failed HTTP status or an empty body ends in the generic error, so the
                    // listener never receives a null ContactUserResponse.
                    if (Lib.isNotNull(response) && response.isSuccessful() && Lib.isNotNull(response.body())) {
                        findContactUsercheckStatus(response.body());
                    } else {
                        responseCallbackFindContactsUsers.onError("Oops! Some thing went wrong", "Api/Invite/FindContactsUsers");
                    }
                }

                @Override
                public void onFailure(Call<ContactUserResponse> call, Throwable t) {
                    responseCallbackFindContactsUsers.onHideLoading();
                    // Empty or null messages are swapped for the generic text.
                    if (Lib.isNotNull(t) && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackFindContactsUsers.onError(t.getMessage(), "Api/Invite/FindContactsUsers");
                    } else {
                        responseCallbackFindContactsUsers.onError("Oops! Some thing went wrong", "Api/Invite/FindContactsUsers");
                    }
                }
            });
        } else {
            // In the offline branch onHideLoading runs first, then onError, although no loading
            // was shown on this path.
            responseCallbackFindContactsUsers.onHideLoading();
            // Tagged "noNetworkFound", like the feed methods and unlike the other lookups.
            responseCallbackFindContactsUsers.onError("Network is not available.", "noNetworkFound");
        }
    }

    /**
     * Same flow as findContactsUsers, but it sends Facebook friend data and reports to its own
     * listener.
     */
    public void findFacebookFriendUsers(Context context, String OwnerUserId, JSONArray jsonArray) {

        if (Lib.isNetworkAvailable(context)) {
            responseCallbackFacebookFriendUser.onShowLoading("");
            FollowingApi apiService =
                    APIClient.getClient().create(FollowingApi.class);
            Call<FacebookFriendUserResponse> repos = apiService.findFacebookFriendUsers(SharePreferenceSingleton.getSingletonInstance().
                    getValueFromPrefString("token"), OwnerUserId, jsonArray);
            repos.enqueue(new Callback<FacebookFriendUserResponse>() {
                @Override
                public void onResponse(Call<FacebookFriendUserResponse> call, Response<FacebookFriendUserResponse> response) {
                    responseCallbackFacebookFriendUser.onHideLoading();
                    if (Lib.isNotNull(response) && response.isSuccessful() && Lib.isNotNull(response.body())) {
                        findfacebookFriendcheckStatus(response.body());
                    } else {
                        responseCallbackFacebookFriendUser.onError("Oops! Some thing went wrong", "Api/Invite/FindFacebookFriendUsers");
                    }
                }

                @Override
                public void onFailure(Call<FacebookFriendUserResponse> call, Throwable t) {
                    responseCallbackFacebookFriendUser.onHideLoading();
                    if (Lib.isNotNull(t) && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackFacebookFriendUser.onError(t.getMessage(), "Api/Invite/FindFacebookFriendUsers");
                    } else {
                        responseCallbackFacebookFriendUser.onError("Oops! Some thing went wrong", "Api/Invite/FindFacebookFriendUsers");
                    }
                }
            });
        } else {
            // Unlike findContactsUsers, the offline branch calls no onHideLoading and tags the
            // error with the endpoint path.
            responseCallbackFacebookFriendUser.onError("Network is not available.", "Api/Invite/FindFacebookFriendUsers");
        }
    }

    /**
     * Asks the server for recommended friends of the given owner and reports the
     * RecommendedResponse to its listener.
     */
    public void getRecommendedFriend(Context context, String OWnerUserId){

        if (Lib.isNetworkAvailable(context)) {
            responseCallbackGetRecommendedFriend.onShowLoading("");
            FollowingApi apiService =
                    APIClient.getClient().create(FollowingApi.class);
            Call<RecommendedResponse> repos = apiService.getRecommendedFriend(SharePreferenceSingleton.getSingletonInstance().
                    getValueFromPrefString("token"), OWnerUserId);
            repos.enqueue(new Callback<RecommendedResponse>() {
                @Override
                public void onResponse(Call<RecommendedResponse> call, Response<RecommendedResponse> response) {
                    responseCallbackGetRecommendedFriend.onHideLoading();
                    // Only a successful response with a body is checked for status "0".
                    if (Lib.isNotNull(response) && response.isSuccessful() && Lib.isNotNull(response.body())) {
                        getRecommendedFriendcheckStatus(response.body());
                    } else {
                        responseCallbackGetRecommendedFriend.onError("Oops! Some thing went wrong", "Api/Invite/GetRecommendedFriend");
                    }
                }

                @Override
                public void onFailure(Call<RecommendedResponse> call, Throwable t) {
                    responseCallbackGetRecommendedFriend.onHideLoading();
                    if (Lib.isNotNull(t) && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackGetRecommendedFriend.onError(t.getMessage(), "Api/Invite/GetRecommendedFriend");
                    } else {
                        responseCallbackGetRecommendedFriend.onError("Oops! Some thing went wrong", "Api/Invite/GetRecommendedFriend");
                    }
                }
            });
        } else {
            // Here the error is sent before onHideLoading. A listener that acts on onError
            // therefore sees the hide afterwards.
            responseCallbackGetRecommendedFriend.onError("Network is not available.", "Api/Invite/GetRecommendedFriend");
            responseCallbackGetRecommendedFriend.onHideLoading();
        }
    }

    /**
     * Sends a like value for a recording. like is forwarded as given, and this method does not
     * restrict its values. No onShowLoading is called, but both completion paths call
     * onHideLoading.
     */
    public void addUpdatedRecordingLikes(Context context, String OWnerUserId, String like, String RecordingId){

        if (Lib.isNetworkAvailable(context)) {
            FollowingApi apiService =
                    APIClient.getClient().create(FollowingApi.class);
            // Argument order is token, owner id, like value, recording id, matching
            // addUpdateRecordingLikes.
            Call<BaseModel> call = apiService.addUpdateRecordingLikes(SharePreferenceSingleton.getSingletonInstance()
                    .getValueFromPrefString("token"),OWnerUserId,like,RecordingId);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    // This runs even though nothing was shown, so the listener's hide must cope
                    // with having no visible indicator.
                    responseCallbackLikeUnlikeRecordings.onHideLoading();
                    if (Lib.isNotNull(response) && response.isSuccessful() && Lib.isNotNull(response.body())) {
                        addUpdatedRecordingLikescheckStatus(response.body());
                    } else {
                        responseCallbackLikeUnlikeRecordings.onError("Oops! Some thing went wrong", "Api/Comments/AddUpdateRecordingLikes");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackLikeUnlikeRecordings.onHideLoading();
                    if (Lib.isNotNull(t) && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackLikeUnlikeRecordings.onError(t.getMessage(),"Api/Comments/AddUpdateRecordingLikes");
                    } else {
                        responseCallbackLikeUnlikeRecordings.onError("Oops! Some thing went wrong", "Api/Comments/AddUpdateRecordingLikes");
                    }
                }
            });
        }else {
            // Offline is reported synchronously and uses the endpoint path as its tag.
            responseCallbackLikeUnlikeRecordings.onError("Network is not available.", "Api/Comments/AddUpdateRecordingLikes");
        }
    }

    /**
     * Marks or unmarks a recording as a favourite. songIsFavourite is forwarded as given, and the
     * recording id comes before the owner id in the API call.
     */
    public void addFavouriteRecording(Context context, String recodingId, String ownerUserId, String songIsFavourite){
        if (Lib.isNetworkAvailable(context)) {
            responseCallbackAddFavouriteRecording.onShowLoading("");
            FollowingApi apiService = APIClient.getClient().create(FollowingApi.class);
            Call<BaseModel> call = apiService.addFavouriteRecording(SharePreferenceSingleton.getSingletonInstance()
                    .getValueFromPrefString("token"), recodingId,ownerUserId,songIsFavourite);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    // Loading shown above is hidden on both completion paths before any result is
                    // reported.
                    responseCallbackAddFavouriteRecording.onHideLoading();
                    if (Lib.isNotNull(response) && response.isSuccessful() && Lib.isNotNull(response.body())) {
                        addFavouriteRecordingcheckStatus(response.body());
                    } else {
                        responseCallbackAddFavouriteRecording.onError("Oops! Some thing went wrong", "Api/SongBook/AddFavouriteRecording");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackAddFavouriteRecording.onHideLoading();
                    // A transport error with a null or empty message gets the generic text
                    // instead.
                    if (Lib.isNotNull(t) && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackAddFavouriteRecording.onError(t.getMessage(),"Api/SongBook/AddFavouriteRecording");
                    } else {
                        responseCallbackAddFavouriteRecording.onError("Oops! Some thing went wrong", "Api/SongBook/AddFavouriteRecording");
                    }
                }
            });
        }else {
            // Offline leaves loading untouched, since onShowLoading was never reached on this
            // branch.
            responseCallbackAddFavouriteRecording.onError("Network is not available.", "Api/SongBook/AddFavouriteRecording");
        }
    }

    /**
     * Records a view of a recording and reports nothing back. When offline it returns silently,
     * and no view is sent later.
     */
    public void addRecordingView(Context context, String recordingId){
        if (Lib.isNetworkAvailable(context)){
            FollowingApi apiInterface = APIClient.getClient().create(FollowingApi.class);
            // The user id comes from the saved "userId" preference rather than from a parameter,
            // so it is whoever is stored at call time.
            Call<BaseModel> baseModelCall = apiInterface.addRecordingView(SharePreferenceSingleton.getSingletonInstance()
            .getValueFromPrefString("token"),SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString
                            ("userId"),recordingId);
            // Both callbacks are empty, so server errors and transport failures are dropped
            // without a listener or log hearing of them.
            baseModelCall.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {

                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {

                }
            });
        }
    }

}
