/*
 * Shows a user's profile by hosting a ProfileFragment, given the user id, image, user name and
 * name from the launching intent. For the signed-in user's own profile, the toolbar offers edit
 * and share. For anyone else's profile, it offers a popup menu and a share text. Tapping share as
 * a guest (userId "0") opens the login sheet instead.
 */
package com.zensatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.zensatix.R;
import com.zensatix.fragments.LoginBottomSheetFragment;
import com.zensatix.fragments.ProfileFragment;
import com.zensatix.utility.Constants;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.concurrent.Callable;

public class ProfileActivity extends RootSlide {
    ProfileFragment profileFragment;
    String profileUserId = "";
    String profileImage = "";
    String profileUserName = "";
    String profileName = "";
    /**
     * Created anew each time a guest taps share; only the latest instance receives forwarded
     * activity results.
     */
    LoginBottomSheetFragment loginBottomSheet;

    private void setToolbar() {
        setNavigationSearchViewVisibility(false);
        setToolbarTitleVisibility(true);
        setToolbarTitle(getString(R.string.profile_title));
        setNavigationBack();
        setNavigationVisibilityLeftMenu(true);
        setNavigationBack();
        setBottomNavVisible(false);
        // Compares with the stored id, so setToolbar must run after onCreate has read forUserId;
        // the launching intent must carry that extra, or profileUserId is null at this call.
        boolean isOwnProfile = profileUserId.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
        setNavigationVisibilityRightMenu(true);
        if (isOwnProfile) {
            setNavigationRightMenu("Edit");
            setRightMenu2Visibility(true);
            setNavigationRightMenu2("Share");
            setRightCallback(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Intent mIntent = new Intent(ProfileActivity.this, UpdateProfileActivity.class);
                    startActivity(mIntent);
                    return null;
                }
            });
            setRightCallback2(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // The stored id is read at tap time, not when the toolbar is built, so it
                    // reflects the sign-in state at that moment.
                    if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                        loginBottomSheet = new LoginBottomSheetFragment();
                        loginBottomSheet.show(getSupportFragmentManager(), loginBottomSheet.getTag());
                    } else {
                        Intent mIntent = new Intent(ProfileActivity.this, ShareProfileActivity.class);
                        startActivity(mIntent);
                    }
                    return null;
                }
            });
        } else {
            setNavigationRightMenu("More_icon");
            setRightMenu2Visibility(true);
            setNavigationRightMenu2("Share");
            setRightCallback(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // The fragment builds the popup and anchors it on the right menu icon.
                    profileFragment.openPopupMenu(ivRightMenu);
                    return null;
                }
            });
            setRightCallback2(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                        loginBottomSheet = new LoginBottomSheetFragment();
                        loginBottomSheet.show(getSupportFragmentManager(), loginBottomSheet.getTag());
                    } else {
                        // The format string gets the fragment's name, the user name prefixed with
                        // "@", the name again and a profile link ending in the user name, all read
                        // from the fragment at tap time.
                        String message = (String.format(getString(R.string.share_other_user_profile_message), profileFragment.name, "@" + profileFragment.userName, profileFragment.name, "https://www.dance-share.example/user/detail/" + profileFragment.userName));
                        Lib.share(ProfileActivity.this, message, getString(R.string.share_subject), " " + getString(R.string.share_title));
                    }
                    return null;
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 returning result 300 tells the fragment that a recording was deleted.
        // Other results go to the login sheet, which starts sign-in from this activity.
        if (requestCode == 1001 && resultCode == Constants.DELETE_RECORDING) {
            profileFragment.recordingDeleted();
        } else if (loginBottomSheet != null) {
            loginBottomSheet.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_profile, commonContainer);
        if (getIntent() != null) {
            profileUserId = getIntent().getStringExtra("forUserId");
            profileImage = getIntent().getStringExtra("profileImage");
            profileUserName = getIntent().getStringExtra("userName");
            profileName = getIntent().getStringExtra("name");
        }
        setToolbar();
        disableDrawer();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager already holds the fragment under
        // "PROFILE", so it is reused and added only when absent, which keeps a second copy out of
        // the container.
        ProfileFragment restoredFragment = (ProfileFragment) fragmentManager.findFragmentByTag("PROFILE");
        profileFragment = restoredFragment != null ? restoredFragment : new ProfileFragment();
        // These fields are set on every creation, including on a reused fragment, because they are
        // copied from the intent each time.
        profileFragment.forUserId = profileUserId;
        profileFragment.profile = profileImage;
        profileFragment.userName = profileUserName;
        profileFragment.name = profileName;
        profileFragment.comeFrom = "ProfileActivity";
        if (restoredFragment == null) {
            fragmentManager.beginTransaction().add(R.id.container, profileFragment, "PROFILE").commit();
        }

        getIvLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
