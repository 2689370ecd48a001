/*
 * Shows one explore category of recordings as a list that loads ten at a time through
 * GetRecordManager, with this activity receiving both the request results and the adapter's taps.
 * onCreate sends the first request. The scroll listener appends a null loading row and asks for
 * the next page, and onSuccess or onError drop the last row before showing results or a message.
 * isLoading stops a second page request while one is pending, and startFrom holds the next start
 * position. Pull-to-refresh empties the list and reloads from the start.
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
import com.zensatix.adapter.ExploreSeeAllAdapter;
import com.zensatix.managers.GetRecordManager;
import com.zensatix.models.RecordModel;
import com.zensatix.response.GetRecordResponse;
import com.zensatix.responsecallback.GetRecordResponseCallback;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.VideoStreamingConstants;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class ExploreSeeAllActivity extends BaseSlide implements GetRecordResponseCallback, ExploreSeeAllAdapter.MediaCallback {
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView noRecordText;
    ExploreSeeAllAdapter adapter;
    String exploreType;
    /**
     * Backing list shared with the adapter, so it is changed in place and followed by adapter
     * notifications; during paging a null entry marks the loading row.
     */
    List<RecordModel> recordList = new ArrayList<>();
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Start position for the next page; onSuccess sets it to the list size plus one.
     */
    private int startFrom = 0;
    /**
     * True while a request is outstanding; the scroll listener loads more only when it is false.
     */
    private boolean isLoading = false;
    private GetRecordManager getRecordManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_explore_see_all, commonContainer);

        refreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        noRecordText = findViewById(R.id.tvNoRecordFound);
        progressBar = findViewById(R.id.progressBar);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if (getIntent() != null) {
            exploreType = getIntent().getStringExtra("exploreType");
            setNavigationSearchViewVisibility(false);
            setToolbarTitle(getIntent().getStringExtra("exploreTitle"));
            setNavigationBack();
            setNavigationVisibility(true);

            //firebase event
            Bundle analyticsbundle = new Bundle();
            analyticsbundle.putString(FirebaseAnalytics.Param.ITEM_NAME, exploreType);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, analyticsbundle);
        }

        getRecordManager = new GetRecordManager();
        getRecordManager.setResponseCallbackGetRecord(this);

        adapter = new ExploreSeeAllAdapter(ExploreSeeAllActivity.this, recordList, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        // Set before the first request so early scroll callbacks cannot start another request for
        // the same page.
        isLoading = true;
        // First page: start "1", count "10". Only this call passes true as the last argument; the
        // paging and refresh calls pass false.
        getRecordManager.getRecordings(ExploreSeeAllActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "1", "10", exploreType, "0", "0", "0", "", true);

        LinearLayoutManager finalLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Runs when the last adapter position is visible and no request is pending.
                if (finalLayoutManager.findLastVisibleItemPosition() == finalLayoutManager.getItemCount() - 1 && isLoading == false) {
                    //bottom of list!
                    recordList.add(null);
                    // The null row is the loading marker that onSuccess and onError remove by
                    // dropping the last element.
                    adapter.notifyItemInserted(recordList.size() - 1);
                    isLoading = true;

                    //load next page
                    getRecordManager.getRecordings(ExploreSeeAllActivity.this,
                            SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                            String.valueOf(startFrom), "10", exploreType,
                            "0", "0",
                            "0", "",
                            false);

                }
            }

        });

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorGradientEnd));
        // adding on refresh listener
        refreshLayout.setOnRefreshListener(() -> {
            // With the list cleared, the onSuccess that follows removes nothing before adding the
            // fresh first page. The list view stays hidden until onSuccess shows it again.
            recordList.clear();
            recyclerView.setVisibility(View.GONE);
            isLoading = true;
            getRecordManager.getRecordings(ExploreSeeAllActivity.this,
                    SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "1",
                    "10", exploreType,
                    "0", "0",
                    "0", "",
                    false);
        });

        getLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onError(String message, String requestUrl) {
        refreshLayout.setRefreshing(false);
        // After an error isLoading stays true, so scrolling starts no further page loads until a
        // later onSuccess resets it.
        isLoading = true;

        if (recordList != null && recordList.isEmpty() == false) {
            //remove progressBar from recyclerview
            if (recordList.size() - 1 >= 0) {
                recordList.remove(recordList.size() - 1);
                adapter.notifyItemRemoved(recordList.size());
            }
        }

        // The request's message is shown only when no rows remain; otherwise the rows already
        // loaded stay on screen.
        if (recordList == null || recordList.isEmpty()) {
            noRecordText.setVisibility(View.VISIBLE);
            noRecordText.setText(message);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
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
    public void onSuccess(GetRecordResponse getRecordResponse, String requestUrl) {
        refreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        isLoading = false;

        //remove progress bar in case if any
        if (recordList != null && recordList.isEmpty() == false) {
            //remove progressBar from recyclerview
            if (recordList.size() - 1 >= 0) {
                // The last row is dropped whenever the list is non-empty. On a paging response
                // that row is the null marker; after a refresh or the first load the list is
                // empty, so nothing is removed.
                recordList.remove(recordList.size() - 1);
                adapter.notifyItemRemoved(recordList.size());
            }
        }
        recordList.addAll(getRecordResponse.recordDataList);
        // Example: after a first page of ten rows startFrom becomes 11, so the next scroll request
        // asks for "11" with count "10"; after twenty rows it becomes 21.
        startFrom = recordList.size() + 1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openMedia(RecordModel record) {
        try {
            // These static fields carry the chosen recording and are all written before
            // Lib.openMedia runs.
            VideoStreamingConstants.VIDEO_PATH = record.processedFile;
            VideoStreamingConstants.VIDEO_ID = record.recordingID;
            double height = record.videoHeight;
            double width = record.videoWidth;
            // Portrait unless the height is positive and smaller than the width. 720 high by 1280
            // wide gives false, 1280 high by 720 wide gives true, and a height of 0 also gives
            // true.
            VideoStreamingConstants.IS_PROTRAIT = (height > 0 && height < width) ? false : true;

            VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_RECORDING;
            Lib.openMedia(this);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

}
