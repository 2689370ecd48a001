/*
 * Groups search results by kind: "users" into FollowerDataModel, "Track" into TracksDataModel and
 * "Recordings" into RecordModel lists, each null when its key is absent.
 */
package com.zensatix.response;

import com.zensatix.models.FollowerDataModel;
import com.zensatix.models.RecordModel;
import com.zensatix.models.TracksDataModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchViewResponse extends BaseModel {
    /**
     * Gson matches keys case-sensitively, so this lowercase "users" must differ from the
     * capitalized keys beside it exactly as written.
     */
    @SerializedName("users")
    public ArrayList<FollowerDataModel> usersDataBean;
    @SerializedName("Track")
    public ArrayList<TracksDataModel> tracksDataBean;
    @SerializedName("Recordings")
    public ArrayList<RecordModel> recordingsDataBean;
}
