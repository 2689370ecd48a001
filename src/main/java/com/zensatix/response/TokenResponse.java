/*
 * Token reply whose "Json" array is read as a list of UserTokenModel records, not a single object.
 */
package com.zensatix.response;

import com.zensatix.models.UserTokenModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TokenResponse extends BaseModel {
    @SerializedName("Json")
    public ArrayList<UserTokenModel> mUser;

}
