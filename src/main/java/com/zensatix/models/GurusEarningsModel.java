/*
 * Gson target for one earnings row with money and coin totals kept as strings; it is Serializable,
 * so a row can go through Java object serialization, and rowType is the only int field, read from
 * the rowType key.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GurusEarningsModel implements Serializable {
    @SerializedName("Seq")
    public String seq;
    @SerializedName("Title")
    public String title;
    @SerializedName("Currency")
    public String currency;
    @SerializedName("Date")
    public String date;
    @SerializedName("TotalCoin")
    public String totalCoin;
    @SerializedName("TotalEarning")
    public String totalEarning;
    @SerializedName("LessonID")
    public String lessonID;
    @SerializedName("rowType")
    public int rowType;
}
