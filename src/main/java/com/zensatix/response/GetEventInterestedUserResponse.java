/*
 * Gson maps the "Json" array of this reply onto EventInterestedUserModel entries, keeping
 * BaseModel's fields alongside.
 */
package com.zensatix.response;

import com.zensatix.models.EventInterestedUserModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetEventInterestedUserResponse extends BaseModel {
    @SerializedName("Json")
    public ArrayList<EventInterestedUserModel> eventInterestedUserModelArrayList;
}
