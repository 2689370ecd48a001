/*
 * Gson target for a daily reward entry, with day and donotshow as ints and coins as a string.
 * Missing int keys leave 0.
 */
package com.zensatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserDailyRewardModel implements Serializable {
    @SerializedName("day")
    public int day;
    @SerializedName("coins")
    public String coins;
    @SerializedName("donotshow")
    public int donotshow;
}
