/*
 * Runs HomeActivity's video feed, opened with type "dt" and a title naming the feed, against
 * recordings added to the test server. The tests cover playing a row and its controls, which
 * recordings each feed title returns, the ad rows, and the token-age check that sends the user to
 * settings. They also check that private, deleted and blocked videos are left out. open builds the
 * activity from the intent, and count reads the list adapter's item count. settle waits one real
 * second so the page the list asks for next has arrived before counting.
 */
package com.zensatix.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zensatix.R;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.activity.HomeActivity;
import com.zensatix.activity.SettingsActivity;
import com.zensatix.studio.ExoplayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Model;

public class FeedTest extends FeedBase {
    private HomeActivity open(String type, String title) {
        return Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("type", type).putExtra("title", title)).setup().get();
    }

    @Test
    public void forYouRowPlaysCountsAViewLikesFollowsAndGoesFullScreen() throws Exception {
        Model.User me = addUser("asha", 1), ravi = addUser("ravi", 1);
        Model.Recording rec = addRecording(ravi, "Move 1", "step", 2);
        // ffmpeg writes a real 20 s file, so the player has media it can seek in.
        withVideo(rec);
        signIn(me);
        HomeActivity a = open("dt", "For You");
        waitUntil(() -> texts(a).contains("Move 1"));

        tap(a, R.id.imgPlay);
        waitUntil(() -> find(a, R.id.videoFullScreenPlayer) != null);
        assertTrue(playing(a).endsWith("/files/ProcessedFile/Move_1.mp4"));
        // After a seek to 4 s, the server is expected to record exactly one view of the recording.
        player(a).seekTo(4000);
        waitUntil(() -> rec.totalViews == 1);
        // A double tap on the right half skips forward 10 s, from 4000 ms to 14000 ms.
        doubleTap(find(a, R.id.relClicks), true);
        waitUntil(() -> player(a).getCurrentPosition() == 14000);
        tap(a, R.id.ivVolume);
        // After one tap on the volume button, the volume is 1.
        assertEquals(1f, player(a).getVolume(), 0);

        tap(a, R.id.llLike);
        // The like shows the count "1", stores one like, and stores one notification, whose type R
        // is checked next.
        waitUntil(() -> texts(a).contains("1") && server.store().recordingLikes.size() == 1 && server.store().notifications.size() == 1);
        assertEquals("R", server.store().notifications.get(0).type);
        // A second tap removes the like.
        tap(a, R.id.llLike);
        waitUntil(() -> server.store().recordingLikes.isEmpty());

        tap(a, "Follow");
        // The follow is stored, and the Follow button text is gone from the row.
        waitUntil(() -> server.store().follows(me.id, ravi.id) && !texts(a).contains("Follow"));

        tap(a, R.id.ivFullScreen);
        // nextStarted gives the next intent the activity started, here the full-screen player.
        assertEquals(ExoplayerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void homeActivityOpensTheFeedItsTitleNames() {
        Model.User me = addUser("asha", 1), ravi = addUser("ravi", 1), mira = addUser("mira", 2);
        addRecording(mira, "Hip hop move", "", 1);
        addRecording(ravi, "Salsa step", "", 2);
        signIn(me);
        server.store().follows.add(follow(me, ravi));
        HomeActivity following = open("dt", "Following");
        waitUntil(() -> texts(following).contains("Salsa step"));
        settle();
        // Following holds only ravi's recording, For You holds both, and the Salsa feed holds only
        // "Salsa step".
        assertEquals(1, count(following));
        HomeActivity forYou = open("dt", "For You");
        waitUntil(() -> texts(forYou).contains("Salsa step"));
        settle();
        assertEquals(2, count(forYou));
        HomeActivity style = open("dt", "Salsa");
        waitUntil(() -> texts(style).contains("Salsa step"));
        settle();
        assertEquals(1, count(style));
    }

    @Test
    public void everyFifthRowIsAnAdUnlessSubscribed() {
        Model.User me = addUser("asha", 1), ravi = addUser("ravi", 1);
        // Six recordings give seven rows: positions 0 to 3 are videos, position 4 is an ad, and
        // the other two videos follow.
        for (int i = 1; i <= 6; i++) addRecording(ravi, "Move " + i, "", 2);
        signIn(me);
        HomeActivity a = open("dt", "Salsa");
        waitUntil(() -> count(a) == 7);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Scrolling to position 4 binds the fifth row so its Sponsored label can be found.
        list.scrollToPosition(4);
        waitUntil(() -> texts(a).contains("Sponsored"));
        // With the subscribed flag set to "1", a new feed has no ad row, so only the six videos
        // are counted.
        prefs.setValueToPrefString("is_user_subscribed", "1");
        HomeActivity paid = open("dt", "Salsa");
        waitUntil(() -> count(paid) == 6);
    }

    @Test
    public void aTokenOlderThan18HoursSendsTheUserToSettings() {
        signIn(addUser("asha", 1));
        // 19 h is 19 × 3600 × 1000 = 68,400,000 ms ago, more than 18 h, so opening the feed starts
        // SettingsActivity and finishes itself.
        prefs.setValueToPrefString("tokenLastRefreshed", String.valueOf(System.currentTimeMillis() - 19 * 3600 * 1000L));
        HomeActivity a = open("dt", "For You");
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void othersSeeNeitherPrivateNorDeletedVideosNorThoseOfUsersTheyBlocked() {
        Model.User me = addUser("asha", 1), ravi = addUser("ravi", 1), mira = addUser("mira", 1);
        addRecording(ravi, "Public move", "", 2);
        // The store holds the returned object, so changing it after addRecording changes what the
        // server serves.
        addRecording(ravi, "Private move", "", 2).isPublic = false;
        addRecording(ravi, "Deleted move", "", 2).deleted = true;
        addRecording(mira, "Blocked move", "", 2);
        Model.Block b = new Model.Block();
        b.blockerId = me.id;
        b.blockedId = mira.id;
        server.store().blocks.add(b);
        signIn(me);
        HomeActivity a = open("dt", "For You");
        waitUntil(() -> texts(a).contains("Public move"));
        settle();
        // For asha only "Public move" passes: the private and deleted ones are ravi's, and mira's
        // is blocked.
        assertEquals(1, count(a));
        signIn(ravi);
        HomeActivity own = open("dt", "Following");
        // To ravi himself, his Following feed shows his public and private videos but not the
        // deleted one.
        waitUntil(() -> count(own) == 2 && texts(own).contains("Private move"));
    }

    /** Lets a second pass, for the page the list asks for after the first one. */
    private void settle() {
        // This waits on wall-clock time because no view state marks when the second page has
        // arrived.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    private static int count(HomeActivity a) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static Model.Follow follow(Model.User a, Model.User b) {
        Model.Follow f = new Model.Follow();
        f.followerId = a.id;
        f.followeeId = b.id;
        return f;
    }
}
