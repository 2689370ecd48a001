/*
 * Shows the share screen for the signed-in account in one of two layouts chosen from the stored
 * is_guru_subscribed preference. A user who is not a subscribed guru gets a single
 * ShareUserProfileFragment in the frame container with the tab strip hidden. A subscribed guru
 * gets a two-page pager, bound to the tab layout, holding the user and guru share fragments and
 * opened at the pagerPosition extra. The toolbar's left menu simply finishes the activity.
 */
package com.zensatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zensatix.R;
import com.zensatix.utility.SharePreferenceSingleton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ShareProfileActivity extends BaseSlide {

    TabLayout tabLayout;
    ViewPager viewPager;
    FrameLayout frameLayout;

    /**
     * Pages are added in a fixed order, so index 0 is the user profile and index 1 the guru
     * profile; the pagerPosition extra indexes into this order.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ShareUserProfileFragment(), getString(R.string.user_profile));
        adapter.addFragment(new ShareGuruProfileFragment(), getString(R.string.guru_profile));
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into the base class's commonContainer, so the findViewById calls below
        // only work after this line.
        getLayoutInflater().inflate(R.layout.activity_share_profile, commonContainer);
        setNavigationSearchViewVisibility(false);
        setToolbarTitle(getString(R.string.share));
        setNavigationBack();
        setNavigationVisibility(true);
        frameLayout = findViewById(R.id.frameLayout);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        if (getIntent().getExtras() != null)
            getIntent().getBooleanExtra("showTab", true);
        // SplashActivity writes "1" for a subscribed guru and an empty string otherwise; "0" is
        // also treated as not subscribed here.
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("is_guru_subscribed").equalsIgnoreCase("0") ||
                SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("is_guru_subscribed").equalsIgnoreCase("")) {
            tabLayout.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
            // When the activity is recreated, the fragment manager has already restored the
            // previous fragment, and this check stops a second one from being added on top.
            if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null)
                getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, new ShareUserProfileFragment()).commit();
        } else {
            // The tab layout watches the pager for adapter changes, so its tabs are filled in once
            // the adapter is attached on the next line.
            tabLayout.setupWithViewPager(viewPager);
            setupViewPager(viewPager);
            frameLayout.setVisibility(View.GONE);
            // Without extras the first (user) page is shown; a pagerPosition of 1 opens the guru
            // page.
            viewPager.setCurrentItem(getIntent().getExtras() != null ? getIntent().getIntExtra("pagerPosition", 0) : 0);
        }
        getLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Fragments and titles live in two parallel lists that addFragment grows together, so index i
     * in one always matches index i in the other; getCount, getItem and getPageTitle all read by
     * that shared index.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
