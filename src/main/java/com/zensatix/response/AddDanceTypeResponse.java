/*
 * Holds a parsed server reply whose "Json" array becomes a list of AddDanceTypeModel entries, next
 * to BaseModel's inherited fields.
 */
package com.zensatix.response;

import com.zensatix.models.AddDanceTypeModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddDanceTypeResponse extends BaseModel {

    @SerializedName("Json")
    public ArrayList<AddDanceTypeModel> addDanceTypeModelArrayList;

}
