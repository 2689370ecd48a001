/*
 * Sends a like or dislike on a recording through FollowersManager and acts as that request's
 * ResponseCallback. It shows a progress dialog while loading and an alert with the error or
 * success message, all using the context field.
 */
package com.zensatix.utility;

import android.content.Context;
import android.widget.TextView;

import com.zensatix.managers.FollowersManager;
import com.zensatix.retrofit.ResponseCallback;

public class TrackLikeDislike implements ResponseCallback {
    Context context;
    FollowersManager followersManager;

    public void likeDislike(String likedUserId, String isLiked, TextView textView) {
        try {
            followersManager = new FollowersManager();
            // Registered before the request is sent, so the loading, error and success callbacks
            // arrive at this object.
            followersManager.setResponseCallbackTrackLikeDislike(this);
            // The current user's id comes from the "userId" preference, which yields "" if it was
            // never stored.
            followersManager.recordingLikeDislike(context, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), isLiked, likedUserId, textView);
        } catch (Exception e) {
            // Exceptions are only logged, so no callback or dialog follows a failure here.
            Lib.logError(e);
        }
    }

    @Override
    public void onError(String errorMessage, String errorTag) {
        CustomAlertDialog.showAlert(context, errorMessage);
    }

    @Override
    public void onHideLoading() {
        CustomProgressDialog.getInstance().dismissDialog();
    }

    @Override
    public void onShowLoading(String loadingMessage) {
        CustomProgressDialog.getInstance().showDialog(context, loadingMessage, 5);
    }

    @Override
    public void onSuccess(String responseMessage, String successTag) {
        CustomAlertDialog.showAlert(context, responseMessage);
    }
}
