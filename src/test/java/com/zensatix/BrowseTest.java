package com.zensatix;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensatix.activity.MainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.Model;

/** Data and screen helpers of the explore, search, gurus and news tests; a tall screen shows whole lists. */
@Config(qualifiers = "h2000dp")
public abstract class BrowseTest extends AppTest {
    private ActivityController<MainActivity> main;

    /** Destroys the main screen, which stops its timers. */
    @After
    public void closeMain() {
        if (main != null) {
            main.destroy();
        }
    }

    /** A public video recording of owner, its file stored on the server, made minutesAgo. */
    protected Model.Recording addRecording(Model.User owner, String title, int minutesAgo) throws IOException {
        Model.Recording rec = new Model.Recording();
        rec.userId = owner.id;
        rec.title = title;
        rec.processedFileUrl = "ProcessedFile/" + title.replace(' ', '_') + ".mp4";
        rec.videoWidth = 720;
        rec.videoHeight = 1280;
        rec.createdOn = System.currentTimeMillis() - minutesAgo * 60000L;
        serve(rec.processedFileUrl);
        return server.store().add(server.store().recordings, rec);
    }

    /** A track whose file (a few bytes) the server serves. */
    protected Model.Track addTrack(String title, String artist) throws IOException {
        Model.Track t = new Model.Track();
        t.title = title;
        t.artist = artist;
        t.genres = "Pop";
        t.avType = "A";
        t.fileUrl = "Tracks/" + title.replace(' ', '_') + ".mp3";
        serve(t.fileUrl);
        return server.store().add(server.store().tracks, t);
    }

    /** A small file the server serves at that path. */
    protected void serve(String path) throws IOException {
        Files.createDirectories(server.dataDir().resolve(path).getParent());
        Files.write(server.dataDir().resolve(path), new byte[]{1, 2, 3});
    }

    /** A guru (a user with a guru membership) in country 1. */
    protected Model.User addGuru(String userName, String intro) {
        Model.User g = addUser(userName, 1);
        g.isSubscribedGuru = true;
        g.guruIntroText = intro;
        g.introVideoUrl = "IntroVideos/" + userName + ".mp4";
        return g;
    }

    /** MainActivity for the signed-in user with the bottom tab of that id tapped. */
    protected MainActivity openTab(int tabId) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(tabId).performClick();
        return main.get();
    }

    /** Clicks the view showing text, or its nearest ancestor that has a click listener. */
    protected static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text, 1);
    }

    protected static void click(Activity activity, String text, int nth) {
        click(activity.getWindow().getDecorView(), text, nth);
    }

    /** Clicks the nth view (from 1, in layout order) under root showing text, or its nearest ancestor with a click listener. */
    protected static void click(View root, String text, int nth) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        View v = found.size() < nth ? null : found.get(nth - 1);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            fail("nothing to click shows " + text + " in " + texts(root));
        }
        v.performClick();
    }

    private static void find(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    /** The class name of the next started activity. */
    protected String nextScreen() {
        Intent intent = nextStarted();
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }
}
