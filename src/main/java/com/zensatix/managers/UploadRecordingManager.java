/*
 * Sends recording uploads, recording updates, comment-permission changes and dance-type requests
 * to the server through Retrofit, and reports each outcome to a listener registered for that kind
 * of request. Each public request method checks connectivity, shows a loader, enqueues an
 * asynchronous call, and on reply hides the loader. It then either passes the parsed body to a
 * private status checker or reports a throwable or generic message. The status checkers treat a
 * status string of "0" as success and call onSuccess; any other status goes to onError with the
 * server's message. Each listener has to be registered through its setter before the matching
 * request method runs, because the methods call the field directly.
 */
package com.zensatix.managers;

import android.content.Context;

import com.zensatix.apis.UploadRecordingApi;
import com.zensatix.response.AddDanceTypeResponse;
import com.zensatix.response.DanceTypeListResponse;
import com.zensatix.response.UploadRecordingResponse;
import com.zensatix.responsecallback.AddDanceTypeCallback;
import com.zensatix.responsecallback.DanceTypeListCallback;
import com.zensatix.responsecallback.UploadRecordingCallback;
import com.zensatix.retrofit.APIClient;
import com.zensatix.retrofit.BaseModel;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one listener per kind of request. Both upload methods share uploadRecordingCallback, so a
 * listener registered there receives results from either one, tagged the same way.
 */
public class UploadRecordingManager {

    //Uploading media class
    UploadRecordingCallback uploadRecordingCallback;
    /**
     * Receives outcomes of updateUploadRecordingNew. On success it gets only the server message,
     * because the reply is a plain BaseModel.
     */
    ResponseCallback updateUploadCallback;
    /**
     * Receives outcomes of recordingAllowComment, also as a message string on success.
     */
    ResponseCallback recordingCommentAllowCallback;
    /**
     * Receives the whole parsed response body on success, unlike the two ResponseCallback fields
     * above, which get only a message; addDanceTypeCallback below works the same way.
     */
    DanceTypeListCallback danceTypeListCallback;
    AddDanceTypeCallback addDanceTypeCallback;


    /**
     * Routes a parsed add-dance-type reply. A status of "0", compared ignoring case, hands the
     * whole body to onSuccess; any other status sends the server message to onError. The second
     * argument to both calls is the tag that tells the listener which endpoint answered.
     */
    private void addDanceTypeCheckStatus(AddDanceTypeResponse body) {
        if (body != null && body.getStatus().equalsIgnoreCase("0")) {
            addDanceTypeCallback.onSuccess(body,"Api/Dance/AddDanceType");
        } else {
            //If status not equal to 0
            addDanceTypeCallback.onError(body.getMessage(),"Api/Dance/AddDanceType");
        }
    }

    /**
     * Applies the same status "0" rule to the dance-type list reply. On success the listener gets
     * the full list response; otherwise it gets the server's message.
     */
    private void getDanceTypeCheckStatus(DanceTypeListResponse body) {
        if (body != null && body.getStatus().equalsIgnoreCase("0")) {
            danceTypeListCallback.onSuccess(body,"Api/Dance/GetDanceTypeList");
        } else {
            danceTypeListCallback.onError(body.getMessage(),"Api/Dance/GetDanceTypeList");
        }
    }

    /**
     * Status "0" means the comment setting was accepted. On both branches only body.getMessage()
     * reaches the listener, so the success text also comes from the server.
     */
    private void recordingCommentAllowCheckStatus(BaseModel body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            //If status 0 means success
            recordingCommentAllowCallback.onSuccess(body.getMessage(),"api/SongBook/UpdateRecordingCommentIsAllowed");
        } else {
            //If status not equal to 0
            recordingCommentAllowCallback.onError(body.getMessage(),"api/SongBook/UpdateRecordingCommentIsAllowed");
        }
    }

    /**
     * Applies the same status rule to the upload-update reply and reports the server message on
     * both branches.
     */
    private void updateUploadCheckStatus(BaseModel body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            //If status 0 means success
            updateUploadCallback.onSuccess(body.getMessage(),"Api/SongBook/UpdateUploadRecording");
        } else {
            //If status not equal to 0
            updateUploadCallback.onError(body.getMessage(),"Api/SongBook/UpdateUploadRecording");
        }
    }

    /**
     * Shared by uploadRecording and uploadRecordingNew, so both report through the same listener
     * and tag. A "0" status passes the whole UploadRecordingResponse to onSuccess.
     */
    private void uploadCheckStatus(UploadRecordingResponse body) {

        if (body.getStatus().equalsIgnoreCase("0")) {
            //If status 0 means success
            uploadRecordingCallback.onSuccess(body,"Api/SongBook/UploadRecording");
        } else {
            //If status not equal to 0
            uploadRecordingCallback.onError(body.getMessage(),"Api/SongBook/UploadRecording");
        }

    }



    /**
     * Fetches the dance type list. The stored "token" preference is sent first, then the token
     * parameter, then the stored "userId" preference, in the order
     * UploadRecordingApi.getDanceTypeList declares. The loader is shown only when show_loader is
     * true, but onHideLoading runs on every reply or failure, so the listener must accept a hide
     * without a matching show. When offline, no request is made and onError receives "Network is
     * not available.".
     */
    public void GetDanceType(Context context,String token,boolean show_loader){
        //Check for network connection

        if(Lib.isNetworkAvailable(context)){

            //Show loader only if show loader is true
            if(show_loader)
                this.danceTypeListCallback.onShowLoading("");


            Call<DanceTypeListResponse> call = APIClient.getClient().create(UploadRecordingApi.class)
                    .getDanceTypeList(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),token,SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
            // enqueue returns at once. The anonymous Callback runs later, when the reply or
            // failure arrives, after this method has returned.
            call.enqueue(new Callback<DanceTypeListResponse>() {
                @Override
                public void onResponse(Call<DanceTypeListResponse> call, Response<DanceTypeListResponse> response) {
                    //Hide Loader
                    danceTypeListCallback.onHideLoading();

                    //check if the response is not null and successful or not
                    if (response != null && response.body() != null && response.isSuccessful()) {

                        // Reached only for an HTTP 2xx reply with a parsed body. A non-2xx reply
                        // or an empty body falls to the generic message in the else branch.
                        getDanceTypeCheckStatus(response.body());

                    } else {
                        //If server result not found
                        danceTypeListCallback.onError("Oops! Some thing went wrong","Api/Dance/GetDanceTypeList");
                    }

                }


                @Override
                public void onFailure(Call<DanceTypeListResponse> call, Throwable t) {

                    //Hide Loader
                    danceTypeListCallback.onHideLoading();

                    // Prefers the throwable's own text when it is non-null and non-empty. For
                    // example, a failure whose message is "timeout" yields onError("timeout",
                    // ...), while a null or "" message yields the generic text.
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage()))
                        danceTypeListCallback.onError(t.getMessage(),"Api/Dance/GetDanceTypeList");
                    else
                        danceTypeListCallback.onError("Oops! Some thing went wrong","Api/Dance/GetDanceTypeList");
                }
            });
        }else{

            // The offline case here is tagged with the endpoint path, unlike the upload methods
            // below, which use "noNetworkFound".
            danceTypeListCallback.onError("Network is not available.","Api/Dance/GetDanceTypeList");
        }
    }

    /**
     * Calls the add-dance-type endpoint with the stored "token", recordingId and the stored
     * "userId". It follows the same show/hide and error flow as GetDanceType, including a hide
     * even when no loader was shown.
     */
    public void addDanceType(Context context,String recordingId,boolean show_loader){
        //Check for network connection

        if(Lib.isNetworkAvailable(context)){

            //Show loader only if show loader is true
            if(show_loader)
                this.addDanceTypeCallback.onShowLoading("");


            Call<AddDanceTypeResponse> call = APIClient.getClient().create(UploadRecordingApi.class)
                    .addDanceType(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),recordingId,SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
            call.enqueue(new Callback<AddDanceTypeResponse>() {
                @Override
                public void onResponse(Call<AddDanceTypeResponse> call, Response<AddDanceTypeResponse> response) {
                    //Hide Loader
                    addDanceTypeCallback.onHideLoading();

                    //check if the response is not null and successful or not
                    if (response != null && response.body() != null && response.isSuccessful()) {

                        // Only transport-level success is decided here; the server status is
                        // judged in addDanceTypeCheckStatus.
                        addDanceTypeCheckStatus(response.body());

                    } else {
                        //If server result not found
                        addDanceTypeCallback.onError("Oops! Some thing went wrong","Api/Dance/AddDanceType");
                    }

                }


                @Override
                public void onFailure(Call<AddDanceTypeResponse> call, Throwable t) {

                    //Hide Loader
                    addDanceTypeCallback.onHideLoading();

                    // Chooses the message as GetDanceType does: the throwable's text when present,
                    // otherwise the generic text.
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage()))
                        addDanceTypeCallback.onError(t.getMessage(),"Api/Dance/AddDanceType");
                    else
                        addDanceTypeCallback.onError("Oops! Some thing went wrong","Api/Dance/AddDanceType");
                }
            });
        }else{

            addDanceTypeCallback.onError("Network is not available.","Api/Dance/AddDanceType");
        }
    }



    /**
     * Changes whether a recording accepts comments. Unlike the dance-type methods, the token and
     * user id come from the caller rather than from stored preferences, and the loader is always
     * shown when online.
     */
    public void recordingAllowComment(Context context, String token, String userID, String recordingId, String recordingCommentIsAllowed) {
        // Check for network connection

        if (Lib.isNetworkAvailable(context)) {

            // Show loader
            recordingCommentAllowCallback.onShowLoading("");

            Call<BaseModel> call = APIClient.getClient().create(UploadRecordingApi.class)
                    .recordingCommentingStatus(token, userID, recordingId, recordingCommentIsAllowed);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {

                    // Hide Loader
                    recordingCommentAllowCallback.onHideLoading();

                    // Check if the response is not null and successful or not
                    if (response != null && response.isSuccessful() && response.body() != null) {

                        // recordingCommentAllowCheckStatus decides success from the body's status
                        // string.
                        recordingCommentAllowCheckStatus(response.body());
                    } else {
                        // if server result not found
                        recordingCommentAllowCallback.onError("Oops! Some thing went wrong", "api/SongBook/UpdateRecordingCommentIsAllowed");
                    }

                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    // Hide Loader
                    recordingCommentAllowCallback.onHideLoading();

                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage()))
                        recordingCommentAllowCallback.onError(t.getMessage(), "api/SongBook/UpdateRecordingCommentIsAllowed");
                    else
                    recordingCommentAllowCallback.onError("Oops! Some thing went wrong", "api/SongBook/UpdateRecordingCommentIsAllowed");
                }
            });
        } else {

            recordingCommentAllowCallback.onError("Network is not available.", "api/SongBook/UpdateRecordingCommentIsAllowed");
        }
    }

    /**
     * Each setter replaces any listener set before. A request already in flight reads the field
     * only when its reply arrives, so it reports to whichever listener is current at that moment.
     */
    public void setAddDanceTypeCallback(AddDanceTypeCallback addDanceTypeCallback) {
        this.addDanceTypeCallback = addDanceTypeCallback;
    }

    public void setDanceTypeListCallback(DanceTypeListCallback danceTypeListCallback) {
        this.danceTypeListCallback = danceTypeListCallback;
    }

    public void setRecordingCommentAllowCallback(ResponseCallback recordingCommentAllowCallback) {
        this.recordingCommentAllowCallback = recordingCommentAllowCallback;
    }

    /**
     * Fills uploadRecordingCallback, the listener for both uploadRecording and uploadRecordingNew.
     */
    public void setResponsecallBack(UploadRecordingCallback uploadCallBack) {
        this.uploadRecordingCallback = uploadCallBack;
    }

    public void setUpdateUploadCallback(ResponseCallback updateUploadCallback) {
        this.updateUploadCallback = updateUploadCallback;
    }

    /**
     * Sends edited recording metadata as plain strings to the update endpoint and reports through
     * updateUploadCallback, which must be registered first. All arguments are Strings passed by
     * position, so reordering them here or in UploadRecordingApi without the other would compile
     * and send values under the wrong fields.
     */
    public void updateUploadRecordingNew(Context context,String token, String userID,
                                         String recordingFileName,
                                         String recordingCommentIsAllowed, String recordedStartTimeInSec, String danceInstructorId, String recordedEndTimeInSec, String danceDateTime) {
        // Check for network connection

        if (Lib.isNetworkAvailable(context)) {

            // Show loader
            updateUploadCallback.onShowLoading("");

            Call<BaseModel> call = APIClient.getClient().create(UploadRecordingApi.class)
                    .updateUploadRecordingNew(token, userID, recordingFileName, recordingCommentIsAllowed, recordedStartTimeInSec, danceInstructorId, recordedEndTimeInSec, danceDateTime);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {

                    // Hide Loader
                    updateUploadCallback.onHideLoading();

                    // Check if the response is not null and successful or not
                    if (response != null && response.isSuccessful() && response.body() != null) {

                        // updateUploadCheckStatus turns the body's status into onSuccess or
                        // onError.
                        updateUploadCheckStatus(response.body());
                    } else {
                        // if server result not found
                        updateUploadCallback.onError("Oops! Some thing went wrong", "Api/SongBook/UpdateUploadRecording");
                    }

                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    // Hide Loader
                    updateUploadCallback.onHideLoading();

                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage()))
                        updateUploadCallback.onError(t.getMessage(), "Api/SongBook/UpdateUploadRecording");
                    else
                        updateUploadCallback.onError("Oops! Some thing went wrong", "Api/SongBook/UpdateUploadRecording");
                }
            });
        } else {

            // The offline case is tagged "noNetworkFound" rather than the endpoint path, so
            // listeners that branch on the tag see a different value here.
            updateUploadCallback.onError("Network is not available.", "noNetworkFound");
        }
    }

    /**
     * Multipart upload. Every metadata field arrives already wrapped as a RequestBody and the
     * media as a list of MultipartBody.Part, so the caller builds the form parts and this method
     * forwards them unchanged in the declared order.
     */
    public void uploadRecording(final Context context, String token,
                                RequestBody userId, RequestBody recordingName, RequestBody leadTypeId, RequestBody isBeginner, RequestBody isDefaultSong, RequestBody upsmallImage,
                                RequestBody workFileName, RequestBody duration, RequestBody upmedImage, RequestBody fileExtName, RequestBody width, RequestBody height,
                                RequestBody isprivate, RequestBody upImage, RequestBody upFileExtName, RequestBody thumbnailImage, RequestBody thumbnailFileExtName,
                                RequestBody songID, RequestBody songFileExtName, RequestBody additionalInfo,
                                List<MultipartBody.Part> songFile) {
        // Check for network connection

        if (Lib.isNetworkAvailable(context)) {

            // Show loader
            uploadRecordingCallback.onShowLoading("");

            Call<UploadRecordingResponse> call = APIClient.getClient().create(UploadRecordingApi.class)
                    .uploadRecording(token,userId, recordingName, leadTypeId, isBeginner, isDefaultSong,
                            upsmallImage,workFileName,duration,upmedImage,fileExtName,width,height,isprivate,
                            upImage,upFileExtName,thumbnailImage,thumbnailFileExtName,songID,songFileExtName,
                            additionalInfo,songFile);
            // Handles the reply as the other methods do, but delivers the typed
            // UploadRecordingResponse through uploadCheckStatus.
            call.enqueue(new Callback<UploadRecordingResponse>() {
                @Override
                public void onResponse(Call<UploadRecordingResponse> call, Response<UploadRecordingResponse> response) {

                    // Hide Loader
                    uploadRecordingCallback.onHideLoading();

                    // Check if the response is not null and successful or not
                    if (response != null && response.isSuccessful() && response.body() != null) {

                        uploadCheckStatus(response.body());
                    } else {
                        // If server result not found
                        uploadRecordingCallback.onError("Oops! Some thing went wrong", "Api/SongBook/UploadRecording");
                    }

                }

                @Override
                public void onFailure(Call<UploadRecordingResponse> call, Throwable t) {
                    // Hide Loader
                    uploadRecordingCallback.onHideLoading();

                    // Uses the throwable's message if it is non-empty, otherwise the generic text,
                    // under the upload tag.
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage()))
                        uploadRecordingCallback.onError(t.getMessage(), "Api/SongBook/UploadRecording");
                    else
                        uploadRecordingCallback.onError("Oops! Some thing went wrong", "Api/SongBook/UploadRecording");
                }
            });

        } else {

            // The offline case is tagged "noNetworkFound", as in updateUploadRecordingNew.
            uploadRecordingCallback.onError("Network is not available.", "noNetworkFound");
        }
    }

    /**
     * Sends recording metadata as 28 plain strings instead of multipart parts; only file
     * extensions are sent, not file contents. The result goes to the same listener and status
     * checker as uploadRecording. Because every argument is a String passed by position, a
     * mismatch with UploadRecordingApi.uploadRecordingNew would compile and send values under the
     * wrong fields.
     */
    public void uploadRecordingNew(final Context context, String token, String userId, String recordingName,
                                   String leadTypeId, String isBeginner, String isDefaultSong, String maleUserId,
                                   String femaleUserId,String drillCount,String recordedStartTimeInSec,
                                   String recordedEndTimeInSec,String danceDateTime,
                                   String moreInfo,
                                   String moreInfoTypeId,String danceDateOnly,String timeZoneOffset,
                                   String upSmallImageExtension,String upMediumImageExtension,String upImageExtension,
                                   String fileExtension,String thumbnailFileExtension,
                                   String duration,String mediaWidth,String mediaHeight,
                                   String isPrivate,String songPurchaseType,String dueDateInSec,
                                   String hasDrill) {
        // Check for network connection

        if (Lib.isNetworkAvailable(context)) {

            // Show loader
            uploadRecordingCallback.onShowLoading("");

            Call<UploadRecordingResponse> call = APIClient.getClient().create(UploadRecordingApi.class)
                    .uploadRecordingNew(token,userId,recordingName,leadTypeId,isBeginner,isDefaultSong,
                            maleUserId,femaleUserId,drillCount,recordedStartTimeInSec,recordedEndTimeInSec,
                            danceDateTime,moreInfo,moreInfoTypeId,danceDateOnly,timeZoneOffset,
                            upSmallImageExtension, upMediumImageExtension, upImageExtension,
                            fileExtension, thumbnailFileExtension,
                            duration,mediaWidth,mediaHeight,isPrivate,songPurchaseType,
                            dueDateInSec,hasDrill);
            call.enqueue(new Callback<UploadRecordingResponse>() {
                @Override
                public void onResponse(Call<UploadRecordingResponse> call, Response<UploadRecordingResponse> response) {

                    // Hide Loader
                    uploadRecordingCallback.onHideLoading();

                    // Check if the response is not null and successful or not
                    if (response != null && response.isSuccessful() && response.body() != null) {

                        // Both upload methods share this status path, so the tag alone cannot tell
                        // the listener which one produced the result.
                        uploadCheckStatus(response.body());
                    } else {
                        // If server result not found
                        uploadRecordingCallback.onError("Oops! Some thing went wrong", "Api/SongBook/UploadRecording");
                    }

                }

                @Override
                public void onFailure(Call<UploadRecordingResponse> call, Throwable t) {
                    // Hide Loader
                    uploadRecordingCallback.onHideLoading();

                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage()))
                        uploadRecordingCallback.onError(t.getMessage(), "Api/SongBook/UploadRecording");
                    else
                        uploadRecordingCallback.onError("Oops! Some thing went wrong", "Api/SongBook/UploadRecording");
                }
            });

        } else {

            uploadRecordingCallback.onError("Network is not available.", "noNetworkFound");
        }
    }
}
