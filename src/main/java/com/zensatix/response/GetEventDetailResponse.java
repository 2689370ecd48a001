/*
 * Event detail reply, parsed as a list even for one event: each "Json" element becomes a
 * GetEventDetailModels.
 */
package com.zensatix.response;

import com.zensatix.models.GetEventDetailModels;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetEventDetailResponse extends BaseModel {

    @SerializedName("Json")
    public ArrayList<GetEventDetailModels> eventDetailModels;

}
