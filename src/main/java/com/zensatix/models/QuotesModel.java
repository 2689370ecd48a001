/*
 * Gson target for one quote's message text and the name it is attributed to.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

public class QuotesModel {
    @SerializedName("QuoteMessage")
    public String quoteMessage;
    @SerializedName("QuoteBy")
    public String quoteBy;
}
