/*
 * Declares Retrofit endpoints for dance types and recordings: adding and listing dance types,
 * allowing or blocking comments on a recording, uploading a recording, and updating an uploaded
 * recording's details. Every method takes the Authorization header first, and Retrofit drops any
 * null argument. The two upload methods both return UploadRecordingResponse and share the same
 * effect and mixing fields. Only the multipart one carries file bytes; the "New" one refers to
 * files by name and adds title, album, duration and video size.
 */
package com.zensatix.apis;

import com.zensatix.response.AddDanceTypeResponse;
import com.zensatix.response.DanceTypeListResponse;
import com.zensatix.response.UploadRecordingResponse;
import com.zensatix.retrofit.BaseModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Keys are case-sensitive strings sent exactly as written. LanguageId is capitalised in both
 * upload methods, while the Java parameter is languageId. The update uses picturesFileName,
 * whereas uploadRecordingNew uses picturesFIleName, so the two calls send the picture name under
 * different keys.
 */
public interface UploadRecordingApi {

    //Api/Dance/AddDanceType
    @POST("Api/Dance/AddDanceType")
    Call<AddDanceTypeResponse> addDanceType(@Header("Authorization") String token,
                                            @Query("danceTypeName") String danceTypeName,
                                            @Query("userId") String userId);

    //Api/Dance/GetDanceTypeList
    @GET("Api/Dance/GetDanceTypeList")
    Call<DanceTypeListResponse> getDanceTypeList(@Header("Authorization") String token,
                                            @Query("search") String search,
                                            @Query("userId") String userId);

    //api/SongBook/UpdateRecordingCommentIsAllowed
    @POST("api/SongBook/UpdateRecordingCommentIsAllowed")
    Call<BaseModel> recordingCommentingStatus(@Header("Authorization") String token,
                                              @Query("recordingId") String recordingId,
                                              @Query("userId") String userId,
                                              @Query("isRecordingCommentAllowed") String isRecordingCommentAllowed);

    /**
     * Twenty text parts come before the file list, so in the multipart body every field arrives
     * before any file data. Each text part takes its media type from its RequestBody, so the
     * caller chooses one, such as text/plain, for all twenty. A null RequestBody leaves that part
     * out. Values such as startPosition or volumes are whatever strings the caller wraps, and
     * nothing here checks their range or format.
     */
    @Multipart
    @POST("Api/SongBook/UploadRecording")
    Call<UploadRecordingResponse> uploadRecording(@Header("Authorization") String token,
                                                  @Part("userId") RequestBody userId,
                                                  @Part("type") RequestBody type,
                                                  @Part("trackId") RequestBody trackId,
                                                  @Part("aVType") RequestBody aVType,
                                                  @Part("singerType") RequestBody singerType,
                                                  @Part("parentRecordingId") RequestBody parentRecordingId,
                                                  @Part("colorEffect") RequestBody colorEffect,
                                                  @Part("equalizer") RequestBody equalizer,
                                                  @Part("vocalMatch") RequestBody vocalMatch,
                                                  @Part("volumes") RequestBody volumes,
                                                  @Part("bassBoost") RequestBody bassBoost,
                                                  @Part("remixFile") RequestBody remixFile,
                                                  @Part("reverb") RequestBody reverb,
                                                  @Part("startPosition") RequestBody startPosition,
                                                  @Part("endPosition") RequestBody endPosition,
                                                  @Part("message") RequestBody message,
                                                  @Part("isPublic") RequestBody isPublic,
                                                  @Part("LanguageId") RequestBody languageId,
                                                  @Part("isProcessed") RequestBody isProcessed,
                                                  @Part("danceTypeId") RequestBody danceTypeId,
                                                  @Part List<MultipartBody.Part> file);

         /**
          * Sends the twenty fields of uploadRecording plus seven more as query parameters of a
          * POST with an empty body: 27 values in all, with recordedFileName and picturesFIleName
          * taking the place of the file parts. Long values such as message lengthen the URL after
          * percent-encoding. Arguments bind by position, so callers must follow this exact order,
          * in which the file names come right after danceTypeId.
          */
         @POST("Api/SongBook/UploadRecordingNew")
    Call<UploadRecordingResponse> uploadRecordingNew(@Header("Authorization") String token,
                                                  @Query("userId") String userId,
                                                  @Query("type") String type,
                                                  @Query("trackId") String trackId,
                                                  @Query("aVType") String aVType,
                                                  @Query("singerType") String singerType,
                                                  @Query("parentRecordingId") String parentRecordingId,
                                                  @Query("colorEffect") String colorEffect,
                                                  @Query("equalizer") String equalizer,
                                                  @Query("vocalMatch") String vocalMatch,
                                                  @Query("volumes") String volumes,
                                                  @Query("bassBoost") String bassBoost,
                                                  @Query("remixFile") String remixFile,
                                                  @Query("reverb") String reverb,
                                                  @Query("startPosition") String startPosition,
                                                  @Query("endPosition") String endPosition,
                                                  @Query("message") String message,
                                                  @Query("isPublic") String isPublic,
                                                  @Query("LanguageId") String languageId,
                                                  @Query("isProcessed") String isProcessed,
                                                  @Query("danceTypeId") String danceTypeId,
                                                  @Query("recordedFileName") String file,
                                                  @Query("picturesFIleName") String picturesFileName,
                                                  @Query("title") String title,
                                                  @Query("saveToAlbum") String saveToAlbum,
                                                  @Query("duration") String duration,
                                                  @Query("videoHeight") String videoHeight,
                                                  @Query("videoWidth") String videoWidth);

    //Api/SongBook/UpdateUploadRecording
    @POST("Api/SongBook/UpdateUploadRecording")
    Call<BaseModel> updateUploadRecordingNew(@Header("Authorization") String token,
                                        @Query("recordingId") String recordingId,
                                        @Query("message") String message,
                                        @Query("isPublic") String isPublic,
                                        @Query("danceTypeId") String danceTypeId,
                                        @Query("picturesFileName") String picturesFileName,
                                        @Query("title") String title,
                                        @Query("saveToAlbum") String saveToAlbum);

}
