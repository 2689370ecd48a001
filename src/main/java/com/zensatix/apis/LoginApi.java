/*
 * Declares the Retrofit endpoints for sign-in and sign-up: email, social and phone login, email
 * and SMS confirmation codes, password reset, combined login and sign-up, TV activation and device
 * registration. Each method takes an Authorization header value first and sends the rest as query
 * parameters or form fields, and Retrofit drops any argument passed as null.
 */
package com.zensatix.apis;

import com.zensatix.response.SignUpResponse;
import com.zensatix.response.UserResponse;
import com.zensatix.retrofit.BaseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi {

    //Notifications/AddDevice
    @POST("Api/Notifications/AddDevice")
    Call<BaseModel> addDevice(@Header("Authorization") String token,
                              @Query("userId") String userId,
                              @Query("userType") String userType,
                              @Query("deviceId") String deviceId,
                              @Query("deviceType") String deviceType);

    /**
     * These paths have no "Api/" prefix, so they resolve directly under the base URL.
     */
    @POST("SocialLogin")
    Call<UserResponse> socialLogin(
            @Header("Authorization") String authorization,
            @Query("email") String email,
            @Query("type") String type,
            @Query("socialId") String socialId
    );

    //ForgotPassword
    @POST("ForgotPassword")
    Call<SignUpResponse> forgotPassword(
            @Header("Authorization") String authorization,
            @Query("email") String email);


    @FormUrlEncoded
    @POST("Login")
    Call<UserResponse> login(
            @Header("Authorization") String authorization,
            @Query("email") String email, @Field("password") String password
    );


    //MobileSignUp
    @POST("MobileSignUp")
    Call<SignUpResponse> mobileSignUp(
            @Header("Authorization") String authorization,
            @Query("phoneNumber") String phoneNumber,
            @Query("countryCode") String countryCode);

    /**
     * Sends phoneNumber and countryCode together with the code, which goes under the capitalised
     * key ConfirmationCode.
     */
    @POST("CheckMobileLoginConfirmationCode")
    Call<UserResponse> smsConfirmationCode(
            @Header("Authorization") String authorization,
            @Query("phoneNumber") String phoneNumber,
            @Query("ConfirmationCode") String code,
            @Query("countryCode") String countryCode);

    /**
     * Email counterpart of the SMS check, using the same ConfirmationCode key.
     */
    @POST("CheckEmailLoginConfirmationCode")
    Call<UserResponse> emailVerification(
            @Header("Authorization") String authorization,
            @Query("email") String email,
            @Query("ConfirmationCode") String code);

    /**
     * As in login, the password is the only form field and travels in the body, while userName and
     * email go in the query.
     */
    @FormUrlEncoded
    @POST("SignUp")
    Call<SignUpResponse> signUp(
            @Header("Authorization") String authorization,
            @Query("userName") String userName,
            @Query("email") String email,
            @Field("password") String password
    );



    /**
     * Carries the fields for every sign-in route in one call. Fields that do not apply to the
     * chosen type can be passed as null and are then omitted. The key goes out spelled
     * referalCode.
     */
    @POST("LoginSignUp")
    Call<UserResponse> loginSignUp(
            @Header("Authorization") String authorization,
            @Query("email") String email,
            @Query("phone") String phone,
            @Query("type") String type,
            @Query("socialId") String socialId,
            @Query("referalCode") String referalCode ,
            @Query("firstName") String firstName,
            @Query("lastName") String lastName,
            @Query("firebaseId") String firebaseId,
            @Query("profileImage") String profileImage);

    //api/Account/SetTVActivationCodeUser
    @POST("api/Account/SetTVActivationCodeUser")
    Call<BaseModel> tvSignUp(
            @Header("Authorization") String authorization,
            @Query("userId") String userId,
            @Query("code") String code
    );
}
