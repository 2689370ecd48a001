package com.zensatix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.studio.activity.VideoRecorderActivity;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.UploadConstants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import stubserver.Model;

/** The studio tests' media (ffmpeg-backed decoders, test files) and screen helpers. */
@Config(shadows = Media.Retriever.class)
public abstract class StudioBase extends AppTest {
    @Before
    public void media() {
        Media.device();
        RecordingConstants.setDefaultRecordingData();
        UploadConstants.IS_LESSON = false;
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

    /** The row (a child of a RecyclerView or of the list given) showing that text. */
    static View row(View list, String text) {
        View v = find(list, text);
        while (v != null && v.getParent() != list && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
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

    /** waitUntil for longer work (media rendering). */
    void waitLong(BooleanSupplier condition) {
        for (int i = 0; ; i++) {
            try {
                waitUntil(condition);
                return;
            } catch (AssertionError e) {
                if (i == 5) throw e;
            }
        }
    }

    /** Records a video of that length on the recorder as its callers leave RecordingConstants; returns the post screen's intent. */
    Intent record(int seconds, int width, int height) {
        VideoRecorderActivity recorder = Robolectric.buildActivity(VideoRecorderActivity.class).setup().get();
        waitUntil(() -> RecordingConstants.FILE_NAME.isEmpty() || recorder.rootMediaPlayer != null);
        recorder.findViewById(R.id.ivRecord).performClick();
        Media.video(new File(RecordingConstants.RECORDED_FILE_NAME), seconds, width, height, "color=c=black");
        recorder.findViewById(R.id.ivRecord).performClick();
        return nextStarted();
    }
}
