/*
 * Hosts an ActivityFragment inside this fragment's frame layout, adding it the first time the
 * fragment resumes while visible to the user. It also offers a profile action that needs the user
 * to be logged in, and a scroll-to-top that is passed on to the hosted fragment.
 */
package com.zensatix.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zensatix.R;
import com.zensatix.fragments.ActivityFragment;
import com.zensatix.fragments.LoginBottomSheetFragment;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

public class NotificationFragment extends Fragment {

    View rootView;
    ActivityFragment activityFragment;
    /**
     * Set on the first visible resume so later resumes neither look up nor add the child again.
     */
    boolean activityAdded=false;
    FrameLayout frameLayout;

    /**
     * A stored userId of "0" counts as logged out. In that case it shows the login bottom sheet
     * and returns false.
     */
    private boolean LoggedIn() {
        if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
            return true;
        }
        LoginBottomSheetFragment loginBottomSheetFragment = new LoginBottomSheetFragment();
        loginBottomSheetFragment.show(getFragmentManager(), loginBottomSheetFragment.getTag());
        return false;
    }

    public void ivRightAction(){
        if (LoggedIn()) {
            if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                // Opens the user's own profile from the stored userId, profile, name and userName
                // preferences.
                Lib.openProfile(getContext(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                        SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("profile"),
                        SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("name"),SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userName"));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.activity_notification,container,false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes while hidden do nothing, so the child is only set up when the fragment is shown.
        if(getUserVisibleHint()){
            // Without an inflated view there is no frame to add to, so the host activity is asked
            // to add and display this screen instead.
            if (rootView == null){
                if (getActivity() != null){
                    ((MainActivity)getActivity()).addFragmentAndDisplay(6);
                }
            }
            else {
                frameLayout=(FrameLayout)rootView.findViewById(R.id.frameLayout);

                if(activityAdded==false){
                    FragmentManager fragmentManager=getChildFragmentManager();
                    // A child already in the frame, for example one restored by the child fragment
                    // manager, is reused so two are never stacked.
                    Fragment existing=fragmentManager.findFragmentById(R.id.frameLayout);
                    if(existing instanceof ActivityFragment){
                        activityFragment=(ActivityFragment)existing;
                    }
                    else {
                        activityFragment=new ActivityFragment();
                        FragmentTransaction transaction=fragmentManager.beginTransaction();
                        transaction.add(R.id.frameLayout, activityFragment).commit();
                    }
                }
                activityAdded=true;
            }
        }
    }

    /**
     * Before the first visible resume activityFragment is still null, so the resulting exception
     * is caught and logged instead of crashing.
     */
    public void scrollToTop(){
        try{
            activityFragment.scrollToTop();
        }
        catch (Exception exp){
            Lib.logError(exp);
        }
    }
}
