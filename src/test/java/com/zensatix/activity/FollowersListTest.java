/*
 * Checks the followers and followings list screen, which open starts with the listed user's id,
 * the list kind and the toolbar title as extras. One test follows and unfollows from a row of
 * someone's followers list and opens a profile by tapping the row. The other checks the title, a
 * row in my followings and the no-record message for a user who follows no one.
 */
package com.zensatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zensatix.R;
import com.zensatix.SocialTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Model;

public class FollowersListTest extends SocialTest {
    /**
     * list picks which list loads, and both tests pass the same string as title.
     */
    private FollowersFollowingListActivity open(Model.User of, String list, String title) {
        return start(new Intent(RuntimeEnvironment.getApplication(), FollowersFollowingListActivity.class)
                .putExtra("myUserId", String.valueOf(of.id)).putExtra("activityName", list).putExtra("title", title));
    }

    @Test
    public void followersListFollowsFromRowAndOpensProfile() {
        Model.User me = addUser("asha", 1), ravi = addUser("ravi", 1), bob = addUser("bob", 1);
        follow(me, ravi);
        follow(bob, ravi);
        signIn(me);
        FollowersFollowingListActivity activity = open(ravi, "Followers", "Followers");
        // My own row in the list offers no follow control.
        assertEquals(View.GONE, row(activity, R.id.recyclerView, "@asha").findViewById(R.id.rlFollowHim).getVisibility());
        View bobRow = row(activity, R.id.recyclerView, "@bob");
        assertTrue(texts(bobRow).contains("Follow"));
        bobRow.findViewById(R.id.llFollowing).performClick();
        // The row is looked up afresh on each check, so the check holds whether the list rebinds
        // the same row view or a new one.
        waitUntil(() -> server.store().follows(me.id, bob.id) && texts(row(activity, R.id.recyclerView, "@bob")).contains("Following"));
        row(activity, R.id.recyclerView, "@bob").findViewById(R.id.llFollowing).performClick();
        // A second tap on the same control unfollows.
        waitUntil(() -> !server.store().follows(me.id, bob.id) && texts(row(activity, R.id.recyclerView, "@bob")).contains("Follow"));

        row(activity, R.id.recyclerView, "@bob").performClick();
        Intent profile = nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile opens with the tapped user's id passed as a string.
        assertEquals(String.valueOf(bob.id), profile.getStringExtra("forUserId"));
    }

    @Test
    public void followingsListShowsItsTitleAndAnEmptyListSaysSo() {
        Model.User me = addUser("asha", 1), ravi = addUser("ravi", 1);
        follow(me, ravi);
        signIn(me);
        FollowersFollowingListActivity activity = open(me, "Followings", "Followings");
        row(activity, R.id.recyclerView, "@ravi");
        assertEquals("Followings", ((TextView) activity.findViewById(R.id.tvToolbarTitle)).getText().toString());

        // This user follows no one, so the list is empty.
        FollowersFollowingListActivity empty = open(ravi, "Followings", "Followings");
        waitUntil(() -> texts(empty.findViewById(R.id.tvNoRecordFound)).contains("No Record Found"));
    }
}
