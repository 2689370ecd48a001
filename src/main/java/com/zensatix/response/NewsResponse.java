/*
 * News reply with a "News" array of NewsModel items and a "Category" array of NewsCategoryModel
 * items; being Serializable, both element types must be serializable too.
 */
package com.zensatix.response;

import com.zensatix.models.NewsCategoryModel;
import com.zensatix.models.NewsModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsResponse extends BaseModel implements Serializable {
    @SerializedName("News")
    public ArrayList<NewsModel> newsModels;

    @SerializedName("Category")
    public ArrayList<NewsCategoryModel> newsCategoryModels;
}
