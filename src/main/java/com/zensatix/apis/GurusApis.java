/*
 * Declares the Retrofit endpoints for guru screens: profile banner and intro video, guru details
 * and setup-step status, lesson creation and editing, free-membership lesson choice, lesson price
 * options, withdrawals, earnings, ID upload, daily rewards, messaging and favouriting. Each method
 * only describes an HTTP request, and nothing is sent until the returned Call is executed or
 * enqueued. Every method takes the Authorization header value as its first argument, so the caller
 * supplies the token on each call; Retrofit leaves out any header, query or field whose value is
 * null. Several uploads come in two forms: a multipart one that carries file bytes, and a "New"
 * one that sends only file names as query strings.
 */
package com.zensatix.apis;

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
import com.zensatix.retrofit.BaseModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * No path starts with a slash, so Retrofit resolves each one relative to the base URL of the
 * Retrofit instance that creates this interface, keeping any path segments that base URL already
 * ends with.
 */
public interface GurusApis {
    /**
     * The banner goes as a Base64 string in a URL-encoded form body, and form encoding
     * percent-escapes characters such as '+', '/' and '=', so the body is larger than the Base64
     * text. The Content-Type header passed in takes the place of the form media type Retrofit
     * would otherwise set. The field is sent as imageName even though the Java parameter is
     * imagePath, because only the annotation value reaches the server.
     */
    @FormUrlEncoded
    @POST("UpdateGuruBanner")
    Call<UpdateProfileImageResponse> uploadImage(@Header("Authorization") String token,
                                                 @Header("Content-Type") String contentType,
                                                 @Field("guruId") String guruId,
                                                 @Field("imageInBase64") String imageInBase64,
                                                 @Field("imageName") String imagePath);

    /**
     * The viewing user and the guru are sent as separate parameters, and a null guruId drops that
     * parameter from the URL.
     */
    @GET("Api/Guru/GetGuruDetails")
    Call<GetGurusDetailsResponse> getGuruDetails(@Header("Authorization") String token,
                                                 @Query("userId") String userId,
                                                 @Query("guruId") String guruId);

    @GET("Api/Guru/GetGuruStepStatus")
    Call<GetGuruStepStatus> getGuruStepStatus(@Header("Authorization") String token,
                                              @Query("userId") String userId);

    /**
     * Every profile value travels in the URL query string of a POST, and Retrofit sends an empty
     * request body. A value passed as null is left out entirely, whereas an empty string is still
     * sent as "key=". Latitude and longitude are Strings, so their number format, for example
     * "12.97", is whatever the caller produces. Query keys go out exactly as spelled in the
     * annotations.
     */
    @POST("Api/Guru/UpdateGuruDetail")
    Call<BaseModel> updateGuruDetail(@Header("Authorization") String token,
                                     @Query("userId") String userId,
                                     @Query("firstName") String firstName,
                                     @Query("lastName") String lastName,
                                     @Query("guruIntroText") String guruIntroText,
                                     @Query("currencyID") String currencyID,
                                     @Query("defaultCPMID") String defaultCPMID,
                                     @Query("allowUserConnectToGuru") String allowUserConnectToGuru,
                                     @Query("allowNearAvailbility") String allowNearAvailbility,
                                     @Query("contactNumber") String contactNumber,
                                     @Query("guruLocation") String guruLocation,
                                     @Query("guruLattitude") String guruLattitude,
                                     @Query("guruLongitude") String guruLongitude);

    /**
     * The userId part is named by its annotation and takes its media type from the RequestBody.
     * Each MultipartBody.Part in the list is added exactly as the caller built it, so those parts
     * must already carry their own form-data names. Parts are written in parameter order, with
     * userId first.
     */
    @Multipart
    @POST("Api/Guru/UpdateGuruIntroVideo")
    Call<UploadIntroVideoResponse> updateGuruIntroVideo(@Header("Authorization") String token,
                                                        @Part("userId") RequestBody userId,
                                                        @Part List<MultipartBody.Part> file);

    /**
     * Counterpart of the multipart upload: only a recordedFile string is sent in the query, and
     * the request carries no file bytes.
     */
    @POST("Api/Guru/UpdateGuruIntroVideoNew")
    Call<UploadIntroVideoResponse> updateGuruIntroVideoNew(@Header("Authorization") String token,
                                                        @Query("userId") String userId,
                                                        @Query("recordedFile") String file);

    /**
     * Retrofit writes parts in parameter order, so here the file parts come before the text parts.
     * danceStyleIDs is a single part, so the caller must combine several style ids into one value.
     */
    @Multipart
    @POST("Api/Lesson/AddLesson")
    Call<BaseModel> addLesson(@Header("Authorization") String token,
                              @Part List<MultipartBody.Part> file,
                              @Part("userId") RequestBody userId,
                              @Part("title") RequestBody title,
                              @Part("duration") RequestBody duration,
                              @Part("description") RequestBody description,
                              @Part("danceStyleIDs") RequestBody danceStyleIDs,
                              @Part("difficultyLevelID") RequestBody difficultyLevelID,
                              @Part("isPublic") RequestBody isPublic,
                              @Part("cpmId") RequestBody cpmId);

    /**
     * The video and picture are named by recordedFileName and picturesFIleName, and the duration
     * goes out as videoDuration, whereas the multipart form uses duration.
     */
    @POST("Api/Lesson/AddLessonNew")
    Call<BaseModel> addLessonNew(@Header("Authorization") String token,
                              @Query("recordedFileName") String file,
                              @Query("picturesFIleName") String image,
                              @Query("userId") String userId,
                              @Query("title") String title,
                              @Query("videoDuration") String duration,
                              @Query("description") String description,
                              @Query("danceStyleIDs") String danceStyleIDs,
                              @Query("difficultyLevelID") String difficultyLevelID,
                              @Query("isPublic") String isPublic,
                              @Query("cpmId") String cpmId);

    /**
     * Takes the same parts as addLesson, with lessonId appended last; that part is the only thing
     * that identifies the lesson to change.
     */
    @Multipart
    @POST("Api/Lesson/UpdateLesson")
    Call<BaseModel> updateLesson(@Header("Authorization") String token,
                                 @Part List<MultipartBody.Part> file,
                                 @Part("userId") RequestBody userId,
                                 @Part("title") RequestBody title,
                                 @Part("duration") RequestBody duration,
                                 @Part("description") RequestBody description,
                                 @Part("danceStyleIDs") RequestBody danceStyleIDs,
                                 @Part("difficultyLevelID") RequestBody difficultyLevelID,
                                 @Part("isPublic") RequestBody isPublic,
                                 @Part("cpmId") RequestBody cpmId,
                                 @Part("lessonId") RequestBody lessonId);

    /**
     * Only a picture name is sent, with no video name, and the duration keeps the key duration
     * rather than addLessonNew's videoDuration.
     */
    @POST("Api/Lesson/UpdateLessonNew")
    Call<BaseModel> updateLessonNew(@Header("Authorization") String token,
                                    @Query("picturesFIleName") String image,
                                    @Query("userId") String userId,
                                    @Query("title") String title,
                                    @Query("duration") String duration,
                                    @Query("description") String description,
                                    @Query("danceStyleIDs") String danceStyleIDs,
                                    @Query("difficultyLevelID") String difficultyLevelID,
                                    @Query("isPublic") String isPublic,
                                    @Query("cpmId") String cpmId,
                                    @Query("lessonId") String lessonId);

    @GET("Api/Guru/GetLessonsForFreeMembership")
    Call<GetLessonForFreeMemberShip> getLessonForFreeMemberShipCall(@Header("Authorization") String token,
                                                                    @Query("userId") String userId);

    /**
     * lessonIds is one String query value, so the caller must join several ids into it; Retrofit
     * repeats a key only for Iterable or array parameters.
     */
    @GET("Api/Guru/ChooseLessonForFreeMembership")
    Call<BaseModel> setChooseLessonForFreeMembership(@Header("Authorization") String token,
                                                     @Query("userId") String userId,
                                                     @Query("lessonIds") String lessonIds);

    /**
     * The price options are requested for the user together with a currencyID, the same key that
     * updateGuruDetail sends alongside defaultCPMID.
     */
    @GET("Api/Lesson/GetLessonCPMs")
    Call<GetLessonCPMsResponse> getLessonCPMs(@Header("Authorization") String token,
                                              @Query("userId") String userId,
                                              @Query("currencyID") String currencyID);
    
    /**
     * Identifies the user by uniqueId rather than userId, as getWithdrawScreenDetails does. amount
     * is a String, so a value such as "25.50" is sent exactly as the caller formats it, after
     * percent-encoding. Executing a cloned Call again sends a new request.
     */
    @POST("Api/Transactions/AddWithdrawRequest")
    Call<BaseModel> addWithdrawRequest(@Header("Authorization") String token,
                                              @Query("uniqueId") String uniqueId,
                                              @Query("amount") String amount,
                                              @Query("paymentMethodId") String paymentMethodId,
                                              @Query("fieldValue") String fieldValue);

    //Api/Transactions/GetWithdrawScreenDetails
    @GET("Api/Transactions/GetWithdrawScreenDetails")
    Call<GetWithdrawScreenDetailsResponse> getWithdrawScreenDetails(@Header("Authorization") String token,
                                                                    @Query("uniqueId") String uniqueId);

    /**
     * These query keys begin with a capital letter (PaymentMethodId,
     * PaymentMethodRequireFieldValue), while addWithdrawRequest uses paymentMethodId; each key
     * reaches the server exactly as written in its annotation.
     */
    @POST("Api/Transactions/UpdatePaymentMethod")
    Call<BaseModel> updateWithdrawPaymentMethod(@Header("Authorization") String token,
                                       @Query("userId") String userId,
                                       @Query("PaymentMethodId") String PaymentMethodId,
                                       @Query("PaymentMethodRequireFieldValue") String PaymentMethodRequireFieldValue);

    /**
     * This path begins with lowercase "api/", while most paths here begin with "Api/", and
     * Retrofit keeps the case as written. Either guruId or guruUserName may be passed as null, and
     * that parameter is then left out of the URL.
     */
    @GET("api/Guru/GetGuruDetailByUserName")
    Call<GetGuruDetailByUserNameResponse> getGuruDetailByUserName(@Header("Authorization") String token,
                                                                  @Query("guruId") String guruId,
                                                                  @Query("guruUserName") String guruUserName);

    //Api/Account/UploadIDDocument
    @Multipart
    @POST("Api/Account/UploadIDDocument")
    Call<BaseModel> uploadIDDocument(@Header("Authorization") String token,
                          @Part List<MultipartBody.Part> file,
                          @Part("userId") String  userId);

    /**
     * Reads the daily reward for a user by userId alone.
     */
    @GET("Api/Account/GetUserDailyReward")
    Call<UserDailyRewardResponse> userDailyReward(@Header("Authorization") String token,
                                                  @Query("userId") String userId);

    //api/Notifications/SendMessageToUser
    @POST("api/Notifications/SendMessageToUser")
    Call<BaseModel> sendMessageToUser(@Header("Authorization") String token,
                                      @Query("fromUserId") String fromUserId,
                                      @Query("toUserId") String toUserId,
                                      @Query("message") String message);

    //api/Guru/AddUpdateUserFavouriteGuru
    @POST("api/Guru/AddUpdateUserFavouriteGuru")
    Call<BaseModel> addUpdateUserFavouriteGuru(@Header("Authorization") String token,
                                               @Query("guruId") String guruId,
                                               @Query("userId") String userId,
                                               @Query("isFavourite") String isFavourite);

    //Api/Guru/GetGuruEarnings
    @GET("Api/Guru/GetGuruEarnings")
    Call<GurusEarningsResponse> getGuruEarnings(@Header("Authorization") String token,
                                             @Query("guruId") String guruId,
                                                @Query("startFrom") String startFrom,
                                                @Query("count") String count);

    //Api/Guru/GetWithdrawList
    @GET("Api/Guru/GetWithdrawList")
    Call<GetWithdrawListResponse> getWithdrawList(@Header("Authorization") String token,
                                                  @Query("guruId") String guruId,
                                                  @Query("startFrom") String startFrom,
                                                  @Query("count") String count);
}
