/*
 * Submits a track to the server through one of two asynchronous Retrofit requests, both reporting
 * to the single listener set by setResponsecallBack, which must be set first. uploadFile sends
 * multipart file parts plus metadata as request bodies, while uploadFileNew sends only string
 * metadata and an image file name. Both follow the same sequence: connectivity check, show
 * loading, enqueue, hide loading on the reply, then route through uploadCheckStatus, where status
 * "0" means success.
 */
package com.zensatix.managers;

import android.content.Context;

import com.zensatix.apis.UploadFileApi;
import com.zensatix.response.UploadFileResponse;
import com.zensatix.responsecallback.UploadFileCallBack;
import com.zensatix.retrofit.APIClient;
import com.zensatix.utility.Lib;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadFileManager {

    /**
     * Shared by both upload methods, so overlapping uploads report to the same listener with the
     * same endpoint tag, which does not tell them apart.
     */
    UploadFileCallBack uploadFileCallback;

    /**
     * Used by both upload paths: status "0" passes the full response, and otherwise the server
     * message becomes the error.
     */
    private void uploadCheckStatus(UploadFileResponse _response){
        if(_response.getStatus().equalsIgnoreCase("0")){
            uploadFileCallback.onSuccess(_response,"Api/SongBook/UploadTrack");
        }else{
            uploadFileCallback.onError(_response.getMessage(),"Api/SongBook/UploadTrack");
        }
    }

    public void setResponsecallBack(UploadFileCallBack _callback){
        uploadFileCallback = _callback;
    }

    /**
     * The caller builds the multipart parts and request bodies; they are passed to the API
     * unchanged, together with the user id.
     */
    public void uploadFile(Context _context, String userID, List<MultipartBody.Part> body, RequestBody Title, RequestBody Description, RequestBody SongType, RequestBody Category){
        if (Lib.isNetworkAvailable(_context)) {
            uploadFileCallback.onShowLoading("");
            
            APIClient.getClient().create(UploadFileApi.class).uploadFile(userID,body,Title,Description,SongType,Category).enqueue(new Callback<UploadFileResponse>() {
                @Override
                public void onFailure(Call<UploadFileResponse> call, Throwable t) {
                    // Hiding first clears the indicator on every failure; a null or empty message
                    // falls back to the generic text.
                    uploadFileCallback.onHideLoading();
                    if(t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage()) ){
                        uploadFileCallback.onError(t.getMessage(),"Api/SongBook/UploadTrack");
                    }else{
                        uploadFileCallback.onError("Oops! Some thing went wrong","Api/SongBook/UploadTrack");
                    }
                }

                @Override
                public void onResponse(Call<UploadFileResponse> call, Response<UploadFileResponse> response) {
                    uploadFileCallback.onHideLoading();
                    // Only a 2xx reply with a parsed body reaches the status check; other HTTP
                    // codes give the generic error.
                    if(response != null && response.isSuccessful() && response.body() != null){
                        uploadCheckStatus(response.body());
                    }else{
                        uploadFileCallback.onError("Oops! Some thing went wrong","Api/SongBook/UploadTrack");
                    }
                }
            });
        }else {
            uploadFileCallback.onError("Network is not available.", "noNetworkFound");
        }
    }

    /**
     * Sends the metadata as plain strings, with tags and an image file name in place of file
     * parts. Results use the same endpoint tag as uploadFile.
     */
    public void uploadFileNew(Context _context, String userID, String Title,String Description, String SongType, String Category,String tags,String  imgFileName ){
        if (Lib.isNetworkAvailable(_context)) {
            uploadFileCallback.onShowLoading("");

            APIClient.getClient().create(UploadFileApi.class).uploadFileNew(userID,Title,Description,SongType,Category,tags,imgFileName).enqueue(new Callback<UploadFileResponse>() {
                @Override
                public void onFailure(Call<UploadFileResponse> call, Throwable t) {
                    uploadFileCallback.onHideLoading();
                    if(t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage()) ){
                        uploadFileCallback.onError(t.getMessage(),"Api/SongBook/UploadTrack");
                    }else{
                        uploadFileCallback.onError("Oops! Some thing went wrong","Api/SongBook/UploadTrack");
                    }
                }

                @Override
                public void onResponse(Call<UploadFileResponse> call, Response<UploadFileResponse> response) {
                    // As in uploadFile, loading is hidden before the outcome is decided, so every
                    // reply clears the indicator.
                    uploadFileCallback.onHideLoading();
                    if(response != null && response.isSuccessful() && response.body() != null){
                        uploadCheckStatus(response.body());
                    }else{
                        uploadFileCallback.onError("Oops! Some thing went wrong","Api/SongBook/UploadTrack");
                    }
                }
            });
        }else {
            // When offline, nothing is sent, and the listener gets an error tagged
            // "noNetworkFound" rather than the upload endpoint path.
            uploadFileCallback.onError("Network is not available.", "noNetworkFound");
        }
    }
}
