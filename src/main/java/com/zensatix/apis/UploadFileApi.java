/*
 * Declares two ways to upload a track. One is a multipart request that carries the file parts with
 * text fields. The other, "New", sends only file names and the same fields as query strings.
 */
package com.zensatix.apis;

import com.zensatix.response.UploadFileResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UploadFileApi {

    /**
     * The file list comes first, so its parts come before the text parts in the body. Each list
     * part carries its own form-data name.
     */
    @Multipart
    @POST("Api/SongBook/UploadTrack")
    Call<UploadFileResponse> uploadFile(@Header("Authorization") String token,
                                        @Part List<MultipartBody.Part> file,
                                        @Part("userId") RequestBody userId,
                                        @Part("aVType") RequestBody aVType,
                                        @Part("title") RequestBody title,
                                        @Part("genres") RequestBody genres);

    /**
     * No file bytes are sent. The picture name goes under the key pictureFile, which differs from
     * the picturesFIleName key used by the lesson and recording uploads.
     */
    @POST("Api/SongBook/UploadTrackNew")
    Call<UploadFileResponse> uploadFileNew(@Header("Authorization") String token,
                                        @Query("recordedFileName") String file,
                                        @Query("pictureFile") String picturesFile,
                                        @Query("userId") String userId,
                                        @Query("aVType") String aVType,
                                        @Query("title") String title,
                                        @Query("genres") String genres);
}
