/*
 * Parses the "Json" array into UserIDModel entries; the list stays null if the key is absent.
 */
package com.zensatix.response;

import com.zensatix.models.UserIDModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetUserIDResponse extends BaseModel {

    @SerializedName("Json")
    public ArrayList<UserIDModel> userIDModels;

}
