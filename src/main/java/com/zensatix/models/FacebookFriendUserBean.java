/*
 * Gson-mapped friend from a social friend list, linked to an app user's id, user name, profile
 * image, and follow and subscription flags kept as Strings.
 */
package com.zensatix.models;

import android.view.View;

import com.zensatix.utility.SharePreferenceSingleton;
import com.google.gson.annotations.SerializedName;

public class FacebookFriendUserBean
{
    @SerializedName("UserName")
    public String userName;

    @SerializedName("FriendName")
    public String friendName;

    @SerializedName("IsSubscibedUser")
    public String isSubscibedUser;

    @SerializedName("IFollowHim")
    public String iFollowHim;

    @SerializedName("UserID")
    public String userID;

    @SerializedName("ProfileImage")
    public String profileImage;

    /**
     * Hides the follow control for the signed-in user's own entry by comparing userID with the
     * stored "userId", ignoring case. A null userID throws here instead of returning VISIBLE.
     */
    public int getFollowVisibility()
    {
        if (userID.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId")))
        {
            return View.GONE;
        }
        return View.VISIBLE;
    }
}
