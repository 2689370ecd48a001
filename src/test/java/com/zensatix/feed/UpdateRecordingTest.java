/*
 * Tests of the screen that edits an existing recording. edit() seeds a user and one recording,
 * signs in, passes the recording id through VIDEO_ID and waits for the form to fill. Each test
 * then edits fields and taps save, checking the alert shown and the recording held in the stub
 * store. pickCover answers the crop flow so that a cover is chosen without a real picker.
 */
package com.zensatix.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zensatix.R;
import com.zensatix.components.FieldHashtag;
import com.zensatix.studio.activity.UpdateRecordingActivity;
import com.zensatix.utility.Lib;
import com.zensatix.utility.VideoStreamingConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Model;
import stubserver.Store;

public class UpdateRecordingTest extends FeedBase {
    /**
     * Set by edit() and read by the assertions after saving, since it is the stored recording the
     * screen updates.
     */
    private Model.Recording rec;

    private UpdateRecordingActivity edit() {
        Model.User me = addUser("asha", 1);
        rec = addRecording(me, "Salsa night", "fun", 2);
        signIn(me);
        VideoStreamingConstants.VIDEO_ID = String.valueOf(rec.id);
        UpdateRecordingActivity a = Robolectric.buildActivity(UpdateRecordingActivity.class).setup().get();
        // Waits for both the title and the dance type name, so no test edits the form before the
        // screen's own data arrives and overwrites it.
        waitUntil(() -> texts(a).contains("Salsa night") && texts(a).contains("Salsa"));
        return a;
    }

    @Test
    public void editTitleDescriptionNewDanceTypeCoverAndPrivacy() throws Exception {
        // The app folder and an anonymous Firebase session are set up before a cover is picked and
        // uploaded.
        Lib.createFolder();
        FirebaseAuth.getInstance().signInAnonymously();
        UpdateRecordingActivity a = edit();
        ((EditText) a.findViewById(R.id.edtTitle)).setText("Salsa night 2");
        ((FieldHashtag) a.findViewById(R.id.edtDescription)).getEditText().setText("now with #bachata");
        tap(a, R.id.tvDanceStyle);
        // Adds a new dance type through the style dialog: the add button, then a name, then Done.
        tap(ShadowDialog.getLatestDialog(), R.id.ivAdd);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtInput)).setText("Bachata");
        tap(ShadowDialog.getLatestDialog(), R.id.tvDone);
        // Waits until the store holds "Bachata" so it has an id before save, which the assertion
        // on danceTypeId relies on.
        waitUntil(() -> server.store().danceTypes.stream().anyMatch(d -> d.name.equals("Bachata")));
        // One click must leave the recording private, as the isPublic check after saving expects.
        a.findViewById(R.id.switchPublic).performClick();

        pickCover(a);

        tap(a, R.id.btnUpload);
        assertEquals("Your recording is updated", alert());
        assertEquals("Salsa night 2", rec.title);
        // Resolves the saved danceTypeId back to its name to prove the new type was linked, not
        // only created.
        assertEquals("Bachata", server.store().danceTypes.stream().filter(d -> d.id == rec.danceTypeId).findFirst().get().name);
        assertFalse(rec.isPublic);
        // The cover must have been uploaded under the display-image folder and saved as a
        // non-empty file in the server's data dir.
        assertTrue(rec.displayImageUrl.startsWith("UploadedFiles/DisplayImages/cfr"));
        assertTrue(server.dataDir().resolve(rec.displayImageUrl).toFile().length() > 0);
        // The "#bachata" in the new description must become a hashtag row for this recording,
        // stored lowercase and without '#'.
        assertTrue(server.store().recordingHashtags.stream()
                .anyMatch(h -> h.recordingId == rec.id && Store.byId(server.store().hashtags, h.hashtagId).hashtag.equals("bachata")));
    }

    @Test
    public void aCoverUploadCutOffFromTheServerEndsTheProgressAndSaysSo() throws Exception {
        Lib.createFolder();
        FirebaseAuth.getInstance().signInAnonymously();
        UpdateRecordingActivity a = edit();
        pickCover(a);
        // Moved only after the cover is picked, so that only the upload on save loses the stub
        // server.
        System.setProperty("zensatix.server.url", "http://127.0.0.1:9/");
        tap(a, R.id.btnUpload);
        assertEquals(a.getString(R.string.network_problem), alert());
        // After the failure the progress overlay must go away rather than stay over the screen.
        waitUntil(() -> a.findViewById(R.id.relProgress).getVisibility() == View.GONE);
    }

    @Test
    public void savingWithoutATitleAsksForOne() {
        UpdateRecordingActivity a = edit();
        ((EditText) a.findViewById(R.id.edtTitle)).setText("");
        tap(a, R.id.btnUpload);
        assertEquals(a.getString(R.string.please_enter_title), alert());
        // A refused save leaves the stored title untouched.
        assertEquals("Salsa night", rec.title);
    }

    /** Picks a 60x60 cover through the frame picker and its cropper. */
    private void pickCover(UpdateRecordingActivity a) throws Exception {
        // Tapping the frame area starts the crop activity; its intent is kept so the result can be
        // returned to the same request.
        tap(a, R.id.relSelectFrame);
        Intent crop = nextStarted();
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        File picked = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cropper starts its own picker, which is answered with the PNG written above.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The cropper's result code and intent are sent back to the edit screen as the answer to
        // the crop intent.
        shadowOf(a).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }
}
