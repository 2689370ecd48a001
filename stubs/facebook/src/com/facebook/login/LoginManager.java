// Stand-in for the Facebook SDK's LoginManager (a plain stand-in: no Facebook login here). A login shows no
// screen: it signs the stand-in account in at once and hands the result to the fragment's onActivityResult,
// as a finished login screen's result arrives, so the app's CallbackManager passes it to its FacebookCallback.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final int REQUEST_CODE = 4600;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The permissions asked for are all granted. The result arrives after this call returns, as an activity's does. */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        AccessToken.setCurrentAccessToken(AccessToken.STAND_IN_ACCOUNT);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fragment.isAdded()) fragment.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, null);
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (resultCode == Activity.RESULT_OK && accessToken != null) callback.onSuccess(new LoginResult(accessToken));
            else callback.onCancel();
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
