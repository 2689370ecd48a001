/*
 * Gson-mapped bookmarked track. Most values, including duration, vote and like counts, arrive as
 * Strings that callers must parse. Keys are matched exactly as written in the annotations, so
 * renaming a field is harmless but editing an annotation string changes which JSON key fills it.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class BookmarksDataModel
{
    /**
     * A boxed Integer, so it stays null when the JSON omits the key instead of defaulting to 0;
     * seq behaves the same way.
     */
    @SerializedName("TrackID")
    public Integer trackID;

    @SerializedName("Title")
    public String title;

    @SerializedName("OrignalTrackPath")
    public String orignalTrackPath;

    @SerializedName("Genres")
    public String genres;

    @SerializedName("Duration")
    public String duration;

    @SerializedName("FilePath")
    public String filePath;

    @SerializedName("AlbumArt")
    public String albumArt;

    @SerializedName("Artist")
    public String artist;

    @SerializedName("PercentLiked")
    public String percentLiked;

    @SerializedName("TotalVote")
    public String totalVote;

    @SerializedName("UserName")
    public String userName;

    @SerializedName("ProfileImage")
    public String profileImage;

    @SerializedName("Seq")
    public Integer seq;

    @SerializedName("LikeCount")
    public String likeCount;

}
