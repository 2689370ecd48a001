/*
 * Dance type list reply whose "Json" array is deserialized element by element into DanceTypeModel
 * objects.
 */
package com.zensatix.response;

import com.zensatix.models.DanceTypeModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DanceTypeListResponse extends BaseModel {

    @SerializedName("Json")
    public ArrayList<DanceTypeModel> danceTypeModelArrayList;

}
