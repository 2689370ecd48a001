/*
 * Runs the account requests (password and social login, email code check, forgot password, email
 * and TV sign-up, push device registration) and turns each server reply into listener calls. Each
 * public method checks connectivity, then builds a LoginApi proxy from APIClient and enqueues a
 * call whose first argument is the "token" value from shared preferences. The Retrofit callback
 * then routes the body to a matching check method, where a status of "0" means success. Each
 * operation reports to its own listener field, which must be set through its setter before the
 * operation is called.
 */
package com.zensatix.managers;

import android.content.Context;

import com.zensatix.apis.LoginApi;
import com.zensatix.models.EmailLoginSignUpModel;
import com.zensatix.response.SignUpResponse;
import com.zensatix.response.UserResponse;
import com.zensatix.responsecallback.LoginResponseCallBack;
import com.zensatix.retrofit.APIClient;
import com.zensatix.retrofit.BaseModel;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginManager {


    /**
     * Each listener stays null until its setter runs, and the public methods call them without a
     * null check, so a listener must be registered before its operation is started. These four
     * take only message strings, never a response body.
     */
    private ResponseCallback responseCallbackForgotPassword, responseCallbackSignUp, responseCallbackTvSignUp, responseCallbackUpdateFCMId;
    /**
     * These listeners get the whole UserResponse on success. responseCallbackLogin serves both
     * Login and emailVerification, so one listener handles both and can tell them apart only by
     * the tag, "Login" or "token".
     */
    private LoginResponseCallBack responseCallbackLogin, responseCallbackLoginFbVerification;

    /**
     * Only an exact "0" status counts as success (equalsIgnoreCase adds nothing for a digit), so
     * "1" or any other value goes to onError with the server's message. A null status would throw
     * before either branch runs.
     */
    private void addDeviceCheckStatus(BaseModel body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackUpdateFCMId.onSuccess(body.getMessage(), "Api/Notifications/AddDevice");
        } else {
            responseCallbackUpdateFCMId.onError(body.getMessage(), "Api/Notifications/AddDevice");
        }
    }

    /**
     * Server-status outcomes here are tagged "SignUp", while forgotPassword's transport and HTTP
     * failures use "ForgotPassword", so a listener that filters by tag has to accept both.
     */
    private void forgotPasswordCheckStatus(SignUpResponse body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackForgotPassword.onSuccess(body.getMessage(), "SignUp");
        } else {
            responseCallbackForgotPassword.onError(body.getMessage(), "SignUp");
        }
    }

    /**
     * Unlike the sign-up checks, success hands the listener the full UserResponse, not just its
     * message, so the caller can read the user data.
     */
    private void loginCheckStatus(UserResponse body) {

        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackLogin.onSuccess(body, "Login");
        } else {
            responseCallbackLogin.onError(body.getMessage(), "Login");
        }
    }

    /**
     * Same rule as loginCheckStatus, but the result goes to the social-login listener and keeps
     * the "Login" tag.
     */
    private void loginFbVerificationCheckStatus(UserResponse body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackLoginFbVerification.onSuccess(body, "Login");
        } else {
            responseCallbackLoginFbVerification.onError(body.getMessage(), "Login");
        }
    }

    private void signUpCheckStatus(SignUpResponse body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackSignUp.onSuccess(body.getMessage(), "SignUp");
        } else {
            responseCallbackSignUp.onError(body.getMessage(), "SignUp");
        }
    }

    private void tvSignupCheckStatus(BaseModel body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackTvSignUp.onSuccess(body.getMessage(), "api/Account/SetTVActivationCodeUser");
        } else {
            responseCallbackTvSignUp.onError(body.getMessage(), "api/Account/SetTVActivationCodeUser");
        }
    }

    /**
     * Reports through the same listener as loginCheckStatus. Only the "token" tag separates an
     * email-code result from a password-login result.
     */
    private void verificationCheckStatus(UserResponse body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackLogin.onSuccess(body, "token");
        } else {
            responseCallbackLogin.onError(body.getMessage(), "token");
        }
    }

    /**
     * Sends email and password and resolves asynchronously. The listener sees onShowLoading, then
     * exactly one onHideLoading, then one onSuccess or onError.
     */
    public void Login(Context context, String email, String password){
        if (Lib.isNetworkAvailable(context)) {
            // Loading is shown before enqueue, and both Retrofit branches hide it first, so the
            // indicator is cleared before any result or error arrives.
            responseCallbackLogin.onShowLoading("");

            // A new LoginApi proxy is created on every call. The stored "token" preference always
            // goes in as the first argument, before the user's fields.
            APIClient.getClient().create(LoginApi.class).login(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                    email,
                    password).enqueue(new Callback<UserResponse>() {
                @Override
                public void onFailure(Call<UserResponse> call, Throwable t) {
                    responseCallbackLogin.onHideLoading();
                    // A Throwable whose message is null or "" falls back to the fixed generic
                    // text, so the listener never gets an empty error string.
                    if (t.getMessage() != null && !"".equals(t.getMessage()))
                        responseCallbackLogin.onError(t.getMessage(), "Login");
                    else
                        responseCallbackLogin.onError("Oops! Some thing went wrong", "Login");

                }

                @Override
                public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {

                    responseCallbackLogin.onHideLoading();
                    // A non-2xx status or an empty body produces the generic error without
                    // reaching loginCheckStatus. The server's own status field is read only for a
                    // successful HTTP reply with a body.
                    if (response != null && response.isSuccessful() && response.body() != null)
                        loginCheckStatus(response.body());
                    else
                        responseCallbackLogin.onError("Oops! Some thing went wrong", "Login");

                }
            });

        } else {
            // When offline, a dialog is shown on the given context and the listener gets no
            // callback at all, not even loading.
            CustomAlertDialog.showAlert(context, "Network is not available.");
        }

    }

    /**
     * Registers a push device. It never calls onShowLoading or onHideLoading, so it can run
     * without any visible loading state.
     */
    public void addDevice(Context context, String userId, String deviceType, String token, String deviceName){
        if (Lib.isNetworkAvailable(context)) {


            APIClient.getClient().create(LoginApi.class).addDevice(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                    userId,
                    deviceType,
                    token,
                    deviceName).enqueue(new Callback<BaseModel>() {
                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase( t.getMessage()))
                        responseCallbackUpdateFCMId.onError(t.getMessage(), "Api/Notifications/AddDevice");
                    else
                        responseCallbackUpdateFCMId.onError("Oops! Some thing went wrong", "Api/Notifications/AddDevice");

                }

                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {

                    if (response != null && response.isSuccessful() && response.body() != null)
                        addDeviceCheckStatus(response.body());
                    else
                        responseCallbackUpdateFCMId.onError("Oops! Some thing went wrong", "Api/Notifications/AddDevice");

                }
            });


        } else {
            // Unlike Login, being offline is reported through the listener rather than a dialog,
            // so the caller always gets a callback.
            responseCallbackUpdateFCMId.onError("Network is not available.", "Api/Notifications/AddDevice");
        }
    }

    /**
     * Checks an emailed code. It shares responseCallbackLogin with Login, and every outcome is
     * tagged "token".
     */
    public void emailVerification(Context context, String email, String code){
        if (Lib.isNetworkAvailable(context)) {
            responseCallbackLogin.onShowLoading("");

            APIClient.getClient().create(LoginApi.class).emailVerification(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                    email,
                    code).enqueue(new Callback<UserResponse>() {
                @Override
                public void onFailure(Call<UserResponse> call, Throwable t) {
                    responseCallbackLogin.onHideLoading();
                    if (t.getMessage() != null && !"".equals(t.getMessage()))
                        responseCallbackLogin.onError(t.getMessage(), "token");
                    else
                        responseCallbackLogin.onError("Oops! Some thing went wrong", "token");

                }

                @Override
                public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {

                    responseCallbackLogin.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null)
                        verificationCheckStatus(response.body());
                    else
                        responseCallbackLogin.onError("Oops! Some thing went wrong", "token");

                }
            });

        } else {

            CustomAlertDialog.showAlert(context, "Network is not available.");
        }
    }

    /**
     * Asks the server to start a password reset for the email. Only the server's message reaches
     * the listener, on success or failure.
     */
    public void forgotPassword(Context context, String email){
        if (Lib.isNetworkAvailable(context)) {
            responseCallbackForgotPassword.onShowLoading("");

            APIClient.getClient().create(LoginApi.class).forgotPassword(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                    email).enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {
                    responseCallbackForgotPassword.onHideLoading();
                    if (t.getMessage() != null && !"".equalsIgnoreCase( t.getMessage()))
                        responseCallbackForgotPassword.onError(t.getMessage(), "ForgotPassword");
                    else
                        responseCallbackForgotPassword.onError("Oops! Some thing went wrong", "ForgotPassword");

                }

                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {

                    responseCallbackForgotPassword.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null)
                        forgotPasswordCheckStatus(response.body());
                    else
                        responseCallbackForgotPassword.onError("Oops! Some thing went wrong", "ForgotPassword");

                }
            });
        } else {

            CustomAlertDialog.showAlert(context, "Network is not available.");
        }

    }

    /**
     * Social login or sign-up. The ten strings are passed to the API in the order of these
     * parameters, and results go to the separate responseCallbackLoginFbVerification listener.
     */
    public void loginSignUp(Context context, String socialType, String firstName, String lastName, String birthday, String email, String mobile, String profileUrl, String socialId, String gender){
        if (Lib.isNetworkAvailable(context)) {
            responseCallbackLoginFbVerification.onShowLoading("");

            APIClient.getClient().create(LoginApi.class).loginSignUp(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                    socialType,
                    firstName,
                    lastName,
                    birthday,
                    email,
                    mobile,
                    profileUrl,
                    socialId,
                    gender).enqueue(new Callback<UserResponse>() {
                @Override
                public void onFailure(Call<UserResponse> call, Throwable t) {
                    responseCallbackLoginFbVerification.onHideLoading();
                    if (t.getMessage() != null && !"".equals(t.getMessage()))
                        responseCallbackLoginFbVerification.onError(t.getMessage(), "Login");
                    else
                        responseCallbackLoginFbVerification.onError("Oops! Some thing went wrong", "Login");

                }

                @Override
                public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {

                    responseCallbackLoginFbVerification.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null) {

                        loginFbVerificationCheckStatus(response.body());
                    } else
                        responseCallbackLoginFbVerification.onError("Oops! Some thing went wrong", "Login");

                }
            });
        } else {


            // The offline path shows only the dialog and leaves the social-login listener without
            // any callback.
            CustomAlertDialog.showAlert(context, "Network is not available.");
        }
    }

    public void setResponseCallbackForgotPassword(ResponseCallback responseCallbackForgotPassword) {
        this.responseCallbackForgotPassword = responseCallbackForgotPassword;
    }

    /**
     * Sets the same field as setResponseCallbackVerification, so whichever of the two is called
     * last receives both login and email-verification results.
     */
    public void setResponseCallbackLogin(LoginResponseCallBack responseCallbackLogin) {
        this.responseCallbackLogin = responseCallbackLogin;
    }

    public void setResponseCallbackLoginFbVerification(LoginResponseCallBack responseCallbackLoginFbVerification) {
        this.responseCallbackLoginFbVerification = responseCallbackLoginFbVerification;
    }

    public void setResponseCallbackSignUp(ResponseCallback responseCallbackSignUp) {
        this.responseCallbackSignUp = responseCallbackSignUp;
    }

    public void setResponseCallbackTvSignUp(ResponseCallback responseCallbackTvSignUp) {
        this.responseCallbackTvSignUp = responseCallbackTvSignUp;
    }

    public void setResponseCallbackUpdateFCMId(ResponseCallback responseCallbackUpdateFCMId) {
        this.responseCallbackUpdateFCMId = responseCallbackUpdateFCMId;
    }

    /**
     * Despite its name, this overwrites responseCallbackLogin and replaces any listener set
     * through setResponseCallbackLogin.
     */
    public void setResponseCallbackVerification(LoginResponseCallBack responseCallbackLogin) {
        this.responseCallbackLogin = responseCallbackLogin;
    }

    /**
     * Unpacks user name, email and password from the model in that order. A null model fails on
     * the first getter, after the loading indicator is already shown.
     */
    public void signUp(Context context, EmailLoginSignUpModel emailLoginSignUpModel){
        if (Lib.isNetworkAvailable(context)) {
            responseCallbackSignUp.onShowLoading("");

            APIClient.getClient().create(LoginApi.class).signUp(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                    emailLoginSignUpModel.getUserName(),
                    emailLoginSignUpModel.getEmail(),
                    emailLoginSignUpModel.getPassword()).enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {
                    responseCallbackSignUp.onHideLoading();
                    if (t.getMessage() != null && !"".equals(t.getMessage()))
                        responseCallbackSignUp.onError(t.getMessage(), "SignUp");
                    else
                        responseCallbackSignUp.onError("Oops! Some thing went wrong", "SignUp");

                }

                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {

                    responseCallbackSignUp.onHideLoading();
                    if (response != null && response.isSuccessful() && response.body() != null)
                        signUpCheckStatus(response.body());
                    else
                        responseCallbackSignUp.onError("Oops! Some thing went wrong", "SignUp");

                }
            });

        } else {
            CustomAlertDialog.showAlert(context, "Network is not available.");
        }
    }

    /**
     * Links a user id to a TV activation code. Like addDevice it never shows loading, and being
     * offline is reported through the listener.
     */
    public void signUpTv(Context context, String userId, String code){
        if (Lib.isNetworkAvailable(context)) {


            APIClient.getClient().create(LoginApi.class).tvSignUp(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                    userId, code).enqueue(new Callback<BaseModel>() {
                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {

                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage()))
                        responseCallbackTvSignUp.onError(t.getMessage(), "api/Account/SetTVActivationCodeUser");
                    else
                        responseCallbackTvSignUp.onError("Oops! Some thing went wrong", "api/Account/SetTVActivationCodeUser");

                }

                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {

                    if (response != null && response.isSuccessful() && response.body() != null)
                        tvSignupCheckStatus(response.body());
                    else
                        responseCallbackTvSignUp.onError("Oops! Some thing went wrong", "api/Account/SetTVActivationCodeUser");

                }
            });

        } else {

            responseCallbackTvSignUp.onError("Network is not available.", "api/Account/SetTVActivationCodeUser");
        }
    }
}
