/*
 * Intro video upload reply; Gson fills introVideoList from the "Json" array with
 * UploadIntroVideoModel entries.
 */
package com.zensatix.response;

import com.zensatix.models.UploadIntroVideoModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UploadIntroVideoResponse extends BaseModel {

    @SerializedName("Json")
    public ArrayList<UploadIntroVideoModel> introVideoList;

}
