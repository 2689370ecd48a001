/*
 * Reads the "Json" array into GetDifficultyLevelListModels entries; the field is null when the
 * reply omits that key.
 */
package com.zensatix.response;

import com.zensatix.models.GetDifficultyLevelListModels;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetDifficultyLevelListResponse extends BaseModel {

    @SerializedName("Json")
    public ArrayList<GetDifficultyLevelListModels> difficultyLevelList;

}
