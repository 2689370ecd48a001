/*
 * Lists past contests as banners fetched from the server and opens a banner's link when it is
 * tapped. onCreate sets up the toolbar and list, starts the banner request for the stored user id,
 * and then attaches an adapter built on bannerList. The loading callbacks toggle the progress bar.
 * A successful reply appends to bannerList and refreshes the adapter, and an error shows an alert
 * whose callback closes the screen.
 */
package com.zensatix.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.adapter.PreviousContestAdapter;
import com.zensatix.managers.ExploreManager;
import com.zensatix.models.BannerModel;
import com.zensatix.response.BannerResponse;
import com.zensatix.responsecallback.BannerResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PreviousContestActivity extends BaseSlide implements BannerResponseCallback {
    RecyclerView contestRecyclerView;

    ProgressBar progressBar;
    /**
     * Shared with the adapter; onSuccess adds to it and only then notifies the adapter.
     */
    List<BannerModel> bannerList = new ArrayList<>();
    ExploreManager exploreManager;
    PreviousContestAdapter contestAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_previous_contest, commonContainer);
        setNavigationSearchViewVisibility(false);
        setToolbarTitle(getString(R.string.contests));
        setNavigationVisibility(true);
        getLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        contestRecyclerView = findViewById(R.id.rcvExplore);
        progressBar = findViewById(R.id.progressBar);
        LinearLayoutManager MyLayoutManager = new LinearLayoutManager(getApplicationContext());
        contestRecyclerView.setLayoutManager(MyLayoutManager);
        exploreManager = new ExploreManager();
        exploreManager.setResponseCallbackBanner(this);
        exploreManager.getBanner(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), true, "0");
        contestAdapter = new PreviousContestAdapter(this, bannerList, new PreviousContestAdapter.BannerCallBack() {
            @Override
            public void bannerClickCallBack(String bannerType, String hyperlink, String bannerName) {
                // The hyperlink is parsed into a Uri and handed to Lib.parseZensatixURL with the
                // progress bar and banner name; bannerType is not used here.
                Lib.parseZensatixURL(PreviousContestActivity.this, Uri.parse(hyperlink), progressBar, bannerName);
            }
        });
        contestRecyclerView.setAdapter(contestAdapter);
    }

    @Override
    public void onError(String message, String methodName) {
        CustomAlertDialog.showAlert(this, message, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                finish();
                return null;
            }
        });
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
    public void onSuccess(BannerResponse response, String methodName) {
        // Entries are appended without clearing; an empty or null list still triggers a refresh
        // over whatever is already held.
        if (response.bannerDataList != null && response.bannerDataList.size() > 0) {
            bannerList.addAll(response.bannerDataList);
        }
        contestAdapter.notifyDataSetChanged();
    }
}
