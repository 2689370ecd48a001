/*
 * Exercises posting a dance recording. recorded() signs a user in, creates a track with a
 * generated audio file on the stub server, fills RecordingConstants as the recorder would, and
 * opens the post screen through StudioBase's record helper; publish() fills in the form and
 * submits it. The tests then follow the queued job through UploadRecordingServiceNew, which they
 * start by hand. The job is kept as JSON under UploadConstants.BACKGROUND_TASK_DATA, with a number
 * under BACKGROUND_TASK_STATUS. The static RecordingConstants and the shared preferences carry
 * state between the post screen, the service and MainActivity's progress box, so the setup order
 * matters.
 */
package com.zensatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.zensatix.activity.MainActivity;
import com.zensatix.components.FieldHashtag;
import com.zensatix.models.YoutubeDataModel;
import com.zensatix.services.UploadRecordingServiceNew;
import com.zensatix.studio.activity.ChooseThumbnailActivity;
import com.zensatix.studio.activity.UploadShareRateActivity;
import com.zensatix.utility.Constants;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.UploadConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

import stubserver.Model;

public class PublishTest extends StudioBase {
    /**
     * Set by recorded() or by the YouTube test, and read by later assertions to compare ids with
     * what the server stored.
     */
    Model.User me;
    Model.Track song;

    /** A signed-in dancer who recorded on a track; returns the post screen the recorder opened. */
    UploadShareRateActivity recorded() throws IOException {
        me = addUser("asha", 1);
        signIn(me);
        // The app folders are created first, because the next steps write files under
        // RecordingConstants paths.
        Lib.createFolder();
        song = track("Morning Raga", "A", Media.audio(tmp.newFile("raga.mp3"), 12));
        RecordingConstants.TRACK_ID = String.valueOf(song.id);
        RecordingConstants.FILE_NAME = "raga.mp3";
        RecordingConstants.RECORDING_TYPE = "S";
        RecordingConstants.RECORDING_MY_PART = "0";
        // A second copy is written into the downloads folder under the same name as FILE_NAME, so
        // the file those constants name exists there.
        Media.audio(new File(RecordingConstants.FOLDER_PATH_DOWNLOADS, "raga.mp3"), 12);
        UploadShareRateActivity post = open(UploadShareRateActivity.class, record(5, 480, 640));
        // The selected-frame preview loads asynchronously; waiting for its drawable ensures the
        // screen has finished preparing before callers touch it.
        waitUntil(() -> ((ImageView) post.findViewById(R.id.ivSelectedFrame)).getDrawable() != null);
        return post;
    }

    /** Fills the post form, picking the dance type from the list, and taps Upload. */
    void publish(UploadShareRateActivity post, String title) {
        ((EditText) post.findViewById(R.id.edtTitle)).setText(title);
        ((FieldHashtag) post.findViewById(R.id.edtDescription)).getEditText().setText("First try #salsa");
        // A one-element array lets the lambda pass the found row out, because a lambda can only
        // capture effectively final locals.
        View[] salsa = new View[1];
        // The dance types come from the server, so each poll taps the style view again until the
        // latest dialog holds a "Salsa" row; performClick returns true only once a click listener
        // is set.
        waitUntil(() -> post.findViewById(R.id.tvDanceStyle).performClick()
                && (salsa[0] = row(ShadowDialog.getLatestDialog().findViewById(R.id.llList), "Salsa")) != null);
        salsa[0].performClick();
        post.findViewById(R.id.chkAccept).performClick();
        post.findViewById(R.id.btnUpload).performClick();
    }

    @Test
    public void postChoosesAFrameQueuesTheUploadAndRatesTheTrack() throws IOException {
        UploadShareRateActivity post = recorded();
        post.findViewById(R.id.relSelectFrame).performClick();
        Intent choose = nextStarted();
        ChooseThumbnailActivity chooser = open(ChooseThumbnailActivity.class, choose);
        ViewGroup frames = chooser.findViewById(R.id.llFrames);
        // This recording yields 15 candidate frames; the eighth is picked.
        assertEquals(15, frames.getChildCount());
        frames.getChildAt(7).performClick();
        chooser.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Done writes the picked frame into the recordings folder under Lib.getImageName(), and a
        // non-empty file shows it was saved.
        File thumb = new File(RecordingConstants.FOLDER_PATH_MY_RECORDING, Lib.getImageName());
        assertTrue(thumb.length() > 0);
        // The result is delivered with the original launch intent and no data, because the chooser
        // has already written its file to disk.
        shadowOf(post).receiveResult(choose, Activity.RESULT_OK, null);
        // a dance type of my own
        post.findViewById(R.id.tvDanceStyle).performClick();
        // The add icon in the dance-type list opens a second dialog, which becomes the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivAdd).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edtInput)).setText("Kizomba");
        add.findViewById(R.id.tvDone).performClick();
        // Creating a custom type is a server call, so the test waits until the stub store holds it
        // before filling in the rest of the form.
        waitUntil(() -> server.store().danceTypes.stream().anyMatch(d -> d.name.equals("Kizomba")));
        ((EditText) post.findViewById(R.id.edtTitle)).setText("Sunday #salsa");
        ((FieldHashtag) post.findViewById(R.id.edtDescription)).getEditText().setText("With @ravi");
        post.findViewById(R.id.chkAccept).performClick();
        post.findViewById(R.id.btnUpload).performClick();
        // Only once the rating panel appears are the started service intent and the job JSON
        // checked.
        waitUntil(() -> post.findViewById(R.id.llRate).getVisibility() == View.VISIBLE);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadRecordingServiceNew.class.getName(), service.getComponent().getClassName());
        String job = prefs.getValueFromPrefString(UploadConstants.BACKGROUND_TASK_DATA);
        // The JSON must carry the title exactly as typed and the track id as a string; the job
        // text is passed as the failure message so that a failing run shows it.
        assertTrue(job, job.contains("\"title\":\"Sunday #salsa\"") && job.contains("\"trackID\":\"" + song.id + "\""));
        // Voting up returns to MainActivity, and the first vote stored on the server must be a
        // like.
        post.findViewById(R.id.ivUp).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(server.store().trackVotes.get(0).isLike);
    }

    @Test
    public void backgroundJobRendersWatermarkUploadsAndPublishesWhileRootShowsProgress() throws IOException {
        // A second user is needed because the title mentions @ravi, and the test later expects a
        // notification addressed to him.
        Model.User ravi = addUser("ravi", 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        UploadShareRateActivity post = recorded();
        publish(post, "Sunday #salsa with @ravi");
        waitUntil(() -> post.findViewById(R.id.llRate).getVisibility() == View.VISIBLE);
        // Skipping the rating opens MainActivity, whose upload box shows "Processing" while the
        // job is waiting.
        post.findViewById(R.id.tvSkipRate).performClick();
        MainActivity main = open(MainActivity.class, nextStarted());
        View box = main.findViewById(R.id.relUpload);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(texts(main).contains("Processing"));
        Robolectric.buildService(UploadRecordingServiceNew.class).create().startCommand(0, 1);
        // The box hides once the job has finished, and the job data is then cleared.
        waitLong(() -> box.getVisibility() == View.GONE);
        assertEquals("", prefs.getValueFromPrefString(UploadConstants.BACKGROUND_TASK_DATA));
        Model.Recording rec = server.store().recordings.get(0);
        assertEquals(me.id, rec.userId);
        assertEquals(song.id, rec.trackId);
        assertEquals("Sunday #salsa with @ravi", rec.title);
        assertTrue(rec.displayImageUrl.startsWith("UploadedFiles/DisplayImages/"));
        File video = server.dataDir().resolve(rec.processedFileUrl).toFile();
        // The stored video must have a stream width of 400 and last about 5000 ms, within 600 ms.
        assertEquals("400", Media.probe(video.getPath(), "stream=width"));
        assertEquals(5000, Media.duration(video), 600);
        // the recording was black: only the logo and @asha light up its bottom right corner
        Bitmap frame = new Media.Retriever() {{ setDataSource(video.getPath()); }}.getFrameAtTime(2000000, 0);
        // The 100x40 box starting 100 px from the right and 40 px from the bottom must have more
        // than 20 bright pixels; the top-left box must have none.
        assertTrue(bright(frame, frame.getWidth() - 100, frame.getHeight() - 40) > 20);
        assertEquals(0, bright(frame, 0, 0));
        // The hashtag comes from the title and the notification from the @ravi mention.
        assertEquals("salsa", server.store().hashtags.get(0).hashtag);
        assertEquals(ravi.id, server.store().notifications.get(0).toUserId);
    }

    @Test
    public void failedUploadIsRetriedWithoutRenderingAgainThenDropped() throws IOException {
        Robolectric.buildActivity(MainActivity.class).setup();
        UploadShareRateActivity post = recorded();
        publish(post, "Sunday");
        waitUntil(() -> post.findViewById(R.id.llRate).getVisibility() == View.VISIBLE);
        // The server URL now points at a local address the stub server does not serve, so the
        // upload step fails.
        System.setProperty("zensatix.server.url", "http://127.0.0.1:9/");
        Robolectric.buildService(UploadRecordingServiceNew.class).create().startCommand(0, 1);
        // The test treats the "/cfr" text in the job data, read once the status reaches 5, as the
        // mark that rendering already happened, so a retry can skip it.
        waitLong(() -> prefs.getValueFromPrefInt(UploadConstants.BACKGROUND_TASK_STATUS) == 5);
        String rendered = prefs.getValueFromPrefString(UploadConstants.BACKGROUND_TASK_DATA);
        assertTrue(rendered.contains("/cfr"));
        post.findViewById(R.id.tvSkipRate).performClick();
        MainActivity main = open(MainActivity.class, nextStarted());
        assertTrue(texts(main).contains("Uploading Failed."));
        main.findViewById(R.id.relUpload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvExit).performClick();
        Intent retry = null;
        // Drains every started service intent and keeps the last one, which is the retry queued by
        // the dialog's exit button.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) retry = i;
        assertEquals(UploadRecordingServiceNew.class.getName(), retry.getComponent().getClassName());
        // The retry still uses the unreachable URL and fails again, yet the job keeps
        // "recordedFileWidth".
        Robolectric.buildService(UploadRecordingServiceNew.class, retry).create().startCommand(0, 2);
        waitUntil(() -> texts(main).contains("Uploading Failed."));
        assertTrue(prefs.getValueFromPrefString(UploadConstants.BACKGROUND_TASK_DATA).contains("\"recordedFileWidth\""));
        main.findViewById(R.id.relUpload).performClick();
        // Cancel drops the job: the box hides, the job data empties and the server holds no
        // recording.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.relUpload).getVisibility());
        assertEquals("", prefs.getValueFromPrefString(UploadConstants.BACKGROUND_TASK_DATA));
        assertTrue(server.store().recordings.isEmpty());
    }

    @Test
    public void jobKilledMidStepRunsThatStepAgainWhenTheServiceRestarts() throws IOException {
        UploadShareRateActivity post = recorded();
        publish(post, "Sunday");
        waitUntil(() -> post.findViewById(R.id.llRate).getVisibility() == View.VISIBLE);
        // the process died while rendering, uploading the video or uploading the thumbnail
        for (int status : new int[]{1, 4, 7}) {
            prefs.setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, status);
            Robolectric.buildService(UploadRecordingServiceNew.class).create().startCommand(0, 1);
            waitLong(() -> prefs.getValueFromPrefInt(UploadConstants.BACKGROUND_TASK_STATUS) == 12);
        }
        assertEquals(3, server.store().recordings.size());
    }

    /** Bright pixels in the 100x40 area from (x, y). */
    static int bright(Bitmap b, int x, int y) {
        int n = 0;
        // Counts pixels with luminance above 0.5 in the 100x40 box whose top-left is (x, y); for
        // example an all-white box gives 4000 and a black one 0. The box must fit inside the
        // bitmap, or getPixel throws.
        for (int i = x; i < x + 100; i++)
            for (int j = y; j < y + 40; j++)
                if (Color.luminance(b.getPixel(i, j)) > 0.5f) n++;
        return n;
    }

    @Test
    public void discardingTheRecordingReturnsToMain() throws IOException {
        UploadShareRateActivity post = recorded();
        // Back asks for confirmation; exit discards the recording, clears RECORDED_FILE_NAME and
        // leaves no job data.
        post.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvExit).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", RecordingConstants.RECORDED_FILE_NAME);
        assertEquals("", prefs.getValueFromPrefString(UploadConstants.BACKGROUND_TASK_DATA));
    }

    @Test
    public void postNeedsATitle() throws IOException {
        UploadShareRateActivity post = recorded();
        publish(post, "");
        // An empty title is refused with the please_enter_title alert.
        assertEquals(post.getString(R.string.please_enter_title), alert());
    }

    @Test
    public void youTubeVideoIsPostedWithTheRecordingsValues() {
        me = addUser("asha", 1);
        signIn(me);
        RecordingConstants.RECORDING_TYPE = "S";
        RecordingConstants.RECORDING_MY_PART = "0";
        // Gson accepts this single-quoted JSON with unquoted names; the resulting model is passed
        // as the ISFROMYOUTUBE extra, and no recording file is involved.
        YoutubeDataModel video = new Gson().fromJson("{title:'Street jam', thumbnail:'https://img.example/t.jpg',"
                + " youtubeUrl:'https://www.youtube.com/watch?v=abc', videoTime:'42', width:'1280', height:'720'}", YoutubeDataModel.class);
        UploadShareRateActivity post = open(UploadShareRateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadShareRateActivity.class).putExtra(Constants.ISFROMYOUTUBE, video));
        publish(post, "Street jam");
        // A YouTube post skips the background job: it goes straight to MainActivity, stores the
        // YouTube URL as the processed file, takes type and part from RecordingConstants, and
        // leaves no job data.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        Model.Recording rec = server.store().recordings.get(0);
        assertEquals("https://www.youtube.com/watch?v=abc", rec.processedFileUrl);
        assertEquals("S", rec.type);
        assertEquals("0", rec.singerType);
        assertEquals("", prefs.getValueFromPrefString(UploadConstants.BACKGROUND_TASK_DATA));
    }
}
