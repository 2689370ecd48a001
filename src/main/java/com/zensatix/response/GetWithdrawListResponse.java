/*
 * Withdrawal list reply: each element of the "Json" array becomes one PayoutsModel in payoutsList.
 */
package com.zensatix.response;

import com.zensatix.models.PayoutsModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetWithdrawListResponse extends BaseModel {

    @SerializedName("Json")
    public ArrayList<PayoutsModel> payoutsList;

}
