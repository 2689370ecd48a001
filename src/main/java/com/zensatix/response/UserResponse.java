/*
 * Gson fills userData from the "Json" array of UserModel entries, leaving it null when absent.
 */
package com.zensatix.response;

import com.zensatix.models.UserModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserResponse extends BaseModel {
    @SerializedName("Json")
    public ArrayList<UserModel> userData;
}
