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

import com.zensatix.studio.activity.AddMediaActivity;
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

@Config(shadows = Media.Retriever.class)
public class StudioTest extends AppTest {
    @Before
    public void media() {
        Media.players();
        RecordingConstants.setDefaultRecordingData();
        Lib.createFolder();
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A track in the server's catalogue, its file served from the server's files area. */
    Model.Track track(String title, String avType, File media) throws IOException {
        Model.Track t = new Model.Track();
        t.title = title;
        t.avType = avType;
        t.fileUrl = "Tracks/" + media.getName();
        Files.createDirectories(server.dataDir().resolve("Tracks"));
        Files.copy(media.toPath(), server.dataDir().resolve(t.fileUrl), StandardCopyOption.REPLACE_EXISTING);
        return server.store().add(server.store().tracks, t);
    }

    /** The list row (child of a RecyclerView) showing that text. */
    static View row(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            View v = root;
            while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            return v;
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Drags a thumb of the range bar from one share of its width to another. */
    static void drag(View bar, float from, float to) {
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}})
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], bar.getWidth() * (step[1] == 0 ? from : to), bar.getHeight() / 2f, 0));
    }

    /** Starts the activity of an intent the app started, as the system would. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The message of the alert on top, waiting for it. */
    String alert() {
        TextView[] message = new TextView[1];
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (message[0] = ShadowDialog.getLatestDialog().findViewById(android.R.id.message)) != null);
        return message[0].getText().toString();
    }

    @Test
    public void recordButtonAsksForPermissionsThenOpensRecorderButNotWhileUploading() {
        signIn(addUser("asha", 1));
        prefs.setValueToPrefString(UploadConstants.BACKGROUND_TASK_DATA, "{}");
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        main.findViewById(R.id.fab).performClick();
        assertEquals("Your previous recording is still uploading!", alert());
        prefs.setValueToPrefString(UploadConstants.BACKGROUND_TASK_DATA, "");
        main.findViewById(R.id.fab).performClick();
        Dialog permissions = ShadowDialog.getLatestDialog();
        permissions.findViewById(R.id.llAllow).performClick();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        String[] all = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(main.getApplication()).grantPermissions(all);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(VideoRecorderActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void addMediaBrowsesBookmarksAndRecordsOnTracks() throws IOException {
        Model.User me = addUser("asha", 1);
        signIn(me);
        track("Morning Raga", "A", Media.audio(tmp.newFile("raga.mp3"), 20));
        track("Salsa Loop", "V", Media.video(tmp.newFile("salsa.mp4"), 12, 320, 240));
        VideoRecorderActivity recorder = Robolectric.buildActivity(VideoRecorderActivity.class).setup().get();
        recorder.findViewById(R.id.ivAddTrack).performClick();
        AddMediaActivity media = open(AddMediaActivity.class, nextStarted());
        waitUntil(() -> texts(media).contains("Morning Raga"));
        assertFalse(texts(media).contains("Salsa Loop"));
        ((ViewGroup) media.findViewById(R.id.llTabs)).getChildAt(1).performClick();
        waitUntil(() -> texts(media).contains("Salsa Loop"));
        assertFalse(texts(media).contains("Morning Raga"));
        row(media.getWindow().getDecorView(), "Salsa Loop").findViewById(R.id.ivFavourite).performClick();
        assertEquals("Added to your favourite list", alert());
        ShadowDialog.getLatestDialog().dismiss();
        ((ViewGroup) media.findViewById(R.id.llTabs)).getChildAt(0).performClick();
        waitUntil(() -> texts(media).contains("Morning Raga"));
        ((ViewGroup) media.findViewById(R.id.llTabs)).getChildAt(2).performClick();
        waitUntil(() -> texts(media).contains("Salsa Loop") && !texts(media).contains("Morning Raga"));
        ((ViewGroup) media.findViewById(R.id.llTabs)).getChildAt(0).performClick();
        waitUntil(() -> texts(media).contains("Morning Raga"));
        // trim the audio track to its second half, then record on it
        row(media.getWindow().getDecorView(), "Morning Raga").findViewById(R.id.ivTrim).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.relTrim) != null);
        Dialog trim = ShadowDialog.getLatestDialog();
        drag(trim.findViewById(R.id.rangeSeekbarAudio), 0, 0.5f);
        trim.findViewById(R.id.relTrim).performClick();
        VideoRecorderActivity next = open(VideoRecorderActivity.class, nextStarted());
        assertTrue(RecordingConstants.FILE_NAME.endsWith("_trimmed.mp3"));
        assertEquals(10000, Media.duration(new File(RecordingConstants.FOLDER_PATH_DOWNLOADS, RecordingConstants.FILE_NAME)), 500);
        assertEquals(String.valueOf(server.store().tracks.get(0).id), RecordingConstants.TRACK_ID);
        assertTrue(texts(next).contains("Morning Raga"));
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
        Media.audio(new File(RecordingConstants.FOLDER_PATH_DOWNLOADS, "song.mp3"), 8);
        VideoRecorderActivity a = Robolectric.buildActivity(VideoRecorderActivity.class).setup().get();
        waitUntil(() -> a.rootMediaPlayer != null);
        a.findViewById(R.id.ivRecord).performClick();
        Media.video(new File(RecordingConstants.RECORDED_FILE_NAME), 4, 240, 320);
        a.findViewById(R.id.ivRecord).performClick();
        Intent next = nextStarted();
        assertEquals(UploadShareRateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4000, RecordingConstants.RECORDED_FILE_LENGTH, 300);
        assertTrue(RecordingConstants.IS_PROTRAIT);
        assertTrue(texts(a).contains("Song"));
    }
}
