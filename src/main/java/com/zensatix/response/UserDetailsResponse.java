/*
 * Gson maps the response's "Json" array into UserDetailsdataModel entries; when the key is absent,
 * the list stays null.
 */
package com.zensatix.response;

import com.zensatix.models.UserDetailsdataModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserDetailsResponse extends BaseModel {
    @SerializedName("Json")
    public ArrayList<UserDetailsdataModel> userDetails;
}
