/*
 * Hashtag detail reply, kept as a list: every "Json" element becomes a HashTagDetailDataModel.
 */
package com.zensatix.response;

import com.zensatix.models.HashTagDetailDataModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HashtagDetailResponse extends BaseModel {
    @SerializedName("Json")
    public ArrayList<HashTagDetailDataModel> hashtagDetail;
}
