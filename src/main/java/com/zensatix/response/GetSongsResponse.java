/*
 * Plain holder, not a BaseModel, for the "Tracks" array parsed into TracksDataModel items.
 */
package com.zensatix.response;

import com.zensatix.models.TracksDataModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetSongsResponse {

    @SerializedName("Tracks")
    public ArrayList<TracksDataModel> tracksDataList;

}
