/*
 * Parses the "Json" array into FollowerFollowingModel entries; Gson leaves the list null if the
 * key is missing.
 */
package com.zensatix.response;

import com.zensatix.models.FollowerFollowingModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FollowerFollowingResponse extends BaseModel {

    @SerializedName("Json")
    public ArrayList<FollowerFollowingModel> followerFollowingModelArrayList;

}
