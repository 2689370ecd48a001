/*
 * Sends the app's comment, recording, song, GIF, coin-transaction, user-page, password and
 * follow-status requests through Retrofit, and turns each reply into calls on a listener kept for
 * that kind of request. Each request method checks connectivity, builds a GetRecordApi from
 * APIClient, passes the stored "token" preference as the first argument and enqueues the call. The
 * anonymous Retrofit Callback first clears the loading state. It then hands a usable body to a
 * private check method, which maps the reply to onSuccess or onError. Listener fields must be
 * filled through the matching setter before the request method that reads them is called.
 */
package com.zensatix.managers;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.zensatix.apis.GetRecordApi;
import com.zensatix.response.AddGIFToCommentResponse;
import com.zensatix.response.CommentResponse;
import com.zensatix.response.FollowingResponse;
import com.zensatix.response.GetCoinTransationResponse;
import com.zensatix.response.GetGIFListResponse;
import com.zensatix.response.GetRecordResponse;
import com.zensatix.response.GetSongsResponse;
import com.zensatix.response.GetUserDetailsResponse;
import com.zensatix.responsecallback.CommentResponseCallback;
import com.zensatix.responsecallback.FollowingResponseCallback;
import com.zensatix.responsecallback.GetCoinTransactionResponseCallback;
import com.zensatix.responsecallback.GetGIFListResponseCallback;
import com.zensatix.responsecallback.GetRecordResponseCallback;
import com.zensatix.responsecallback.GetSongsResponseCallback;
import com.zensatix.responsecallback.GetUserDetailsResponseCallback;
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
 * Keeps one listener per request kind and no other state. The anonymous callbacks read these
 * fields when the reply arrives, not when the request is sent. So if a listener is replaced while
 * a call is in flight, that reply goes to the new listener. Two overlapping calls of one kind also
 * report to the same listener, with nothing to tell which call a reply belongs to.
 */
public class GetRecordManager {

    //region ResponseCallBack
    CommentResponseCallback commentResponseCallback;
    /**
     * Package-private, like commentResponseCallback above, while the fields below are private. It
     * is set through setAddCommentResponseCallback and read only by addComment, which calls
     * onShowLoading on it straight away, so it must be set before addComment runs.
     */
    ResponseCallback addCommentResponseCallback;
    /**
     * Receives only the server message on success, because deleteCommentCheckStatus forwards
     * getMessage() and not the body.
     */
    private ResponseCallback responseCallbackDeleteComment;
    /**
     * Read by getRecordingsFollowingModel. Its results carry the same "Api/SongBook/GetRecordings"
     * tag as responseCallbackGetRecord, so a listener registered for both cannot tell them apart
     * by tag alone.
     */
    private FollowingResponseCallback responseCallbackGetRecordFollowingModel;
    /**
     * Shared by getRecordings and getTrackRecordings. Both route replies through
     * getRecordCheckStatus and report under the tag "Api/SongBook/GetRecordings", even though they
     * call different api methods.
     */
    private GetRecordResponseCallback responseCallbackGetRecord;
    /**
     * Read by getSongs, whose success rule is based on list size rather than the status string;
     * see getSongsCheckStatus.
     */
    private GetSongsResponseCallback responseCallbackGetSongs;
    /**
     * Receives only results. updateStatus shows progress on a ProgressBar passed in by the caller,
     * so this listener's onShowLoading and onHideLoading are never called from this class.
     */
    private ResponseCallback responseCallbackUpdateStatus;
    /**
     * Read by getUserPageData, which reports a missing network under the tag "GetUserPageData" and
     * not under the "noNetworkFound" tag that several other methods use.
     */
    private GetUserDetailsResponseCallback responseCallbackGetUserDetails;
    /**
     * Read by getGIFlist; on success it receives the whole GetGIFListResponse, on failure only a
     * message.
     */
    private GetGIFListResponseCallback responseCallbackGetGIFLIst;
    /**
     * Read by changePassword; it gets only message strings, under the plain tag "ChangePassword"
     * rather than an endpoint path.
     */
    private ResponseCallback responseCallbackChangePassword;
    /**
     * addGIFtoComments receives an AddGIFToCommentResponse but hands it on where a BaseModel is
     * expected, so this listener gets only the message string and none of the typed fields.
     */
    private ResponseCallback responseCallbackAddGIFtoComment;
    /**
     * Read by getCoinTransactionList; on success it receives the whole GetCoinTransationResponse
     * so the listener can read the transaction page.
     */
    private GetCoinTransactionResponseCallback responseCallbackGetCoinTransaction;

    /**
     * All the check methods except getSongsCheckStatus share one rule: the status string in the
     * body decides the outcome, and "0", compared case-insensitively, is the only success value.
     * Any other status becomes onError with the server's own message, even when the HTTP reply was
     * 2xx. The second argument is a fixed tag naming the request, which listeners can switch on.
     */
    private void addCommentCheckStatus(BaseModel baseModel) {
        String status = baseModel.getStatus();
        if (status.equalsIgnoreCase("0")) {
            // Only the message is forwarded, so a listener of addComment never sees any other
            // field of the reply body.
            addCommentResponseCallback.onSuccess(baseModel.getMessage(), "Api/Comments/AddComment");
        } else {
            addCommentResponseCallback.onError(baseModel.getMessage(), "Api/Comments/AddComment");
        }
    }

    /**
     * Declared with BaseModel so it accepts the AddGIFToCommentResponse body that addGIFtoComments
     * receives. Any fields that type adds are dropped here, and only status and message are used.
     */
    private void addGifToCommentCheckStatus(BaseModel response) {
        String status = response.getStatus();
        if (status.equalsIgnoreCase("0")) {
            responseCallbackAddGIFtoComment.onSuccess(response.getMessage(), "api/Gifs/AddGifstoComments");
        } else {
            responseCallbackAddGIFtoComment.onError(response.getMessage(), "api/Gifs/AddGifstoComments");
        }
    }

    /**
     * Status "0" means the password change was accepted. Any other status passes the server
     * message to onError unchanged, so the listener shows whatever text the server chose.
     */
    private void changePasswordCheckStatus(BaseModel baseModel) {
        String status = baseModel.getStatus();
        if (status.equalsIgnoreCase("0")) {
            responseCallbackChangePassword.onSuccess(baseModel.getMessage(), "ChangePassword");
        } else {
            responseCallbackChangePassword.onError(baseModel.getMessage(), "ChangePassword");
        }
    }

    /**
     * Unlike the BaseModel checks, this passes the whole CommentResponse on success, so the
     * listener receives the comment page itself. On error it passes only the message.
     */
    private void commentsCheckStatus(CommentResponse response) {
        String status = response.getStatus();
        if (status.equalsIgnoreCase("0")) {
            commentResponseCallback.onSuccess(response, "Api/Comments/GetComments");
        } else {
            commentResponseCallback.onError(response.getMessage(), "Api/Comments/GetComments");
        }
    }

    /**
     * Success and failure both carry only the server message under "api/SongBook/DeleteComment".
     * The listener has to refresh its own comment list, because no updated data comes back here.
     */
    private void deleteCommentCheckStatus(BaseModel baseModel) {
        String status = baseModel.getStatus();
        if (status.equalsIgnoreCase("0")) {
            responseCallbackDeleteComment.onSuccess(baseModel.getMessage(), "api/SongBook/DeleteComment");
        } else {
            responseCallbackDeleteComment.onError(baseModel.getMessage(), "api/SongBook/DeleteComment");
        }
    }

    /**
     * Forwards the full response on status "0" so the listener can read the transaction entries.
     * Otherwise only the message goes to onError.
     */
    private void getCoinTransactionCheckStatus(GetCoinTransationResponse getRecordResponse) {
        String status = getRecordResponse.getStatus();
        if (status.equalsIgnoreCase("0")) {
            responseCallbackGetCoinTransaction.onSuccess(getRecordResponse, "api/Transactions/GetCoinTransactions");
        } else {
            responseCallbackGetCoinTransaction.onError(getRecordResponse.getMessage(), "api/Transactions/GetCoinTransactions");
        }
    }

    /**
     * Called from both getRecordings and getTrackRecordings, so the tag
     * "Api/SongBook/GetRecordings" appears for either request.
     */
    private void getRecordCheckStatus(GetRecordResponse getRecordResponse) {
        String status = getRecordResponse.getStatus();
        if (status.equalsIgnoreCase("0")) {
            responseCallbackGetRecord.onSuccess(getRecordResponse, "Api/SongBook/GetRecordings");
        } else {
            responseCallbackGetRecord.onError(getRecordResponse.getMessage(), "Api/SongBook/GetRecordings");
        }
    }

    /**
     * Uses the same tag as getRecordCheckStatus, although the listener field and the response type
     * differ.
     */
    private void getRecordFollowingModelCheckStatus(FollowingResponse getRecordResponse) {
        String status = getRecordResponse.getStatus();
        if (status.equalsIgnoreCase("0")) {
            responseCallbackGetRecordFollowingModel.onSuccess(getRecordResponse, "Api/SongBook/GetRecordings");
        } else {
            responseCallbackGetRecordFollowingModel.onError(getRecordResponse.getMessage(), "Api/SongBook/GetRecordings");
        }
    }

    /**
     * Ignores status and message: success depends only on whether tracksDataList has at least one
     * entry. For example, a reply with three tracks goes to onSuccess. A reply with an empty list
     * goes to onError with the fixed text "No Record Found", even if its status is "0".
     */
    private void getSongsCheckStatus(GetSongsResponse getSongsResponse) {
        if (getSongsResponse.tracksDataList.size() > 0) {
            responseCallbackGetSongs.onSuccess(getSongsResponse, "Api/SongBook/GetSongs");
        } else {
            // This fixed text replaces any server message, so an empty page and a server error
            // that also returns an empty list reach the listener in the same way.
            responseCallbackGetSongs.onError("No Record Found", "Api/SongBook/GetSongs");
        }
    }

    /**
     * getUserPageData also uses "GetUserPageData" for its no-network and transport errors, so this
     * listener sees the same tag for every outcome and must tell success from failure by which
     * method is called.
     */
    private void getUserProfileDetailsCheckStatus(GetUserDetailsResponse response) {
        String status = response.getStatus();
        if (status.equalsIgnoreCase("0")) {
            responseCallbackGetUserDetails.onSuccess(response, "GetUserPageData");
        } else {
            responseCallbackGetUserDetails.onError(response.getMessage(), "GetUserPageData");
        }
    }

    /**
     * Passes the full GIF list response on status "0"; otherwise only the message goes to onError
     * under "api/Gifs/GetGifs".
     */
    private void gifsCheckStatus(GetGIFListResponse getRecordResponse) {
        String status = getRecordResponse.getStatus();
        if (status.equalsIgnoreCase("0")) {
            responseCallbackGetGIFLIst.onSuccess(getRecordResponse, "api/Gifs/GetGifs");
        } else {
            responseCallbackGetGIFLIst.onError(getRecordResponse.getMessage(), "api/Gifs/GetGifs");
        }
    }

    /**
     * Success passes only the message. Loading for this request is shown on updateStatus's
     * ProgressBar, not through this listener.
     */
    private void updateStatusCheckStatus(BaseModel baseModel) {
        String status = baseModel.getStatus();
        if (status.equalsIgnoreCase("0")) {
            responseCallbackUpdateStatus.onSuccess(baseModel.getMessage(), "Api/Follower/UpdateUserStatus");

        } else {
            responseCallbackUpdateStatus.onError(baseModel.getMessage(), "Api/Follower/UpdateUserStatus");
        }
    }
    //endregion

    public void addComment(Context context, String recordId, String comment, String commentText) {

        // Offline, nothing is sent and the listener is not called at all: a dialog is shown on the
        // given context instead. A screen that needs to react to a missing network cannot rely on
        // onError from this method.
        if (Lib.isNetworkAvailable(context)) {
            // The loading indicator is shown before the request is queued and hidden when the
            // request ends.
            addCommentResponseCallback.onShowLoading("");
            // A new service proxy is built from APIClient's client on every request, so a request
            // method can be called without any earlier setup except the listener.
            GetRecordApi apiService =
                    APIClient.getClient().create(GetRecordApi.class);
            // The token is read from preferences each time a request is made, so a token stored
            // after this manager was created is still used.
            Call<BaseModel> call = apiService.addComment(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                    recordId, comment, commentText);
            // enqueue returns at once. The reply arrives later through exactly one of onResponse
            // or onFailure, and each of them clears loading before reporting.
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, retrofit2.Response<BaseModel> response) {
                    // Hidden before the outcome is reported, so the listener's onSuccess or
                    // onError runs with the loading state already cleared and can show its own
                    // result UI.
                    addCommentResponseCallback.onHideLoading();
                    // A non-2xx HTTP code and a 2xx reply with no parsed body both end in the
                    // generic message. Only a 2xx reply with a body reaches the status check.
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        addCommentCheckStatus(response.body());
                    } else {
                        addCommentResponseCallback.onError("Oops! Some thing went wrong", "Api/Comments/AddComment");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    addCommentResponseCallback.onHideLoading();
                    // A throwable with a null or empty message falls back to the generic text, so
                    // the listener never gets an empty error string from this path.
                    if (t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        addCommentResponseCallback.onError(t.getMessage(), "Api/Comments/AddComment");
                    } else {
                        addCommentResponseCallback.onError("Oops! Some thing went wrong", "Api/Comments/AddComment");
                    }
                }
            });
        } else {
            CustomAlertDialog.showAlert(context, "Network is not available.");
        }
    }

    /**
     * Unlike addComment, a missing network is reported through onError with the tag
     * "noNetworkFound" instead of a dialog. No loading is shown in that case, so the listener must
     * handle that tag without a matching onHideLoading.
     */
    public void addGIFtoComments(Context context, String commentId, String gifId, String gifVisibility) {

        if (Lib.isNetworkAvailable(context)) {
            responseCallbackAddGIFtoComment.onShowLoading("");
            GetRecordApi apiService =
                    APIClient.getClient().create(GetRecordApi.class);
            // Comment id, GIF id and visibility are sent unchanged after the token; their format
            // is whatever the caller supplies.
            Call<AddGIFToCommentResponse> call = apiService.addGifToComment(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), commentId, gifId, gifVisibility);
            call.enqueue(new Callback<AddGIFToCommentResponse>() {
                @Override
                public void onResponse(Call<AddGIFToCommentResponse> call, retrofit2.Response<AddGIFToCommentResponse> response) {
                    responseCallbackAddGIFtoComment.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        addGifToCommentCheckStatus(response.body());
                    } else {
                        responseCallbackAddGIFtoComment.onError("Oops! Some thing went wrong", "api/Gifs/AddGifstoComments");
                    }
                }

                @Override
                public void onFailure(Call<AddGIFToCommentResponse> call, Throwable t) {
                    responseCallbackAddGIFtoComment.onHideLoading();
                    // This method also checks for a null throwable before reading its message,
                    // then applies the same empty-message fallback as the other methods.
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackAddGIFtoComment.onError(t.getMessage(), "api/Gifs/AddGifstoComments");
                    } else {
                        responseCallbackAddGIFtoComment.onError("Oops! Some thing went wrong", "api/Gifs/AddGifstoComments");
                    }
                }
            });
        } else {
            responseCallbackAddGIFtoComment.onError("Network is not available.", "noNetworkFound");
        }
    }

    /**
     * The arguments go to GetRecordApi positionally as user id, old password and new password.
     * Swapping them here would not be caught by the compiler because all of them are strings.
     */
    public void changePassword(Context context, String newPassword, String oldPassword, String userId) {

        // Offline, a dialog is shown and the listener gets no call, so a password form waiting on
        // a result stays as it is.
        if (Lib.isNetworkAvailable(context)) {
            responseCallbackChangePassword.onShowLoading("");
            GetRecordApi apiService =
                    APIClient.getClient().create(GetRecordApi.class);
            Call<BaseModel> call = apiService.changePassword(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), userId, oldPassword, newPassword);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, retrofit2.Response<BaseModel> response) {
                    // Loading is cleared on every reply, whether the server accepted the change or
                    // not, before changePasswordCheckStatus decides between onSuccess and onError.
                    responseCallbackChangePassword.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        changePasswordCheckStatus(response.body());
                    } else {
                        responseCallbackChangePassword.onError("Oops! Some thing went wrong", "ChangePassword");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackChangePassword.onHideLoading();
                    if (t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackChangePassword.onError(t.getMessage(), "ChangePassword");
                    } else {
                        responseCallbackChangePassword.onError("Oops! Some thing went wrong", "ChangePassword");
                    }
                }
            });
        } else {
            CustomAlertDialog.showAlert(context, "Network is not available.");
        }
    }

    public void deleteComment(Context context, String commentId) {

        // Only the comment id is sent besides the token. Offline handling is a dialog, like
        // addComment, so the listener sees nothing when there is no network.
        if (Lib.isNetworkAvailable(context)) {
            responseCallbackDeleteComment.onShowLoading("");
            GetRecordApi apiService =
                    APIClient.getClient().create(GetRecordApi.class);
            Call<BaseModel> call = apiService.deleteComment(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), commentId);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, retrofit2.Response<BaseModel> response) {
                    responseCallbackDeleteComment.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        deleteCommentCheckStatus(response.body());
                    } else {
                        responseCallbackDeleteComment.onError("Oops! Some thing went wrong", "api/SongBook/DeleteComment");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackDeleteComment.onHideLoading();
                    if (t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackDeleteComment.onError(t.getMessage(), "api/SongBook/DeleteComment");
                    } else {
                        responseCallbackDeleteComment.onError("Oops! Some thing went wrong", "api/SongBook/DeleteComment");
                    }
                }
            });
        } else {
            CustomAlertDialog.showAlert(context, "Network is not available.");
        }
    }

    /**
     * The api call takes page size before page index, the same order as the parameters here. All
     * values are strings, so swapping them at a call site compiles and only shows up as a wrong
     * page.
     */
    public void getCoinTransactionList(Context context, String pageSize, String pageIndex, String userId) {
        if (Lib.isNetworkAvailable(context)) {
            responseCallbackGetCoinTransaction.onShowLoading("");
            GetRecordApi apiService =
                    APIClient.getClient().create(GetRecordApi.class);
            Call<GetCoinTransationResponse> call = apiService.getCoinTransaction(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), pageSize, pageIndex, userId);
            call.enqueue(new Callback<GetCoinTransationResponse>() {
                @Override
                public void onResponse(Call<GetCoinTransationResponse> call, Response<GetCoinTransationResponse> response) {
                    responseCallbackGetCoinTransaction.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        getCoinTransactionCheckStatus(response.body());
                    } else {
                        responseCallbackGetCoinTransaction.onError("Oops! Some thing went wrong", "api/Transactions/GetCoinTransactions");
                    }
                }

                @Override
                public void onFailure(Call<GetCoinTransationResponse> call, Throwable t) {
                    responseCallbackGetCoinTransaction.onHideLoading();
                    // Checks for an empty message with equals rather than equalsIgnoreCase. For
                    // the empty string both give the same result, so the fallback behaves like the
                    // other methods.
                    if (t.getMessage() != null && !"".equals(t.getMessage())) {
                        responseCallbackGetCoinTransaction.onError(t.getMessage(), "api/Transactions/GetCoinTransactions");
                    } else {
                        responseCallbackGetCoinTransaction.onError("Oops! Some thing went wrong", "api/Transactions/GetCoinTransactions");
                    }
                }
            });
        } else {
            CustomAlertDialog.showAlert(context, "Network is not available.");
        }
    }

    /**
     * Pages through the comments of one recording by pageIndex, with the page size left to the
     * server. Offline is reported through onError with "noNetworkFound", not a dialog.
     */
    public void getComments(Context context, String recordId, String pageIndex) {

        if (Lib.isNetworkAvailable(context)) {
            commentResponseCallback.onShowLoading("");
            GetRecordApi apiService =
                    APIClient.getClient().create(GetRecordApi.class);
            Call<CommentResponse> call = apiService.getComments(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                    recordId, pageIndex);
            call.enqueue(new Callback<CommentResponse>() {
                @Override
                public void onResponse(Call<CommentResponse> call, retrofit2.Response<CommentResponse> response) {
                    commentResponseCallback.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        commentsCheckStatus(response.body());
                    } else {
                        commentResponseCallback.onError("Oops! Some thing went wrong", "Api/Comments/GetComments");
                    }
                }

                @Override
                public void onFailure(Call<CommentResponse> call, Throwable t) {
                    commentResponseCallback.onHideLoading();

                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        commentResponseCallback.onError(t.getMessage(), "Api/Comments/GetComments");
                    } else {
                        commentResponseCallback.onError("Oops! Some thing went wrong", "Api/Comments/GetComments");
                    }
                }
            });
        } else {
            commentResponseCallback.onError("Network is not available.", "noNetworkFound");
        }
    }

    public void getGIFlist(Context context, String pageIndex, String totalPageSize) {

        if (Lib.isNetworkAvailable(context)) {
            responseCallbackGetGIFLIst.onShowLoading("");
            GetRecordApi apiService =
                    APIClient.getClient().create(GetRecordApi.class);
            // The third and fourth api arguments are fixed values sent on every request; only the
            // paging values come from the caller, in the order pageIndex then totalPageSize.
            Call<GetGIFListResponse> call = apiService.getGIFSlist(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), "0", "M", pageIndex, totalPageSize);
            call.enqueue(new Callback<GetGIFListResponse>() {
                @Override
                public void onResponse(Call<GetGIFListResponse> call, retrofit2.Response<GetGIFListResponse> response) {
                    responseCallbackGetGIFLIst.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        gifsCheckStatus(response.body());
                    } else {
                        responseCallbackGetGIFLIst.onError("Oops! Some thing went wrong", "api/Gifs/GetGifs");
                    }
                }

                @Override
                public void onFailure(Call<GetGIFListResponse> call, Throwable t) {
                    responseCallbackGetGIFLIst.onHideLoading();
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackGetGIFLIst.onError(t.getMessage(), "api/Gifs/GetGifs");
                    } else {
                        responseCallbackGetGIFLIst.onError("Oops! Some thing went wrong", "api/Gifs/GetGifs");
                    }
                }
            });
        } else {
            responseCallbackGetGIFLIst.onError("Network is not available.", "noNetworkFound");
        }
    }

    /**
     * Nine values come from the caller, but the user id sent with them does not: it is read from
     * the "userId" preference, so results follow the user id stored on the device.
     */
    public void getRecordings(Context context, String keyword, String pageIndex, String pageSize, String sortBy, String deviceType, String trackId, String fromDate, String toDate, boolean showLoading) {

        if (Lib.isNetworkAvailable(context)) {
            // showLoading only gates onShowLoading. onHideLoading is still called on every reply,
            // so with showLoading false the listener gets a hide with no show before it and must
            // tolerate that.
            if (showLoading)
                responseCallbackGetRecord.onShowLoading("");
            GetRecordApi apiService =
                    APIClient.getClient().create(GetRecordApi.class);
            Call<GetRecordResponse> call = apiService.getRecord(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                    keyword, pageIndex, pageSize, sortBy, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                    deviceType, trackId, fromDate, toDate);
            call.enqueue(new Callback<GetRecordResponse>() {
                @Override
                public void onResponse(Call<GetRecordResponse> call, retrofit2.Response<GetRecordResponse> response) {
                    responseCallbackGetRecord.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        getRecordCheckStatus(response.body());
                    } else {
                        responseCallbackGetRecord.onError("Oops! Some thing went wrong", "Api/SongBook/GetRecordings");
                    }
                }

                @Override
                public void onFailure(Call<GetRecordResponse> call, Throwable t) {
                    responseCallbackGetRecord.onHideLoading();
                    if (t.getMessage() != null && !"".equals(t.getMessage())) {
                        responseCallbackGetRecord.onError(t.getMessage(), "Api/SongBook/GetRecordings");
                    } else {
                        responseCallbackGetRecord.onError("Oops! Some thing went wrong", "Api/SongBook/GetRecordings");
                    }
                }
            });
        } else {
            // Offline is reported through onError with "noNetworkFound", so paging screens can
            // stop their own load state without a dialog.
            responseCallbackGetRecord.onError("Network is not available.", "noNetworkFound");
        }
    }

    /**
     * Sends the same values as getRecordings, including the user id from preferences, but through
     * getRecordFollowingModel. The reply is parsed as FollowingResponse and goes to its own
     * listener.
     */
    public void getRecordingsFollowingModel(Context context, String keyword, String pageIndex, String pageSize, String sortBy, String deviceType, String trackId, String fromDate, String toDate, boolean showLoading) {
        if (Lib.isNetworkAvailable(context)) {
            // As in getRecordings, the flag only skips onShowLoading; onHideLoading runs on every
            // reply.
            if (showLoading)
                responseCallbackGetRecordFollowingModel.onShowLoading("");
            GetRecordApi apiService =
                    APIClient.getClient().create(GetRecordApi.class);
            Call<FollowingResponse> call = apiService.getRecordFollowingModel(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                    keyword, pageIndex, pageSize, sortBy, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                    deviceType, trackId, fromDate, toDate);
            call.enqueue(new Callback<FollowingResponse>() {
                @Override
                public void onResponse(Call<FollowingResponse> call, retrofit2.Response<FollowingResponse> response) {
                    responseCallbackGetRecordFollowingModel.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        getRecordFollowingModelCheckStatus(response.body());
                    } else {
                        responseCallbackGetRecordFollowingModel.onError("Oops! Some thing went wrong", "Api/SongBook/GetRecordings");
                    }
                }

                @Override
                public void onFailure(Call<FollowingResponse> call, Throwable t) {
                    responseCallbackGetRecordFollowingModel.onHideLoading();
                    if (t.getMessage() != null && !"".equals(t.getMessage())) {
                        responseCallbackGetRecordFollowingModel.onError(t.getMessage(), "Api/SongBook/GetRecordings");
                    } else {
                        responseCallbackGetRecordFollowingModel.onError("Oops! Some thing went wrong", "Api/SongBook/GetRecordings");
                    }
                }
            });
        } else {
            responseCallbackGetRecordFollowingModel.onError("Network is not available.", "noNetworkFound");
        }
    }

    /**
     * Searches songs by keyword with paging. The reply is judged by list size in
     * getSongsCheckStatus, not by status, so an empty last page arrives as onError with "No Record
     * Found".
     */
    public void getSongs(Context context, String keyword, String pageIndex, String pageSize, boolean showLoading) {

        if (Lib.isNetworkAvailable(context)) {
            // With showLoading false the listener still receives onHideLoading when the reply or
            // failure arrives.
            if (showLoading)
                responseCallbackGetSongs.onShowLoading("");
            GetRecordApi apiService =
                    APIClient.getClient().create(GetRecordApi.class);
            Call<GetSongsResponse> call = apiService.getSongs(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                    keyword, pageIndex, pageSize);
            call.enqueue(new Callback<GetSongsResponse>() {
                @Override
                public void onResponse(Call<GetSongsResponse> call, retrofit2.Response<GetSongsResponse> response) {
                    responseCallbackGetSongs.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        getSongsCheckStatus(response.body());
                    } else {
                        responseCallbackGetSongs.onError("Oops! Some thing went wrong", "Api/SongBook/GetSongs");
                    }
                }

                @Override
                public void onFailure(Call<GetSongsResponse> call, Throwable t) {
                    responseCallbackGetSongs.onHideLoading();
                    if (t.getMessage() != null && !"".equals(t.getMessage())) {
                        responseCallbackGetSongs.onError(t.getMessage(), "Api/SongBook/GetSongs");
                    } else {
                        responseCallbackGetSongs.onError("Oops! Some thing went wrong", "Api/SongBook/GetSongs");
                    }
                }
            });
        } else {
            responseCallbackGetSongs.onError("Network is not available.", "noNetworkFound");
        }
    }

    /**
     * Reuses responseCallbackGetRecord and getRecordCheckStatus, so if a screen also calls
     * getRecordings, both replies land on one listener with the same tag. Loading is always shown
     * here, and offline shows a dialog rather than calling onError.
     */
    public void getTrackRecordings(Context context, String trackId, String pageIndex, String pageSize, String filter, String fromDate) {

        if (Lib.isNetworkAvailable(context)) {
            responseCallbackGetRecord.onShowLoading("");
            GetRecordApi apiService =
                    APIClient.getClient().create(GetRecordApi.class);
            // trackId, paging, filter and fromDate are passed in this order after the token; no
            // user id is added, unlike getRecordings.
            Call<GetRecordResponse> call = apiService.getTrackRecording(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                    trackId, pageIndex, pageSize, filter, fromDate);
            call.enqueue(new Callback<GetRecordResponse>() {
                @Override
                public void onResponse(Call<GetRecordResponse> call, retrofit2.Response<GetRecordResponse> response) {
                    responseCallbackGetRecord.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        getRecordCheckStatus(response.body());
                    } else {
                        responseCallbackGetRecord.onError("Oops! Some thing went wrong", "Api/SongBook/GetRecordings");
                    }
                }

                @Override
                public void onFailure(Call<GetRecordResponse> call, Throwable t) {
                    responseCallbackGetRecord.onHideLoading();
                    if (t.getMessage() != null && !"".equals(t.getMessage())) {
                        responseCallbackGetRecord.onError(t.getMessage(), "Api/SongBook/GetRecordings");
                    } else {
                        responseCallbackGetRecord.onError("Oops! Some thing went wrong", "Api/SongBook/GetRecordings");
                    }
                }
            });
        } else {
            CustomAlertDialog.showAlert(context, "Network is not available.");
        }
    }

    public void getUserPageData(Context context, String userId, String targetUserId) {

        // A null context returns before the connectivity check that needs it, and the listener
        // gets no call at all.
        if (context == null)
            return;

        if (Lib.isNetworkAvailable(context)) {
            responseCallbackGetUserDetails.onShowLoading("");
            GetRecordApi apiService =
                    APIClient.getClient().create(GetRecordApi.class);
            Call<GetUserDetailsResponse> call = apiService.getUserPageData(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                    userId, targetUserId);
            call.enqueue(new Callback<GetUserDetailsResponse>() {
                @Override
                public void onResponse(Call<GetUserDetailsResponse> call, retrofit2.Response<GetUserDetailsResponse> response) {
                    responseCallbackGetUserDetails.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        getUserProfileDetailsCheckStatus(response.body());
                    } else {
                        responseCallbackGetUserDetails.onError("Oops! Some thing went wrong", "GetUserPageData");
                    }
                }

                @Override
                public void onFailure(Call<GetUserDetailsResponse> call, Throwable t) {
                    responseCallbackGetUserDetails.onHideLoading();
                    if (t.getMessage() != null && !"".equals(t.getMessage())) {
                        responseCallbackGetUserDetails.onError(t.getMessage(), "GetUserPageData");
                    } else {
                        responseCallbackGetUserDetails.onError("Oops! Some thing went wrong", "GetUserPageData");
                    }
                }
            });
        } else {
            // Offline uses the tag "GetUserPageData" rather than "noNetworkFound", so a shared
            // listener cannot detect a missing network from the tag here.
            responseCallbackGetUserDetails.onError("Network is not available.", "GetUserPageData");
        }
    }

    /**
     * Each setter replaces the one listener its request method reads. This class calls none of
     * them, so the caller must set the matching listener before the first request of that kind.
     */
    public void setAddCommentResponseCallback(ResponseCallback addCommentResponseCallback) {
        this.addCommentResponseCallback = addCommentResponseCallback;
    }

    public void setResponseCallbackAddGIFtoComment(ResponseCallback responseCallbackAddGIFtoComment) {
        this.responseCallbackAddGIFtoComment = responseCallbackAddGIFtoComment;
    }

    public void setResponseCallbackChangePassword(ResponseCallback responseCallbackChangePassword) {
        this.responseCallbackChangePassword = responseCallbackChangePassword;
    }

    public void setResponseCallbackDeleteComment(ResponseCallback responseCallbackDeleteComment) {
        this.responseCallbackDeleteComment = responseCallbackDeleteComment;
    }

    public void setResponseCallbackGetCoinTransaction(GetCoinTransactionResponseCallback responseCallbackGetCoinTransaction) {
        this.responseCallbackGetCoinTransaction = responseCallbackGetCoinTransaction;
    }

    public void setResponseCallbackGetGIFLIst(GetGIFListResponseCallback responseCallbackGetGIFLIst) {
        this.responseCallbackGetGIFLIst = responseCallbackGetGIFLIst;
    }

    public void setResponseCallbackGetRecord(GetRecordResponseCallback responseCallbackGetRecord) {
        this.responseCallbackGetRecord = responseCallbackGetRecord;
    }

    public void setResponseCallbackGetRecordFollowingModel(FollowingResponseCallback responseCallbackGetRecordFollowingModel) {
        this.responseCallbackGetRecordFollowingModel = responseCallbackGetRecordFollowingModel;
    }

    public void setResponseCallbackGetSongs(GetSongsResponseCallback responseCallbackGetSongs) {
        this.responseCallbackGetSongs = responseCallbackGetSongs;
    }

    public void setResponseCallbackGetUserDetails(GetUserDetailsResponseCallback responseCallbackGetUserDetails) {
        this.responseCallbackGetUserDetails = responseCallbackGetUserDetails;
    }

    public void setResponseCallbackUpdateStatus(ResponseCallback responseCallbackUpdateStatus) {
        this.responseCallbackUpdateStatus = responseCallbackUpdateStatus;
    }

    /**
     * Sets the listener read by getComments and commentsCheckStatus, despite the general name.
     */
    public void setResponsecallBack(CommentResponseCallback callBack) {
        this.commentResponseCallback = callBack;
    }

    /**
     * Uses a caller-supplied ProgressBar instead of listener loading calls. It is made visible
     * before sending and set to GONE in both onResponse and onFailure. Offline shows a dialog and
     * leaves the bar untouched.
     */
    public void updateStatus(Context context, String targetUserId, String status, ProgressBar progressBar) {

        if (Lib.isNetworkAvailable(context)) {
            // progressBar must be non-null, because it is used directly here and again inside both
            // callbacks.
            progressBar.setVisibility(View.VISIBLE);
            GetRecordApi apiService =
                    APIClient.getClient().create(GetRecordApi.class);
            Call<BaseModel> call = apiService.updateStatus(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                    targetUserId, status);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, retrofit2.Response<BaseModel> response) {
                    // GONE rather than INVISIBLE removes the bar from the layout once the reply is
                    // in; this happens before the status is checked.
                    progressBar.setVisibility(View.GONE);
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        updateStatusCheckStatus(response.body());
                    } else {
                        // Non-2xx replies and missing bodies reach the result listener here even
                        // though loading was never routed through it.
                        responseCallbackUpdateStatus.onError("Oops! Some thing went wrong", "Api/Follower/UpdateUserStatus");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);

                    if (t.getMessage() != null && !"".equals(t.getMessage())) {
                        responseCallbackUpdateStatus.onError(t.getMessage(), "Api/Follower/UpdateUserStatus");
                    } else {
                        responseCallbackUpdateStatus.onError("Oops! Some thing went wrong", "Api/Follower/UpdateUserStatus");
                    }
                }
            });
        } else {
            // The dialog is shown on the passed context; responseCallbackUpdateStatus is not told
            // about the missing network.
            CustomAlertDialog.showAlert(context, "Network is not available.");
        }
    }
}
