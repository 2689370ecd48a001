/*
 * Drives the track-upload flow end to end in Robolectric against the test server. A signed-in user
 * opens My Tracks and picks a device file through LocalFileActivity. The file is trimmed, in a
 * dialog for audio or in TrimmerActivity for video, and then the user crops a thumbnail, fills in
 * title and genre and uploads. After the upload the video recorder opens on the new track. The
 * helpers myTracks, pickFile and thumbnailAndUpload must run in that order, because each one takes
 * up the activity or intent the previous one started, and every result is passed back by hand with
 * receiveResult. Further tests cover a failed connection, a missing title and lesson video
 * lengths, and two of them change static UploadConstants flags.
 */
package com.zensatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zensatix.studio.activity.AddAudioVideoFileActivity;
import com.zensatix.studio.activity.AddMediaActivity;
import com.zensatix.studio.activity.LocalFileActivity;
import com.zensatix.studio.activity.TrimmerActivity;
import com.zensatix.studio.activity.VideoRecorderActivity;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.UploadConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

import stubserver.Model;

/**
 * Holds the My Tracks screen and the upload form opened from it; myTracks sets both, and the other
 * helpers read them.
 */
public class TrackUploadTest extends StudioBase {
    AddMediaActivity media;
    AddAudioVideoFileActivity upload;

    @Before
    public void device() {
        // Storage permissions are granted before each test so that the picker and the upload can
        // read the generated media files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A signed-in user (also in the sign-in service) on "My Tracks"; the picker shows one file. */
    void myTracks(File onDevice) {
        signIn(addUser("asha", 1));
        FirebaseAuth.getInstance().signInAnonymously();
        // Registers the file with the device store that the picker lists, so the picker shows just
        // this file.
        Media.Store.FILES.add(onDevice);
        media = Robolectric.buildActivity(AddMediaActivity.class).setup().get();
        media.findViewById(R.id.ivAdd).performClick();
        // The add button starts the upload form, and the form is built from that started intent.
        upload = open(AddAudioVideoFileActivity.class, nextStarted());
    }

    /** Picks the file in LocalFileActivity and hands the result back. */
    void pickFile() {
        upload.findViewById(R.id.llChooseFile).performClick();
        Intent pick = nextStarted();
        LocalFileActivity local = open(LocalFileActivity.class, pick);
        // The picker's list fills asynchronously, so the click waits for a first row.
        waitUntil(() -> ((RecyclerView) local.findViewById(R.id.recyclerView)).getChildCount() > 0);
        ((RecyclerView) local.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The picker reports success with code 200 rather than RESULT_OK, and the same code is
        // passed on to the form.
        assertEquals(200, shadowOf(local).getResultCode());
        shadowOf(upload).receiveResult(pick, 200, shadowOf(local).getResultIntent());
    }

    /** Crops a picture for the thumbnail, fills the form and uploads; returns the track the server made. */
    Model.Track thumbnailAndUpload() throws IOException {
        upload.findViewById(R.id.ivThumbnail).performClick();
        Intent crop = nextStarted();
        CropImageActivity cropper = open(CropImageActivity.class, crop);
        // The cropper itself starts another activity; answering that with a 300×200 PNG lets the
        // cropper produce its own result, which is then forwarded to the form.
        shadowOf(cropper).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Media.image(tmp.newFile("cover.png"), 300, 200))));
        shadowOf(upload).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        ((EditText) upload.findViewById(R.id.edtTitle)).setText("My Beat");
        ((EditText) upload.findViewById(R.id.edtGenreMoodStyle)).setText("House");
        // The terms box must be ticked before Upload is accepted.
        upload.findViewById(R.id.chkAccept).performClick();
        upload.findViewById(R.id.btnUpload).performClick();
        // The upload runs in the background, and the form finishes with code 200 once the server
        // has the track.
        waitLong(upload::isFinishing);
        assertEquals(200, shadowOf(upload).getResultCode());
        // Handing that 200 back to My Tracks makes it start the video recorder, which is opened
        // next.
        shadowOf(media).receiveResult(new Intent(media, AddAudioVideoFileActivity.class), 200, null);
        open(VideoRecorderActivity.class, nextStarted());
        Model.Track t = server.store().tracks.get(0);
        // The recorder finds the new track through the static RecordingConstants.TRACK_ID, which
        // must hold the server's id as text.
        assertEquals(String.valueOf(t.id), RecordingConstants.TRACK_ID);
        assertEquals("My Beat", t.title);
        // The cropped cover is stored under the server's data directory and must not be empty.
        assertTrue(server.dataDir().resolve(t.albumArtUrl).toFile().length() > 0);
        return t;
    }

    @Test
    public void myAudioTrackIsTrimmedUploadedAndRecordedOn() throws IOException {
        myTracks(Media.audio(tmp.newFile("beat.mp3"), 15));
        pickFile();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.relTrim) != null);
        // Dragging thumb 1 to 0.8 of the range cuts the 15 s audio to 15 × 0.8 = 12 s, which is
        // checked below within 500 ms.
        drag(ShadowDialog.getLatestDialog().findViewById(R.id.rangeSeekbarAudio), 1, 0.8f);
        ShadowDialog.getLatestDialog().findViewById(R.id.relTrim).performClick();
        Model.Track t = thumbnailAndUpload();
        // The server marks audio tracks with A and videos with V.
        assertEquals("A", t.avType);
        assertEquals(12000, Media.duration(server.dataDir().resolve(t.fileUrl).toFile()), 500);
    }

    @Test
    public void myVideoTrackIsTrimmedShrunkAndUploaded() throws IOException {
        // A 14 s video at 640×480.
        myTracks(Media.video(tmp.newFile("dance.mp4"), 14, 640, 480));
        upload.findViewById(R.id.llVideo).performClick();
        pickFile();
        Intent trim = nextStarted();
        TrimmerActivity trimmer = open(TrimmerActivity.class, trim);
        // Links the trimmer to the form so that the trimmer's finishing result belongs to the
        // form.
        shadowOf(trimmer).setCallingActivity(upload.getComponentName());
        // Moving thumb 0 to 0.25 drops the first quarter: 14 s × 0.75 = 10.5 s, which is asserted
        // within 1.1 s.
        drag(trimmer.findViewById(R.id.rangeSeekBar), 0, 0.25f);
        trimmer.findViewById(R.id.btnTrim).performClick();
        waitUntil(trimmer::isFinishing);
        // The form is given 200 with no data, not the trimmer's own result intent.
        shadowOf(upload).receiveResult(trim, 200, null);
        Model.Track t = thumbnailAndUpload();
        assertEquals("V", t.avType);
        File video = server.dataDir().resolve(t.fileUrl).toFile();
        // While portrait is assumed, the 640-wide video is shrunk to 400 px wide.
        assertEquals("400", Media.probe(video.getPath(), "stream=width"));
        assertEquals(10500, Media.duration(video), 1100);
    }

    @Test
    public void aVideoTrackShrunkWhileTheLandscapeFlagIsSetIsCappedByHeight() throws IOException {
        myTracks(Media.video(tmp.newFile("dance.mp4"), 14, 640, 480));
        // The flag is static and shared by all tests, hence the reset in finally; with it false,
        // the 640×480 video is limited by height, and 480 becomes 400.
        UploadConstants.IS_PROTRAIT = false;
        try {
            upload.findViewById(R.id.llVideo).performClick();
            pickFile();
            Intent trim = nextStarted();
            TrimmerActivity trimmer = open(TrimmerActivity.class, trim);
            shadowOf(trimmer).setCallingActivity(upload.getComponentName());
            trimmer.findViewById(R.id.btnTrim).performClick();
            waitUntil(trimmer::isFinishing);
            shadowOf(upload).receiveResult(trim, 200, null);
            Model.Track t = thumbnailAndUpload();
            assertEquals("400", Media.probe(server.dataDir().resolve(t.fileUrl).toString(), "stream=height"));
        } finally {
            UploadConstants.IS_PROTRAIT = true;
        }
    }

    @Test
    public void aTrackUploadCutOffFromTheServerEndsTheProgressAndSaysSo() throws IOException {
        myTracks(Media.audio(tmp.newFile("beat.mp3"), 15));
        upload.findViewById(R.id.ivThumbnail).performClick();
        Intent crop = nextStarted();
        CropImageActivity cropper = open(CropImageActivity.class, crop);
        shadowOf(cropper).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Media.image(tmp.newFile("cover.png"), 300, 200))));
        shadowOf(upload).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        pickFile();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.relTrim) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.relTrim).performClick();
        ((EditText) upload.findViewById(R.id.edtTitle)).setText("My Beat");
        ((EditText) upload.findViewById(R.id.edtGenreMoodStyle)).setText("House");
        upload.findViewById(R.id.chkAccept).performClick();
        // Points the client, through a system property, at a server URL it cannot upload to. The
        // test then expects the network_problem alert, a hidden progress view and an empty track
        // store.
        System.setProperty("zensatix.server.url", "http://127.0.0.1:9/");
        upload.findViewById(R.id.btnUpload).performClick();
        assertEquals(upload.getString(R.string.network_problem), alert());
        waitUntil(() -> upload.findViewById(R.id.relProgress).getVisibility() == View.GONE);
        assertTrue(server.store().tracks.isEmpty());
    }

    @Test
    public void myTrackNeedsATitle() throws IOException {
        myTracks(Media.audio(tmp.newFile("beat.mp3"), 15));
        upload.findViewById(R.id.chkAccept).performClick();
        // Without a title, Upload stops at the enter_title alert even with the terms ticked.
        upload.findViewById(R.id.btnUpload).performClick();
        assertEquals(upload.getString(R.string.enter_title), alert());
    }

    @Test
    public void lessonVideosMustRunOneToThirtyMinutes() throws IOException {
        signIn(addUser("asha", 1));
        Media.Store.FILES.add(Media.video(tmp.newFile("short.mp4"), 20, 160, 120));
        Media.Store.FILES.add(Media.video(tmp.newFile("long.mp4"), 65, 160, 120));
        // Lesson mode makes the picker check video length: the 20 s clip is refused with the
        // alert, and the 65 s clip is returned.
        UploadConstants.IS_LESSON = true;
        LocalFileActivity local = Robolectric.buildActivity(LocalFileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocalFileActivity.class).putExtra("AVType", "Video")).setup().get();
        RecyclerView list = local.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        assertEquals(local.getString(R.string.choose_video_of_minimum_length_of_two_minute), alert());
        list.getChildAt(1).performClick();
        assertEquals(200, shadowOf(local).getResultCode());
        assertTrue(shadowOf(local).getResultIntent().getStringExtra("FilePath").endsWith("long.mp4"));
        // FileLength is in milliseconds, so 65 s gives 65000, allowed to differ by 200.
        assertEquals(65000, shadowOf(local).getResultIntent().getIntExtra("FileLength", 0), 200);
    }
}
