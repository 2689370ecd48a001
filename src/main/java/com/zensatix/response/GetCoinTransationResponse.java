/*
 * Serializable reply that reads the "Json" array into CoinTransactionModel entries, exposed under
 * the field name recordDataList.
 */
package com.zensatix.response;

import com.zensatix.models.CoinTransactionModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCoinTransationResponse extends BaseModel implements Serializable {

    @SerializedName("Json")
    public ArrayList<CoinTransactionModel> recordDataList;
}
