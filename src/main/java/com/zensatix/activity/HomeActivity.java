/*
 * Hosts one video feed fragment, picked from the "title" extra, under a toolbar that shows that
 * title and whose left button closes the screen. The title is compared with spaces removed and in
 * lower case: containing "foryou" picks ForYouFragment, otherwise containing "following" picks
 * FollowingFragment, and anything else picks DanceStyleVideosFragment with the "type" and "title"
 * extras as its arguments. For example, "For You" becomes "foryou" and picks ForYouFragment. The
 * "title" extra must be present, since getStringExtra returns null for a missing extra and the
 * replace call would then fail.
 */
package com.zensatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zensatix.R;
import com.zensatix.fragments.DanceStyleVideosFragment;
import com.zensatix.fragments.FollowingFragment;
import com.zensatix.fragments.ForYouFragment;
import com.zensatix.fragments.LoginBottomSheetFragment;

public class HomeActivity extends BaseSlide {
    /**
     * Empty defaults that onCreate replaces with the intent extras before the toolbar uses the
     * title.
     */
    String title = "";
    String type = "";

    private void setToolbar() {
        setNavigationSearchViewVisibility(false);
        setToolbarTitle(title);
        setNavigationBack();
        setNavigationVisibility(true);
    }

    /** The feed fragments' login sheets start sign-in from this activity, so the result is handed on to them. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only fragments registered directly with the activity's fragment manager appear in this
        // list, so only login sheets among them receive the result.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginBottomSheetFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_home, commonContainer);

        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");

        Fragment fragment;
        FragmentTransaction fragmentTransaction;
        String tag;

        if (title.replace(" ", "").toLowerCase().contains("foryou")) {
            fragment = new ForYouFragment();
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            tag = "forYouFragment";
        } else if (title.replace(" ", "").toLowerCase().contains("following")) {
            fragment = new FollowingFragment();
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            tag = "followingFragment";
        } else {
            fragment = new DanceStyleVideosFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("title", title);
            fragment.setArguments(bundle);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            tag = "danceStyleVideosFragment";
        }

        // The chosen fragment replaces whatever is in frameLayout under a tag naming its kind;
        // setToolbar runs afterwards with the title read above.
        fragmentTransaction.replace(R.id.frameLayout, fragment, tag).commit();
        setToolbar();

        getLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
