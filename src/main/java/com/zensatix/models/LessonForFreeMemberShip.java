/*
 * Gson target for a lesson row with the same JSON keys as GurusLessonModel minus the IsOffline,
 * UniqueId, DBVideoName and DBLessonId keys. It is Serializable, so it can go through Java object
 * serialization, and like that model it keeps counts and flags as strings, with duration the only
 * int.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LessonForFreeMemberShip implements Serializable {
    @SerializedName("Seq")
    public String seq;
    @SerializedName("Sequence")
    public String sequence;
    @SerializedName("Title")
    public String title;
    @SerializedName("VideoUrl")
    public String videoUrl;
    @SerializedName("Description")
    public String description;
    /**
     * A non-numeric JSON value here makes Gson fail the whole parse, not just this field.
     */
    @SerializedName("Duration")
    public int duration;
    @SerializedName("DanceStyleIDs")
    public String danceStyleIDs;
    @SerializedName("DanceStyleNames")
    public String danceStyleNames;
    @SerializedName("DifficultyLevelId")
    public String difficultyLevelId;
    @SerializedName("DifficultyLevel")
    public String difficultyLevel;
    @SerializedName("Thumbnail")
    public String thumbnail;
    @SerializedName("CreatedOn")
    public String createdOn;
    @SerializedName("isPublic")
    public String isPublic;
    @SerializedName("LessonID")
    public String lessonID;
    @SerializedName("NumberOfCoinsRequired")
    public String numberOfCoinsRequired;
    @SerializedName("TotalLiked")
    public String totalLiked;
    @SerializedName("isLiked")
    public String isLiked;
    @SerializedName("TotalViewed")
    public String totalViewed;
    @SerializedName("TotalVotes")
    public String totalVotes;
    @SerializedName("TotalUnlocked")
    public String totalUnlocked;
    @SerializedName("isUnlocked")
    public String isUnlocked;
    @SerializedName("GuruID")
    public String guruID;
    /**
     * Named in capitals, unlike the other fields; the JSON key still comes from the annotation.
     */
    @SerializedName("CPMID")
    public String CPMID;
}
