/*
 * Binds the reply's "Json" array to a list of DanceStyleModel values, alongside whatever BaseModel
 * declares.
 */
package com.zensatix.response;

import com.zensatix.models.DanceStyleModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DanceStyleResponse extends BaseModel {

    @SerializedName("Json")
    public ArrayList<DanceStyleModel> danceStyleModelList;

}
