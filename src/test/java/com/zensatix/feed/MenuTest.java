/*
 * Tests the menu on each row of HomeActivity's For You feed. For another user's video it
 * favourites, downloads, reports, shares, opens the track and starts a duet. For one's own video
 * it toggles privacy, edits and deletes, and a last test deletes with no network. menu taps the
 * row's menu button and then an item in the latest dialog, so it relies on the menu being that
 * dialog. feed opens the For You feed the same way for each test.
 */
package com.zensatix.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.zensatix.R;
import com.zensatix.activity.HomeActivity;
import com.zensatix.studio.activity.UpdateRecordingActivity;
import com.zensatix.studio.activity.VideoRecorderActivity;
import com.zensatix.studio.activity.VideosOnTrackActivity;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.VideoStreamingConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.Model;

public class MenuTest extends FeedBase {
    private HomeActivity feed() {
        return Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("type", "dt").putExtra("title", "For You")).setup().get();
    }

    private void menu(HomeActivity a, String item) {
        tap(a, R.id.ivMenu);
        tap(ShadowDialog.getLatestDialog(), item);
    }

    @Test
    public void menuOfAnotherUsersVideoFavouritesDownloadsReportsSharesAndOpensTheTrack() throws Exception {
        Model.User me = addUser("asha", 1), ravi = addUser("ravi", 1);
        Model.Track track = new Model.Track();
        server.store().add(server.store().tracks, track);
        Model.Recording rec = addRecording(ravi, "Move 1", "", 2);
        // The track id is set on the stored object after it is added, which the server sees
        // because it keeps that object.
        rec.trackId = track.id;
        // A real file gives the download bytes whose length can be compared with the saved copy.
        withVideo(rec);
        signIn(me);
        HomeActivity a = feed();
        waitUntil(() -> texts(a).contains("Move 1"));

        menu(a, "Add to Favourites");
        assertEquals("Added to your favourites", alert());
        assertEquals(rec.id, server.store().recordingFavourites.get(0).recordingId);

        menu(a, "Download");
        // The download goes under DCIM/VideoApp, named after the file in processedFileUrl, where
        // spaces became underscores.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "VideoApp/Move_1.mp4");
        assertEquals("Video is downloaded " + file.getPath(), alert());
        assertEquals(server.dataDir().resolve(rec.processedFileUrl).toFile().length(), file.length());

        menu(a, "Report");
        Dialog report = ShadowDialog.getLatestDialog();
        // Done with no reason chosen is refused with this prompt, and the report dialog stays open
        // for the retry.
        tap(report, "Done");
        assertEquals("Please give brief description.", alert());
        tap(report, "Spam or misleading");
        tap(report, "Done");
        assertEquals("Thank you, we will review this video", alert());
        assertEquals("Spam or misleading", server.store().reports.get(0).reason);

        // The menu is opened directly here because the share item is tapped by id, not by text.
        tap(a, R.id.ivMenu);
        tap(ShadowDialog.getLatestDialog(), R.id.llWhatsAppShare);
        assertEquals("com.whatsapp", nextStarted().getPackage());
        // After the share, the menu dialog is still the latest one, so its track item is tapped
        // there.
        tap(ShadowDialog.getLatestDialog(), "More on This Track");
        assertEquals(VideosOnTrackActivity.class.getName(), nextStarted().getComponent().getClassName());

        menu(a, "Duet");
        assertEquals(VideoRecorderActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The recorder reads the recording type and id from static fields, which the menu filled
        // for this video.
        assertEquals("D", RecordingConstants.RECORDING_TYPE);
        assertEquals(String.valueOf(rec.id), RecordingConstants.RECORDING_ID);
    }

    @Test
    public void ownerMenuChangesPrivacyEditsAndDeletes() {
        Model.User me = addUser("asha", 1);
        Model.Recording rec = addRecording(me, "My move", "", 2);
        signIn(me);
        HomeActivity a = feed();
        waitUntil(() -> texts(a).contains("My move"));
        assertTrue(texts(a).contains("My move"));

        menu(a, "Privacy Setting");
        // Each switch tap and submit flips privacy: the first makes the video private, the second
        // public again.
        tap(ShadowDialog.getLatestDialog(), R.id.switchCompactPrivacySetting);
        tap(ShadowDialog.getLatestDialog(), R.id.llSubmit);
        assertEquals("Your video is private now", alert());
        assertFalse(rec.isPublic);
        menu(a, "Privacy Setting");
        tap(ShadowDialog.getLatestDialog(), R.id.switchCompactPrivacySetting);
        tap(ShadowDialog.getLatestDialog(), R.id.llSubmit);
        assertEquals("Your video is public now", alert());
        assertTrue(rec.isPublic);

        menu(a, "Edit");
        assertEquals(UpdateRecordingActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(String.valueOf(rec.id), VideoStreamingConstants.VIDEO_ID);

        menu(a, "Delete");
        tap(ShadowDialog.getLatestDialog(), R.id.llSubmit);
        // Once the only video is deleted, the feed is empty and shows the no-videos message.
        waitUntil(() -> rec.deleted && texts(a).contains("No more videos found for the criteria selected on preference"));
    }

    @Test
    public void offlineDeleteSaysSoAndKeepsTheFeed() {
        Model.User me = addUser("asha", 1);
        Model.Recording rec = addRecording(me, "My move", "", 2);
        signIn(me);
        HomeActivity a = feed();
        waitUntil(() -> texts(a).contains("My move"));
        // With no active network, the app's network check fails before any request is sent.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        menu(a, "Delete");
        tap(ShadowDialog.getLatestDialog(), R.id.llSubmit);
        assertEquals("Network is not available.", alert());
        // The recording is not deleted on the server, and its row stays in the feed.
        assertFalse(rec.deleted);
        assertTrue(texts(a).contains("My move"));
    }
}
