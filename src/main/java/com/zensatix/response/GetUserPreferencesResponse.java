/*
 * Collects a user's stored choices from three sibling arrays: "Countries", "DanceStyles" and
 * "DanscyTypeIds".
 */
package com.zensatix.response;

import com.zensatix.models.CountriesModel;
import com.zensatix.models.DanceStylesModel;
import com.zensatix.models.DanceTypeIdsModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetUserPreferencesResponse extends BaseModel {

    @SerializedName("Countries")
    public ArrayList<CountriesModel> countriesList;
    @SerializedName("DanceStyles")
    public ArrayList<DanceStylesModel> danceStylesList;
    /**
     * Gson matches this key character for character, so renaming the field is harmless, but
     * editing the string changes which JSON property fills it.
     */
    @SerializedName("DanscyTypeIds")
    public ArrayList<DanceTypeIdsModel> danceTypeIdsList;

}
