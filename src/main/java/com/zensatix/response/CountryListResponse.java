/*
 * Country list reply: Gson turns each element of the "Json" array into one CountriesModel.
 */
package com.zensatix.response;

import com.zensatix.models.CountriesModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CountryListResponse extends BaseModel {
    @SerializedName("Json")
    public ArrayList<CountriesModel> countryListData;
}
