/*
 * Hosts two tabs, For You and Following, in a ViewPager and forwards host actions to whichever tab
 * is selected: pausing, scrolling to top, refreshing after a delete and changing seek position.
 * The page change listener tracks the selection in forYouSelected, mirrors it in the static
 * Lib.isForYouFragment, and resets the shared streaming and recording state on every switch. A
 * stored userId of "0" sends the user back to For You with a login bottom sheet when Following is
 * opened. ivRightAction shows the same sheet for that userId.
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
import com.zensatix.activity.FindFriendsActivity;
import com.zensatix.activity.MainActivity;
import com.zensatix.activity.PreferencesActivity;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.VideoStreamingConstants;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    MainActivity mainActivity;
    public LoginBottomSheetFragment bottomSheetFragment;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    public ForYouFragment forYouFragment;
    FollowingFragment followingFragment;
    /**
     * Starts true because the pager opens on page 0, For You, and the listener is added only after
     * the adapter is set, so it never sees that first page.
     */
    boolean forYouSelected = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.fragment_home, container, false);
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) getActivity();
        viewPager = (ViewPager) view.findViewById(R.id.viewPagerHome);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayoutHome);
        setupViewPager(viewPager);
        // Tab labels come from the adapter's getPageTitle, so they follow the order in which
        // fragments were added.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                VideoStreamingConstants.setDefault();
                // This runs before forYouSelected is updated below, so it pauses the tab being
                // left, not the one just selected.
                pauseMedia();

                // Positions follow the adding order in setupViewPager: 0 is For You and 1 is
                // Following.
                if (position == 0) {
                    forYouSelected = true;
                    Lib.isForYouFragment = true;
                } else {
                    forYouSelected = false;
                    Lib.isForYouFragment = false;
                }

                RecordingConstants.setDefaultRecordingData();
                VideoStreamingConstants.setDefault();

                if (position == 1 && SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                    // Returning to the For You tab runs this callback again, which updates the
                    // selection for the existing tab fragments.
                    viewPager.setCurrentItem(0, false);

                    bottomSheetFragment = new LoginBottomSheetFragment();
                    bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return view;
    }

    /**
     * The two tab fragments are created here and kept in fields that the delegate methods below
     * call. The child fragment manager ties the pages to this fragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        forYouFragment = new ForYouFragment();
        followingFragment = new FollowingFragment();
        adapter.addFragment(forYouFragment, getString(R.string.for_you));
        adapter.addFragment(followingFragment, getString(R.string.following));

        viewPager.setAdapter(adapter);
    }

    public void pauseMedia() {
        if (forYouSelected) {
            // The tab's onPause is invoked directly, outside the fragment lifecycle.
            forYouFragment.onPause();
        } else {
            followingFragment.onPause();
        }
    }

    public void ivRightAction() {

        // A stored userId of "0" shows the login sheet instead of starting FindFriendsActivity.
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
            bottomSheetFragment = new LoginBottomSheetFragment();
            bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());
        } else {
            startActivity(new Intent(getActivity(), FindFriendsActivity.class));
        }
    }

    public void ivRightAction2() {
        // PreferencesActivity starts only when a network is available; otherwise an alert is
        // shown.
        if (Lib.isNetworkAvailable(getContext()))
            startActivity(new Intent(getActivity(), PreferencesActivity.class));
        else
            CustomAlertDialog.showAlert(getContext(), "Network is not available.");
    }

    public void scrollToTop() {
        // The shared streaming state is reset before the call is passed to the selected tab.
        VideoStreamingConstants.setDefault();
        if (forYouSelected) {
            forYouFragment.scrollToTop();
        } else {
            followingFragment.scrollToTop();
        }
    }

    /**
     * Only the currently selected tab's list is refreshed.
     */
    public void recordingDeleted() {
        if (forYouSelected) {
            forYouFragment.refreshList();
        } else {
            followingFragment.refreshList();
        }
    }

    public void changeSeekToOfRow() {
        if (forYouSelected) {
            forYouFragment.changeSeekPosition();
        } else {
            followingFragment.changeSeekPosition();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        Log.e("OnSTOP", "HomeOnSTOP");
        super.onStop();
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by page position. addFragment
     * appends to both, so index i of each list always refers to the same page.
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

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


}
