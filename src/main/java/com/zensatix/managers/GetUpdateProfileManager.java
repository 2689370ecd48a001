/*
 * Loads the country list and a user's details, and updates a user's profile fields and profile
 * image. Each operation is a Retrofit call that carries the token stored under "token". Each
 * public method shows its callback's loader, enqueues the call and hides the loader on any outcome
 * before it reports success or an error. The four operations report to four separate callback
 * fields, each set through its own setter. Each setter must run before the matching request,
 * because every path calls its callback without a null check. No method checks network
 * availability first, so an offline request reaches the failure path.
 */
package com.zensatix.managers;

import com.zensatix.apis.GetCountryListApi;
import com.zensatix.response.CountryListResponse;
import com.zensatix.response.UpdateProfileImageResponse;
import com.zensatix.response.UserDetailsResponse;
import com.zensatix.responsecallback.CountryListResponseCallback;
import com.zensatix.responsecallback.UpdateProfileImageResponseCallback;
import com.zensatix.responsecallback.UserDetailsResponseCallBack;
import com.zensatix.retrofit.APIClient;
import com.zensatix.retrofit.BaseModel;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.SharePreferenceSingleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUpdateProfileManager {
    /**
     * Receives country list events, tagged "CountryList".
     */
    private CountryListResponseCallback responseCallback;
    private UserDetailsResponseCallBack userDetailResponseCallback;
    /**
     * On success this callback gets only the server's message string, not the response object.
     */
    private ResponseCallback updateProfileResponseCallback;
    private UpdateProfileImageResponseCallback updateProfileImageResponseCallback;

    /**
     * Status "0", ignoring case, passes the response to onSuccess; any other status sends the
     * server's message to onError.
     */
    private void checkStatus(CountryListResponse countryListResponse) {
        if (countryListResponse.getStatus().equalsIgnoreCase("0")) {
            responseCallback.onSuccess(countryListResponse, "CountryList");
        } else {
            responseCallback.onError(countryListResponse.getMessage(), "CountryList");
        }
    }

    private void getUserDetailCheckStatus(UserDetailsResponse userDetailsResponse) {
        if (userDetailsResponse.getStatus().equalsIgnoreCase("0")) {
            userDetailResponseCallback.onSuccess(userDetailsResponse, "GetUserDetail");
        } else {
            userDetailResponseCallback.onError(userDetailsResponse.getMessage(), "GetUserDetail");
        }
    }

    /**
     * Success forwards the message text rather than the BaseModel, and failure forwards the same
     * text to onError, so both paths carry the server's message.
     */
    private void updateProfileCheckStatus(BaseModel baseModel) {
        if (baseModel.getStatus().equalsIgnoreCase("0")) {
            updateProfileResponseCallback.onSuccess(baseModel.getMessage(), "UpdateUserProfile");
        } else {
            updateProfileResponseCallback.onError(baseModel.getMessage(), "UpdateUserProfile");
        }
    }

    /**
     * Success hands the whole UpdateProfileImageResponse to onSuccess; any status other than "0"
     * sends its message to onError.
     */
    private void updateProfileImageCheckStatus(UpdateProfileImageResponse baseModel) {
        if (baseModel.getStatus().equalsIgnoreCase("0")) {
            updateProfileImageResponseCallback.onSuccess(baseModel, "UpdateUserImage");
        } else {
            updateProfileImageResponseCallback.onError(baseModel.getMessage(), "UpdateUserImage");
        }
    }

    public void getCountryList() {
        // The "shimmerEffect" argument goes to onShowLoading here and in getUserDetails, while the
        // two update calls pass an empty string.
        responseCallback.onShowLoading("shimmerEffect");
        Call<CountryListResponse> call = APIClient.getClient().create(GetCountryListApi.class)
                .getCountryList(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"));

        call.enqueue(new Callback<CountryListResponse>() {
            @Override
            public void onFailure(Call<CountryListResponse> call, Throwable t) {
                responseCallback.onHideLoading();
                // A null or empty throwable message falls back to the generic text.
                if (null != t.getMessage() && !"".equals(t.getMessage())) {
                    responseCallback.onError(t.getMessage(), "CountryList");
                } else {
                    responseCallback.onError("Oops! Some thing went wrong", "CountryList");
                }
            }

            @Override
            public void onResponse(Call<CountryListResponse> call, Response<CountryListResponse> response) {
                responseCallback.onHideLoading();
                // Only a body whose status is already "0" reaches checkStatus; a null body or any
                // other status reports the generic message rather than the server's.
                if (null != response && response.body() != null && response.body().getStatus().equalsIgnoreCase("0")) {
                    checkStatus(response.body());
                } else {
                    responseCallback.onError("Oops! Some thing went wrong", "CountryList");
                }
            }
        });
    }

    public void getUserDetails(String userID) {
        userDetailResponseCallback.onShowLoading("shimmerEffect");
        // The user-detail request is built from GetCountryListApi, which also serves the profile
        // and image calls below.
        Call<UserDetailsResponse> call = APIClient.getClient().create(GetCountryListApi.class)
                .getUserDetails(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"), userID);

        call.enqueue(new Callback<UserDetailsResponse>() {
            @Override
            public void onFailure(Call<UserDetailsResponse> call, Throwable t) {
                userDetailResponseCallback.onHideLoading();
                if (null != t.getMessage() && !"".equals(t.getMessage())) {
                    userDetailResponseCallback.onError(t.getMessage(), "GetUserDetail");
                } else {
                    userDetailResponseCallback.onError("Oops! Some thing went wrong", "GetUserDetail");
                }
            }

            @Override
            public void onResponse(Call<UserDetailsResponse> call, Response<UserDetailsResponse> response) {
                userDetailResponseCallback.onHideLoading();
                // As with the country list, the status is checked here before
                // getUserDetailCheckStatus, so a status other than "0" yields the generic message.
                if (null != response && response.body() != null && response.body().getStatus().equalsIgnoreCase("0")) {
                    getUserDetailCheckStatus(response.body());
                } else {
                    userDetailResponseCallback.onError("Oops! Some thing went wrong", "GetUserDetail");
                }
            }
        });
    }

    /**
     * All profile fields are sent as given, and no field is validated or trimmed before the call.
     */
    public void updateProfile(String userID, String firstName, String lastName, String email,
                              String mobile, String address, String city, String state,
                              String zipCode, String country, String dob, String gender) {
        updateProfileResponseCallback.onShowLoading("");
        Call<BaseModel> call = APIClient.getClient().create(GetCountryListApi.class)
                .updateProfile(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                        userID, firstName, lastName, email, mobile, address, city,
                        state, zipCode, country, dob, gender);

        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                updateProfileResponseCallback.onHideLoading();
                if (null != t.getMessage() && !"".equals(t.getMessage())) {
                    updateProfileResponseCallback.onError(t.getMessage(), "UpdateUserProfile");
                } else {
                    updateProfileResponseCallback.onError("Oops! Some thing went wrong", "UpdateUserProfile");
                }
            }

            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                updateProfileResponseCallback.onHideLoading();
                // Any parsed body goes to updateProfileCheckStatus whatever its status, so a
                // server rejection reaches onError with the server's message. A null body, such as
                // from a non-2xx reply, gets the generic message.
                if (null != response && response.body() != null) {
                    updateProfileCheckStatus(response.body());
                } else {
                    updateProfileResponseCallback.onError("Oops! Some thing went wrong", "UpdateUserProfile");
                }
            }
        });
    }

    public void updateImage(String userID, String imageData, String imageName) {
        updateProfileImageResponseCallback.onShowLoading("");
        // The content type "application/x-www-form-urlencoded" is passed as an argument next to
        // the token, and the image is sent as the imageData string along with its imageName.
        Call<UpdateProfileImageResponse> call = APIClient.getClient().create(GetCountryListApi.class)
                .uploadImage(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                        "application/x-www-form-urlencoded", userID, imageData, imageName);

        call.enqueue(new Callback<UpdateProfileImageResponse>() {
            @Override
            public void onFailure(Call<UpdateProfileImageResponse> call, Throwable t) {
                updateProfileImageResponseCallback.onHideLoading();
                if (null != t.getMessage() && !"".equals(t.getMessage())) {
                    updateProfileImageResponseCallback.onError(t.getMessage(), "UpdateUserImage");
                } else {
                    updateProfileImageResponseCallback.onError("Oops! Some thing went wrong", "UpdateUserImage");
                }
            }

            @Override
            public void onResponse(Call<UpdateProfileImageResponse> call, Response<UpdateProfileImageResponse> response) {
                updateProfileImageResponseCallback.onHideLoading();
                // As in updateProfile, any parsed body reaches the status check, and only a null
                // body gets the generic error.
                if (null != response && response.body() != null) {
                    updateProfileImageCheckStatus(response.body());
                } else {
                    updateProfileImageResponseCallback.onError("Oops! Some thing went wrong", "UpdateUserImage");
                }
            }
        });
    }

    /**
     * Must be set before getCountryList.
     */
    public void setResponseCallback(CountryListResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    public void setUserDetailsResponseCallback(UserDetailsResponseCallBack responseCallback) {
        this.userDetailResponseCallback = responseCallback;
    }

    /**
     * Stores the callback used by updateProfile; it sends no request and must run before
     * updateProfile.
     */
    public void updateProfileResponseCallback(ResponseCallback responseCallback) {
        this.updateProfileResponseCallback = responseCallback;
    }

    /**
     * Stores the callback used by updateImage and must run before it.
     */
    public void updateProfileImageResponseCallback(UpdateProfileImageResponseCallback responseCallback) {
        this.updateProfileImageResponseCallback = responseCallback;
    }
}
