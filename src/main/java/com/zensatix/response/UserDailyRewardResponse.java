/*
 * Gson-mapped response holding today's coins and the per-day coins as two UserDailyRewardModel
 * lists under the annotated keys; other fields are inherited from BaseModel.
 */
package com.zensatix.response;

import com.zensatix.models.UserDailyRewardModel;
import com.zensatix.retrofit.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserDailyRewardResponse extends BaseModel {
    @SerializedName("dailyRewardsTodayCoins")
    public ArrayList<UserDailyRewardModel> userDailyRewardTodayCoinsList;
    @SerializedName("noOfDailyRewards")
    public ArrayList<UserDailyRewardModel> userDailyRewardDailyWiseCoinsList;
}
