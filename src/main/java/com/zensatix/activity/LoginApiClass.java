/*
 * Starts a login or sign-up request as soon as it is constructed, then stores the returned profile
 * and moves to the next screen. The constructor registers this object with a new LoginManager and
 * calls loginSignUp, so creating an instance is what sends the request. LoginManager reports back
 * through onSuccess, onError and the loading hooks, which show or hide the shared progress dialog.
 * On success a rate-and-review date is written to DBHelper. nextActivity then copies the first
 * user's fields into preferences and a Bundle and opens SplashActivity or AddProfile. Finally it
 * registers the device token through addDevice, with this object again as the callback.
 */
package com.zensatix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zensatix.database.DBHelper;
import com.zensatix.managers.LoginManager;
import com.zensatix.models.UserModel;
import com.zensatix.response.UserResponse;
import com.zensatix.responsecallback.LoginResponseCallBack;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomProgressDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;

public class LoginApiClass implements LoginResponseCallBack, ResponseCallback {

    Context context;
    /**
     * Holds the users from the last successful response; each onSuccess clears and refills it.
     */
    ArrayList<UserModel> users = new ArrayList<>();
    private LoginManager loginManager;
    DBHelper dbHelper;


    public LoginApiClass(Context context, String email, String pass, String type, String firstName,
                         String lastName, String _profileImage, String deviceId, String deviceType, String dob) {
        this.context = context;
        loginManager = new LoginManager();
        dbHelper = new DBHelper(context);
        loginManager.setResponseCallbackLoginFbVerification(this);
        // The callback must be set before loginSignUp so that the response reaches this object.
        loginManager.loginSignUp(context, email, pass, type, firstName, lastName, _profileImage, deviceId, deviceType, dob);

    }

    /**
     * Reads only userData.get(0), so the response must hold at least one user. Fields that are
     * null are skipped or stored as empty strings, depending on the key.
     */
    public void nextActivity(UserResponse response) {
        Intent i;
        Bundle bundle = new Bundle();
        // When userID is null the stored userId keeps its earlier value, and addDevice at the end
        // reads whatever the preferences hold.
        if (response.userData.get(0).userID != null) {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("userId", response.userData.get(0).userID);
            bundle.putString("userId", response.userData.get(0).userID);
        }

        // Unlike userId, a null here stores an empty string, which replaces any value kept from an
        // earlier login; the next four keys follow the same rule.
        if (response.userData.get(0).uniqueID != null) {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("unique_id", response.userData.get(0).uniqueID);
            bundle.putString("unique_id", response.userData.get(0).uniqueID);
        } else {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("unique_id", "");
        }

        if (response.userData.get(0).myInviteCode != null) {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("my_invite_code", response.userData.get(0).myInviteCode);
            bundle.putString("my_invite_code", response.userData.get(0).myInviteCode);
        } else {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("my_invite_code", "");
        }

        if (response.userData.get(0).isSubscibedGuru != null) {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("is_guru_subscribed", response.userData.get(0).isSubscibedGuru);
            bundle.putString("is_guru_subscribed", response.userData.get(0).isSubscibedGuru);
        } else {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("is_guru_subscribed", "");
        }

        // The intro video value goes only to preferences, not to the bundle.
        if (response.userData.get(0).guruIntroVideo != null) {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("is_guru_IntroVideo", response.userData.get(0).guruIntroVideo);
        } else {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("is_guru_IntroVideo", "");
        }


        if (response.userData.get(0).isSubscibedUser != null) {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("is_user_subscribed", response.userData.get(0).isSubscibedUser);
            bundle.putString("is_user_subscribed", response.userData.get(0).isSubscibedUser);
        } else {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("is_user_subscribed", "");
        }

        // An empty first name goes into the bundle but not into preferences, so an earlier stored
        // name is kept; lastName below works the same way.
        if (response.userData.get(0).firstName != null) {
            if (response.userData.get(0).firstName != null && !response.userData.get(0).firstName.isEmpty()) {
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("firstName", response.userData.get(0).firstName);
            }
            bundle.putString("firstName", response.userData.get(0).firstName);
        }
        if (response.userData.get(0).lastName != null) {
            if (response.userData.get(0).lastName != null && !response.userData.get(0).lastName.isEmpty()) {
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("lastName", response.userData.get(0).lastName);
            }
            bundle.putString("lastName", response.userData.get(0).lastName);
        }
        if (response.userData.get(0).userName != null) {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("userName", response.userData.get(0).userName);
            bundle.putString("userName", response.userData.get(0).userName);
        }

        if (response.userData.get(0).email != null) {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("email", response.userData.get(0).email);
            bundle.putString("email", response.userData.get(0).email);
        }

        if (response.userData.get(0).phone != null) {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("phoneNumber", response.userData.get(0).phone);
            bundle.putString("phone", response.userData.get(0).phone);
        }

        // DOB and gender are passed only in the bundle and are never stored in preferences.
        if (response.userData.get(0).DOB != null) {
            bundle.putString("dob", response.userData.get(0).DOB);
        }

        if (response.userData.get(0).gender != null) {
            bundle.putString("gender", response.userData.get(0).gender);
        }

        if (response.userData.get(0).profileImage != null) {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("profile", response.userData.get(0).profileImage);
            bundle.putString("profile", response.userData.get(0).profileImage);
        }

        if (response.userData.get(0).city != null) {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("city", response.userData.get(0).city);
            bundle.putString("city", response.userData.get(0).city);
        }

        if (response.userData.get(0).state != null) {
            // The state is kept under the key "_state" in both preferences and the bundle.
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("_state", response.userData.get(0).state);
            bundle.putString("_state", response.userData.get(0).state);
        }


        // A non-empty country id goes to both stores. Otherwise the null or empty value is written
        // to preferences only, and the bundle has no countryId.
        if (response.userData.get(0).countryID != null && !response.userData.get(0).countryID.isEmpty()) {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("countryId", response.userData.get(0).countryID);
            bundle.putString("countryId", response.userData.get(0).countryID);
        } else {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("countryId", response.userData.get(0).countryID);

        }


        // Stores this class name under comeFrom.
        SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("comeFrom", "LoginApiClass");

        // users without a country still have to complete their profile
        if (response.userData.get(0).countryID != null && !response.userData.get(0).countryID.equalsIgnoreCase("")) {
            // Context is cast to Activity here, so it must be one; finishAffinity closes this
            // activity and those below it in the task, so back does not return to login.
            i = new Intent(context, SplashActivity.class);
            i.putExtras(bundle);
            context.startActivity(i);
            ((Activity) context).finishAffinity();
        } else {
            // Without a country the profile form opens and the current screen stays on the stack.
            i = new Intent(context, AddProfile.class);
            i.putExtras(bundle);
            context.startActivity(i);
        }

        // The callback is pointed at this object again for the device call. addDevice reads userId
        // and the stored fcmtoken from preferences, so it must come after the writes above.
        loginManager.setResponseCallbackUpdateFCMId(LoginApiClass.this);
        loginManager.addDevice(context, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "U", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("fcmtoken"), "A");
    }

    /**
     * The current time in milliseconds is stored with "yes" before navigation begins.
     */
    @Override
    public void onSuccess(UserResponse response, String msg) {
        users.clear();
        users.addAll(response.userData);
        dbHelper.insertRateAndReviewDateIntoDatabase(String.valueOf(Lib.getCurrentDATEMillis()), "yes");
        nextActivity(response);
    }

    /**
     * This variant of the success callback is not used by this class.
     */
    @Override
    public void onSuccess(String msg, String otp) {
    }

    @Override
    public void onError(String msg, String code) {
        // Only the progress dialog is hidden; msg and code are not shown to the user.
        try {
            CustomProgressDialog.getInstance().dismissDialog();
        }catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    @Override
    public void onShowLoading(String msg) {
        try {
            // The dialog is shown on the context given to the constructor; any exception is logged
            // so that it does not propagate into LoginManager.
            CustomProgressDialog.getInstance().showDialog(context, "", 5);
        }catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    @Override
    public void onHideLoading() {
        try {
            CustomProgressDialog.getInstance().dismissDialog();
        }catch (Exception ex) {
            Lib.logError(ex);
        }
    }

}
