/*
 * Event list reply; each element of the "Json" array becomes one GetEventsModels entry.
 */
package com.zensatix.response;

import com.zensatix.models.GetEventsModels;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetEventsResponse extends BaseModel {

    @SerializedName("Json")
    public ArrayList<GetEventsModels> eventsModels;

}
