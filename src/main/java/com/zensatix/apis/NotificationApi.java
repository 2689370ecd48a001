/*
 * Declares Retrofit endpoints to page through a user's notifications, to read and update the four
 * notification toggles, and to refer a karaoke track to other users. The settings read and the
 * settings update both key on userId, and the update takes all four flags as strings in one
 * request.
 */
package com.zensatix.apis;

import com.zensatix.response.NotificationResponse;
import com.zensatix.response.NotificationSettingResponse;
import com.zensatix.retrofit.BaseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NotificationApi {

    //getNotification
    @GET("Api/Notifications/GetNotifications")
    Call<NotificationResponse> getNotification(
            @Header("Authorization") String authorization,
            @Query("userId") String userId,
            @Query("startFrom") String startFrom,
            @Query("count") String count
    );

    //updateNotificationSetting
    @POST("Api/Notifications/UpdateNotificationSetting")
    Call<BaseModel> updateNotificationSetting(
            @Header("Authorization") String authorization,
            @Query("userId") String userId,
            @Query("allowMessagesNotification") String allowMessagesNotification,
            @Query("allowFollowingNotificaion") String allowFollowingNotificaion,
            @Query("allowCommentNotification") String allowCommentNotification,
            @Query("allowOtherNotification") String allowOtherNotification
    );

    //getNotificationSetting
    @GET("Api/Notifications/GetNotificationSetting")
    Call<NotificationSettingResponse> getNotificationSetting(
            @Header("Authorization") String authorization,
            @Query("userId") String userId
    );

    /**
     * toUserIds is a single query value, so the caller joins several recipients into that string;
     * Retrofit repeats a key only for list or array parameters.
     */
    @POST("Api/Notifications/ReferKaraoke")
    Call<BaseModel> referKaraoke(
            @Header("Authorization") String authorization,
            @Query("fromUserId") String fromUserId,
            @Query("trackId") String trackId,
            @Query("toUserIds") String toUserIds
    );
}
