/*
 * Shows three friend-finding lists as swipeable tabs. A ViewPager gets FriendsPagerAdapter, which
 * builds a fragment for each position and takes tab titles from its titles array; the TabLayout is
 * bound to the pager so tabs and pages stay in step.
 */
package com.zensatix.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zensatix.R;
import com.zensatix.fragments.ContactsFragment;
import com.zensatix.fragments.FacebookFragment;
import com.zensatix.fragments.RecommendedFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Finds people to follow in three tabs: phone contacts on the app, Facebook friends on the app and
 * recommended users.
 */
public class FindFriendsActivity extends BaseSlide {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_find_friends, commonContainer);
        setNavigationSearchViewVisibility(false);
        setToolbarTitle(getString(R.string.find_friends));
        setNavigationBack();
        setNavigationVisibility(true);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The activity's fragment manager owns the page fragments; FragmentStatePagerAdapter may
        // destroy and recreate them as the user swipes.
        viewPager.setAdapter(new FriendsPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        // The toolbar's left menu acts as the back button and simply closes the screen.
        getLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /** Tab 0 contacts, 1 Facebook, 2 recommended. */
    private class FriendsPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The length of this array sets the page count, so a new tab needs an entry here and a
         * branch in getItem.
         */
        private final int[] titles = {R.string.contacts, R.string.facebook, R.string.recommended};

        FriendsPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 and 1 gives RecommendedFragment; the count of three keeps
            // positions within 0 to 2.
            return position == 0 ? new ContactsFragment() : position == 1 ? new FacebookFragment() : new RecommendedFragment();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are resolved from string resources each time the tab strip asks for them.
            return getString(titles[position]);
        }
    }
}
