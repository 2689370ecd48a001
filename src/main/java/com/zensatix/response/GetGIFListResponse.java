/*
 * Serializable reply that reads the "Json" array into GIFModel entries, so every element must also
 * be serializable.
 */
package com.zensatix.response;

import com.zensatix.models.GIFModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetGIFListResponse extends BaseModel implements Serializable {

    @SerializedName("Json")
    public ArrayList<GIFModel> gifModelArrayList;

}
