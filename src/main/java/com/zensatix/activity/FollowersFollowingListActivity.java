/*
 * Lists either the followers or the followings of the user given by the intent's myUserId, chosen
 * by its activityName, and lets the viewer follow or unfollow people from the rows. getData sends
 * the matching FollowersManager request, and onSuccess(FollowerResponse) replaces the list;
 * pull-to-refresh clears it and asks again. Follow and unfollow taps come from FollowerAdapter.
 * They record the row in selectedPosition and send a request answered by onSuccess(String), which
 * sets that row's iFollowHim from the request URL. Profile taps go straight to Lib.openProfile.
 */
package com.zensatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensatix.R;
import com.zensatix.adapter.FollowerAdapter;
import com.zensatix.managers.FollowersManager;
import com.zensatix.models.FollowerDataModel;
import com.zensatix.response.FollowerResponse;
import com.zensatix.responsecallback.FollowerResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;
import java.util.List;

public class FollowersFollowingListActivity extends BaseSlide implements FollowerResponseCallback, ResponseCallback, FollowerAdapter.AddAndRemove, FollowerAdapter.OpenProfileInterface {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView noRecordText;
    SwipeRefreshLayout refreshLayout;
    FollowerAdapter adapter;
    FollowersManager followersManager;
    /**
     * Intent extras. getData sends a request only when activityName is "Followers" or
     * "Followings", in any letter case; any other value sends nothing.
     */
    String myUserId = "", activityName = "", title = "";
    List<FollowerDataModel> followerList = new ArrayList<>();
    /**
     * Row waiting for a follow or unfollow result; -1 means none. Only one position is kept, so
     * each result updates the row tapped most recently.
     */
    int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_followers_following_list, commonContainer);

        if (getIntent() != null) {
            myUserId = getIntent().getStringExtra("myUserId");
            activityName = getIntent().getStringExtra("activityName");
            title = getIntent().getStringExtra("title");
        }

        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        noRecordText = findViewById(R.id.tvNoRecordFound);
        refreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);

        setNavigationSearchViewVisibility(false);
        setToolbarTitle(title);//setting toolbar name here
        setNavigationBack();// back button instead of drawer menu
        setNavigationVisibility(true);

        followersManager = new FollowersManager();
        adapter = new FollowerAdapter(FollowersFollowingListActivity.this, followerList, FollowersFollowingListActivity.this,
                FollowersFollowingListActivity.this, "showFollowIcon", "FollowersFollowingListActivity");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(FollowersFollowingListActivity.this,
                DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        // Passes true on the first load; the refresh listener passes false. getData hands the flag
        // to the manager unchanged.
        getData(true);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorGradientEnd));
        // adding on refresh listener
        refreshLayout.setOnRefreshListener(() -> {
            followerList.clear();
            getData(false);
        });


        getLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Both branches register this activity as the list callback before each request. With no
     * network an alert is shown and the list is left as it is.
     */
    private void getData(boolean flag) {
        if (activityName.equalsIgnoreCase("Followers")) {
            if (Lib.isNetworkAvailable(FollowersFollowingListActivity.this)) {
                followersManager.setResponseCallbackFollower(this);
                followersManager.getFollowerList(myUserId, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), flag);
            } else {
                CustomAlertDialog.showAlert(FollowersFollowingListActivity.this, "Network is not available.");
            }
        } else if (activityName.equalsIgnoreCase("Followings")) {
            if (Lib.isNetworkAvailable(FollowersFollowingListActivity.this)) {
                followersManager.setResponseCallbackFollower(this);
                followersManager.getFollowingsList(myUserId, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), flag);
            } else {
                CustomAlertDialog.showAlert(FollowersFollowingListActivity.this, "Network is not available.");
            }
        }
    }

    @Override
    public void addFollow(String selectedUserId, ProgressBar removeLoadingBar, TextView icon, TextView text, int position, LinearLayout followingLayout) {
        if (Lib.isNetworkAvailable(FollowersFollowingListActivity.this)) {
            // The position is stored before the request so onSuccess(String) knows which row to
            // change. The row's loading bar is shown here, and its views go to the manager with
            // this activity as the callback.
            selectedPosition = position;
            removeLoadingBar.setVisibility(View.VISIBLE);
            followersManager.setResponseCallbackAddFollowings(FollowersFollowingListActivity.this);
            followersManager.addFollowing(FollowersFollowingListActivity.this,
                    SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                    selectedUserId,
                    icon, text, removeLoadingBar, followingLayout);
        } else {
            CustomAlertDialog.showAlert(FollowersFollowingListActivity.this, "Network is not available.");
        }

    }

    @Override
    public void onError(String message, String requestUrl) {
        refreshLayout.setRefreshing(false);

        // The message replaces the list only when there are no rows; with rows present, only the
        // refresh spinner stops.
        if (followerList != null && followerList.size() <= 0) {
            noRecordText.setVisibility(View.VISIBLE);
            noRecordText.setText(message);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoading(String message) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(FollowerResponse followerResponse, String requestUrl) {
        refreshLayout.setRefreshing(false);

        // The old list object, which the adapter was built with, is emptied before the field
        // points at the response's list. The adapter then receives that list through updateList.
        followerList.clear();
        followerList = followerResponse.followerDataList;
        adapter.updateList((ArrayList<FollowerDataModel>) followerList);

        // An empty result shows the no-record view, keeping whatever text it held, and hides the
        // list; otherwise the list is shown.
        if (followerList != null && followerList.size() <= 0) {
            noRecordText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            noRecordText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(String successMessage, String requestUrl) {
        // Skips a position that no longer fits the current list, such as one left over from before
        // a refresh replaced or shortened it.
        if (selectedPosition < 0 || selectedPosition >= followerList.size())
            return;
        // The request URL tells the two actions apart: "Api/Follower/AddFollowing" sets iFollowHim
        // to "1" and "Api/Follower/RemoveFollowing" sets it to "0". Any other URL changes no
        // field, but the row is still refreshed.
        if (requestUrl.equalsIgnoreCase("Api/Follower/AddFollowing")) {
            followerList.get(selectedPosition).iFollowHim = "1";
        } else if (requestUrl.equalsIgnoreCase("Api/Follower/RemoveFollowing")) {
            followerList.get(selectedPosition).iFollowHim = "0";
        }
        if (selectedPosition >= 0)
            adapter.notifyItemChanged(selectedPosition);
    }

    @Override
    public void removeFollowing(String selectedUserId, ProgressBar loadingBar, TextView icon, TextView text, int position, LinearLayout followingLayout) {
        if (Lib.isNetworkAvailable(FollowersFollowingListActivity.this)) {
            // Same flow as addFollow, answered by the same onSuccess(String) with the remove URL.
            selectedPosition = position;
            loadingBar.setVisibility(View.VISIBLE);
            followersManager.setResponseCallbackAddFollowings(FollowersFollowingListActivity.this);
            followersManager.removeFollowing(FollowersFollowingListActivity.this,
                    SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                    selectedUserId, icon, text, loadingBar, followingLayout);
        } else {
            CustomAlertDialog.showAlert(FollowersFollowingListActivity.this, "Network is not available.");
        }
    }

    @Override
    public void profile(String myId, String userId, String userName, String userNick) {
        Lib.openProfile(FollowersFollowingListActivity.this, myId, userId, userName, userNick);
    }
}
