/*
 * Gson target for one payout request with amount, request and process dates and a processed flag,
 * all strings; Serializable for Java object serialization.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayoutsModel implements Serializable {
    @SerializedName("Seq")
    public String seq;
    @SerializedName("Amount")
    public String amount;
    @SerializedName("RequestedOn")
    public String requestedOn;
    @SerializedName("ProcessedOn")
    public String processedOn;
    @SerializedName("isProcessed")
    public String isProcessed;
    @SerializedName("text")
    public String text;
}
