/*
 * Holds one contest leaderboard entry with rank, score and user identity. It is filled either by
 * Gson from the annotated keys or by the constructor, and has plain getters and setters. Every
 * field is a String, rank and score included, so ordering by score needs parsing in the caller.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class UserContestModel {

    @SerializedName("Rank")
    public String rank;
    @SerializedName("IsSubscibedUser")
    public String isSubscibedUser;
    @SerializedName("ProfileImage")
    public String profileImage;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("TotalScore")
    public String totalScore;
    @SerializedName("UserID")
    public String userID;

    /**
     * The parameter order differs from the field order: rank, userName, firstName, profileImage,
     * isSubscibedUser, totalScore, userID. All are Strings, so swapped arguments compile without
     * error and show up only as wrong display data.
     */
    public UserContestModel(String rank, String userName, String firstName, String profileImage, String isSubscibedUser, String totalScore,String userID) {
        this.rank = rank;
        this.userName = userName;
        this.firstName = firstName;
        this.profileImage = profileImage;
        this.isSubscibedUser = isSubscibedUser;
        this.totalScore = totalScore;
        this.userID = userID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getIsSubscibedUser() {
        return isSubscibedUser;
    }

    public String getProfileImage() {
        return profileImage;
    }

    /**
     * Returns text, so comparing ranks as strings puts "10" before "9". Parse them first when
     * ordering.
     */
    public String getRank() {
        return rank;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIsSubscibedUser(String isSubscibedUser) {
        this.isSubscibedUser = isSubscibedUser;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
