package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class EventInterestedUserModel
{
    @SerializedName("Name")
    public String name;

    @SerializedName("ProfileImage")
    public String profileImage;

    @SerializedName("Seq")
    public String seq;

    @SerializedName("Username")
    public String userName;

    @SerializedName("Userid")
    public String userID;

    @SerializedName("Createdon")
    public String createdon;

}
