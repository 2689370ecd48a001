/*
 * Declares the Retrofit endpoints for the learning section: a user's lessons and a guru's lessons,
 * nearby and listed gurus, dance types, and rating gurus, liking, unlocking and deleting lessons.
 * Each method puts the Authorization header first and sends the rest as query parameters, which
 * Retrofit percent-encodes and leaves out when null. The list endpoints page with startFrom and
 * count strings, so the caller tracks the paging position and passes it on every call.
 */
package com.zensatix.apis;

import com.zensatix.response.DanceStyleResponse;
import com.zensatix.response.GetUserLessonResponse;
import com.zensatix.response.GurusLessonResponse;
import com.zensatix.response.NearByGurusResponse;
import com.zensatix.response.TopGurusResponse;
import com.zensatix.retrofit.BaseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LearnApi {

    /**
     * A null searchText is left out of the URL, while an empty string still sends "searchText=".
     */
    @GET("Api/Lesson/GetUserLessons")
    Call<GetUserLessonResponse> getUserLessons(
            @Header("Authorization") String authorization,
            @Query("userId") String userId,
            @Query("searchText") String searchText,
            @Query("startFrom") String startFrom,
            @Query("count") String count
    );


    /**
     * searchText comes last here but not in getUserLessons, and arguments bind by position, so
     * callers must follow this method's own order.
     */
    @GET("Api/Lesson/GetGuruLessons")
    Call<GurusLessonResponse> getGuruLessons(
            @Header("Authorization") String authorization,
            @Query("userId") String userId,
            @Query("guruId") String guruId,
            @Query("startFrom") String startFrom,
            @Query("count") String count,
            @Query("searchText") String searchText
    );


    /**
     * Coordinates are sent as Strings, so their precision is whatever the caller formats. The key
     * is lowercase searchtext and is sent exactly as written.
     */
    @GET("Api/Guru/GetNearByGurus")
    Call<NearByGurusResponse> getNearByGurus(@Header("Authorization") String authorization,
                                             @Query("userId") String userId,
                                             @Query("latitude") String latitude,
                                             @Query("longitude") String longitude,
                                             @Query("searchtext") String searchtext,
                                             @Query("startFrom") String startFrom,
                                             @Query("count") String count);

    /**
     * Filters by dance type, difficulty level and country as well as text, and any filter passed
     * as null is dropped from the query.
     */
    @GET("Api/Lesson/GetGuruList")
    Call<TopGurusResponse> getGuruList(@Header("Authorization") String authorization,
            @Query("userId") String userId,
                                       @Query("searchText") String searchText,
                                       @Query("danceTypeId") String danceTypeId,
                                       @Query("startFrom") String startFrom,
                                       @Query("count") String count,
                                       @Query("difficultyLevelId") String difficultyLevelId,
                                       @Query("countryId") String countryId);



    /**
     * The rating is a String, so a value such as "4" or "4.5" is sent exactly as formatted.
     */
    @POST("Api/Lesson/AddUpdatedGuruRating")
    Call<BaseModel> addUpdatedGuruRating(@Header("Authorization") String authorization,
                                         @Query("userId") String userId,
                                         @Query("guruId") String guruId,
                                         @Query("rating") String rating);

    /**
     * Unlocks a lesson by the pair of userId and lessonId.
     */
    @GET("Api/Lesson/UnlockLesson")
    Call<BaseModel> unlockLesson(@Header("Authorization") String authorization,
                                 @Query("userId") String userId,
                                 @Query("lessonId") String lessonId);

    /**
     * isLike is text, so the caller decides its textual form.
     */
    @POST("Api/Lesson/AddUpdatedLessonLikes")
    Call<BaseModel> addUpdatedLessonLikes(@Header("Authorization") String authorization,
                                 @Query("userId") String userId,
                                 @Query("lessonId") String lessonId,
                                 @Query("isLike") String isLike);

    //Api/Dance/GetDanceType
    @GET("Api/Dance/GetDanceType")
    Call<DanceStyleResponse> getDanceType(
            @Header("Authorization") String authorization,
            @Query("search") String search,
            @Query("difficultyLevelId") String difficultyLevelId,
            @Query("countryId") String countryId);

    /**
     * Identifies the lesson by lessonId alone, with no userId parameter.
     */
    @POST("Api/Lesson/DeleteLesson")
    Call<BaseModel> deleteLesson(@Header("Authorization") String authorization,
                                 @Query("lessonId") String lessonId);

}
