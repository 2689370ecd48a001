/*
 * Follower reply whose "Json" array becomes a list of FollowerDataModel records.
 */
package com.zensatix.response;

import com.zensatix.models.FollowerDataModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FollowerResponse extends BaseModel {
    @SerializedName("Json")
    public ArrayList<FollowerDataModel> followerDataList;
}
