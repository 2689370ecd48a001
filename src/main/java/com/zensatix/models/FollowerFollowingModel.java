/*
 * Gson-mapped user entry with name, state, user name, id and picture. Unlike the other follow
 * models, its subscription flag is an int, so a missing key reads as 0 rather than null.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

/*
* This model is common for Follower & Following.
* */

public class FollowerFollowingModel
{
    @SerializedName("Name")
    public String name;

    @SerializedName("State")
    public String state;

    @SerializedName("UserName")
    public String userName;

    @SerializedName("IsSubscibedUser")
    public int isSubscibedUser;

    @SerializedName("UserID")
    public String userID;

    @SerializedName("ProfileImage")
    public String profileImage;
}
