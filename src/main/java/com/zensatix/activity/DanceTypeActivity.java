/*
 * Shows TopGurusFragment filtered by the dance type passed in the intent, titled with the dance
 * name. The fragment is looked up by the tag "danceType" first, so after the activity is recreated
 * the restored instance is reused rather than a second one being added; the intent extras are
 * applied to it in either case.
 */
package com.zensatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zensatix.R;
import com.zensatix.fragments.TopGurusFragment;

public class DanceTypeActivity extends BaseSlide {
    TopGurusFragment topGurusFragment;
    String danceName = "";

    /**
     * Results are passed straight to the fragment when it exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (topGurusFragment != null)
            topGurusFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_dance_type, commonContainer);
        topGurusFragment = (TopGurusFragment) getSupportFragmentManager().findFragmentByTag("danceType");
        boolean restored = topGurusFragment != null;
        if (!restored)
            topGurusFragment = new TopGurusFragment();
        if (getIntent() != null) {
            topGurusFragment.danceType = getIntent().getStringExtra("danceType");
            danceName = getIntent().getStringExtra("danceName");
        }
        setNavigationSearchViewVisibility(false);
        // If the intent lacks "danceName", getStringExtra returns null and the title is set from
        // that null.
        setToolbarTitle(danceName);
        setNavigationBack();
        setNavigationVisibility(true);
        if (!restored)
            getSupportFragmentManager().beginTransaction().add(R.id.frameContainerDanceType, topGurusFragment, "danceType").commit();
        getLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
