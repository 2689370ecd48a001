/*
 * Profile image reply whose "Json" array becomes ImageUrlDataModel entries, stored in a list field
 * named imageUrl.
 */
package com.zensatix.response;

import com.zensatix.models.ImageUrlDataModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpdateProfileImageResponse extends BaseModel {

    @SerializedName("Json")
    public ArrayList<ImageUrlDataModel> imageUrl;

}
