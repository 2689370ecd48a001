/*
 * Runs four notification requests asynchronously through Retrofit: fetching a page of
 * notifications, fetching notification settings, sending a referral, and updating one setting.
 * Every public request method follows the same path. It checks connectivity, tells its listener to
 * show loading, enqueues the call with the saved token, and on the reply hides loading and routes
 * to success or error. Each request has its own listener field, which must be set through the
 * matching setter before that request is made. A parsed reply counts as a success only when its
 * status equals "0", and the paired private check method makes that decision.
 */
package com.zensatix.managers;

import android.content.Context;
import android.util.Log;

import com.zensatix.apis.NotificationApi;
import com.zensatix.response.NotificationResponse;
import com.zensatix.response.NotificationSettingResponse;
import com.zensatix.responsecallback.NotificationResponseCallBack;
import com.zensatix.responsecallback.NotificationSettingResponseCallBack;
import com.zensatix.retrofit.APIClient;
import com.zensatix.retrofit.BaseModel;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationManagerClass {

    /**
     * Listener for the notification list. The anonymous callbacks read this field when the reply
     * arrives, not when the call is made, so replacing it while a call is in flight sends that
     * call's result to the new listener.
     */
    NotificationResponseCallBack notificationCallback;
    NotificationSettingResponseCallBack notificationSettingCallback;
    /**
     * Both of these requests return a bare status and message, so they share the generic
     * ResponseCallback type, but each keeps its own field so two screens can listen independently.
     */
    ResponseCallback referKaraokeCallback, updateNotificationSettingCallback;

    /**
     * Splits a parsed reply by its status code: "0" passes the whole response object on, and any
     * other value reports the server's message as an error. The endpoint path goes as the second
     * argument of every listener call, so one listener can tell which request answered.
     */
    private void notificationCheckStatus(NotificationResponse _response) {
        if (_response.getStatus().equalsIgnoreCase("0")) {
            notificationCallback.onSuccess(_response, "Api/Notifications/GetNotifications");

        } else {
            notificationCallback.onError(_response.getMessage(),"Api/Notifications/GetNotifications");
        }
    }

    private void notificationSettingCheckStatus(NotificationSettingResponse _response) {
        if (_response.getStatus().equalsIgnoreCase("0")) {
            notificationSettingCallback.onSuccess(_response, "Api/Notifications/GetNotificationSetting");

        } else {
            notificationSettingCallback.onError(_response.getMessage(),"Api/Notifications/GetNotificationSetting");
        }
    }

    /**
     * Unlike the list and settings checks, success here hands the listener only the message
     * string, not the response object.
     */
    private void referKaraokeCheckStatus(BaseModel _response) {
        if (_response.getStatus().equalsIgnoreCase("0")) {
            referKaraokeCallback.onSuccess(_response.getMessage(), "Api/Notifications/ReferKaraoke");

        } else {
            referKaraokeCallback.onError(_response.getMessage(), "Api/Notifications/ReferKaraoke");
        }
    }

    /**
     * Same rule as the referral check: status "0" reports the server message as success, and
     * anything else reports it as an error.
     */
    private void updateNotificationSettingCheckStatus(BaseModel _response) {
        if (_response.getStatus().equalsIgnoreCase("0")) {
            updateNotificationSettingCallback.onSuccess(_response.getMessage(), "Api/Notifications/UpdateNotificationSetting");
        } else {
            updateNotificationSettingCallback.onError(_response.getMessage(), "Api/Notifications/UpdateNotificationSetting");
        }
    }


    /**
     * Requests one page of notifications, with startFrom and pageSize passed through unchanged as
     * strings, so paging arithmetic is the caller's job. With isShowProgressCir false no indicator
     * is shown, yet onHideLoading is still called on every reply, so the listener must tolerate a
     * hide without a prior show.
     */
    public void getNotification(Context mContext, String userID,String startFrom,String pageSize,boolean isShowProgressCir) {
        Log.e("startFromNotification: ",startFrom);
        // When offline, nothing is sent, and the listener gets an error tagged "noNetworkFound"
        // instead of the endpoint path.
        if (Lib.isNetworkAvailable(mContext)) {
            if (isShowProgressCir) {
                notificationCallback.onShowLoading("");
            }
            // The token is read from shared preferences on each call, so a token saved later is
            // used by the next request without rebuilding this manager.
            APIClient.getClient().create(NotificationApi.class).getNotification(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), userID, startFrom, pageSize).enqueue(new Callback<NotificationResponse>() {
                @Override
                public void onFailure(Call<NotificationResponse> call, Throwable t) {
                    // Hiding first means the indicator is dismissed on every outcome, before any
                    // error is reported.
                    notificationCallback.onHideLoading();
                    // Falls back to a generic message when the throwable or its message is null or
                    // empty. For example, a failure whose getMessage() returns null still yields a
                    // readable error.
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        notificationCallback.onError(t.getMessage(),"Api/Notifications/GetNotifications");

                    }else{
                        notificationCallback.onError("Oops! Some thing went wrong","Api/Notifications/GetNotifications");
                    }
                }

                @Override
                public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                    notificationCallback.onHideLoading();
                    // Non-2xx HTTP codes and empty bodies both end here as a generic error. Only a
                    // parsed 2xx body reaches the status check, which is where a server-side
                    // failure with a status other than "0" is told apart.
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        notificationCheckStatus(response.body());
                    } else {
                        notificationCallback.onError("Oops! Some thing went wrong", "Api/Notifications/GetNotifications");
                    }
                }
            });
        } else {
            notificationCallback.onError("Network is not available.", "noNetworkFound");
        }
    }

    /**
     * Unlike getNotification, this request always shows the loading indicator.
     */
    public void getNotificationSetting(Context mContext, String userID ) {
        if (Lib.isNetworkAvailable(mContext)) {
                notificationSettingCallback.onShowLoading("");
            APIClient.getClient().create(NotificationApi.class).getNotificationSetting(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), userID).enqueue(new Callback<NotificationSettingResponse>() {
                @Override
                public void onFailure(Call<NotificationSettingResponse> call, Throwable t) {
                    notificationSettingCallback.onHideLoading();
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        notificationSettingCallback.onError(t.getMessage(),"Api/Notifications/GetNotificationSetting");
                    }else{
                        notificationSettingCallback.onError("Oops! Some thing went wrong","Api/Notifications/GetNotificationSetting");
                    }
                }

                @Override
                public void onResponse(Call<NotificationSettingResponse> call, Response<NotificationSettingResponse> response) {
                    // Loading is hidden before the outcome is decided, matching onFailure, so
                    // every reply path clears the indicator.
                    notificationSettingCallback.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        notificationSettingCheckStatus(response.body());
                    } else {
                        notificationSettingCallback.onError("Oops! Some thing went wrong", "Api/Notifications/GetNotificationSetting");
                    }
                }
            });
        } else {
            notificationSettingCallback.onError("Network is not available.", "noNetworkFound");
        }
    }



    /**
     * Sends a referral with the given email address, name and message, using the saved token. The
     * outcome goes to referKaraokeCallback tagged with the referral endpoint path.
     */
    public void referKaraoke(Context mContext, String emailAddress, String name,String message) {
        if (Lib.isNetworkAvailable(mContext)) {
            referKaraokeCallback.onShowLoading("");
            
            APIClient.getClient().create(NotificationApi.class).referKaraoke(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), emailAddress, name, message).enqueue(new Callback<BaseModel>() {
                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    referKaraokeCallback.onHideLoading();
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        referKaraokeCallback.onError(t.getMessage(), "Api/Notifications/ReferKaraoke");
                    }else{
                        referKaraokeCallback.onError("Oops! Some thing went wrong", "Api/Notifications/ReferKaraoke");
                    }
                }

                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    referKaraokeCallback.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        referKaraokeCheckStatus(response.body());
                    } else {
                        referKaraokeCallback.onError("Oops! Some thing went wrong", "Api/Notifications/ReferKaraoke");
                    }
                }
            });
        } else {
            referKaraokeCallback.onError("Network is not available.", "noNetworkFound");
        }
    }


    /**
     * Must be called before getNotificationSetting, which calls this listener directly and would
     * throw NullPointerException if it were null.
     */
    public void setResponseCallBackNotificationSetting(NotificationSettingResponseCallBack _callback) {
        notificationSettingCallback = _callback;
    }

    public void setResponseCallBackUpdateNotificationSetting(ResponseCallback _callback) {
        updateNotificationSettingCallback = _callback;
    }

    /**
     * Stores the notification list listener; getNotification needs it set first, even on the
     * offline path.
     */
    public void setResponsecallBack(NotificationResponseCallBack _callback) {
        notificationCallback = _callback;
    }

    public void setResponsecallBackReferKaraoke(ResponseCallback callback) {
        referKaraokeCallback = callback;
    }

    /**
     * Updates one notification setting. The type id, value, key and message go to the server as
     * given, and the outcome is reported through updateNotificationSettingCallback.
     */
    public void updateNotificationSetting(Context mContext, String userID, String notificationTypeId, String value,
                                   String key,String message) {
        if (Lib.isNetworkAvailable(mContext)) {
            updateNotificationSettingCallback.onShowLoading("");
            
            APIClient.getClient().create(NotificationApi.class).updateNotificationSetting(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), userID, notificationTypeId, value, key,message).enqueue(new Callback<BaseModel>() {
                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    updateNotificationSettingCallback.onHideLoading();
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        updateNotificationSettingCallback.onError(t.getMessage(), "Api/Notifications/UpdateNotificationSetting");
                    }else{
                        updateNotificationSettingCallback.onError("Oops! Some thing went wrong", "Api/Notifications/UpdateNotificationSetting");
                    }
                }

                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    updateNotificationSettingCallback.onHideLoading();
                    // Only a 2xx reply with a parsed body reaches the status check; other HTTP
                    // codes and empty bodies give the generic message.
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        updateNotificationSettingCheckStatus(response.body());
                    } else {
                        updateNotificationSettingCallback.onError("Oops! Some thing went wrong", "Api/Notifications/UpdateNotificationSetting");
                    }
                }
            });
        } else {
            // The offline error uses the "noNetworkFound" tag shared by all the methods here, so a
            // listener can recognize connectivity failures separately from server errors.
            updateNotificationSettingCallback.onError("Network is not available.", "noNetworkFound");
        }
    }
}
