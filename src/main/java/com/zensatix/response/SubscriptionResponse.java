/*
 * Reads the "Json" array into SubscriptionModel entries, held in a field named
 * uploadRecordingBeanList.
 */
package com.zensatix.response;

import com.zensatix.models.SubscriptionModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubscriptionResponse extends BaseModel {

    @SerializedName("Json")
    public ArrayList<SubscriptionModel> uploadRecordingBeanList;

}
