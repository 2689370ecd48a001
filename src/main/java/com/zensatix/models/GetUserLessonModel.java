/*
 * Holds one lesson record parsed by Gson. Duration is an int, and every other value is a string,
 * including IDs, flags and counts. The class is Serializable.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetUserLessonModel implements Serializable {

    @SerializedName("LessonID")
    public String lessonID;
    @SerializedName("Title")
    public String title;
    @SerializedName("VideoUrl")
    public String videoUrl;
    @SerializedName("GuruID")
    public String guruID;
    @SerializedName("Seq")
    public String seq;
    /**
     * "Seq" and "Sequence" are two separate JSON keys that fill two independent fields.
     */
    @SerializedName("Sequence")
    public String sequence;
    @SerializedName("isPublic")
    public String isPublic;
    /**
     * The JSON key "Name" fills difficultyLevel, so renaming this field is safe only if the
     * annotation keeps "Name".
     */
    @SerializedName("Name")
    public String difficultyLevel;
    @SerializedName("DifficultyLevelId")
    public String difficultyLevelId;
    @SerializedName("NumberOfCoinsRequired")
    public String numberOfCoinsRequired;
    @SerializedName("CPMID")
    public String cPMID;
    @SerializedName("Description")
    public String description;
    /**
     * As an int, Duration is parsed as a JSON number. A missing key leaves 0, and a non-numeric
     * value makes Gson's parse fail.
     */
    @SerializedName("Duration")
    public int duration;
    @SerializedName("Username")
    public String username;
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("LastName")
    public String lastName;
    @SerializedName("ProfileImage")
    public String profileImage;
    @SerializedName("DanceStyleIDs")
    public String danceStyleIDs;
    @SerializedName("DanceStyleNames")
    public String danceStyleNames;
    @SerializedName("IsOffline")
    public String isOffline;
    @SerializedName("DBLessonId")
    public String dbLessonId;
    @SerializedName("DBVideoName")
    public String dbVideoName;
    @SerializedName("UniqueId")
    public String uniqueId;
    @SerializedName("TotalViewed")
    public String totalViewed;
    @SerializedName("TotalVotes")
    public String totalVotes;
    @SerializedName("isLiked")
    public String isLiked;
    @SerializedName("TotalLiked")
    public String totalLiked;
    @SerializedName("CreatedOn")
    public String createdOn;
    @SerializedName("Thumbnail")
    public String thumbnail;
    /**
     * Flags such as isOffline, isLiked and isUnlocked stay strings, so comparisons must use string
     * values rather than booleans.
     */
    @SerializedName("isUnlocked")
    public String isUnlocked;


}
