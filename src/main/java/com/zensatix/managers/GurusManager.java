/*
 * Wraps guru, lesson, withdrawal and reward endpoints of GurusApis so screens can fire a request
 * and get the result back through a listener. A caller registers a listener with the matching
 * setter and then calls the request method. That method reads the stored access token, builds a
 * Retrofit call and enqueues it. When a parsed body arrives, a private check method sends server
 * status "0" to onSuccess and any other status to onError. Transport failures, non-2xx replies and
 * empty bodies go to onError with the throwable's message or a fixed fallback text. Every request
 * method except updateBannerImage first tests connectivity and returns silently when it is absent.
 */
package com.zensatix.managers;

import android.content.Context;
import android.widget.TextView;

import com.zensatix.apis.GurusApis;
import com.zensatix.response.GetGuruDetailByUserNameResponse;
import com.zensatix.response.GetGuruStepStatus;
import com.zensatix.response.GetGurusDetailsResponse;
import com.zensatix.response.GetLessonCPMsResponse;
import com.zensatix.response.GetLessonForFreeMemberShip;
import com.zensatix.response.GetWithdrawListResponse;
import com.zensatix.response.GetWithdrawScreenDetailsResponse;
import com.zensatix.response.GurusEarningsResponse;
import com.zensatix.response.UpdateProfileImageResponse;
import com.zensatix.response.UploadIntroVideoResponse;
import com.zensatix.response.UserDailyRewardResponse;
import com.zensatix.responsecallback.GetGuruDetailByUserNameResponseCallback;
import com.zensatix.responsecallback.GetGuruStepStatusResponseCallback;
import com.zensatix.responsecallback.GetGurusDetailsResponseCallback;
import com.zensatix.responsecallback.GetLessonCPMsResponseCallback;
import com.zensatix.responsecallback.GetLessonsForFreeMembershipResponseCallback;
import com.zensatix.responsecallback.GetWithdrawListResponseCallback;
import com.zensatix.responsecallback.GetWithdrawScreenDetailsResponseCallback;
import com.zensatix.responsecallback.GurusEarningsResponseCallback;
import com.zensatix.responsecallback.UpdateProfileImageResponseCallback;
import com.zensatix.responsecallback.UploadIntroVideoResponseCallback;
import com.zensatix.responsecallback.UserDailyRewardResponseCallback;
import com.zensatix.retrofit.APIClient;
import com.zensatix.retrofit.BaseModel;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GurusManager {
    //region ResponseCallBack
    private ResponseCallback responseCallbackAddLesson;
    /**
     * Listener fields for requests whose success carries only the server's message text. Each
     * stays null until its setter runs, and the request and check methods call it without a null
     * test, so the setter must come first. A setter replaces the previous listener, so each kind
     * of request has exactly one listener at a time. The field is read when the reply arrives, not
     * when the request starts.
     */
    private ResponseCallback responseCallbackUpdateLesson;
    private ResponseCallback responseCallbackUploadIDDocument;
    private ResponseCallback responseCallbackUpdatePaymentMethod;
    private ResponseCallback responseCallbackAddWithdrawRequest;
    private ResponseCallback responseCallbackUpdateGuruDetail;
    private ResponseCallback responseCallbackAddUpdateUserFavouriteGuru;
    private ResponseCallback responseCallbackChooseLessonForFreeMembership;
    private ResponseCallback responseCallbackSendMessageToUser;
    /**
     * Unlike the plain ResponseCallback fields above, this listener receives the whole parsed
     * banner response on success and only the message text on error.
     */
    private UpdateProfileImageResponseCallback responseCallbackUpdateBanner;

    /**
     * Typed listeners from here down get the parsed response object on success and a message
     * string on error. This one is shared by both intro-video upload variants, so a listener
     * cannot tell which variant answered.
     */
    private UploadIntroVideoResponseCallback responseCallbackUploadIntroVideo;
    /**
     * Filled by setResponseCallbackGetGurusDetails and used only by getGuruDetails and its check
     * method.
     */
    private GetGurusDetailsResponseCallback responseCallbackGetGurusDetails;
    private GetGuruDetailByUserNameResponseCallback responseCallbackGetGuruDetailByUserName;
    /**
     * Receives the parsed lesson CPM list on success; getLessonCPMs shows and hides loading
     * through it as well.
     */
    private GetLessonCPMsResponseCallback responseCallbackGetLessonCPMs;
    /**
     * Gets no loading calls, because getLessonForFreeMemberships never shows or hides loading;
     * only onSuccess or onError reach it.
     */
    private GetLessonsForFreeMembershipResponseCallback responseCallbackGetLessonsForFreeMembership;
    /**
     * Gets no loading calls either: getWithdrawScreenDetails only reports the outcome.
     */
    private GetWithdrawScreenDetailsResponseCallback responseCallbackGetWithdrawScreenDetails;
    /**
     * Only receives outcomes; getGuruStepStatus has no loading hooks.
     */
    private GetGuruStepStatusResponseCallback responseCallbackGetGuruStepStatus;
    /**
     * Shared by every page request of getGuruEarnings. Loading is shown only on a first load but
     * hidden after every reply, so this listener may see onHideLoading without a matching
     * onShowLoading.
     */
    private GurusEarningsResponseCallback responseCallbackGurusEarnings;
    /**
     * Shared by every page of getWithdrawList, with the same first-load-only show and always-hide
     * pattern as the earnings listener.
     */
    private GetWithdrawListResponseCallback responseCallbackGetWithdrawList;
    private UserDailyRewardResponseCallback responseCallbackUserDailyReward;

    //endregion

    //region status check method
    private void addLessonCheckStatus(BaseModel body) {
        // Status "0" is the success code. equalsIgnoreCase compares the whole string, so only
        // exactly "0" matches. For example, "1" or "00" both reach onError with the server's
        // message. getStatus() must be non-null here. This check serves both addLesson and
        // addLessonNew, which report under the same tag.
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackAddLesson.onSuccess(body.getMessage(), "Api/Lesson/AddLesson");
        } else {
            responseCallbackAddLesson.onError(body.getMessage(), "Api/Lesson/AddLesson");
        }
    }

    /**
     * Routes results of both updateLesson and updateLessonNew under one UpdateLesson tag. On
     * success the listener gets only the message text and not the BaseModel.
     */
    private void updateLessonCheckStatus(BaseModel body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackUpdateLesson.onSuccess(body.getMessage(), "Api/Lesson/UpdateLesson");
        } else {
            responseCallbackUpdateLesson.onError(body.getMessage(), "Api/Lesson/UpdateLesson");
        }
    }

    /**
     * Hands the whole UpdateProfileImageResponse to onSuccess, so the listener can read fields
     * beyond the message. The tag here is a bare name rather than an endpoint path, and any
     * listener comparing tags must use this exact spelling.
     */
    private void updateProfileImageCheckStatus(UpdateProfileImageResponse body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackUpdateBanner.onSuccess(body, "UpdateGuruBanner");
        } else {
            responseCallbackUpdateBanner.onError(body.getMessage(), "UpdateGuruBanner");
        }
    }

    /**
     * Shared by updateGuruIntroVideo and updateGuruIntroVideoNew. Both pass the parsed response on
     * success under the same tag.
     */
    private void uploadIntroVideoCheckStatus(UploadIntroVideoResponse body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackUploadIntroVideo.onSuccess(body, "Api/Guru/UpdateGuruIntroVideo");
        } else {
            responseCallbackUploadIntroVideo.onError(body.getMessage(), "Api/Guru/UpdateGuruIntroVideo");
        }
    }

    /**
     * Only the message text goes to the listener. A status other than "0" goes to onError with the
     * server's message, for example a rejection reason.
     */
    private void uploadIDDocumentCheckStatus(BaseModel body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackUploadIDDocument.onSuccess(body.getMessage(), "Api/Account/UploadIDDocument");
        } else {
            responseCallbackUploadIDDocument.onError(body.getMessage(), "Api/Account/UploadIDDocument");
        }
    }

    /**
     * Reached only from updateWithdrawPaymentMethod. That method never calls the loading hooks, so
     * this success or error call is the only signal its listener receives for a reply.
     */
    private void updatePaymentMethodCheckStatus(BaseModel body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackUpdatePaymentMethod.onSuccess(body.getMessage(), "Api/Transactions/UpdatePaymentMethod");
        } else {
            responseCallbackUpdatePaymentMethod.onError(body.getMessage(), "Api/Transactions/UpdatePaymentMethod");
        }
    }

    /**
     * The server's message goes out unchanged on both branches. The outcome of the withdrawal
     * itself is judged solely by status "0".
     */
    private void addWithdrawRequestCheckStatus(BaseModel body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackAddWithdrawRequest.onSuccess(body.getMessage(), "Api/Transactions/AddWithdrawRequest");
        } else {
            responseCallbackAddWithdrawRequest.onError(body.getMessage(), "Api/Transactions/AddWithdrawRequest");
        }
    }

    /**
     * Judges the profile update solely by the server status. No returned profile data is
     * forwarded, only the message.
     */
    private void updateGuruDetailCheckStatus(BaseModel body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackUpdateGuruDetail.onSuccess(body.getMessage(), "Api/Guru/UpdateGuruDetail");
        } else {
            responseCallbackUpdateGuruDetail.onError(body.getMessage(), "Api/Guru/UpdateGuruDetail");
        }
    }

    /**
     * Called only from setLessonForFreeMembership, which has no loading hooks, so the listener
     * here needs no loading state.
     */
    private void setChooseLessonForFreeMembershipCheckStatus(BaseModel body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackChooseLessonForFreeMembership.onSuccess(body.getMessage(), "Api/Guru/ChooseLessonForFreeMembership");
        } else {
            responseCallbackChooseLessonForFreeMembership.onError(body.getMessage(), "Api/Guru/ChooseLessonForFreeMembership");
        }
    }

    /**
     * The tag starts with lowercase "api/", unlike most tags in this class. A listener that
     * compares tags must match this exact casing.
     */
    private void sendMessageToUserCheckStatus(BaseModel body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackSendMessageToUser.onSuccess(body.getMessage(), "api/Notifications/SendMessageToUser");
        } else {
            responseCallbackSendMessageToUser.onError(body.getMessage(), "api/Notifications/SendMessageToUser");
        }
    }

    /**
     * Also tagged with lowercase "api/". On success the listener gets only the message, so any
     * change to follow state is up to the caller.
     */
    private void addUpdateUserFavouriteGuruCheckStatus(BaseModel body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackAddUpdateUserFavouriteGuru.onSuccess(body.getMessage(), "api/Guru/AddUpdateUserFavouriteGuru");
        } else {
            responseCallbackAddUpdateUserFavouriteGuru.onError(body.getMessage(), "api/Guru/AddUpdateUserFavouriteGuru");
        }
    }

    /**
     * Passes the whole GetGurusDetailsResponse on success. On error only its message text goes
     * out, so the listener gets no partial data.
     */
    private void getGuruDetailsCheckStatus(GetGurusDetailsResponse body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackGetGurusDetails.onSuccess(body, "Api/Guru/GetGuruDetails");
        } else {
            responseCallbackGetGurusDetails.onError(body.getMessage(), "Api/Guru/GetGuruDetails");
        }
    }

    /**
     * Uses a lowercase "api/" tag like the other by-username and messaging routes.
     */
    private void getGuruDetailByUserNameCheckStatus(GetGuruDetailByUserNameResponse body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackGetGuruDetailByUserName.onSuccess(body, "api/Guru/GetGuruDetailByUserName");
        } else {
            responseCallbackGetGuruDetailByUserName.onError(body.getMessage(), "api/Guru/GetGuruDetailByUserName");
        }
    }

    /**
     * On success the listener receives the parsed CPM response object. A non-"0" status yields
     * only the message.
     */
    private void getLessonCPMsCheckStatus(GetLessonCPMsResponse body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackGetLessonCPMs.onSuccess(body, "Api/Lesson/GetLessonCPMs");
        } else {
            responseCallbackGetLessonCPMs.onError(body.getMessage(), "Api/Lesson/GetLessonCPMs");
        }
    }

    /**
     * Forwards the parsed free-membership lesson list on success. The tag uses the plural
     * GetLessonsForFreeMembership path.
     */
    private void getLessonForFreeMembershipCheckStatus(GetLessonForFreeMemberShip body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackGetLessonsForFreeMembership.onSuccess(body, "Api/Guru/GetLessonsForFreeMembership");
        } else {
            responseCallbackGetLessonsForFreeMembership.onError(body.getMessage(), "Api/Guru/GetLessonsForFreeMembership");
        }
    }

    /**
     * The tag sits under Api/Transactions, matching the other withdrawal transaction routes.
     */
    private void getWithdrawScreenDetailsCheckStatus(GetWithdrawScreenDetailsResponse body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackGetWithdrawScreenDetails.onSuccess(body, "Api/Transactions/GetWithdrawScreenDetails");
        } else {
            responseCallbackGetWithdrawScreenDetails.onError(body.getMessage(), "Api/Transactions/GetWithdrawScreenDetails");
        }
    }

    /**
     * Returns the parsed step status object on success and only the message on error.
     */
    private void getGuruStepStatusCheckStatus(GetGuruStepStatus body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackGetGuruStepStatus.onSuccess(body, "Api/Guru/GetGuruStepStatus");
        } else {
            responseCallbackGetGuruStepStatus.onError(body.getMessage(), "Api/Guru/GetGuruStepStatus");
        }
    }

    /**
     * Called once per page reply of getGuruEarnings. Each page arrives as a separate onSuccess
     * with its own response object.
     */
    private void getGuruEarningsCheckStatus(GurusEarningsResponse response) {
        if (response.getStatus().equalsIgnoreCase("0")) {
            responseCallbackGurusEarnings.onSuccess(response, "Api/Guru/GetGuruEarnings");
        } else {
            responseCallbackGurusEarnings.onError(response.getMessage(), "Api/Guru/GetGuruEarnings");
        }
    }

    /**
     * Each page reply of getWithdrawList passes through here on its own. The tag sits under
     * Api/Guru, not Api/Transactions.
     */
    private void getWithdrawListCheckStatus(GetWithdrawListResponse response) {
        if (response.getStatus().equalsIgnoreCase("0")) {
            responseCallbackGetWithdrawList.onSuccess(response, "Api/Guru/GetWithdrawList");
        } else {
            responseCallbackGetWithdrawList.onError(response.getMessage(), "Api/Guru/GetWithdrawList");
        }
    }

    /**
     * The tag names the GetUserDailyReward path, which differs from the name of the
     * userDailyReward method that leads here.
     */
    private void userDailyRewardCheckStatus(UserDailyRewardResponse body) {
        if (body.getStatus().equalsIgnoreCase("0")) {
            responseCallbackUserDailyReward.onSuccess(body, "Api/Account/GetUserDailyReward");
        } else {
            responseCallbackUserDailyReward.onError(body.getMessage(), "Api/Account/GetUserDailyReward");
        }
    }
    //endregion

    //region API Call
    public void updateBannerImage(String memberId, String memberName, String imageUrl) {
        // Shows loading before anything else. No connectivity test runs first, so with no network
        // the call still enqueues and the result arrives through onFailure. The content type is
        // passed to uploadImage as an explicit argument.
        responseCallbackUpdateBanner.onShowLoading("");
        // The token is read from preferences on every request, so a token saved later is picked up
        // without recreating this manager. Whatever the stored "token" value is gets passed
        // through unchanged.
        String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
        // A GurusApis proxy is created from APIClient's Retrofit client for each request. This
        // only builds the call; nothing is sent until enqueue.
        Call<UpdateProfileImageResponse> postCall = APIClient.getClient().create(GurusApis.class).uploadImage(accessToken, "application/x-www-form-urlencoded", memberId, memberName, imageUrl);
        // enqueue returns at once and the request runs asynchronously. Exactly one of the two
        // callbacks below fires later for this call.
        postCall.enqueue(new Callback<UpdateProfileImageResponse>() {

            @Override
            public void onFailure(Call<UpdateProfileImageResponse> postCall, Throwable t) {
                // Loading is hidden before the outcome is reported, so the listener always sees
                // onHideLoading ahead of onError here.
                responseCallbackUpdateBanner.onHideLoading();
                // Uses the throwable's message when it has text. A timeout message, for example,
                // goes to the listener verbatim. A null or empty message falls back to the fixed
                // text.
                if (t.getMessage() != null && !"".equals(t.getMessage())) {
                    responseCallbackUpdateBanner.onError(t.getMessage(), "UpdateGuruBanner");
                } else {
                    responseCallbackUpdateBanner.onError("Oops! Some thing went wrong", "UpdateGuruBanner");
                }

            }

            @Override
            public void onResponse(Call<UpdateProfileImageResponse> postCall, Response<UpdateProfileImageResponse> response) {
                // Hides loading first in the reply path too, keeping the order hide-then-result.
                responseCallbackUpdateBanner.onHideLoading();
                // There is no isSuccessful test here, but Retrofit leaves body() null for a
                // non-2xx reply, so such replies also reach the else branch.
                if (response != null && response.body() != null) {
                    updateProfileImageCheckStatus(response.body());

                } else {
                    responseCallbackUpdateBanner.onError("Oops! Some thing went wrong", "UpdateGuruBanner");
                }
            }
        });

    }

    /**
     * Uploads the intro video as multipart parts, with the user id as its own RequestBody. When
     * Lib.isNetworkAvailable returns false, the method exits without any listener call, so the
     * screen gets no loading, success or error signal.
     */
    public void updateGuruIntroVideo(Context ctx, RequestBody userId, List<MultipartBody.Part> parts) {
        if (Lib.isNetworkAvailable(ctx)) {
            responseCallbackUploadIntroVideo.onShowLoading("");
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            // The token, user id and parts are passed positionally, so their order must match
            // GurusApis.updateGuruIntroVideo.
            Call<UploadIntroVideoResponse> call = APIClient.getClient().create(GurusApis.class).updateGuruIntroVideo(accessToken, userId, parts);
            call.enqueue(new Callback<UploadIntroVideoResponse>() {
                @Override
                public void onResponse(Call<UploadIntroVideoResponse> call, Response<UploadIntroVideoResponse> response) {
                    responseCallbackUploadIntroVideo.onHideLoading();
                    // A reply is usable only when the HTTP status is 2xx and a body was parsed;
                    // after that, the server status decides. For example, a 500 reply or a 200
                    // with an empty body both take the else branch with the fixed text.
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        uploadIntroVideoCheckStatus(response.body());

                    } else {
                        responseCallbackUploadIntroVideo.onError("Oops! Some thing went wrong", "Api/Guru/UpdateGuruIntroVideo");
                    }
                }

                @Override
                public void onFailure(Call<UploadIntroVideoResponse> call, Throwable t) {
                    responseCallbackUploadIntroVideo.onHideLoading();
                    // The t != null test comes before the message read. An empty message is
                    // treated like a null one and gets the fallback text.
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackUploadIntroVideo.onError(t.getMessage(), "Api/Guru/UpdateGuruIntroVideo");
                    } else {
                        responseCallbackUploadIntroVideo.onError("Oops! Some thing went wrong", "Api/Guru/UpdateGuruIntroVideo");
                    }

                }
            });
        }
    }

    /**
     * Sends the video as two plain strings instead of multipart parts. Results go through the same
     * listener and tag as updateGuruIntroVideo, so the two variants cannot be told apart by tag.
     */
    public void updateGuruIntroVideoNew(Context ctx, String introVideo, String introVideoUrl) {
        if (Lib.isNetworkAvailable(ctx)) {
            responseCallbackUploadIntroVideo.onShowLoading("");
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            Call<UploadIntroVideoResponse> call = APIClient.getClient().create(GurusApis.class).updateGuruIntroVideoNew(accessToken, introVideo, introVideoUrl);
            call.enqueue(new Callback<UploadIntroVideoResponse>() {
                @Override
                public void onResponse(Call<UploadIntroVideoResponse> call, Response<UploadIntroVideoResponse> response) {
                    responseCallbackUploadIntroVideo.onHideLoading();
                    // Same acceptance rule as the multipart variant: 2xx plus a non-null body,
                    // then the status check.
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        uploadIntroVideoCheckStatus(response.body());

                    } else {
                        responseCallbackUploadIntroVideo.onError("Oops! Some thing went wrong", "Api/Guru/UpdateGuruIntroVideo");
                    }
                }

                @Override
                public void onFailure(Call<UploadIntroVideoResponse> call, Throwable t) {
                    responseCallbackUploadIntroVideo.onHideLoading();
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackUploadIntroVideo.onError(t.getMessage(), "Api/Guru/UpdateGuruIntroVideo");
                    } else {
                        responseCallbackUploadIntroVideo.onError("Oops! Some thing went wrong", "Api/Guru/UpdateGuruIntroVideo");
                    }

                }
            });
        }
    }

    /**
     * The call passes guruId before userId, the reverse of this method's parameter order. Callers
     * must supply arguments in the order of this signature.
     */
    public void getGuruDetails(Context ctx, String userId, String guruId) {
        if (Lib.isNetworkAvailable(ctx)) {
            responseCallbackGetGurusDetails.onShowLoading("");
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            Call<GetGurusDetailsResponse> call = APIClient.getClient().create(GurusApis.class).getGuruDetails(accessToken, guruId, userId);
            call.enqueue(new Callback<GetGurusDetailsResponse>() {
                @Override
                public void onResponse(Call<GetGurusDetailsResponse> call, Response<GetGurusDetailsResponse> response) {
                    responseCallbackGetGurusDetails.onHideLoading();
                    // The null-body test comes before isSuccessful. A non-2xx reply already fails
                    // there, because Retrofit gives it no body.
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        getGuruDetailsCheckStatus(response.body());

                    } else {
                        responseCallbackGetGurusDetails.onError("Oops! Some thing went wrong", "Api/Guru/GetGuruDetails");
                    }
                }

                @Override
                public void onFailure(Call<GetGurusDetailsResponse> call, Throwable t) {
                    responseCallbackGetGurusDetails.onHideLoading();
                    // Falls back to the fixed text when the failure has no usable message, so the
                    // listener always receives a non-empty string.
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackGetGurusDetails.onError(t.getMessage(), "Api/Guru/GetGuruDetails");
                    } else {
                        responseCallbackGetGurusDetails.onError("Oops! Some thing went wrong", "Api/Guru/GetGuruDetails");
                    }

                }
            });
        }
    }

    /**
     * Looks a guru up by user name together with a spot id. Both strings are forwarded unchanged,
     * with no trimming or validation here.
     */
    public void getGuruDetailByUserName(Context ctx, String userName, String spotId) {
        if (Lib.isNetworkAvailable(ctx)) {
            responseCallbackGetGuruDetailByUserName.onShowLoading("");
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            Call<GetGuruDetailByUserNameResponse> call = APIClient.getClient().create(GurusApis.class).getGuruDetailByUserName(accessToken, userName, spotId);
            call.enqueue(new Callback<GetGuruDetailByUserNameResponse>() {
                @Override
                public void onResponse(Call<GetGuruDetailByUserNameResponse> call, Response<GetGuruDetailByUserNameResponse> response) {
                    responseCallbackGetGuruDetailByUserName.onHideLoading();
                    // A well-formed reply still goes through the status check. A server status
                    // other than "0" becomes onError with the server's message.
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        getGuruDetailByUserNameCheckStatus(response.body());

                    } else {
                        responseCallbackGetGuruDetailByUserName.onError("Oops! Some thing went wrong", "api/Guru/GetGuruDetailByUserName");
                    }
                }

                @Override
                public void onFailure(Call<GetGuruDetailByUserNameResponse> call, Throwable t) {
                    responseCallbackGetGuruDetailByUserName.onHideLoading();
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackGetGuruDetailByUserName.onError(t.getMessage(), "api/Guru/GetGuruDetailByUserName");
                    } else {
                        responseCallbackGetGuruDetailByUserName.onError("Oops! Some thing went wrong", "api/Guru/GetGuruDetailByUserName");
                    }

                }
            });
        }
    }

    /**
     * Sends all profile, currency, stage name and bank fields in one request. Each string is
     * forwarded unchanged, so callers must pass the full current values rather than only the
     * changed ones if the endpoint replaces them.
     */
    public void updateGuruDetail(Context ctx, String guruId, String userId, String firstName, String currency, String introDescription, String introTitle, String livingIn, String lessonTags, String stagename, String bankname, String accname, String accnumber) {
        if (Lib.isNetworkAvailable(ctx)) {
            responseCallbackUpdateGuruDetail.onShowLoading("");
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            // Arguments are positional, and twelve of them are strings. Swapping two of them, for
            // example accname and accnumber, would compile and silently send wrong data.
            Call<BaseModel> call = APIClient.getClient().create(GurusApis.class).updateGuruDetail(accessToken, guruId, userId, firstName, currency, introDescription, introTitle, livingIn, lessonTags, stagename, bankname, accname, accnumber);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    responseCallbackUpdateGuruDetail.onHideLoading();
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        updateGuruDetailCheckStatus(response.body());

                    } else {
                        responseCallbackUpdateGuruDetail.onError("Oops! Some thing went wrong", "Api/Guru/UpdateGuruDetail");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackUpdateGuruDetail.onHideLoading();
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackUpdateGuruDetail.onError(t.getMessage(), "Api/Guru/UpdateGuruDetail");
                    } else {
                        responseCallbackUpdateGuruDetail.onError("Oops! Some thing went wrong", "Api/Guru/UpdateGuruDetail");
                    }

                }
            });
        }
    }


    /**
     * Unlike most request methods, this one never calls onShowLoading or onHideLoading. The
     * listener receives only onSuccess or onError.
     */
    public void setLessonForFreeMembership(Context ctx, String userId, String lessonId) {
        if (Lib.isNetworkAvailable(ctx)) {
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            // The token, user id and lesson id go to setChooseLessonForFreeMembership in this
            // order.
            Call<BaseModel> call = APIClient.getClient().create(GurusApis.class).setChooseLessonForFreeMembership(accessToken, userId, lessonId);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    // Any reply that lacks a 2xx status or a body becomes onError with the fixed
                    // text under the ChooseLessonForFreeMembership tag.
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        setChooseLessonForFreeMembershipCheckStatus(response.body());

                    } else {
                        responseCallbackChooseLessonForFreeMembership.onError("Oops! Some thing went wrong", "Api/Guru/ChooseLessonForFreeMembership");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackChooseLessonForFreeMembership.onError(t.getMessage(), "Api/Guru/ChooseLessonForFreeMembership");
                    } else {
                        responseCallbackChooseLessonForFreeMembership.onError("Oops! Some thing went wrong", "Api/Guru/ChooseLessonForFreeMembership");
                    }

                }
            });
        }
    }


    /**
     * Sends a text message from the guru's user id to another user id. The message string is
     * forwarded as given, with no length or empty check here.
     */
    public void sendMessageToUser(Context context, String guruUserId, String userId, String message) {
        if (Lib.isNetworkAvailable(context)) {
            responseCallbackSendMessageToUser.onShowLoading("");
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            Call<BaseModel> call = APIClient.getClient().create(GurusApis.class).sendMessageToUser(accessToken, guruUserId, userId, message);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    responseCallbackSendMessageToUser.onHideLoading();
                    // Only a 2xx reply with a body reaches the status check. The server's status
                    // then decides whether the message counts as sent.
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        sendMessageToUserCheckStatus(response.body());

                    } else {
                        responseCallbackSendMessageToUser.onError("Oops! Some thing went wrong", "api/Notifications/SendMessageToUser");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackSendMessageToUser.onHideLoading();
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackSendMessageToUser.onError(t.getMessage(), "api/Notifications/SendMessageToUser");
                    } else {
                        responseCallbackSendMessageToUser.onError("Oops! Some thing went wrong", "api/Notifications/SendMessageToUser");
                    }

                }
            });
        }
    }


    /**
     * Multipart lesson upload: the media parts plus each text field already wrapped as a
     * RequestBody by the caller. Arguments pass positionally to GurusApis.addLesson, so their
     * order must match that interface.
     */
    public void addLesson(Context ctx, List<MultipartBody.Part> parts, RequestBody user_id, RequestBody lesson_name,
                          RequestBody lesson_tag, RequestBody lesson_desc, RequestBody groove_up_level, RequestBody lesson_prerequisite,
                          RequestBody spotify_music_id, RequestBody clip_name) {
        if (Lib.isNetworkAvailable(ctx)) {
            responseCallbackAddLesson.onShowLoading("");
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            Call<BaseModel> call = APIClient.getClient().create(GurusApis.class).addLesson(accessToken, parts, user_id, lesson_name, lesson_tag, lesson_desc, groove_up_level, lesson_prerequisite, spotify_music_id, clip_name);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    responseCallbackAddLesson.onHideLoading();
                    // Shares responseCallbackAddLesson and its tag with addLessonNew, so a
                    // listener cannot tell from the callback which variant completed.
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        addLessonCheckStatus(response.body());

                    } else {
                        responseCallbackAddLesson.onError("Oops! Some thing went wrong", "Api/Lesson/AddLesson");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackAddLesson.onHideLoading();
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackAddLesson.onError(t.getMessage(), "Api/Lesson/AddLesson");
                    } else {
                        responseCallbackAddLesson.onError("Oops! Some thing went wrong", "Api/Lesson/AddLesson");
                    }

                }
            });
        }
    }

    /**
     * Creates a lesson from plain strings with no file parts. It adds clip_desc and
     * is_music_inserted to the fields of addLesson and reports through the same listener and tag.
     */
    public void addLessonNew(Context ctx, String user_id, String lesson_name,
                             String lesson_tag, String lesson_desc, String groove_up_level, String lesson_prerequisite,
                             String spotify_music_id, String clip_name, String clip_desc, String is_music_inserted) {
        if (Lib.isNetworkAvailable(ctx)) {
            responseCallbackAddLesson.onShowLoading("");
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            Call<BaseModel> call = APIClient.getClient().create(GurusApis.class).addLessonNew(accessToken, user_id, lesson_name, lesson_tag, lesson_desc, groove_up_level, lesson_prerequisite, spotify_music_id, clip_name, clip_desc, is_music_inserted);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    responseCallbackAddLesson.onHideLoading();
                    // Same acceptance rule as addLesson: 2xx plus a body, then status "0" for
                    // success.
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        addLessonCheckStatus(response.body());

                    } else {
                        responseCallbackAddLesson.onError("Oops! Some thing went wrong", "Api/Lesson/AddLesson");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackAddLesson.onHideLoading();
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackAddLesson.onError(t.getMessage(), "Api/Lesson/AddLesson");
                    } else {
                        responseCallbackAddLesson.onError("Oops! Some thing went wrong", "Api/Lesson/AddLesson");
                    }

                }
            });
        }
    }

    /**
     * Multipart lesson update carrying lesson_id in addition to the addLesson fields. Each
     * RequestBody is built by the caller and passed positionally.
     */
    public void updateLesson(Context ctx, List<MultipartBody.Part> parts, RequestBody user_id, RequestBody lesson_id, RequestBody lesson_name, RequestBody lesson_tag,
                             RequestBody lesson_desc, RequestBody groove_up_level, RequestBody lesson_prerequisite,
                             RequestBody spotify_music_id,
                             RequestBody clip_name) {
        if (Lib.isNetworkAvailable(ctx)) {
            responseCallbackUpdateLesson.onShowLoading("");
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            Call<BaseModel> call = APIClient.getClient().create(GurusApis.class).updateLesson(accessToken, parts, user_id, lesson_id, lesson_name, lesson_tag, lesson_desc, groove_up_level, lesson_prerequisite, spotify_music_id, clip_name);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    responseCallbackUpdateLesson.onHideLoading();
                    // Replies go to updateLessonCheckStatus, which updateLessonNew also uses, so
                    // both variants share one listener and tag.
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        updateLessonCheckStatus(response.body());

                    } else {
                        responseCallbackUpdateLesson.onError("Oops! Some thing went wrong", "Api/Lesson/UpdateLesson");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackUpdateLesson.onHideLoading();
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackUpdateLesson.onError(t.getMessage(), "Api/Lesson/UpdateLesson");
                    } else {
                        responseCallbackUpdateLesson.onError("Oops! Some thing went wrong", "Api/Lesson/UpdateLesson");
                    }

                }
            });
        }
    }

    /**
     * String-only lesson update with is_music_inserted and no file parts. Unlike addLessonNew, it
     * sends no clip description.
     */
    public void updateLessonNew(Context ctx, String user_id, String lesson_id, String lesson_name, String lesson_tag,
                                String lesson_desc, String groove_up_level, String lesson_prerequisite,
                                String spotify_music_id,
                                String clip_name, String is_music_inserted) {
        if (Lib.isNetworkAvailable(ctx)) {
            responseCallbackUpdateLesson.onShowLoading("");
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            Call<BaseModel> call = APIClient.getClient().create(GurusApis.class).updateLessonNew(accessToken, user_id, lesson_id, lesson_name, lesson_tag, lesson_desc, groove_up_level, lesson_prerequisite, spotify_music_id, clip_name, is_music_inserted);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    responseCallbackUpdateLesson.onHideLoading();
                    // The server's status, not the HTTP code alone, decides success once a 2xx
                    // body has arrived.
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        updateLessonCheckStatus(response.body());

                    } else {
                        responseCallbackUpdateLesson.onError("Oops! Some thing went wrong", "Api/Lesson/UpdateLesson");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackUpdateLesson.onHideLoading();
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackUpdateLesson.onError(t.getMessage(), "Api/Lesson/UpdateLesson");
                    } else {
                        responseCallbackUpdateLesson.onError("Oops! Some thing went wrong", "Api/Lesson/UpdateLesson");
                    }

                }
            });
        }
    }

    /**
     * Uploads identity document files as multipart parts. The user id goes as a plain String
     * rather than a RequestBody, unlike the intro video upload.
     */
    public void uploadIDDocument(Context ctx, List<MultipartBody.Part> parts, String userId) {
        if (Lib.isNetworkAvailable(ctx)) {
            responseCallbackUploadIDDocument.onShowLoading("");
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            Call<BaseModel> call = APIClient.getClient().create(GurusApis.class).uploadIDDocument(accessToken, parts, userId);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    responseCallbackUploadIDDocument.onHideLoading();
                    // Only the server message reaches the listener on success. No document data is
                    // returned to the caller.
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        uploadIDDocumentCheckStatus(response.body());

                    } else {
                        responseCallbackUploadIDDocument.onError("Oops! Some thing went wrong", "Api/Account/UploadIDDocument");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackUploadIDDocument.onHideLoading();
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackUploadIDDocument.onError(t.getMessage(), "Api/Account/UploadIDDocument");
                    } else {
                        responseCallbackUploadIDDocument.onError("Oops! Some thing went wrong", "Api/Account/UploadIDDocument");
                    }

                }
            });
        }
    }

    /**
     * Sends the follow choice as the isFollowing string. No loading hooks are called, so the
     * listener receives only onSuccess or onError with the server's message.
     */
    public void addUpdateUserFavouriteGuru(Context ctx, String userId, String guruId, String isFollowing, TextView tv) {
        if (Lib.isNetworkAvailable(ctx)) {
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            Call<BaseModel> call = APIClient.getClient().create(GurusApis.class).addUpdateUserFavouriteGuru(accessToken, userId, guruId, isFollowing);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    // Because the outcome arrives asynchronously, any follow-state display must be
                    // updated by the listener once it receives onSuccess.
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        addUpdateUserFavouriteGuruCheckStatus(response.body());
                    } else {
                        responseCallbackAddUpdateUserFavouriteGuru.onError("Oops! Some thing went wrong", "api/Guru/AddUpdateUserFavouriteGuru");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackAddUpdateUserFavouriteGuru.onError(t.getMessage(), "api/Guru/AddUpdateUserFavouriteGuru");
                    } else {
                        responseCallbackAddUpdateUserFavouriteGuru.onError("Oops! Some thing went wrong", "api/Guru/AddUpdateUserFavouriteGuru");
                    }

                }
            });
        }
    }

    /**
     * Changes the withdrawal payout method from a payment id and type. No loading hooks are
     * called; only the outcome reaches the listener.
     */
    public void updateWithdrawPaymentMethod(Context ctx, String guruId, String paymentId, String paymentType) {
        if (Lib.isNetworkAvailable(ctx)) {
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            Call<BaseModel> call = APIClient.getClient().create(GurusApis.class).updateWithdrawPaymentMethod(accessToken, guruId, paymentId, paymentType);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    // Delegates to updatePaymentMethodCheckStatus, where status "0" means the
                    // change was accepted.
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        updatePaymentMethodCheckStatus(response.body());
                    } else {
                        responseCallbackUpdatePaymentMethod.onError("Oops! Some thing went wrong", "Api/Transactions/UpdatePaymentMethod");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackUpdatePaymentMethod.onError(t.getMessage(), "Api/Transactions/UpdatePaymentMethod");
                    } else {
                        responseCallbackUpdatePaymentMethod.onError("Oops! Some thing went wrong", "Api/Transactions/UpdatePaymentMethod");
                    }

                }
            });
        }
    }


    /**
     * Amount, fees and donations travel as strings and are not parsed or checked here. A caller's
     * formatting, for example "100.50" or "100,50", reaches the server unchanged.
     */
    public void addWithdrawRequest(Context ctx, String guruId, String amount, String fees, String donations) {
        if (Lib.isNetworkAvailable(ctx)) {
            responseCallbackAddWithdrawRequest.onShowLoading("");
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            Call<BaseModel> call = APIClient.getClient().create(GurusApis.class).addWithdrawRequest(accessToken, guruId, amount, fees, donations);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                    responseCallbackAddWithdrawRequest.onHideLoading();
                    // Only a 2xx reply with a body is judged by status. For example, a 200 reply
                    // with status "1" reports the server's message via onError.
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        addWithdrawRequestCheckStatus(response.body());

                    } else {
                        responseCallbackAddWithdrawRequest.onError("Oops! Some thing went wrong", "Api/Transactions/AddWithdrawRequest");
                    }
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                    responseCallbackAddWithdrawRequest.onHideLoading();
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackAddWithdrawRequest.onError(t.getMessage(), "Api/Transactions/AddWithdrawRequest");
                    } else {
                        responseCallbackAddWithdrawRequest.onError("Oops! Some thing went wrong", "Api/Transactions/AddWithdrawRequest");
                    }

                }
            });
        }
    }


    /**
     * Fetches lesson CPMs for a user, filtered by the isPay string. The flag is forwarded as is,
     * so its accepted values are set by the server.
     */
    public void getLessonCPMs(Context ctx, String userId, String isPay) {
        if (Lib.isNetworkAvailable(ctx)) {
            responseCallbackGetLessonCPMs.onShowLoading("");
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            Call<GetLessonCPMsResponse> call = APIClient.getClient().create(GurusApis.class).getLessonCPMs(accessToken, userId, isPay);
            call.enqueue(new Callback<GetLessonCPMsResponse>() {
                @Override
                public void onResponse(Call<GetLessonCPMsResponse> call, Response<GetLessonCPMsResponse> response) {
                    responseCallbackGetLessonCPMs.onHideLoading();
                    // A successful parsed body is handed on whole to the listener through
                    // getLessonCPMsCheckStatus.
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        getLessonCPMsCheckStatus(response.body());

                    } else {
                        responseCallbackGetLessonCPMs.onError("Oops! Some thing went wrong", "Api/Lesson/GetLessonCPMs");
                    }
                }

                @Override
                public void onFailure(Call<GetLessonCPMsResponse> call, Throwable t) {
                    responseCallbackGetLessonCPMs.onHideLoading();
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackGetLessonCPMs.onError(t.getMessage(), "Api/Lesson/GetLessonCPMs");
                    } else {
                        responseCallbackGetLessonCPMs.onError("Oops! Some thing went wrong", "Api/Lesson/GetLessonCPMs");
                    }
                }
            });
        }
    }

    /**
     * Loads the lessons available for free membership. No loading hooks are used, so the listener
     * must manage any progress display itself.
     */
    public void getLessonForFreeMemberships(Context ctx, String userId) {
        if (Lib.isNetworkAvailable(ctx)) {
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            // The GurusApis method here is getLessonForFreeMemberShipCall, which is named
            // differently from this wrapper.
            Call<GetLessonForFreeMemberShip> call = APIClient.getClient().create(GurusApis.class).getLessonForFreeMemberShipCall(accessToken, userId);
            call.enqueue(new Callback<GetLessonForFreeMemberShip>() {
                @Override
                public void onResponse(Call<GetLessonForFreeMemberShip> call, Response<GetLessonForFreeMemberShip> response) {
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        getLessonForFreeMembershipCheckStatus(response.body());

                    } else {
                        responseCallbackGetLessonsForFreeMembership.onError("Oops! Some thing went wrong", "Api/Guru/GetLessonsForFreeMembership");
                    }
                }

                @Override
                public void onFailure(Call<GetLessonForFreeMemberShip> call, Throwable t) {
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackGetLessonsForFreeMembership.onError(t.getMessage(), "Api/Guru/GetLessonsForFreeMembership");
                    } else {
                        responseCallbackGetLessonsForFreeMembership.onError("Oops! Some thing went wrong", "Api/Guru/GetLessonsForFreeMembership");
                    }
                }
            });
        }
    }

    /**
     * Loads the withdrawal screen data for a guru without showing or hiding loading.
     */
    public void getWithdrawScreenDetails(Context ctx, String guruId) {
        if (Lib.isNetworkAvailable(ctx)) {
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            Call<GetWithdrawScreenDetailsResponse> call = APIClient.getClient().create(GurusApis.class).getWithdrawScreenDetails(accessToken, guruId);
            call.enqueue(new Callback<GetWithdrawScreenDetailsResponse>() {
                @Override
                public void onResponse(Call<GetWithdrawScreenDetailsResponse> call, Response<GetWithdrawScreenDetailsResponse> response) {
                    // Both a 2xx status and a body are required before the response object reaches
                    // the listener.
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        getWithdrawScreenDetailsCheckStatus(response.body());

                    } else {
                        responseCallbackGetWithdrawScreenDetails.onError("Oops! Some thing went wrong", "Api/Transactions/GetWithdrawScreenDetails");
                    }
                }

                @Override
                public void onFailure(Call<GetWithdrawScreenDetailsResponse> call, Throwable t) {
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackGetWithdrawScreenDetails.onError(t.getMessage(), "Api/Transactions/GetWithdrawScreenDetails");
                    } else {
                        responseCallbackGetWithdrawScreenDetails.onError("Oops! Some thing went wrong", "Api/Transactions/GetWithdrawScreenDetails");
                    }
                }
            });
        }
    }


    /**
     * Fetches the guru's step status without loading hooks, so several calls may overlap without
     * any loading state being touched.
     */
    public void getGuruStepStatus(Context ctx, String guruId) {
        if (Lib.isNetworkAvailable(ctx)) {
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            Call<GetGuruStepStatus> call = APIClient.getClient().create(GurusApis.class).getGuruStepStatus(accessToken, guruId);
            call.enqueue(new Callback<GetGuruStepStatus>() {
                @Override
                public void onResponse(Call<GetGuruStepStatus> call, Response<GetGuruStepStatus> response) {
                    // A non-2xx reply or an empty body ends in onError with the fixed text under
                    // the GetGuruStepStatus tag.
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        getGuruStepStatusCheckStatus(response.body());

                    } else {
                        responseCallbackGetGuruStepStatus.onError("Oops! Some thing went wrong", "Api/Guru/GetGuruStepStatus");
                    }
                }

                @Override
                public void onFailure(Call<GetGuruStepStatus> call, Throwable t) {
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackGetGuruStepStatus.onError(t.getMessage(), "Api/Guru/GetGuruStepStatus");
                    } else {
                        responseCallbackGetGuruStepStatus.onError("Oops! Some thing went wrong", "Api/Guru/GetGuruStepStatus");
                    }
                }
            });
        }
    }

    /**
     * Paged fetch in which pageNumber and pageSize go to the server as strings. Loading is shown
     * only when isFirstLoad is true, for example page 1 of a fresh screen; later pages load
     * silently.
     */
    public void getGuruEarnings(Context ctx, String guruId, String pageNumber,
                                String pageSize, boolean isFirstLoad) {
        if (Lib.isNetworkAvailable(ctx)) {
            // With isFirstLoad false the show step is skipped, but both callbacks below still call
            // onHideLoading.
            if (isFirstLoad) {
                responseCallbackGurusEarnings.onShowLoading("");
            }
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");

            // The call is built from the token, guru id and paging strings, in that order.
            Call<GurusEarningsResponse> call = APIClient.getClient().create(GurusApis.class).
                    getGuruEarnings(accessToken, guruId, pageNumber, pageSize);

            call.enqueue(new Callback<GurusEarningsResponse>() {
                @Override
                public void onResponse(Call<GurusEarningsResponse> call, Response<GurusEarningsResponse> response) {
                    // Runs for every page, whether or not loading was shown for this request.
                    responseCallbackGurusEarnings.onHideLoading();
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        getGuruEarningsCheckStatus(response.body());

                    } else {
                        responseCallbackGurusEarnings.onError("Oops! Some thing went wrong", "Api/Guru/GetGuruEarnings");
                    }
                }

                @Override
                public void onFailure(Call<GurusEarningsResponse> call, Throwable t) {
                    responseCallbackGurusEarnings.onHideLoading();
                    // The literal "" is written first here, but t and its message are already
                    // known non-null, so the result equals the other methods' empty checks.
                    if (t != null && t.getMessage() != null && !"".equalsIgnoreCase(t.getMessage())) {
                        responseCallbackGurusEarnings.onError(t.getMessage(), "Api/Guru/GetGuruEarnings");
                    } else {
                        responseCallbackGurusEarnings.onError("Oops! Some thing went wrong", "Api/Guru/GetGuruEarnings");
                    }
                }
            });
        }
    }

    /**
     * Paged withdrawal history that follows the same pattern as getGuruEarnings. Loading shows
     * only on a first load, and every reply hides it.
     */
    public void getWithdrawList(Context ctx, String guruId, String pageNumber,
                                String pageSize, boolean isFirstLoad) {
        if (Lib.isNetworkAvailable(ctx)) {
            if (isFirstLoad) {
                // Later pages skip this call, so a list can append results without a blocking
                // indicator.
                responseCallbackGetWithdrawList.onShowLoading("");
            }
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");

            Call<GetWithdrawListResponse> call = APIClient.getClient().create(GurusApis.class).
                    getWithdrawList(accessToken, guruId, pageNumber, pageSize);

            call.enqueue(new Callback<GetWithdrawListResponse>() {
                @Override
                public void onResponse(Call<GetWithdrawListResponse> call, Response<GetWithdrawListResponse> response) {
                    // Hides loading unconditionally, even when this request did not show it.
                    responseCallbackGetWithdrawList.onHideLoading();
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        getWithdrawListCheckStatus(response.body());

                    } else {
                        responseCallbackGetWithdrawList.onError("Oops! Some thing went wrong", "Api/Guru/GetWithdrawList");
                    }
                }

                @Override
                public void onFailure(Call<GetWithdrawListResponse> call, Throwable t) {
                    responseCallbackGetWithdrawList.onHideLoading();
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackGetWithdrawList.onError(t.getMessage(), "Api/Guru/GetWithdrawList");
                    } else {
                        responseCallbackGetWithdrawList.onError("Oops! Some thing went wrong", "Api/Guru/GetWithdrawList");
                    }
                }
            });
        }
    }

    /**
     * Requests the user's daily reward data and shows loading while the request is in flight.
     */
    public void userDailyReward(Context ctx, String userId) {
        if (Lib.isNetworkAvailable(ctx)) {
            responseCallbackUserDailyReward.onShowLoading("");
            String accessToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token");
            Call<UserDailyRewardResponse> call = APIClient.getClient().create(GurusApis.class).userDailyReward(accessToken, userId);
            call.enqueue(new Callback<UserDailyRewardResponse>() {
                @Override
                public void onResponse(Call<UserDailyRewardResponse> call, Response<UserDailyRewardResponse> response) {
                    responseCallbackUserDailyReward.onHideLoading();
                    // isSuccessful is tested before body() here, but the combined test accepts the
                    // same replies as in the other methods.
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        userDailyRewardCheckStatus(response.body());

                    } else {
                        responseCallbackUserDailyReward.onError("Oops! Some thing went wrong", "Api/Account/GetUserDailyReward");
                    }
                }

                @Override
                public void onFailure(Call<UserDailyRewardResponse> call, Throwable t) {
                    responseCallbackUserDailyReward.onHideLoading();
                    // A failure with a non-empty message forwards that message. Otherwise the
                    // fixed fallback text is used.
                    if (t != null && t.getMessage() != null && !t.getMessage().equalsIgnoreCase("")) {
                        responseCallbackUserDailyReward.onError(t.getMessage(), "Api/Account/GetUserDailyReward");
                    } else {
                        responseCallbackUserDailyReward.onError("Oops! Some thing went wrong", "Api/Account/GetUserDailyReward");
                    }

                }
            });
        }
    }


    //endregion


    //region Setter

    public void setResponsecallBackAddLesson(ResponseCallback responseCallback) {
        // Must be called before addLesson or addLessonNew. The field is read when each reply
        // arrives, so replacing the listener while a request is pending sends that reply to the
        // new listener.
        responseCallbackAddLesson = responseCallback;
    }

    public void setResponsecallBackUpdateLesson(ResponseCallback responseCallback) {
        // Serves both updateLesson and updateLessonNew and must be set before either is called.
        responseCallbackUpdateLesson = responseCallback;
    }

    public void setResponseCallbackGetWithdrawScreenDetails(GetWithdrawScreenDetailsResponseCallback responseCallback) {
        // Needed before getWithdrawScreenDetails. That listener gets no loading calls, only the
        // outcome.
        responseCallbackGetWithdrawScreenDetails = responseCallback;
    }

    public void setResponseCallbackGetWithdrawList(GetWithdrawListResponseCallback responseCallback) {
        // Registers the listener for paged withdraw-list results, which gets one success or error
        // call per page.
        responseCallbackGetWithdrawList = responseCallback;
    }

    // This overload sets the banner upload callback
    public void setResponseCallbackGetWithdrawList(UpdateProfileImageResponseCallback responseCallback) {
        // Java picks this overload by argument type, so passing an
        // UpdateProfileImageResponseCallback here wires updateBannerImage rather than the withdraw
        // list.
        responseCallbackUpdateBanner = responseCallback;
    }

    public void setResponseCallbackUpdatePaymentMethod(ResponseCallback responseCallback) {
        // Must be set before updateWithdrawPaymentMethod, which calls it without a null check.
        responseCallbackUpdatePaymentMethod = responseCallback;
    }

    public void setResponseCallbackUploadIDDocument(ResponseCallback responseCallback) {
        // Needed before uploadIDDocument, which starts by calling onShowLoading on this listener.
        responseCallbackUploadIDDocument = responseCallback;
    }


    public void setResponsecallBackUpdateGuruDetail(ResponseCallback responseCallback) {
        // Needed before updateGuruDetail, which calls onShowLoading on this listener before the
        // request is built.
        responseCallbackUpdateGuruDetail = responseCallback;
    }

    public void setResponsecallBackSendMessageToUser(ResponseCallback responseCallback) {
        // Must precede sendMessageToUser, whose first step is to show loading through this
        // listener.
        responseCallbackSendMessageToUser = responseCallback;
    }


    public void setResponsecallBackAddWithdrawRequest(ResponseCallback responseCallback) {
        // Must precede addWithdrawRequest. Setting a new listener later redirects any reply still
        // pending.
        responseCallbackAddWithdrawRequest = responseCallback;
    }

    public void setResponsecallBackAddUpdateUserFavouriteGuru(ResponseCallback responseCallback) {
        // Needed before addUpdateUserFavouriteGuru, whose replies go only to this listener.
        responseCallbackAddUpdateUserFavouriteGuru = responseCallback;
    }


    public void setResponsecallBackUploadVideo(UploadIntroVideoResponseCallback responseCallback) {
        // One listener for both intro video uploads, multipart and string-based.
        responseCallbackUploadIntroVideo = responseCallback;
    }


    public void setResponseCallbackGurusEarnings(GurusEarningsResponseCallback responseCallback) {
        // Registers the listener used by every page of getGuruEarnings.
        responseCallbackGurusEarnings = responseCallback;
    }

    public void setResponseCallbackChooseLessonForFreeMembership(ResponseCallback responseCallback) {
        // Must be set before setLessonForFreeMembership, which reports only its outcome here.
        responseCallbackChooseLessonForFreeMembership = responseCallback;
    }

    public void setResponseCallbackGetLessonsForFreeMembership(GetLessonsForFreeMembershipResponseCallback responseCallback) {
        // Must be set before getLessonForFreeMemberships, which has no loading hooks.
        responseCallbackGetLessonsForFreeMembership = responseCallback;
    }

    public void setResponseCallbackGetGuruDetailByUserName(GetGuruDetailByUserNameResponseCallback responseCallback) {
        // Needed before getGuruDetailByUserName, which calls onShowLoading on this listener right
        // away.
        responseCallbackGetGuruDetailByUserName = responseCallback;
    }

    public void setResponseCallbackGetGuruStepStatus(GetGuruStepStatusResponseCallback responseCallback) {
        // Needed before getGuruStepStatus, whose replies and failures all go to this listener.
        responseCallbackGetGuruStepStatus = responseCallback;
    }

    public void setResponseCallbackGetGurusDetails(GetGurusDetailsResponseCallback responseCallback) {
        // Needed before getGuruDetails, which shows loading through this listener before the
        // request is sent.
        responseCallbackGetGurusDetails = responseCallback;
    }

    public void setResponseCallbackGetLessonCPMs(GetLessonCPMsResponseCallback responseCallback) {
        // Must precede getLessonCPMs, which shows loading through this listener first.
        responseCallbackGetLessonCPMs = responseCallback;
    }

    public void setResponsecallBackUserDailyReward(UserDailyRewardResponseCallback responseCallback) {
        // Must precede userDailyReward, whose first step calls onShowLoading on this listener.
        responseCallbackUserDailyReward = responseCallback;
    }


    //endregion

}
