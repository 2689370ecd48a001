/*
 * Gson target for a short user entry: name, ID and profile image, with the follow and subscription
 * flags held as strings.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class UserNewModel {
    @SerializedName("IFollowHim")
    public String IFollowHim;
    @SerializedName("ProfileImage")
    public String profileImage;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("UserID")
    public String userID;
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("IsSubscibedUser")
    public String isSubscibedUser;

}
