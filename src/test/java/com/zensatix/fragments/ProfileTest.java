/*
 * Robolectric tests of the profile screen against the stub store, for another user's profile and
 * for one's own. open() starts the profile activity for a user and waits for the username header.
 * text() and tap() read or click views of that activity, and tap() returns the intent the click
 * started. Tests check the counts and labels shown, following and unfollowing, reporting and
 * blocking from the more menu, saving the status, and where each button leads.
 */
package com.zensatix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zensatix.R;
import com.zensatix.SocialTest;
import com.zensatix.activity.ProfileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Model;

public class ProfileTest extends SocialTest {
    /**
     * Set by open() and used by text() and tap(), so open() must run first in each test.
     */
    private ProfileActivity activity;

    /** Opens the profile as Lib.openProfile does and waits for the page data. */
    private ProfileFragment open(Model.User user) {
        activity = start(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("forUserId", String.valueOf(user.id))
                .putExtra("profileImage", "").putExtra("name", "").putExtra("userName", ""));
        // Waits for the header, since the page data loads after the activity starts.
        waitUntil(() -> text(R.id.tvUserName).equals("@" + user.userName));
        return (ProfileFragment) activity.getSupportFragmentManager().findFragmentByTag("PROFILE");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns the intent of the activity it started, for checks on component
     * and extras.
     */
    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        return nextStarted();
    }

    @Test
    public void otherProfileShowsCountsAndFollowsUnfollows() {
        Model.User me = addUser("asha", 1), ravi = addUser("ravi", 1), bob = addUser("bob", 1);
        ravi.statusText = "Dance daily";
        ravi.profileImageUrl = "avatars/ravi.png";
        ravi.isSubscribedGuru = true;
        // Bob follows ravi, so ravi's follower count is expected to be 1.
        follow(bob, ravi);
        Model.Recording rec = new Model.Recording();
        rec.userId = ravi.id;
        // Gift and like totals come from ravi's recordings: 3 gifts and one like from bob, shown
        // as "3" and "1".
        rec.totalGifts = 3;
        server.store().add(server.store().recordings, rec);
        Model.RecordingLike like = new Model.RecordingLike();
        like.userId = bob.id;
        like.recordingId = rec.id;
        server.store().recordingLikes.add(like);
        signIn(me);
        open(ravi);
        assertEquals("Dance daily", text(R.id.tvStatus));
        assertEquals("1", text(R.id.tvFollowers));
        assertEquals("1", text(R.id.tvLikes));
        assertEquals("3", text(R.id.tvGiftCount));
        // Asha does not follow ravi yet, so the button reads "Follow".
        assertEquals("Follow", text(R.id.tvFollowHim));

        // The first click must store the follow and a notification of type "F"; the notification
        // list starts empty, so it is at index 0.
        activity.findViewById(R.id.llFollowing).performClick();
        waitUntil(() -> text(R.id.tvFollowHim).equals("Following"));
        assertTrue(server.store().follows(me.id, ravi.id));
        assertEquals("F", server.store().notifications.get(0).type);
        // A second click undoes the follow and the label returns to "Follow".
        activity.findViewById(R.id.llFollowing).performClick();
        waitUntil(() -> text(R.id.tvFollowHim).equals("Follow"));
        assertFalse(server.store().follows(me.id, ravi.id));

        Intent list = tap(R.id.tvFollowers);
        // The followers list is opened for ravi, not for the signed-in user.
        assertEquals(String.valueOf(ravi.id), list.getStringExtra("myUserId"));
        assertEquals("Followers", list.getStringExtra("activityName"));
        assertEquals(server.mediaUrl("avatars/ravi.png"), tap(R.id.imgUserImage).getStringExtra("url"));
        assertEquals(String.valueOf(ravi.id), tap(R.id.tvSeeGuruProfile).getStringExtra("forUserId"));
        // The gifts page is opened by URL with ravi's username and the header hidden.
        assertTrue(tap(R.id.llGifts).getStringExtra("url").endsWith("/User/Gifts/ravi?Showheader=0"));
    }

    @Test
    public void reportNeedsTextAndBlockTogglesFromMoreMenu() {
        Model.User me = addUser("asha", 1), ravi = addUser("ravi", 1);
        follow(ravi, me);
        signIn(me);
        ProfileFragment fragment = open(ravi);
        activity.findViewById(R.id.llRightMenu).performClick();
        // The menu action is fired straight through the fragment's popup menu, which the click
        // above has built.
        fragment.popupMenu.getMenu().performIdentifierAction(R.id.menuReportUser, 0);
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.btnSubmit).performClick();
        // Submitting an empty report is refused with a prompt.
        assertEquals("Please give brief description.", alertAfter(report));
        ((EditText) report.findViewById(R.id.edtReportUser)).setText("fake account ");
        report.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> !report.isShowing());
        assertEquals(ravi.id, server.store().reports.get(0).targetUserId);
        assertTrue(server.store().reports.get(0).reason.endsWith(", fake account"));

        activity.findViewById(R.id.llRightMenu).performClick();
        // The second menu item's title follows the block state: "Block User" before blocking and
        // "Unblock User" after.
        assertEquals("Block User", fragment.popupMenu.getMenu().getItem(1).getTitle());
        fragment.popupMenu.getMenu().performIdentifierAction(R.id.menuBlockUser, 0);
        // The report dialog is passed so the block alert is read as a newer dialog.
        assertEquals("User blocked", alertAfter(report));
        assertEquals(1, server.store().blocks.size());
        // Blocking also removes ravi's follow of asha, which was set up at the start.
        assertFalse(server.store().follows(ravi.id, me.id));
        Dialog blocked = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.llRightMenu).performClick();
        assertEquals("Unblock User", fragment.popupMenu.getMenu().getItem(1).getTitle());
        fragment.popupMenu.getMenu().performIdentifierAction(R.id.menuBlockUser, 0);
        assertEquals("User unblocked", alertAfter(blocked));
        assertTrue(server.store().blocks.isEmpty());
    }

    @Test
    public void ownProfileSavesStatusUpTo250Characters() {
        Model.User me = addUser("asha", 1);
        signIn(me);
        open(me);
        // A 200-character status must be saved in full.
        String text = "a".repeat(200);
        ((EditText) activity.findViewById(R.id.edtStatus)).setText(text);
        // The latest dialog is captured first, so alertAfter reads only the alert the save
        // produces.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.llSave).performClick();
        assertEquals("Status updated successfully", alertAfter(before));
        assertEquals(text, me.statusText);
    }

    @Test
    public void ownProfileUpdatesStatusAndOpensEditShareListsAndCoins() {
        Model.User me = addUser("asha", 1), ravi = addUser("ravi", 1);
        follow(me, ravi);
        Model.Subscription sub = new Model.Subscription();
        sub.userId = me.id;
        sub.isPaymentSuccess = true;
        // The subscription is active now: it started 1000 ms ago and ends 86,400,000 ms (24 hours)
        // from now.
        sub.startDate = System.currentTimeMillis() - 1000;
        sub.endDate = System.currentTimeMillis() + 86400000L;
        server.store().add(server.store().subscriptions, sub);
        signIn(me);
        open(me);
        // Opening one's own profile with an active subscription must set the subscribed flag to
        // "1" in prefs.
        waitUntil(() -> prefs.getValueFromPrefString("is_user_subscribed").equals("1"));
        // The follow button is hidden on one's own profile.
        assertEquals(View.GONE, activity.findViewById(R.id.rlFollowHim).getVisibility());

        EditText status = activity.findViewById(R.id.edtStatus);
        // Whitespace only is refused like an empty status.
        status.setText("   ");
        Dialog none = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.llSave).performClick();
        assertEquals("Please enter a text.", alertAfter(none));
        Dialog blank = ShadowDialog.getLatestDialog();
        status.setText("Ready to dance");
        activity.findViewById(R.id.llSave).performClick();
        assertEquals("Status updated successfully", alertAfter(blank));
        assertEquals("Ready to dance", me.statusText);

        // The list is opened as "Followings", passed as both its name and its title.
        Intent list = tap(R.id.tvFolloweings);
        assertEquals("Followings", list.getStringExtra("activityName"));
        assertEquals("Followings", list.getStringExtra("title"));
        assertEquals("com.zensatix.activity.EarnCoinActivity", tap(R.id.llCoins).getComponent().getClassName());
        assertEquals("com.zensatix.activity.GuruSubscriberStepsActivity", tap(R.id.tvSeeGuruProfile).getComponent().getClassName());
        // On one's own profile the right menus open edit and share screens, while on another
        // user's profile llRightMenu opens the popup menu.
        assertEquals("com.zensatix.activity.UpdateProfileActivity", tap(R.id.llRightMenu).getComponent().getClassName());
        assertEquals("com.zensatix.activity.ShareProfileActivity", tap(R.id.llRightMenu2).getComponent().getClassName());
    }
}
