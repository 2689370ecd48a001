/*
 * Unlike the list replies, "Data" here binds to one WithdrawScreenDataObj object, so a JSON array
 * under that key fails parsing.
 */
package com.zensatix.response;

import com.zensatix.models.WithdrawScreenDataObj;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

public class GetWithdrawScreenDetailsResponse extends BaseModel {
    @SerializedName("Data")
    public WithdrawScreenDataObj withdrawScreenDataObject;
}
