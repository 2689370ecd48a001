/*
 * Holds GetLessonCPMsModels entries that Gson reads from the "Json" array of the reply.
 */
package com.zensatix.response;

import com.zensatix.models.GetLessonCPMsModels;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetLessonCPMsResponse extends BaseModel {

    @SerializedName("Json")
    public ArrayList<GetLessonCPMsModels> getLessonCPMsModelsList;

}
