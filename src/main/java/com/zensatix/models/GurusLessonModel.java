/*
 * Gson target for one lesson: video, thumbnail, dance styles, difficulty, counters and unlock
 * state, mapped from the JSON keys the annotations name. It is Serializable, so a whole lesson can
 * go through Java object serialization. Most values, including counts and flags, stay strings;
 * only duration is numeric.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GurusLessonModel implements Serializable {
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
     * The only int field; Gson fails the whole parse if the JSON holds a non-numeric value here.
     */
    @SerializedName("Duration")
    public int duration;
    @SerializedName("DanceStyleIDs")
    public String danceStyleIDs;
    @SerializedName("DanceStyleNames")
    public String danceStyleNames;
    /**
     * Difficulty arrives as both an id and a display name, as do the dance styles above.
     */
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
    @SerializedName("IsOffline")
    public String isOffline;
    @SerializedName("isUnlocked")
    public String isUnlocked;
    @SerializedName("UniqueId")
    public String uniqueId;
    @SerializedName("GuruID")
    public String guruID;
    @SerializedName("DBVideoName")
    public String dbVideoName;
    @SerializedName("DBLessonId")
    public String dbLessonId;
    @SerializedName("CPMID")
    public String CPMID;

}
