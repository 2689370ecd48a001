/*
 * Runs the phone-number login flow in two asynchronous steps, one that submits the number and one
 * that confirms the SMS code, each reporting to its own listener. Both build a LoginApi proxy from
 * APIClient, send the stored "token" preference first, and treat a reply status of "0" as success.
 * Neither method checks connectivity or takes a Context, so offline failures arrive only through
 * Retrofit's onFailure. Both listeners must be registered through their setters before the
 * matching method is called.
 */
package com.zensatix.managers;

import com.zensatix.apis.LoginApi;
import com.zensatix.response.SignUpResponse;
import com.zensatix.response.UserResponse;
import com.zensatix.responsecallback.LoginResponseCallBack;
import com.zensatix.retrofit.APIClient;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.SharePreferenceSingleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileLoginSignUpManager {


    /**
     * Gets only message strings and the tag "MobileSignUp". It stays null until
     * setResponseCallbackMobileLogin is called.
     */
    private ResponseCallback responseCallbackMobileSignUp;
    /**
     * Gets the full UserResponse on success and the tag "CheckMobileLoginConfirmationCode".
     */
    private LoginResponseCallBack responseCallbackSmsVerification;

    /**
     * Submits the phone number. Loading is shown at once, without any network check, and both
     * Retrofit branches hide it before reporting.
     */
    public void mobileLogin(String mobileNumber, String smsCode){
        responseCallbackMobileSignUp.onShowLoading("");
        // The API receives smsCode before mobileNumber, the reverse of this method's parameter
        // order.
        APIClient.getClient().create(LoginApi.class).mobileSignUp(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                smsCode,
                mobileNumber).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                responseCallbackMobileSignUp.onHideLoading();
                if (t.getMessage() != null && !"".equals(t.getMessage()))
                    responseCallbackMobileSignUp.onError(t.getMessage(), "MobileSignUp");
                else
                    responseCallbackMobileSignUp.onError("Oops! Some thing went wrong", "MobileSignUp");

            }

            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {

                responseCallbackMobileSignUp.onHideLoading();
                if (response != null && response.isSuccessful() && response.body() != null)
                    mobileSignUpCheckStatus(response.body());
                else
                    responseCallbackMobileSignUp.onError("Oops! Some thing went wrong", "MobileSignUp");

            }
        });

    }
    /**
     * Only status "0" reaches onSuccess with the server message, and any other value becomes
     * onError carrying that message.
     */
    private void mobileSignUpCheckStatus(SignUpResponse body) {

        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackMobileSignUp.onSuccess(body.getMessage(), "MobileSignUp");
        } else {
            responseCallbackMobileSignUp.onError(body.getMessage(), "MobileSignUp");
        }
    }

    /**
     * Success passes the whole body so the listener can read the logged-in user. Other statuses
     * pass only the message.
     */
    private void mobileSmsConfirmationCheckStatus(UserResponse body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackSmsVerification.onSuccess(body, "CheckMobileLoginConfirmationCode");
        } else {
            responseCallbackSmsVerification.onError(body.getMessage(), "CheckMobileLoginConfirmationCode");
        }
    }



    public void setResponseCallbackMobileLogin(ResponseCallback responseCallbackMobileSignUp) {
        this.responseCallbackMobileSignUp = responseCallbackMobileSignUp;
    }

    public void setResponseCallbackSmsConfirmation(LoginResponseCallBack responseCallbackSmsVerification) {
        this.responseCallbackSmsVerification = responseCallbackSmsVerification;
    }

    /**
     * Confirms the SMS code and registers the push token in one call, reporting through
     * responseCallbackSmsVerification.
     */
    public void smsConfirmation(String code, String deviceToken, String pushTypeString) {
        responseCallbackSmsVerification.onShowLoading("");

        // The API gets deviceToken before code, then pushTypeString, which differs from this
        // method's own parameter order.
        APIClient.getClient().create(LoginApi.class).smsConfirmationCode(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                deviceToken,
                code,
                pushTypeString).enqueue(new Callback<UserResponse>() {
            @Override

            public void onFailure(Call<UserResponse> call, Throwable t) {
                responseCallbackSmsVerification.onHideLoading();
                if (t.getMessage() != null && !"".equals(t.getMessage()))
                    responseCallbackSmsVerification.onError(t.getMessage(), "CheckMobileLoginConfirmationCode");
                else
                    responseCallbackSmsVerification.onError("Oops! Some thing went wrong", "CheckMobileLoginConfirmationCode");

            }

            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {

                responseCallbackSmsVerification.onHideLoading();
                if (response != null && response.isSuccessful() && response.body() != null)
                    mobileSmsConfirmationCheckStatus(response.body());
                else
                    responseCallbackSmsVerification.onError("Oops! Some thing went wrong", "CheckMobileLoginConfirmationCode");

            }
        });
    }
}
