/*
 * Gson target for one hashtag's details; the id and creator id are ints, so non-numeric JSON for
 * either fails the parse.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class HashTagDetailDataModel {
    @SerializedName("HashTagID")
    public int hashtagID;
    @SerializedName("HashTag")
    public String hashtag;
    @SerializedName("CreatedByID")
    public int createdByID;
    @SerializedName("CreatedByName")
    public String createdBy;
    @SerializedName("CreatedOn")
    public String createdOn;
    @SerializedName("HashTagImage")
    public String hashtagImage;
}
