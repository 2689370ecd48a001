/*
 * Parses the "Json" array into GetGuruDetailByUserNameModel entries, so a single-guru result still
 * arrives as a list.
 */
package com.zensatix.response;

import com.zensatix.models.GetGuruDetailByUserNameModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetGuruDetailByUserNameResponse extends BaseModel {

    @SerializedName("Json")
    public ArrayList<GetGuruDetailByUserNameModel> getGuruDetailByUserNameList;

}
