/*
 * Robolectric test of the three tabs on another user's profile, run against the stub store. It
 * seeds ravi's public and private videos, a video ravi favourites and a track ravi favourites,
 * then opens ravi's profile as asha. For each tab it checks the rows shown and what a tap starts
 * or stores. The third tab is only checked after the pager is moved to it.
 */
package com.zensatix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zensatix.R;
import com.zensatix.SocialTest;
import com.zensatix.activity.ProfileActivity;
import com.zensatix.studio.ExoplayerActivity;
import com.zensatix.utility.VideoStreamingConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Model;

public class ProfileTabsTest extends SocialTest {
    /**
     * Builds and stores a recording whose processed file path comes from its title, so tests can
     * predict the media URL; the stored object is returned for later edits.
     */
    private Model.Recording recording(Model.User owner, String title) {
        Model.Recording rec = new Model.Recording();
        rec.userId = owner.id;
        rec.title = title;
        rec.processedFileUrl = "ProcessedFile/" + title + ".mp4";
        rec.createdOn = System.currentTimeMillis();
        return server.store().add(server.store().recordings, rec);
    }

    @Test
    public void tabsShowMyVideosFavouriteTracksAndVideosAndPlayThem() {
        Model.User me = addUser("asha", 1), ravi = addUser("ravi", 1);
        recording(ravi, "salsa");
        Model.Recording hidden = recording(ravi, "secret");
        // Made private after it is stored, so the videos tab must leave "secret" out.
        hidden.isPublic = false;
        // Ravi favourites asha's "tango", so it shows on ravi's favourite-videos tab even though
        // ravi did not upload it.
        Model.RecordingFavourite fav = new Model.RecordingFavourite();
        fav.userId = ravi.id;
        fav.recordingId = recording(me, "tango").id;
        server.store().recordingFavourites.add(fav);
        Model.Track track = new Model.Track();
        track.title = "Bolero";
        track.fileUrl = "Tracks/bolero.mp3";
        track.userId = me.id;
        // The track is asha's but favourited by ravi, so it is expected on ravi's tracks tab with
        // the count "1 Tracks".
        server.store().add(server.store().tracks, track);
        Model.TrackFavourite liked = new Model.TrackFavourite();
        liked.userId = ravi.id;
        liked.trackId = track.id;
        server.store().trackFavourites.add(liked);
        signIn(me);
        // The activity is opened with the extras a profile launch passes; only forUserId names
        // whose profile this is.
        ProfileActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("forUserId", String.valueOf(ravi.id)).putExtra("profileImage", "").putExtra("name", "").putExtra("userName", ""));
        ProfileFragment profile = (ProfileFragment) activity.getSupportFragmentManager().findFragmentByTag("PROFILE");
        // The pager creates its first two tab fragments up front; index 0 is videos and index 1 is
        // tracks.
        waitUntil(() -> profile.getChildFragmentManager().getFragments().size() >= 2);

        View myVideos = profile.getChildFragmentManager().getFragments().get(0).getView();
        View salsa = row(myVideos, R.id.recyclerView, "salsa");
        assertTrue(texts(myVideos).stream().noneMatch(t -> t.equals("secret")));
        salsa.performClick();
        assertEquals(ExoplayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(server.mediaUrl("ProcessedFile/salsa.mp4"), VideoStreamingConstants.VIDEO_PATH);

        View tracks = profile.getChildFragmentManager().getFragments().get(1).getView();
        View bolero = row(tracks, R.id.recyclerView, "Bolero");
        assertTrue(texts(tracks).contains("1 Tracks"));
        // Tapping the cover must play the track, leaving its media URL in the activity's
        // lastFilePath.
        bolero.findViewById(R.id.ivDisplayImage).performClick();
        assertEquals(server.mediaUrl("Tracks/bolero.mp3"), activity.lastFilePath);
        bolero.findViewById(R.id.ivFavourite).performClick();
        // Null means no earlier dialog, so the first alert shown is read.
        assertEquals("Added to your favourite list", alertAfter(null));
        assertTrue(server.store().trackFavourites.stream().anyMatch(f -> f.userId == me.id && f.trackId == track.id));
        // Kept so the second alert read is a new one and not this first dialog again.
        android.app.Dialog added = ShadowDialog.getLatestDialog();
        bolero.findViewById(R.id.ivFavourite).performClick();
        assertEquals("You have already added it to your favourite list", alertAfter(added));

        // The third tab's fragment exists only once the pager is moved to it, hence the wait for
        // three fragments.
        profile.viewPager.setCurrentItem(2);
        waitUntil(() -> profile.getChildFragmentManager().getFragments().size() == 3);
        View favourites = profile.getChildFragmentManager().getFragments().get(2).getView();
        row(favourites, R.id.recyclerView, "tango").performClick();
        assertEquals(ExoplayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(server.mediaUrl("ProcessedFile/tango.mp4"), VideoStreamingConstants.VIDEO_PATH);
    }
}
