/*
 * Hosts four guru tabs (profile, lessons, earnings, payouts) in a ViewPager with a TabLayout,
 * inside the RootSlide shell's common container. onCreate reads the guru id and starting tab from
 * the launching Intent and builds the adapter. It then rebinds any fragments the FragmentManager
 * restored, so the fields and guru ids point at the live instances. onActivityResult routes
 * results by request code to one of the held fragments. Back navigation on the profile tab is
 * handed to the profile fragment instead of closing the screen.
 */
package com.zensatix.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zensatix.R;
import com.zensatix.fragments.EarningsFragments;
import com.zensatix.fragments.GuruProfileFragment;
import com.zensatix.fragments.LessonFragment;
import com.zensatix.fragments.PayoutsFragments;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * GuruProfileActivity shows the guru dashboard with profile, lessons, earnings and payouts tabs.
 */

public class GuruProfileActivity extends RootSlide {
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Held so onActivityResult and back handling can reach the live tab; reassigned in onCreate
     * when a restored instance exists.
     */
    GuruProfileFragment profileFragment;
    LessonFragment lessonFragment;
    PayoutsFragments payoutsFragment;
    /**
     * Starts empty until onCreate reads the "guruId" extra; getStringExtra returns null when the
     * extra is absent, so this can end up null.
     */
    public String guruId = "";
    /**
     * Index of the tab selected after setup, from the "pagerPosition" extra, defaulting to 0
     * (profile).
     */
    int startPagerPosition = 0;

    /**
     * Configures the shared toolbar: share and help buttons on the right, no search, bottom nav or
     * drawer, and a back arrow; the two right callbacks registered below are what those buttons
     * run.
     */
    private void setToolBar() {
        setNavigationVisibilityRightMenu(true);
        setNavigationRightMenu("Share");
        setRightMenu2Visibility(true);
        setNavigationRightMenu2("QuestionMark");
        setNavigationSearchViewVisibility(false);
        setBottomNavVisible(false);
        disableDrawer();
        setToolbarTitle(getString(R.string.guru_dashboard));
        setNavigationBack();
        setRightCallback(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Intent intent = new Intent(GuruProfileActivity.this, ShareProfileActivity.class);
                intent.putExtra("pagerPosition", 1);
                startActivity(intent);
                return null;
            }
        });


        setRightCallback2(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Intent intent = new Intent(GuruProfileActivity.this, GuruSubscriberStepsActivity.class);
                startActivity(intent);
                return null;
            }
        });
    }

    /**
     * Adds fragments in a fixed order, so tab index 0 is Profile, 1 Lessons, 2 Earnings and 3
     * Payouts; the pagerPosition extra and the getCurrentItem() == 0 checks rely on this order.
     * Each fragment gets guruId before being added, so guruId must already be read from the
     * Intent.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        profileFragment = new GuruProfileFragment();
        profileFragment.guruId = guruId;
        adapter.addFragment(profileFragment, "Profile");
        lessonFragment = new LessonFragment();
        lessonFragment.guruId = guruId;
        adapter.addFragment(lessonFragment, "Lessons");
        // Earnings is kept only as a local, so onActivityResult never forwards results to it.
        EarningsFragments earnings = new EarningsFragments();
        earnings.guruId = guruId;
        adapter.addFragment(earnings, "Earnings");
        payoutsFragment = new PayoutsFragments();
        payoutsFragment.guruId = guruId;
        adapter.addFragment(payoutsFragment, "Payouts");
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 7 goes to the payouts tab, 9 to the lessons tab, anything else to the profile tab
        if (requestCode == 7) {
            if (payoutsFragment != null) {
                payoutsFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 9) {
            if (lessonFragment != null) {
                lessonFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            if (profileFragment != null) {
                profileFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * On the profile tab (index 0), back is handed to profileFragment.checkChanges() and the
     * activity is not finished here; on any other tab the default back behaviour runs.
     */
    @Override
    public void onBackPressed() {

        if (viewPager.getCurrentItem() == 0) {
            profileFragment.checkChanges();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_guru_profile, commonContainer);
        setToolBar();
        if (!Lib.isNetworkAvailable(this)) {
            CustomAlertDialog.showAlert(this, "Network is not available.", new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    finish();
                    return null;
                }
            });

        }

        if (getIntent() != null) {
            guruId = getIntent().getStringExtra("guruId");
            startPagerPosition = getIntent().getIntExtra("pagerPosition", 0);
        }

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        setupViewPager(viewPager);
        // Pager fragments restored by the framework are kept in place of the new ones, so they
        // get the guru id and the fields point to them.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Matching is by type, so one fragment of each class is expected; if none was
            // restored, the fields keep the new instances from setupViewPager.
            if (fragment instanceof GuruProfileFragment) {
                profileFragment = (GuruProfileFragment) fragment;
                profileFragment.guruId = guruId;
            } else if (fragment instanceof LessonFragment) {
                lessonFragment = (LessonFragment) fragment;
                lessonFragment.guruId = guruId;
            } else if (fragment instanceof EarningsFragments) {
                ((EarningsFragments) fragment).guruId = guruId;
            } else if (fragment instanceof PayoutsFragments) {
                payoutsFragment = (PayoutsFragments) fragment;
                payoutsFragment.guruId = guruId;
            }
        }

        // Runs after the adapter is set, so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // ViewPager clamps an out-of-range index, so for example a pagerPosition of 9 selects the
        // last tab, Payouts.
        viewPager.setCurrentItem(startPagerPosition);

        // The toolbar back arrow mirrors onBackPressed, except that on the other tabs it calls
        // finish() directly.
        setLeftCallback(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (viewPager.getCurrentItem() == 0) {
                    profileFragment.checkChanges();

                } else {
                    finish();
                }
                return null;
            }
        });
    }


    /**
     * Uses the single-argument FragmentStatePagerAdapter constructor; the two lists are parallel,
     * so index i holds both the fragment and its tab title.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Fragments must be added before setAdapter, since getCount reads the list size.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
