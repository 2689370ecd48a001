/*
 * Fetches the difficulty level list, looks up a user id from a device id, and reads and writes a
 * user's default avatar preferences over Retrofit, reporting each result to its own listener.
 * Every request method sends the stored "token" preference, checks connectivity, shows the loader
 * and enqueues the call. On reply it hides the loader before a private checker sends status "0" to
 * onSuccess and any other status to onError. Transport failures report the throwable's message
 * when it has one, otherwise a generic text. Listeners are supplied through setters and must be in
 * place before the matching request method runs.
 */
package com.zensatix.managers;

import android.content.Context;

import com.zensatix.apis.GetUserPreferencesApi;
import com.zensatix.response.GetDifficultyLevelListResponse;
import com.zensatix.response.GetUserIDResponse;
import com.zensatix.response.GetUserPreferencesResponse;
import com.zensatix.responsecallback.GetDifficultyLevelListResponseCallback;
import com.zensatix.responsecallback.GetUserIDResponseCallback;
import com.zensatix.responsecallback.GetUserPreferencesResponseCallback;
import com.zensatix.retrofit.APIClient;
import com.zensatix.retrofit.BaseModel;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no request state besides the four listeners. An in-flight reply reports to whichever
 * listener the field holds when the reply arrives.
 */
public class UserPreferencesManager {
    private GetDifficultyLevelListResponseCallback responseCallbackGetDifficultyLevelList;
    private GetUserIDResponseCallback responseCallbackGetUserID;
    /**
     * Unlike the other three listeners, this one receives only the server message on success,
     * because setUserPreferences gets a plain BaseModel back.
     */
    private ResponseCallback responseCallbackSetUserPreferences;
    private GetUserPreferencesResponseCallback responseCallbackGetUserPreferences;


    /**
     * Starts with no listeners; the setters below fill them.
     */
    public UserPreferencesManager() {

    }

    /**
     * Status "0", compared ignoring case, passes the whole difficulty list response to onSuccess.
     * Any other status passes the server's message to onError, tagged with the endpoint path.
     */
    private void getDifficultyLevelListCheckStatus(GetDifficultyLevelListResponse body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            //If status 0 means success
            responseCallbackGetDifficultyLevelList.onSuccess(body, "Api/Dance/GetDifficultyLevelList");
        } else {
            //If status not equal to 0
            responseCallbackGetDifficultyLevelList.onError(body.getMessage(), "Api/Dance/GetDifficultyLevelList");
        }
    }

    /**
     * Applies the same rule to the user id lookup. On success the listener reads the id from the
     * full GetUserIDResponse.
     */
    private void getUserIDCheckStatus(GetUserIDResponse body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            //If status 0 means success
            responseCallbackGetUserID.onSuccess(body, "Api/Account/GetUserID");
        } else {
            //If status not equal to 0
            responseCallbackGetUserID.onError(body.getMessage(), "Api/Account/GetUserID");
        }
    }

    /**
     * Applies the same status rule to the preferences read, passing the full
     * GetUserPreferencesResponse on success.
     */
    private void getUserPreferencesCheckStatus(GetUserPreferencesResponse body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            //If status 0 means success
            responseCallbackGetUserPreferences.onSuccess(body, "Api/Account/GetUserPreferences");
        } else {
            //If status not equal to 0
            responseCallbackGetUserPreferences.onError(body.getMessage(), "Api/Account/GetUserPreferences");
        }
    }

    /**
     * On success the listener gets body.getMessage() rather than the body, so the server's own
     * confirmation text is what it sees.
     */
    private void setUserPreferencesCheckStatus(BaseModel body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            //If status 0 means success
            responseCallbackSetUserPreferences.onSuccess(body.getMessage(), "Api/Account/SetUserPreferences");
        } else {
            //If status not equal to 0
            responseCallbackSetUserPreferences.onError(body.getMessage(), "Api/Account/SetUserPreferences");
        }
    }

    /**
     * Requests the difficulty levels, sending only the stored "token". The loader is hidden first
     * in both reply paths, so the listener always sees the hide before success or error. There is
     * no offline branch, so with no network the method returns without calling the listener.
     */
    public void getDifficultyLevelList(Context context) {
        //Check for network connection
        if (Lib.isNetworkAvailable(context)) {

            //Show loader
            responseCallbackGetDifficultyLevelList.onShowLoading("");

            Call<GetDifficultyLevelListResponse> call = APIClient.getClient().create(GetUserPreferencesApi.class)
                    .getDifficultyLevelList(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"));
            call.enqueue(new Callback<GetDifficultyLevelListResponse>() {
                @Override
                public void onResponse(Call<GetDifficultyLevelListResponse> call, Response<GetDifficultyLevelListResponse> response) {

                    responseCallbackGetDifficultyLevelList.onHideLoading();

                    //check if the response is not null and successful or not
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        // Reached only for an HTTP 2xx reply with a parsed body; any other reply
                        // falls to the generic message.
                        getDifficultyLevelListCheckStatus(response.body());
                    } else {
                        //If server result not found
                        responseCallbackGetDifficultyLevelList.onError("Oops! Some thing went wrong",
                                "Api/Dance/GetDifficultyLevelList");
                    }

                }

                @Override
                public void onFailure(Call<GetDifficultyLevelListResponse> call, Throwable t) {

                    responseCallbackGetDifficultyLevelList.onHideLoading();

                    // For example, a failure whose message is "timeout" reports "timeout", while a
                    // null or empty message reports the generic text.
                    if (t != null && t.getMessage() != null && !(t.getMessage().equalsIgnoreCase("")))
                        responseCallbackGetDifficultyLevelList.onError(t.getMessage(),
                                "Api/Dance/GetDifficultyLevelList");
                    else
                        responseCallbackGetDifficultyLevelList.onError("Oops! Some thing went wrong",
                                "Api/Dance/GetDifficultyLevelList");
                }
            });
        }
    }


    /**
     * Asks the server for the user id tied to deviceUUID, sending the stored "token" with it.
     * Unlike the other request methods here, it has an offline branch, which reports the same
     * generic text used for server errors.
     */
    public void getUserID(Context context, String deviceUUID) {
        //Check for network connection
        if (Lib.isNetworkAvailable(context)) {

            //Show loader
            responseCallbackGetUserID.onShowLoading("");

            Call<GetUserIDResponse> call = APIClient.getClient().create(GetUserPreferencesApi.class)
                    .getUserID(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), deviceUUID);
            call.enqueue(new Callback<GetUserIDResponse>() {
                @Override
                public void onResponse(Call<GetUserIDResponse> call, Response<GetUserIDResponse> response) {

                    responseCallbackGetUserID.onHideLoading();

                    //check if the response is not null and successful or not
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        getUserIDCheckStatus(response.body());
                    } else {
                        //If server result not found
                        responseCallbackGetUserID.onError("Oops! Some thing went wrong",
                                "Api/Account/GetUserID");
                    }

                }

                @Override
                public void onFailure(Call<GetUserIDResponse> call, Throwable t) {

                    responseCallbackGetUserID.onHideLoading();

                    if (t != null && t.getMessage() != null && !(t.getMessage().equalsIgnoreCase("")))
                        responseCallbackGetUserID.onError(t.getMessage(), "Api/Account/GetUserID");
                    else
                        responseCallbackGetUserID.onError("Oops! Some thing went wrong",
                                "Api/Account/GetUserID");
                }
            });
        } else {
            responseCallbackGetUserID.onError("Oops! Some thing went wrong",
                    "Api/Account/GetUserID");
        }

    }

    /**
     * Reads the preferences for the given userId with the stored "token". It uses the same loader
     * and status flow as the other requests, and when offline it returns without calling the
     * listener.
     */
    public void getUserPreferences(Context context, String userId) {
        //Check for network connection
        if (Lib.isNetworkAvailable(context)) {

            //Show loader
            responseCallbackGetUserPreferences.onShowLoading("");

            Call<GetUserPreferencesResponse> call = APIClient.getClient().create(GetUserPreferencesApi.class)
                    .getUserPreferences(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), userId);
            call.enqueue(new Callback<GetUserPreferencesResponse>() {
                @Override
                public void onResponse(Call<GetUserPreferencesResponse> call, Response<GetUserPreferencesResponse> response) {

                    responseCallbackGetUserPreferences.onHideLoading();

                    //check if the response is not null and successful or not
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        getUserPreferencesCheckStatus(response.body());
                    } else {
                        //If server result not found
                        responseCallbackGetUserPreferences.onError("Oops! Some thing went wrong",
                                "Api/Account/GetUserPreferences");
                    }

                }

                @Override
                public void onFailure(Call<GetUserPreferencesResponse> call, Throwable t) {

                    responseCallbackGetUserPreferences.onHideLoading();

                    // Chooses the message as the other requests do: the throwable's text when
                    // non-empty, else the generic text.
                    if (t != null && t.getMessage() != null && !(t.getMessage().equalsIgnoreCase("")))
                        responseCallbackGetUserPreferences.onError(t.getMessage(),
                                "Api/Account/GetUserPreferences");
                    else
                        responseCallbackGetUserPreferences.onError("Oops! Some thing went wrong",
                                "Api/Account/GetUserPreferences");
                }
            });
        }

    }

    /**
     * Setters only store the reference. A request method run before its setter, or after null is
     * set, throws a NullPointerException at its first listener call.
     */
    public void setResponseCallbackGetDifficultyLevelList(GetDifficultyLevelListResponseCallback callback) {
        this.responseCallbackGetDifficultyLevelList = callback;
    }

    public void setResponseCallbackGetUserID(GetUserIDResponseCallback callback) {
        this.responseCallbackGetUserID = callback;
    }

    public void setResponseCallbackGetUserPreferences(GetUserPreferencesResponseCallback callback) {
        this.responseCallbackGetUserPreferences = callback;
    }

    public void setResponseCallbackSetUserPreferences(ResponseCallback callback) {
        this.responseCallbackSetUserPreferences = callback;
    }

    /**
     * Saves two default avatar ids for userId with the stored "token". On success only the server
     * message reaches responseCallbackSetUserPreferences. As in getDifficultyLevelList, an offline
     * call returns without notifying the listener.
     */
    public void setUserPreferences(Context context, String userId, String defaultLadyAvatarId, String defaultFollowerAvatarId) {
        //Check for network connection
        if (Lib.isNetworkAvailable(context)) {

            //Show loader
            responseCallbackSetUserPreferences.onShowLoading("");

            Call<BaseModel> call = APIClient.getClient().create(GetUserPreferencesApi.class)
                    .setUserPreferences(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                            userId, defaultLadyAvatarId, defaultFollowerAvatarId);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {

                    responseCallbackSetUserPreferences.onHideLoading();

                    //check if the response is not null and successful or not
                    if (response != null && response.body() != null && response.isSuccessful()) {

                        // The HTTP check above only guards against missing or non-2xx replies;
                        // setUserPreferencesCheckStatus decides success from the status string.
                        setUserPreferencesCheckStatus(response.body());

                    } else {
                        //If server result not found
                        responseCallbackSetUserPreferences.onError("Oops! Some thing went wrong",
                                "Api/Account/SetUserPreferences");
                    }


                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {

                    responseCallbackSetUserPreferences.onHideLoading();

                    // Matches the failure message choice of the other requests.
                    if (t != null && t.getMessage() != null && !(t.getMessage().equalsIgnoreCase("")))
                        responseCallbackSetUserPreferences.onError(t.getMessage(), "Api/Account/SetUserPreferences");
                    else
                        responseCallbackSetUserPreferences.onError("Oops! Some thing went wrong",
                                "Api/Account/SetUserPreferences");


                }
            });

        }
    }
}
