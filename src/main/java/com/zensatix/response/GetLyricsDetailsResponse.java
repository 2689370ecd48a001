/*
 * Unlike most replies here it skips BaseModel, mapping only the "Track Details" key, with its
 * space, onto TrackDetailsModel entries.
 */
package com.zensatix.response;

import com.zensatix.models.TrackDetailsModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetLyricsDetailsResponse implements Serializable {
    @SerializedName("Track Details")
    public ArrayList<TrackDetailsModel> trackDetailsList;

}
