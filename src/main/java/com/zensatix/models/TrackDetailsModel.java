/*
 * Gson target for a track's detail record: file paths, owner and artist info, counts, genre,
 * category IDs, mood and timing. Every field is a string filled from the JSON key in its
 * annotation. There are no methods, so callers parse numeric values themselves.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrackDetailsModel implements Serializable {
    @SerializedName("OrignalTrackPath")
    public String orignalTrackPath;
    @SerializedName("FilePath")
    public String filePath;
    @SerializedName("TrackID")
    public String trackID;
    @SerializedName("ProfileImage")
    public String profileImage;
    @SerializedName("IsSubscibedUser")
    public String isSubscibedUser;
    @SerializedName("IFollowHim")
    public String iFollowHim;
    @SerializedName("Artist")
    public String artist;
    @SerializedName("LikeCount")
    public String likeCount;
    @SerializedName("Genres")
    public String genres;
    @SerializedName("AlbumArt")
    public String albumArt;
    @SerializedName("UserState")
    public String userState;
    @SerializedName("TotalVote")
    public String totalVote;
    @SerializedName("UserID")
    public String userID;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("Title")
    public String title;
    @SerializedName("AVType")
    public String avType;
    @SerializedName("CategoryIDs")
    public String categoryIDs;
    /**
     * Kept as a string, so callers must parse it before doing arithmetic, for example
     * Long.parseLong("215000").
     */
    @SerializedName("DurationInMilis")
    public String durationInMilis;
    @SerializedName("Mood")
    public String mood;
    @SerializedName("CreatedOn")
    public String createdOn;
}
