/*
 * Screen that shows a run of daily login rewards and, when today's reward has not yet been shown,
 * plays a coin animation for it. onCreate inflates its layout into the BaseSlide container, sets
 * up the toolbar and list, and asks GurusManager for the user's reward data by userId. onSuccess
 * rebuilds the list by comparing each day's number with today's day number, giving every row a
 * status, and starts the coin dialog for today when the server's donotshow flag is 0. The left
 * menu button closes the screen.
 */
package com.zensatix.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.activity.BaseSlide;
import com.zensatix.adapter.DailyRewardAdapter;
import com.zensatix.database.DBHelper;
import com.zensatix.managers.GurusManager;
import com.zensatix.models.DailyRewardModel;
import com.zensatix.response.UserDailyRewardResponse;
import com.zensatix.responsecallback.UserDailyRewardResponseCallback;
import com.zensatix.utility.Dialogs;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;

public class DailyRewardsActivity extends BaseSlide implements View.OnClickListener, UserDailyRewardResponseCallback, Dialogs.CallbackInterface {
    RecyclerView rewardsRecyclerView;
    DailyRewardAdapter rewardAdapter;
    GurusManager gurusManager;
    ArrayList<DailyRewardModel> rewardModels=new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_daily_rewards, commonContainer);
        setNavigationSearchViewVisibility(false);
        setToolbarTitle(getString(R.string.daily_rewards));
        setNavigationBack();
        setNavigationVisibility(true);
        new DBHelper(this);
        rewardAdapter=new DailyRewardAdapter(this,rewardModels);
        rewardsRecyclerView=findViewById(R.id.recyclerView);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rewardsRecyclerView.setLayoutManager(linearLayoutManager);
        rewardsRecyclerView.setItemAnimator(null);
        rewardsRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rewardsRecyclerView.setAdapter(rewardAdapter);
        gurusManager=new GurusManager();
        // The callback is set before the request so the response reaches onSuccess on this
        // activity.
        gurusManager.setResponsecallBackUserDailyReward(this);
        gurusManager.userDailyReward(this,SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
        getLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onShowLoading(String tag) {

    }

    /**
     * Loading and error callbacks are left empty, so a failed request leaves the list blank with
     * no message.
     */
    @Override
    public void onError(String msg, String error) {

    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void onSuccess(UserDailyRewardResponse response, String tag) {
        // Clearing first means a repeated response replaces the rows instead of appending to them.
        rewardModels.clear();
        for (int i=0;i<response.userDailyRewardDailyWiseCoinsList.size();i++){
            // Each day is compared with today's day T, the first entry of the today list, which
            // must therefore not be empty. With T = 3: days 1 and 2 become "1","done"; day 3
            // becomes "0","no" with the coin animation when donotshow is 0, otherwise "1","done";
            // day 4 becomes "0","yes"; days 5 and later become "0","no".
            if (response.userDailyRewardDailyWiseCoinsList.get(i).day < response.userDailyRewardTodayCoinsList.get(0).day) {
                DailyRewardModel model = new DailyRewardModel(String.valueOf(response.userDailyRewardDailyWiseCoinsList.get(i).day), response.userDailyRewardDailyWiseCoinsList.get(i).coins, "1", "done", response.userDailyRewardTodayCoinsList.get(0).day);
                rewardModels.add(model);
            } else if (response.userDailyRewardDailyWiseCoinsList.get(i).day == response.userDailyRewardTodayCoinsList.get(0).day) {
                if (response.userDailyRewardTodayCoinsList.get(0).donotshow==0){
                    DailyRewardModel model = new DailyRewardModel(String.valueOf(response.userDailyRewardDailyWiseCoinsList.get(i).day), response.userDailyRewardDailyWiseCoinsList.get(i).coins, "0", "no", response.userDailyRewardTodayCoinsList.get(0).day);
                    rewardModels.add(model);
                    // The method name for the reward dialog is derived from today's day number and
                    // passed with the userId and today's coin amount; the dialog's answer comes
                    // back to the empty callBack below.
                    String methodName=Lib.getDailyRewardMethodName(response.userDailyRewardTodayCoinsList.get(0).day);
                    new Dialogs(this,this).showCoinAnimation(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),response.userDailyRewardTodayCoinsList.get(0).coins,methodName,getString(R.string.daily_reward_coins));
                }
                else{
                    DailyRewardModel model = new DailyRewardModel(String.valueOf(response.userDailyRewardDailyWiseCoinsList.get(i).day), response.userDailyRewardDailyWiseCoinsList.get(i).coins, "1", "done", response.userDailyRewardTodayCoinsList.get(0).day);
                    rewardModels.add(model);
                }
            } else if (response.userDailyRewardDailyWiseCoinsList.get(i).day == response.userDailyRewardTodayCoinsList.get(0).day + 1) {
                DailyRewardModel model = new DailyRewardModel(String.valueOf(response.userDailyRewardDailyWiseCoinsList.get(i).day), response.userDailyRewardDailyWiseCoinsList.get(i).coins, "0", "yes", response.userDailyRewardTodayCoinsList.get(0).day);
                rewardModels.add(model);
            } else if (response.userDailyRewardDailyWiseCoinsList.get(i).day > response.userDailyRewardTodayCoinsList.get(0).day + 1) {
                DailyRewardModel model = new DailyRewardModel(String.valueOf(response.userDailyRewardDailyWiseCoinsList.get(i).day), response.userDailyRewardDailyWiseCoinsList.get(i).coins, "0", "no", response.userDailyRewardTodayCoinsList.get(0).day);
                rewardModels.add(model);
            }
            // Runs inside the loop, so the adapter is refreshed after every added row rather than
            // once at the end.
            rewardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The coin dialog's result is not used by this screen.
     */
    @Override
    public void callBack(int which, String tag) {

    }
}
