package com.zensatix.feed;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zensatix.AppTest;
import com.zensatix.R;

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

    protected static View find(Activity a, Object textOrId) {
        return find(a.getWindow().getDecorView(), textOrId);
    }

    /** Taps the view that shows the text or has the id (or its nearest ancestor that listens for taps). */
    protected void tap(Activity a, Object textOrId) {
        View v = find(a, textOrId);
        if (v == null) {
            throw new AssertionError("not shown: " + textOrId + " in " + texts(a));
        }
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        waitUntil(() -> true);
    }
}
