/*
 * Despite lacking a Response suffix, this reply maps its "Json" array onto GuruStepStatus entries.
 */
package com.zensatix.response;

import com.zensatix.models.GuruStepStatus;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetGuruStepStatus extends BaseModel {
    @SerializedName("Json")
    public ArrayList<GuruStepStatus> guruStepStatuses;
}
