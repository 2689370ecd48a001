/*
 * Hashtag list reply whose "Json" array Gson turns into HashTagDataModel entries.
 */
package com.zensatix.response;

import com.zensatix.models.HashTagDataModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HashtagListResponse extends BaseModel {
    @SerializedName("Json")
    public ArrayList<HashTagDataModel> hashtagList;
}
