/*
 * Reads two sibling arrays from one reply: "GuruDetails" into GetGuruDetailsModel and "Currencies"
 * into CurrenciesModel, each left null when its key is missing.
 */
package com.zensatix.response;

import com.zensatix.models.CurrenciesModel;
import com.zensatix.models.GetGuruDetailsModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetGurusDetailsResponse extends BaseModel {

    @SerializedName("GuruDetails")
    public ArrayList<GetGuruDetailsModel> gurusDetailsList;

    @SerializedName("Currencies")
    public ArrayList<CurrenciesModel> currenciesModelsList;

}
