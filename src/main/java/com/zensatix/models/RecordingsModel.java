/*
 * Holds one recording record parsed from JSON by Gson, with each field filled from the key in its
 * @SerializedName annotation, not from the Java field name. Nearly every value arrives as a
 * string, counts and flags included, so callers parse them. Only the two video dimensions and the
 * comment flag are numeric.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole record be written with Java serialization, for example
 * into an Android Bundle or Intent extra. Every field is a String or a primitive, so none of them
 * blocks that.
 */
public class RecordingsModel implements Serializable {
    @SerializedName("IsPublic")
    public      String isPublic;
    /**
     * Declared as double, so JSON numbers with or without a fractional part both parse. A missing
     * key leaves 0.0.
     */
    @SerializedName("VideoWidth")
    public      double videoWidth;
    @SerializedName("VideoHeight")
    public      double videoHeight;
    @SerializedName("DisplayImage")
    public      String displayImage;
    @SerializedName("Type")
    public      String type;
    @SerializedName("IsSubscibedUser1")
    public      String isSubscibedUser1;
    @SerializedName("Title")
    public      String title;
    @SerializedName("User1")
    public      String user1;
    @SerializedName("User2")
    public      String user2;
    @SerializedName("User1ID")
    public      String user1ID;
    @SerializedName("User2ID")
    public      String user2ID;
    @SerializedName("UserState1")
    public      String userState1;
    @SerializedName("SaveToAlbum")
    public      String saveToAlbum;
    @SerializedName("UserState2")
    public      String userState2;
    @SerializedName("RecordingID")
    public      String recordingID;
    @SerializedName("TotalViews")
    public      String totalViews;
    @SerializedName("RecordedOnShort")
    public      String recordedOnShort;
    @SerializedName("User2ProfileImage")
    public      String user2ProfileImage;
    @SerializedName("UserName1")
    public      String userName1;
    @SerializedName("AVType")
    public      String aVType;
    @SerializedName("TrackID")
    public      String trackID;
    @SerializedName("IFollowUser1")
    public      String iFollowUser1;
    @SerializedName("IFollowUser2")
    public      String iFollowUser2;
    @SerializedName("IsSubscibedUser2")
    public      String isSubscibedUser2;
    @SerializedName("ProcessedFile")
    public      String processedFile;
    @SerializedName("ILike")
    public      String iLike;
    @SerializedName("TotalComments")
    public      String totalComments;
    /**
     * An int, unlike the neighbouring string flags, so the JSON value must be readable as a
     * number. A missing key leaves 0.
     */
    @SerializedName("IsCommentAllowed")
    public      int IsCommentAllowed;
    @SerializedName("RecordedOnLong")
    public      String recordedOnLong;
    @SerializedName("SingerType")
    public      String singerType;
    @SerializedName("RowNumber")
    public      String rowNumber;
    @SerializedName("LikeCount")
    public      String likeCount;
    @SerializedName("UserProfileImage")
    public      String userProfileImage;
    @SerializedName("ParentRecordingID")
    public      String parentRecordingID;
    @SerializedName("Message")
    public      String message;
    @SerializedName("UserName2")
    public      String userName2;
    /**
     * The lowercase key must match the JSON exactly, because Gson key matching is case-sensitive.
     */
    @SerializedName("danceTypeId")
    public      String danceTypeId;


}
