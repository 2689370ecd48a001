/*
 * Robolectric tests of the hashtag page and the track page, run against the stub server's store.
 * Each test seeds users and recordings, signs in, and sets a static field on
 * VideoStreamingConstants before building the activity. It then checks what the page lists, what a
 * tap starts, or how it pages.
 */
package com.zensatix.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.studio.ExoplayerActivity;
import com.zensatix.studio.activity.HashtagDetailsActivity;
import com.zensatix.studio.activity.VideosOnTrackActivity;
import com.zensatix.utility.VideoStreamingConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Model;

public class TagTrackTest extends FeedBase {
    @Test
    public void hashtagPageShowsItsVideosAndPlaysOne() {
        Model.User ravi = addUser("ravi", 1);
        addRecording(ravi, "Salsa night", "fun #salsa", 2);
        addRecording(ravi, "Hip hop", "#hiphop", 1);
        signIn(addUser("asha", 1));
        // Set before the activity is built, because setup() runs its creation and the page reads
        // the tag then; the tag has no '#', yet the page is expected to show "#salsa".
        VideoStreamingConstants.VIDEO_COMMENT_HASHTAG = "salsa";
        HashtagDetailsActivity a = Robolectric.buildActivity(HashtagDetailsActivity.class).setup().get();
        waitUntil(() -> texts(a).contains("#salsa") && texts(a).contains("Salsa night"));
        // The other recording carries only #hiphop, so its absence shows the page filters by the
        // chosen tag.
        assertFalse(texts(a).contains("Hip hop"));
        tap(a, "Salsa night");
        // A tap on a row must start the player and put the recording's processed file into
        // VIDEO_PATH; the assertion expects the title's space as an underscore in the file name.
        assertEquals(ExoplayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(VideoStreamingConstants.VIDEO_PATH.endsWith("/files/ProcessedFile/Salsa_night.mp4"));
    }

    @Test
    public void offlineHashtagPageOffersAReloadThatAsksForANetwork() {
        signIn(addUser("asha", 1));
        // Clearing the active network before the activity is built makes the page start offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VideoStreamingConstants.VIDEO_COMMENT_HASHTAG = "salsa";
        HashtagDetailsActivity a = Robolectric.buildActivity(HashtagDetailsActivity.class).setup().get();
        // While offline, the reload button must not load anything and instead show the
        // network-problem alert.
        tap(a, R.id.ivReload);
        assertEquals(a.getString(R.string.network_problem), alert());
    }

    @Test
    public void trackPageShowsTheTrackAndPagesThroughItsVideos() {
        Model.User ravi = addUser("ravi", 1);
        Model.Track track = new Model.Track();
        track.title = "Bolero";
        track.userId = ravi.id;
        server.store().add(server.store().tracks, track);
        // Fifteen takes on one track, so the list needs more than one page.
        for (int i = 1; i <= 15; i++) addRecording(ravi, "Take " + i, "", 2).trackId = track.id;
        signIn(addUser("asha", 1));
        VideoStreamingConstants.VIDEO_TRACK_ID = String.valueOf(track.id);
        VideosOnTrackActivity a = Robolectric.buildActivity(VideosOnTrackActivity.class).setup().get();
        // The header shows the track title and its owner's handle, and "Take 15" is among the
        // first rows.
        waitUntil(() -> texts(a).contains("Bolero") && texts(a).contains("@ravi") && texts(a).contains("Take 15"));
        RecyclerView grid = a.findViewById(R.id.rvList);
        // The first page holds 10 of the 15 takes.
        waitUntil(() -> grid.getAdapter().getItemCount() == 10);
        // Scrolling to index 9, the last loaded row, must fetch the next page, so the count rises
        // to 10 + 5 = 15.
        grid.scrollToPosition(9);
        waitUntil(() -> grid.getAdapter().getItemCount() == 15);
        grid.scrollToPosition(14);
        // "Take 1" is only reached at the end of the list.
        waitUntil(() -> texts(a).contains("Take 1"));
        // Reaching the end must not load more pages or repeat rows, so the count stays at 15.
        assertEquals(15, grid.getAdapter().getItemCount());
    }
}
