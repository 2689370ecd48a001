/*
 * Gson target for one recommended user, with a helper that hides the follow control on the entry
 * whose id matches the stored userId preference.
 */
package com.zensatix.models;

import android.view.View;

import com.zensatix.utility.SharePreferenceSingleton;
import com.google.gson.annotations.SerializedName;

public class RecommendedBean {


    @SerializedName("RowNumber")
    public String rowNumber;
    @SerializedName("seq")
    public String seq;
    @SerializedName("UserID")
    public String userID;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("ProfileImage")
    public String profileImage;
    @SerializedName("IsSubscibedUser")
    public String isSubscibedUser;
    @SerializedName("FollowersCount")
    public String followersCount;
    @SerializedName("Status")
    public String status;
    @SerializedName("IFollowHim")
    public String iFollowHim;
    @SerializedName("type")
    public String type;

    /**
     * Compares userID, ignoring case, with the userId value from SharePreferenceSingleton: a match
     * gives View.GONE, anything else View.VISIBLE; a null userID throws NullPointerException.
     */
    public int getFollowVisibility() {
        return userID.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId")) ?
                View.GONE : View.VISIBLE;
    }
}
