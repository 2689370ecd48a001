/*
 * Nearby guru reply that reuses TopGurusModel as its element type for the "Json" array.
 */
package com.zensatix.response;

import com.zensatix.models.TopGurusModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NearByGurusResponse extends BaseModel {
    @SerializedName("Json")
    public ArrayList<TopGurusModel> nearByGurusModelList;
}
