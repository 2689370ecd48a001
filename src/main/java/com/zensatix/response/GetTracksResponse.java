/*
 * Same TracksDataModel element type as the song reply, but read from "Json" and carrying
 * BaseModel's fields.
 */
package com.zensatix.response;

import com.zensatix.models.TracksDataModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetTracksResponse extends BaseModel {

    @SerializedName("Json")
    public ArrayList<TracksDataModel> tracksDataBean;

}
