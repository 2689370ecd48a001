package com.zensatix.feed;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zensatix.AppTest;
import com.zensatix.R;

import org.robolectric.shadows.ShadowDialog;

import stubserver.Model;

/** Recordings in the server's data, and finding and tapping views, for the feed, player and comment tests. */
public abstract class FeedBase extends AppTest {
    /** A public video by the user; #words of the message become its hashtags. */
    protected Model.Recording addRecording(Model.User owner, String title, String message, int danceTypeId) {
        Model.Recording r = new Model.Recording();
        r.userId = owner.id;
        r.title = title;
        r.message = message;
        r.danceTypeId = danceTypeId;
        r.processedFileUrl = "ProcessedFile/" + title.replace(' ', '_') + ".mp4";
        r.displayImageUrl = "DisplayImages/" + title.replace(' ', '_') + ".jpg";
        r.videoWidth = 720;
        r.videoHeight = 1280;
        r.saveToAlbum = true;
        r.createdOn = System.currentTimeMillis() - 1000 * (100 - server.store().recordings.size());
        server.store().add(server.store().recordings, r);
        stubserver.RecordEndpoints.linkTags(server, r);
        return r;
    }

    /** Makes the recording's video a real 20 s file the server serves. */
    protected void withVideo(Model.Recording r) throws Exception {
        java.nio.file.Path p = server.dataDir().resolve(r.processedFileUrl);
        java.nio.file.Files.createDirectories(p.getParent());
        new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=20:size=64x64:rate=5",
                "-movflags", "faststart", "-pix_fmt", "yuv420p", p.toString()).inheritIO().start().waitFor();
    }

    /** The media URL the player of the first shown player view was given. */
    protected static String playing(Activity a) {
        return ((ExtractorMediaSource) player(a).getCurrentMediaSource()).getUri().toString();
    }

    protected static SimpleExoPlayer player(Activity a) {
        return (SimpleExoPlayer) ((PlayerView) find(a, R.id.videoFullScreenPlayer)).getPlayer();
    }

    /** Two quick taps on the view, on its right half when forward, else its left half. */
    protected void doubleTap(View v, boolean forward) {
        float x = v.getWidth() * (forward ? 0.75f : 0.25f), y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t + 100 * i, t + 100 * i, MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t + 100 * i, t + 100 * i + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        waitUntil(() -> true);
    }

    /** The first shown view in the tree with that text (a TextView) or id, else null. */
    protected static View find(View root, Object textOrId) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (textOrId instanceof Integer ? root.getId() == (Integer) textOrId
                : root instanceof TextView && ((TextView) root).getText().toString().equals(textOrId)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), textOrId);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The view tree of an activity or dialog. */
    protected static View root(Object where) {
        return (where instanceof Activity ? ((Activity) where).getWindow() : ((Dialog) where).getWindow()).getDecorView();
    }

    protected static View find(Activity a, Object textOrId) {
        return find(root(a), textOrId);
    }

    /** Taps the view of the activity or dialog that shows the text or has the id (or its nearest ancestor that listens for taps). */
    protected void tap(Object where, Object textOrId) {
        View v = find(root(where), textOrId);
        if (v == null) {
            throw new AssertionError("not shown: " + textOrId);
        }
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        waitUntil(() -> true);
    }

    /** The message of the alert now showing, which is then closed. */
    protected String alert() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) instanceof TextView
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().length() > 0);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        ShadowDialog.getLatestDialog().dismiss();
        return message;
    }
}
