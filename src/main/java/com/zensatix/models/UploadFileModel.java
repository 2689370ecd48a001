/*
 * Gson target for an upload reply, carrying a track ID and its URL as strings.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadFileModel implements Serializable {
    @SerializedName("TrackID")
    public String trackID;
    @SerializedName("TrackUrl")
    public String trackUrl;
}
