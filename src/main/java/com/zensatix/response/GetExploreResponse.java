/*
 * Explore reply where only data has an explicit key, "Data"; the three ExploreDataModel lists bind
 * through their own field names under Gson's naming policy.
 */
package com.zensatix.response;

import com.zensatix.models.ExploreDataModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetExploreResponse extends BaseModel {

    public ArrayList<ExploreDataModel> trendingData;
    public ArrayList<ExploreDataModel> duteOfTheWeekData;
    public ArrayList<ExploreDataModel> recommendedData;
    @SerializedName("Data")
    public ArrayList<String> data;
}
