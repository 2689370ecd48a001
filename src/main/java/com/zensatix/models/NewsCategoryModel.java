/*
 * Gson target for one news category name with its news count, the count held as a string.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class NewsCategoryModel {
    @SerializedName("Category")
    public String category;
    @SerializedName("NewsCount")
    public String newsCount;
}
