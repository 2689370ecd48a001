/*
 * Sends an add-favourite request for a recording on behalf of the stored user. The server's
 * message is then shown in an alert, whether the request succeeded or failed.
 */
package com.zensatix.utility;

import android.content.Context;

import com.zensatix.managers.FollowingManager;
import com.zensatix.retrofit.ResponseCallback;

public class CommonActions implements ResponseCallback {

    /**
     * Kept from addFavourite so the later callbacks have a context for the alert. It is null until
     * addFavourite runs.
     */
    Context context;

    public void addFavourite(Context context, String recordingId){
        this.context = context;

        FollowingManager followingManager = new FollowingManager();
        followingManager.setResponseCallbackAddFavouriteRecording(this);
        followingManager.addFavouriteRecording(context, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), recordingId, "1");
    }

    @Override
    public void onSuccess(String message, String response) {
        CustomAlertDialog.showAlert(context, message);
    }

    @Override
    public void onError(String message, String error) {
        CustomAlertDialog.showAlert(context, message);
    }

    @Override
    public void onShowLoading(String message) {

    }

    @Override
    public void onHideLoading() {

    }
}
