/*
 * Gson target for four notification toggles, each a string; the JSON key AllowFollowingNotificaion
 * must keep its spelling for Gson to fill that field.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class NotificationSettingModel {
    @SerializedName("AllowCommentNotification")
    public String allowCommentNotification;
    @SerializedName("AllowFollowingNotificaion")
    public String allowFollowingNotificaion;
    @SerializedName("AllowMessagesNotification")
    public String allowMessagesNotification;
    @SerializedName("AllowOtherNotification")
    public String allowOtherNotification;
}
