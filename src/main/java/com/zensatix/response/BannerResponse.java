/*
 * Wraps a reply's "Json" array as BannerModel items; Gson leaves the list null when that key is
 * absent.
 */
package com.zensatix.response;

import com.zensatix.models.BannerModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BannerResponse extends BaseModel {
    @SerializedName("Json")
    public ArrayList<BannerModel> bannerDataList;
}
