/*
 * Following reply: Gson fills followingDataList from the "Json" array, one FollowingModels per
 * element.
 */
package com.zensatix.response;

import com.zensatix.models.FollowingModels;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FollowingResponse extends BaseModel {
    @SerializedName("Json")
    public ArrayList<FollowingModels> followingDataList;
}
