/*
 * Lists the users who are interested in one event, whose id and name arrive as intent extras. A
 * page request goes through EventsManager with offset and limit once in onCreate and again on each
 * swipe-to-refresh. Results come back through this class's callbacks, which refill the list shared
 * with the adapter. Tapping a user opens their profile, and the left menu closes the screen.
 */
package com.zensatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensatix.R;
import com.zensatix.adapter.EventInterestedUserAdapter;
import com.zensatix.managers.EventsManager;
import com.zensatix.models.EventInterestedUserModel;
import com.zensatix.response.GetEventInterestedUserResponse;
import com.zensatix.responsecallback.GetEventUserInterestedResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class EventInterestedListActivity extends RootSlide implements GetEventUserInterestedResponseCallback{
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    TextView noRecordFoundText;
    ProgressBar progressBar5;

    EventInterestedUserAdapter interestedUserAdapter;
    EventsManager eventsManager;
    ArrayList<EventInterestedUserModel> interestedUsers = new ArrayList<>();
    String eventId;
    /**
     * Paging values are sent as strings. Every request, including each refresh, asks for the first
     * 100 users from offset 0.
     */
    String offset = "0";
    String limit = "100";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutInflater().inflate(R.layout.template_common_recyclerview, commonContainer);

        setToolbarTitle(getIntent().getStringExtra("eventName"));
        setNavigationBack();
        setBottomNavVisible(false);
        eventId = getIntent().getStringExtra("eventID");

        // Toolbar back action for this screen.
        setLeftCallback(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                finish();
                return null;
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        noRecordFoundText = findViewById(R.id.tvNoRecordFound);
        progressBar5 = findViewById(R.id.progressBar);
        swipeRefreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);

        eventsManager = new EventsManager();
        eventsManager.setResponseCallbackGetEventInterestedUser(this);
        // The adapter holds the same interestedUsers instance, so onSuccess changes it in place
        // and only needs notifyDataSetChanged.
        interestedUserAdapter = new EventInterestedUserAdapter(this, interestedUsers, new EventInterestedUserAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EventInterestedUserModel eventInterestedUserModel) {
                Lib.openProfile(EventInterestedListActivity.this, eventInterestedUserModel.userID, eventInterestedUserModel.profileImage, eventInterestedUserModel.name, eventInterestedUserModel.userName);
            }
        });

        // Setup refresh listener which triggers new data loading
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorGradientEnd));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline no request is sent and no callback will follow, so the refresh
                // spinner has to be stopped here.
                if (Lib.isNetworkAvailable(EventInterestedListActivity.this)) {
                    offset = "0";
                    limit = "100";
                    eventsManager.getEventInterestedUserList(EventInterestedListActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), eventId, offset, limit);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    CustomAlertDialog.showAlert(EventInterestedListActivity.this, "Network is not available.");
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(interestedUserAdapter);

        // Issued only after the adapter is attached, so a reply can be shown as soon as it
        // arrives.
        eventsManager.getEventInterestedUserList(EventInterestedListActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), eventId, offset, limit);
    }

    @Override
    public void onError(String errorStr, String message) {
        // Stops the refresh spinner on failure as well, or it would keep spinning after a failed
        // refresh.
        swipeRefreshLayout.setRefreshing(false);
        CustomAlertDialog.showAlert(this, errorStr);
    }

    @Override
    public void onHideLoading() {
        progressBar5.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoading(String message) {
        progressBar5.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(GetEventInterestedUserResponse getEventInterestedUserResponse, String message) {
        swipeRefreshLayout.setRefreshing(false);
        if (getEventInterestedUserResponse != null) {
            // Cleared before the size check so that an empty reply removes rows from an earlier
            // load and only the empty-state text remains.
            interestedUsers.clear();
            if(getEventInterestedUserResponse.eventInterestedUserModelArrayList.size() > 0) {
                interestedUsers.addAll(getEventInterestedUserResponse.eventInterestedUserModelArrayList);
                noRecordFoundText.setVisibility(View.GONE);
                interestedUserAdapter.notifyDataSetChanged();
            }else{
                noRecordFoundText.setVisibility(View.VISIBLE);
                interestedUserAdapter.notifyDataSetChanged();
            }
        }
    }
}
