/*
 * Gson target for one link and its image URL, both strings.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class PageModel {
    @SerializedName("Link")
    public String link;
    @SerializedName("Image")
    public String image;
}
