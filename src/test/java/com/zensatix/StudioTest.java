/*
 * Drives the studio screens against the stub server, using media files made for each test. The
 * tests cover the record button's checks, browsing and favouriting tracks in AddMediaActivity,
 * trimming audio and video, and recording on a track. Many screens read and write static fields in
 * RecordingConstants and similar classes, so each test sets those fields before starting the
 * screen that reads them. Activities the app starts are not launched automatically. Each test
 * takes the next started intent and opens the screen itself, and results are passed back by hand.
 */
package com.zensatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.content.ComponentName;
import com.zensatix.studio.activity.AddMediaActivity;
import com.zensatix.studio.activity.VideosOnTrackActivity;
import com.zensatix.utility.VideoStreamingConstants;
import com.zensatix.studio.activity.TrimmerActivity;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import stubserver.Model;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.zensatix.activity.MainActivity;
import com.zensatix.activity.SplashActivity;
import com.zensatix.utility.UploadConstants;
import org.robolectric.shadows.ShadowDialog;

import com.zensatix.studio.activity.UploadShareRateActivity;
import com.zensatix.studio.activity.VideoRecorderActivity;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;

public class StudioTest extends StudioBase {
    @Test
    public void recordButtonAsksForPermissionsThenOpensRecorderButNotWhileUploading() {
        signIn(addUser("asha", 1));
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        // Any non-empty value here makes the button refuse with the still-uploading alert. The
        // empty value set below lets it go on to the permissions dialog.
        prefs.setValueToPrefString(UploadConstants.BACKGROUND_TASK_DATA, "{}");
        main.findViewById(R.id.fab).performClick();
        assertEquals("Your previous recording is still uploading!", alert());
        prefs.setValueToPrefString(UploadConstants.BACKGROUND_TASK_DATA, "");
        main.findViewById(R.id.fab).performClick();
        Dialog permissions = ShadowDialog.getLatestDialog();
        // The Allow row starts the runtime permission request recorded by the shadow below.
        permissions.findViewById(R.id.llAllow).performClick();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        String[] all = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(main.getApplication()).grantPermissions(all);
        // The result is passed to the activity by hand, with the same request code it asked with,
        // since the shadow does not deliver it.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(VideoRecorderActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void addMediaBrowsesBookmarksAndRecordsOnTracks() throws IOException {
        Model.User me = addUser("asha", 1);
        signIn(me);
        // The audio track runs 20 seconds, which the trim below halves.
        track("Morning Raga", "A", Media.audio(tmp.newFile("raga.mp3"), 20));
        track("Salsa Loop", "V", Media.video(tmp.newFile("salsa.mp4"), 12, 320, 240));
        VideoRecorderActivity recorder = Robolectric.buildActivity(VideoRecorderActivity.class).setup().get();
        recorder.findViewById(R.id.ivAddTrack).performClick();
        AddMediaActivity media = open(AddMediaActivity.class, nextStarted());
        // The first tab is expected to list audio tracks only, so the video track stays hidden.
        waitUntil(() -> texts(media).contains("Morning Raga"));
        assertFalse(texts(media).contains("Salsa Loop"));
        ((ViewGroup) media.findViewById(R.id.llTabs)).getChildAt(1).performClick();
        waitUntil(() -> texts(media).contains("Salsa Loop"));
        assertFalse(texts(media).contains("Morning Raga"));
        row(media.getWindow().getDecorView(), "Salsa Loop").findViewById(R.id.ivFavourite).performClick();
        // The second tab lists video tracks, so its favourite button is clicked on the Salsa Loop
        // row.
        assertEquals("Added to your favourite list", alert());
        // Dismissed so that later waits on the latest dialog see the trim dialog and not this
        // alert.
        ShadowDialog.getLatestDialog().dismiss();
        ((ViewGroup) media.findViewById(R.id.llTabs)).getChildAt(0).performClick();
        waitUntil(() -> texts(media).contains("Morning Raga"));
        ((ViewGroup) media.findViewById(R.id.llTabs)).getChildAt(2).performClick();
        // The third tab shows favourites only, which now means just Salsa Loop.
        waitUntil(() -> texts(media).contains("Salsa Loop") && !texts(media).contains("Morning Raga"));
        ((ViewGroup) media.findViewById(R.id.llTabs)).getChildAt(0).performClick();
        waitUntil(() -> texts(media).contains("Morning Raga"));
        // trim the audio track to its second half, then record on it
        row(media.getWindow().getDecorView(), "Morning Raga").findViewById(R.id.ivTrim).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.relTrim) != null);
        Dialog trim = ShadowDialog.getLatestDialog();
        // Dragging the start thumb from 0 to half keeps the second half: 20 s becomes 10 s,
        // checked below within 500 ms.
        drag(trim.findViewById(R.id.rangeSeekbarAudio), 0, 0.5f);
        trim.findViewById(R.id.relTrim).performClick();
        VideoRecorderActivity next = open(VideoRecorderActivity.class, nextStarted());
        assertTrue(RecordingConstants.FILE_NAME.endsWith("_trimmed.mp3"));
        assertEquals(10000, Media.duration(new File(RecordingConstants.FOLDER_PATH_DOWNLOADS, RecordingConstants.FILE_NAME)), 500);
        // Index 0 is Morning Raga, the first track added in this test.
        assertEquals(String.valueOf(server.store().tracks.get(0).id), RecordingConstants.TRACK_ID);
        assertTrue(texts(next).contains("Morning Raga"));
    }

    @Test
    public void trimmerCutsAVideoTrackForTheRecorder() throws IOException {
        signIn(addUser("asha", 1));
        // A 30-second video, so the trimmer starts by showing 00:30.
        track("Salsa Loop", "V", Media.video(tmp.newFile("salsa.mp4"), 30, 320, 240));
        AddMediaActivity media = Robolectric.buildActivity(AddMediaActivity.class).setup().get();
        ((ViewGroup) media.findViewById(R.id.llTabs)).getChildAt(1).performClick();
        waitUntil(() -> texts(media).contains("Salsa Loop"));
        row(media.getWindow().getDecorView(), "Salsa Loop").findViewById(R.id.ivTrim).performClick();
        Intent intent = nextStarted();
        TrimmerActivity trimmer = open(TrimmerActivity.class, intent);
        // Gives the trimmer a calling activity, as it would have had if it had been started for a
        // result.
        shadowOf(trimmer).setCallingActivity(new ComponentName(media, AddMediaActivity.class));
        assertTrue(texts(trimmer).contains("00:30"));
        // Moving the end thumb from the right edge to the middle cuts 30 s to 15 s.
        drag(trimmer.findViewById(R.id.rangeSeekBar), 1, 0.5f);
        assertTrue(texts(trimmer).contains("00:15"));
        trimmer.findViewById(R.id.btnTrim).performClick();
        waitUntil(trimmer::isFinishing);
        // The trimmer reports 200 as its result code, not RESULT_OK, and that is the code passed
        // back below.
        assertEquals(200, shadowOf(trimmer).getResultCode());
        assertEquals(15000, Media.duration(new File(RecordingConstants.RECORDED_FILE_NAME)), 600);
        String trimmed = new File(RecordingConstants.RECORDED_FILE_NAME).getName();
        // The result is handed back by hand, and AddMediaActivity then starts the recorder with
        // the trimmed file.
        shadowOf(media).receiveResult(intent, 200, null);
        open(VideoRecorderActivity.class, nextStarted());
        assertEquals(trimmed, RecordingConstants.FILE_NAME);
        assertTrue(RecordingConstants.IS_BACKGROUND_VIDEO);
    }

    @Test
    public void trimmerRefusesLessThanTenSeconds() throws IOException {
        // The trimmer reads its input from these static fields, so they are set before it starts.
        RecordingConstants.RECORDED_FILE_NAME = Media.video(tmp.newFile("clip.mp4"), 20, 320, 240).getPath();
        RecordingConstants.RECORDED_FILE_LENGTH = 20000;
        TrimmerActivity trimmer = Robolectric.buildActivity(TrimmerActivity.class).setup().get();
        // Moving the end thumb to 0.3 of a 20 s clip leaves about 6 s, under the ten-second
        // minimum.
        drag(trimmer.findViewById(R.id.rangeSeekBar), 1, 0.3f);
        trimmer.findViewById(R.id.btnTrim).performClick();
        assertEquals(trimmer.getString(R.string.minimum_ten_second), alert());
        // The refusal keeps the trimmer open.
        assertFalse(trimmer.isFinishing());
    }

    @Test
    public void addMediaSearchNeedsText() {
        signIn(addUser("asha", 1));
        AddMediaActivity media = Robolectric.buildActivity(AddMediaActivity.class).setup().get();
        ((EditText) media.findViewById(R.id.edtSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(media.getString(R.string.pleasr_enter_search_text), alert());
    }

    @Test
    public void recordOnTrackHandsRecordingToPost() {
        signIn(addUser("asha", 1));
        RecordingConstants.TRACK_ID = "1";
        RecordingConstants.FILE_NAME = "song.mp3";
        RecordingConstants.FILE_DOWNLOADED_TITLE = "Song";
        // Creates the track file where the recorder looks for FILE_NAME, so recording runs on an
        // existing 8-second track.
        Media.audio(new File(RecordingConstants.FOLDER_PATH_DOWNLOADS, "song.mp3"), 8);
        // Width 240 is less than height 320, which the recorder is expected to treat as portrait.
        Intent next = record(4, 240, 320);
        assertEquals(UploadShareRateActivity.class.getName(), next.getComponent().getClassName());
        // The 4-second recording should measure about 4000 ms, within 300.
        assertEquals(4000, RecordingConstants.RECORDED_FILE_LENGTH, 300);
        assertTrue(RecordingConstants.IS_PROTRAIT);
    }

    @Test
    public void useThisSoundDownloadsTheTrackForTheRecorder() throws IOException {
        signIn(addUser("asha", 1));
        Model.Track raga = track("Morning Raga", "A", Media.audio(tmp.newFile("raga.mp3"), 10));
        // VideosOnTrackActivity reads the track id from this static field, so it must be set
        // before the screen starts.
        VideoStreamingConstants.VIDEO_TRACK_ID = String.valueOf(raga.id);
        VideosOnTrackActivity onTrack = Robolectric.buildActivity(VideosOnTrackActivity.class).setup().get();
        waitUntil(() -> texts(onTrack).contains("Morning Raga"));
        onTrack.findViewById(R.id.relRecord).performClick();
        assertTrue(texts(open(VideoRecorderActivity.class, nextStarted())).contains("Morning Raga"));
        assertEquals(String.valueOf(raga.id), RecordingConstants.TRACK_ID);
        assertEquals("S", RecordingConstants.RECORDING_TYPE);
        // The track file must have been downloaded into the downloads folder and not be empty.
        assertTrue(new File(RecordingConstants.FOLDER_PATH_DOWNLOADS, RecordingConstants.FILE_NAME).length() > 0);
    }
}
