/*
 * Reads "Json" into NotificationSettingModel entries; the field name matches the notification
 * reply but the element type differs.
 */
package com.zensatix.response;

import com.zensatix.models.NotificationSettingModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationSettingResponse extends BaseModel {
    @SerializedName("Json")
    public ArrayList<NotificationSettingModel> notificationBeansList;
}
