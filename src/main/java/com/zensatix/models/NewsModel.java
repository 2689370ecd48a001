/*
 * Gson target for one news item, plus helpers that derive a category array and an image visibility
 * for views.
 */
package com.zensatix.models;

import android.view.View;

import com.google.gson.annotations.SerializedName;

public class NewsModel {
    @SerializedName("NewsID")
    public String NewsID;
    @SerializedName("Title")
    public String Title;
    @SerializedName("Description")
    public String Description;
    @SerializedName("Image")
    public String Image;
    @SerializedName("Link")
    public String Link;
    @SerializedName("Source")
    public String Source;
    @SerializedName("PublishDate")
    public String PublishDate;
    @SerializedName("CreatedOn")
    public String CreatedOn;
    @SerializedName("Categories")
    public String Categories;
    @SerializedName("CountryID")
    public String CountryID;
    @SerializedName("Creator")
    public String Creator;

    /**
     * Splits on commas with no trimming, so "Dance, Music" gives "Dance" and " Music"; a null
     * Categories throws NullPointerException.
     */
    public String[] getCategoryList() {
        String[] categoryList = Categories.split(",");
        return categoryList;
    }

    public boolean getImageFunc() {
        return Image != null && !Image.isEmpty();
    }

    /**
     * Same test as getImageFunc, mapped to View.VISIBLE or View.GONE; an empty or null Image hides
     * the view.
     */
    public int getImageVisibility() {
        return (Image != null && !Image.isEmpty()) ? View.VISIBLE : View.GONE;
    }
}
