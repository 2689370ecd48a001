/*
 * Hosts three tabs (dance styles, gurus and nearby gurus) in a ViewPager backed by a
 * FragmentPagerAdapter on the child fragment manager, and keeps typed references to the three
 * pages so toolbar actions and tab changes can reach them. On creation it also writes "0" into the
 * difficulty and country filter preferences when they are empty. A tab switch tells the page being
 * left to scrollToPrevious, and scrollToTop is passed to the page shown. The toolbar actions open
 * coin, unlock-history or filter screens, with a login sheet for guests.
 */
package com.zensatix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zensatix.R;
import com.zensatix.activity.EarnCoinActivity;
import com.zensatix.activity.FilterActivity;
import com.zensatix.activity.UnlockHistory;
import com.zensatix.utility.SharePreferenceSingleton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class LearnFragment extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Index of the page last selected. It starts at 0 to match the first tab and is updated only
     * after the page being left has been told.
     */
    int currentPage = 0;
    public LoginBottomSheetFragment bottomSheetFragment;
   /**
    * Set in setUpViewPager and replaced in instantiateItem, so they point at the fragment
    * instances the pager actually shows.
    */
   public DanceStyleFragment danceStyleFragment;
   public TopGurusFragment topGurusFragment;
   public NearByGurusFragment nearByGurusFragment;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = getLayoutInflater().inflate(R.layout.fragment_learn, container, false);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
        setUpViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);


        // Empty filter values are turned into "0" before the pages read them.
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("difficultyLevelIDFilter").equalsIgnoreCase("")) {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("difficultyLevelIDFilter", "0");
        }
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selectedCountryIdFilter").equalsIgnoreCase("")) {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("selectedCountryIdFilter", "0");
        }
        return rootView;
    }

    /**
     * The fragment and title lists line up by index, so tab order is the order of the addFragment
     * calls.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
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

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * super may return a fragment the FragmentManager already holds, for example after
         * recreation, instead of the one added to the list. Writing it back keeps getItem and the
         * typed fields on the same instance. The casts rely on the add order in setUpViewPager: 0
         * is dance styles, 1 gurus and 2 nearby.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragmentList.set(position, fragment);
            if (position == 0) {
                danceStyleFragment = (DanceStyleFragment) fragment;
            } else if (position == 1) {
                topGurusFragment = (TopGurusFragment) fragment;
            } else if (position == 2) {
                nearByGurusFragment = (NearByGurusFragment) fragment;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    private void setUpViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(danceStyleFragment = new DanceStyleFragment(), getString(R.string.dance_style));
        adapter.addFragment(topGurusFragment = new TopGurusFragment(), getString(R.string.gurus));
        adapter.addFragment(nearByGurusFragment = new NearByGurusFragment(), getString(R.string.near_by));
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // currentPage still holds the old page here, so that page is the one told to
            // scrollToPrevious. Example: moving from 0 to 2 calls
            // danceStyleFragment.scrollToPrevious(), then sets currentPage to 2.
            @Override
            public void onPageSelected(int position) {
                if (currentPage == 0) {
                    danceStyleFragment.scrollToPrevious();
                } else if (currentPage == 1) {
                    topGurusFragment.scrollToPrevious();
                } else if (currentPage == 2) {
                    nearByGurusFragment.scrollToPrevious();
                }
                currentPage = position;
                Log.e("hi", "position" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }






    /**
     * A guest (userId "0") gets the login sheet, and a signed-in user goes to EarnCoinActivity.
     */
    public void ivLeftAction() {
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
            bottomSheetFragment = new LoginBottomSheetFragment();
            bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());
        } else {
            startActivity(new Intent(getActivity(), EarnCoinActivity.class));
        }
    }
    /**
     * Same guest check as ivLeftAction, but a signed-in user goes to UnlockHistory.
     */
    public void ivRightAction() {
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
            bottomSheetFragment = new LoginBottomSheetFragment();
            bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());
        } else {
            startActivity(new Intent(getActivity(), UnlockHistory.class));
        }
    }

    /**
     * The filter screen opens with no login or network check.
     */
    public void ivRightAction2(){
        startActivity(new Intent(getActivity(), FilterActivity.class));
    }

    /**
     * Any page index other than 0 or 1 is sent to the nearby page.
     */
    public void scrollToTop(){
        if(currentPage==0){
            danceStyleFragment.scrollToTop();
        }else if(currentPage==1){
            topGurusFragment.scrollToTop();
        }else {
            nearByGurusFragment.scrollToTop();
        }
    }
}
