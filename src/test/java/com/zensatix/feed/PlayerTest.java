/*
 * Runs ExoplayerActivity on one recording. watch sets the static fields the activity reads (id,
 * media URL, stream type, portrait flag and start position) and then builds it, so they must be
 * set before every build. The tests cover the details, likes, seek and volume buttons, and the
 * more, comment, share, profile and track links for a recording. They also check playback speed
 * for a lesson and a like tapped before the details arrive.
 */
package com.zensatix.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zensatix.R;
import com.zensatix.activity.ProfileActivity;
import com.zensatix.studio.ExoplayerActivity;
import com.zensatix.studio.activity.VideosOnTrackActivity;
import com.zensatix.studio.fragments.CommentFragment;
import com.zensatix.utility.VideoStreamingConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Model;

public class PlayerTest extends FeedBase {
    private ExoplayerActivity watch(Model.Recording r, int type) {
        VideoStreamingConstants.VIDEO_ID = String.valueOf(r.id);
        // The player streams from the URL at which the test server serves this recording's file.
        VideoStreamingConstants.VIDEO_PATH = server.mediaUrl(r.processedFileUrl);
        VideoStreamingConstants.STREAM_TYPE = type;
        VideoStreamingConstants.IS_PROTRAIT = true;
        VideoStreamingConstants.VIDEO_SEEK_TO = 0;
        return Robolectric.buildActivity(ExoplayerActivity.class).setup().get();
    }

    @Test
    public void watchFullScreenWithDetailsLikesSeeksAndOpensCommentsShareProfileAndTrack() throws Exception {
        Model.User me = addUser("asha", 1), ravi = addUser("ravi", 1);
        Model.Track track = new Model.Track();
        track.title = "Bolero";
        server.store().add(server.store().tracks, track);
        Model.Recording rec = addRecording(ravi, "Salsa night", "fun #salsa", 2);
        rec.trackId = track.id;
        withVideo(rec);
        signIn(me);
        ExoplayerActivity a = watch(rec, VideoStreamingConstants.STREAM_TYPE_RECORDING);
        waitUntil(() -> texts(a).contains("@ravi") && texts(a).contains("fun #salsa"));
        assertTrue(playing(a).endsWith("/files/ProcessedFile/Salsa_night.mp4"));
        // FLAG_SECURE is set on the window while the video plays.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        tap(a, R.id.ivLike);
        waitUntil(() -> server.store().recordingLikes.size() == 1);
        tap(a, R.id.ivLike);
        waitUntil(() -> server.store().recordingLikes.isEmpty());
        // Two clicks on the video area count as a double tap, which likes the video once.
        a.findViewById(R.id.relClicks).performClick();
        a.findViewById(R.id.relClicks).performClick();
        waitUntil(() -> server.store().recordingLikes.size() == 1);

        a.findViewById(R.id.ivPlus).performClick();
        // Plus skips 10 s from 0 to 10000 ms, and minus then goes back to 0.
        assertEquals(10000, player(a).getCurrentPosition());
        a.findViewById(R.id.ivMinus).performClick();
        assertEquals(0, player(a).getCurrentPosition());
        a.findViewById(R.id.ivVolume).performClick();
        // One tap on the volume button mutes the player.
        assertEquals(0f, player(a).getVolume(), 0);

        tap(a, R.id.ivMore);
        assertTrue(find(root(ShadowDialog.getLatestDialog()), "Report") != null);
        ShadowDialog.getLatestDialog().dismiss();
        tap(a, R.id.ivComment);
        waitUntil(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CommentFragment));
        tap(a, R.id.ivShare);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        tap(a, R.id.ivUserImage);
        Intent profile = nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries ravi's id as a string in forUserId.
        assertEquals(String.valueOf(ravi.id), profile.getStringExtra("forUserId"));
        tap(a, R.id.ivAlbumArt);
        assertEquals(VideosOnTrackActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(String.valueOf(track.id), VideoStreamingConstants.VIDEO_TRACK_ID);
    }

    @Test
    public void lessonPlaysAtTheChosenSpeed() {
        Model.Recording rec = addRecording(addUser("ravi", 1), "Lesson one", "", 2);
        signIn(addUser("asha", 1));
        ExoplayerActivity a = watch(rec, VideoStreamingConstants.STREAM_TYPE_LESSON);
        a.findViewById(R.id.tvSlow).performClick();
        // The slow button sets speed 0.5 and the fast button sets 2.
        assertEquals(0.5f, player(a).getPlaybackParameters().speed, 0);
        a.findViewById(R.id.tvFast).performClick();
        assertEquals(2f, player(a).getPlaybackParameters().speed, 0);
    }

    @Test
    public void tapsBeforeTheDetailsArriveAskToWait() {
        Model.Recording rec = addRecording(addUser("ravi", 1), "Salsa night", "", 2);
        signIn(addUser("asha", 1));
        // Holding the store's lock keeps the server from answering the details request, so the
        // like is tapped before the details arrive.
        synchronized (server.store()) {
            ExoplayerActivity a = watch(rec, VideoStreamingConstants.STREAM_TYPE_RECORDING);
            a.findViewById(R.id.ivLike).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // A tap without details shows the please_wait alert instead of sending a like.
            assertEquals(a.getString(R.string.please_wait), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        }
        // After the lock is released, no like has been stored.
        assertTrue(server.store().recordingLikes.isEmpty());
    }
}
