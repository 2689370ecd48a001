/*
 * Gson-mapped phone contact matched to an app user. The follow and subscription flags are kept as
 * Strings exactly as received.
 */
package com.zensatix.models;

import android.view.View;

import com.zensatix.utility.SharePreferenceSingleton;
import com.google.gson.annotations.SerializedName;

public class ContactUserBean
{
    @SerializedName("UserID")
    public String userID;

    @SerializedName("IFollowHim")
    public String iFollowHim;

    @SerializedName("UserName")
    public String userName;

    @SerializedName("IsSubscibedUser")
    public String isSubscibedUser;

    @SerializedName("ContactName")
    public String contactName;

    @SerializedName("ProfileImage")
    public String profileImage;

    /**
     * Hides the follow control for the signed-in user's own entry by comparing userID with the
     * stored "userId", ignoring case. A null userID throws here, unlike FollowerDataModel, which
     * checks first.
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
