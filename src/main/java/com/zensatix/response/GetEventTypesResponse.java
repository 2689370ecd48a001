/*
 * Event type reply whose "Json" array is parsed into a list of GetEventTypesModels values.
 */
package com.zensatix.response;

import com.zensatix.models.GetEventTypesModels;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetEventTypesResponse extends BaseModel {

    @SerializedName("Json")
    public ArrayList<GetEventTypesModels> eventTypesList;

}
