/*
 * Robolectric tests cover QR scan handling and the full-screen image viewer. scan hands a decoded
 * QR result to the scanner activity, checks that a toast echoes the text, and returns the next
 * started intent, so one scanner instance serves several codes in a row. The first test maps
 * profile, guru and video links to their screens and an unknown user to an alert; the second
 * stores a small PNG as the profile image, opens it from the profile, and expects a two-finger
 * spread to switch the image to matrix scaling.
 */
package com.zensatix.studio.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zensatix.R;
import com.zensatix.SocialTest;
import com.zensatix.activity.GurusLessons;
import com.zensatix.activity.ProfileActivity;
import com.zensatix.activity.ZoomInOutImage;
import com.zensatix.studio.ExoplayerActivity;
import com.zensatix.utility.VideoStreamingConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import stubserver.Model;

public class ScanAndZoomTest extends SocialTest {
    private Intent scan(ScanQrCodeActivity activity, String text) {
        activity.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        return nextStarted();
    }

    @Test
    public void scannedProfileGuruAndRecordingCodesOpenTheirScreens() {
        Model.User me = addUser("asha", 1), ravi = addUser("ravi", 1);
        Model.Recording rec = new Model.Recording();
        rec.userId = ravi.id;
        rec.processedFileUrl = "ProcessedFile/salsa.mp4";
        server.store().add(server.store().recordings, rec);
        signIn(me);
        ScanQrCodeActivity activity = Robolectric.buildActivity(ScanQrCodeActivity.class).setup().get();

        // A user/detail link opens ProfileActivity with the user's id as a string extra; the guru
        // link below uses a different host, and both must be handled.
        Intent profile = scan(activity, "https://www.sample-app.example/user/detail/ravi");
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(ravi.id), profile.getStringExtra("forUserId"));
        Intent guru = scan(activity, "https://www.app.example/guru/detail/ravi");
        assertEquals(GurusLessons.class.getName(), guru.getComponent().getClassName());
        assertEquals(String.valueOf(ravi.id), guru.getStringExtra("forUserId"));
        // A videos/watch link with the recording id opens the player and sets the static
        // VIDEO_PATH to the media URL of the recording's processed file.
        assertEquals(ExoplayerActivity.class.getName(), scan(activity, "https://www.app.example/videos/watch/" + rec.id).getComponent().getClassName());
        assertEquals(server.mediaUrl("ProcessedFile/salsa.mp4"), VideoStreamingConstants.VIDEO_PATH);

        // A username with no match must raise a User not found alert instead of starting a screen.
        activity.handleResult(new Result("https://www.sample-app.example/user/detail/nobody", null, null, BarcodeFormat.QR_CODE));
        assertEquals("User not found", alertAfter(null));
    }

    @Test
    public void imageOpensFullScreenAndPinchZooms() throws Exception {
        // A 40 by 40 red bitmap is encoded as PNG, which is lossless, so the quality argument 100
        // has no effect.
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Model.User me = addUser("asha", 1);
        me.profileImageUrl = server.saveFile("ProfileImages", "png", png.toByteArray());
        signIn(me);
        ProfileActivity profile = start(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("forUserId", String.valueOf(me.id)).putExtra("profileImage", "").putExtra("name", "").putExtra("userName", ""));
        waitUntil(() -> texts(profile).contains("@asha"));
        profile.findViewById(R.id.imgUserImage).performClick();
        ZoomInOutImage activity = start(nextStarted());
        assertEquals("asha", ((android.widget.TextView) activity.findViewById(R.id.tvToolbarTitle)).getText().toString());
        ImageView image = activity.findViewById(R.id.ivImageView);
        waitUntil(() -> image.getDrawable() != null);
        // Before any gesture the image is fitted to the view.
        assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());

        // The pinch: pointer 0 goes down at (100, 200) and pointer 1 at x = 200; each 20 ms step
        // moves them 8 px apart per side, so at i = 10 they sit at 20 and 280, widening the gap
        // from 100 to 260 px.
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The second pointer needs id 1; both properties default to id 0.
        props[1].id = 1;
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int i = 0; i <= 10; i++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = 100 - i * 8;
            at[1].x = 200 + i * 8;
            at[0].y = at[1].y = 200;
            // Shifting index 1 by ACTION_POINTER_INDEX_SHIFT marks the second finger as the one
            // going down.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            image.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // After the spread the view must have switched to matrix scaling, as a zoomed image does.
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
    }
}
