/*
 * Hosts the comment list for the video held in VideoStreamingConstants. When the stored userId
 * matches the video owner, it first fetches the recording details so the owner can see and toggle
 * whether comments are allowed, and only then attaches CommentFragment; any other user gets the
 * fragment at once. The shared commentSwitch forwards each toggle to the fragment as "1" or "0". A
 * failed fetch or a response without recordings shows an alert and closes the screen once it is
 * dismissed.
 */
package com.zensatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.zensatix.R;
import com.zensatix.managers.ExploreManager;
import com.zensatix.response.GetRecordingDetailsDetailsResponse;
import com.zensatix.responsecallback.GetRecordingDetailsResponseCallback;
import com.zensatix.studio.fragments.CommentFragment;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.VideoStreamingConstants;

import java.util.concurrent.Callable;

public class CommentActivity extends RootSlide implements GetRecordingDetailsResponseCallback {
    ExploreManager exploreManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationVisibilityLeftMenu(true);
        setNavigationBack();
        setToolbarTitle(getString(R.string.comments));
        disableDrawer();
        getIvLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setBottomNavVisible(false);
        getLayoutInflater().inflate(R.layout.activity_comment, commonContainer);
        // The owner check compares ids ignoring case; the ExploreManager is created only on this
        // path, so it stays null for other users.
        if (VideoStreamingConstants.VIDEO_OWNER_ID.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"))) {
            exploreManager = new ExploreManager();
            exploreManager.setResponseCallbackGetRecordingDetails(this);
            exploreManager.getRecordingDetails(this, VideoStreamingConstants.VIDEO_ID, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
        } else {
            CommentFragment commentFragment = new CommentFragment();
            commentFragment.video_id = VideoStreamingConstants.VIDEO_ID;
            commentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    commentFragment.updateCommentAllowing(b ? "1" : "0");
                }
            });
            // With no intent the fragment receives the literal "abcd"; with an intent lacking the
            // extra it receives null.
            commentFragment.clickFrom = getIntent() != null ? getIntent().getStringExtra("clickFrom") : "abcd";
            // Replacing under the tag "Comment" keeps at most one fragment in
            // commentActivityContainer.
            getSupportFragmentManager().beginTransaction().replace(R.id.commentActivityContainer, commentFragment, "Comment").commit();
        }
    }

    @Override
    public void onSuccess(GetRecordingDetailsDetailsResponse response, String msg) {
        if (response != null) {
            if (response.recordingsModelsList.size() > 0) {
                if (VideoStreamingConstants.VIDEO_OWNER_ID.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"))) {
                    // The switch is shown and set from IsCommentAllowed before its listener is
                    // attached below, so setting the initial state sends no update.
                    setSwitchVisibility(true);
                    commentSwitch.setChecked(response.recordingsModelsList.get(0).IsCommentAllowed == 1);
                }

                CommentFragment commentFragment = new CommentFragment();
                commentFragment.video_id = VideoStreamingConstants.VIDEO_ID;
                commentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        commentFragment.updateCommentAllowing(b ? "1" : "0");
                    }
                });
                commentFragment.clickFrom = getIntent() != null ? getIntent().getStringExtra("clickFrom") : "abcd";
                // This commit runs from a network callback that may arrive after the activity's
                // state was saved; commitAllowingStateLoss avoids the IllegalStateException a
                // plain commit would throw then.
                getSupportFragmentManager().beginTransaction().replace(R.id.commentActivityContainer, commentFragment, "Comment").commitAllowingStateLoss();

            } else
                CustomAlertDialog.showAlert(this, "Network is not available.", new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        finish();
                        return null;
                    }
                });
        } else {
            CustomAlertDialog.showAlert(this, "Network is not available.", new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    finish();
                    return null;
                }
            });
        }
    }

    @Override
    public void onError(String msg, String errorCode) {
        // The alert's callback finishes the activity, so an error ends this screen.
        CustomAlertDialog.showAlert(this, msg, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                finish();
                return null;
            }
        });
    }

    @Override
    public void onHideLoading() {
        setLoadingVisible(false);
    }

    @Override
    public void onShowLoading(String message) {
        setLoadingVisible(true);
    }
}
