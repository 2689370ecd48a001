/*
 * Reads the "Json" array into GetUserSubscriptionDetailsModel entries, so subscription details
 * arrive as a list, not a single object.
 */
package com.zensatix.response;

import com.zensatix.models.GetUserSubscriptionDetailsModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetUserSubscriptionDetailsResponse extends BaseModel {

    @SerializedName("Json")
    public ArrayList<GetUserSubscriptionDetailsModel> getUserSubscriptionDetailsModels;

}
