/*
 * Gson target for one dance type name and its video count, both strings.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class PopularDanceTypeModel {
    @SerializedName("Name")
    public String name;
    @SerializedName("VideoCount")
    public String VideoCount;
}
