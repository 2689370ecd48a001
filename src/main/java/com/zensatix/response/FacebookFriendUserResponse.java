/*
 * Holds FacebookFriendUserBean entries that Gson reads from the "Json" array of the reply body.
 */
package com.zensatix.response;

import com.zensatix.models.FacebookFriendUserBean;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FacebookFriendUserResponse extends BaseModel {
    @SerializedName("Json")
    public ArrayList<FacebookFriendUserBean> facebookFriendUserList;
}
