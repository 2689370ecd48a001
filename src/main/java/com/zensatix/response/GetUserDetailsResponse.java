/*
 * Splits one reply into the "UserProfile" array of GetUserDetailsModel and the "UserBadges" array
 * of GetUserBadgesModel, both extending BaseModel's fields.
 */
package com.zensatix.response;

import com.zensatix.models.GetUserBadgesModel;
import com.zensatix.models.GetUserDetailsModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetUserDetailsResponse extends BaseModel {

    @SerializedName("UserProfile")
    public ArrayList<GetUserDetailsModel> userDetailsList;

    @SerializedName("UserBadges")
    public ArrayList<GetUserBadgesModel> userBadgesList;

}
