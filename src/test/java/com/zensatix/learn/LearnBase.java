package com.zensatix.learn;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zensatix.AppTest;
import com.zensatix.R;
import com.zensatix.activity.GuruProfileActivity;
import com.zensatix.activity.MainActivity;
import com.zensatix.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

import stubserver.Model;

/** Gurus, lessons and media for the learn tests; a tall screen shows whole lists. */
@Config(qualifiers = "w400dp-h3000dp")
public abstract class LearnBase extends AppTest {
    /** A subscribed guru paid in INR, with a profile. */
    protected Model.User addGuru(String userName) {
        Model.User guru = addUser(userName, 1);
        guru.isSubscribedGuru = true;
        guru.currencyId = 2;
        guru.defaultCpmId = 2;
        guru.guruIntroText = "Dance with " + userName;
        return guru;
    }

    /** A public lesson of the guru at price tier cpmId, its video uploaded to the server. */
    protected Model.Lesson addLesson(Model.User guru, String title, int cpmId) throws Exception {
        Model.Lesson lesson = new Model.Lesson();
        lesson.guruId = guru.id;
        lesson.title = title;
        lesson.description = title + " step by step";
        lesson.cpmId = cpmId;
        lesson.difficultyLevelId = 1;
        lesson.danceStyleIds = "2";
        lesson.duration = 2;
        lesson.createdOn = System.currentTimeMillis() - 1000 + server.store().lessons.size();
        lesson.videoUrl = "UploadedFiles/LessonVideos/" + title.replace(' ', '_') + ".mp4";
        Path video = server.dataDir().resolve(lesson.videoUrl);
        Files.createDirectories(video.getParent());
        Files.copy(video(2).toPath(), video);
        return server.store().add(server.store().lessons, lesson);
    }

    /** A small mp4 (test pattern and tone) made with ffmpeg. */
    protected static File video(int seconds) throws Exception {
        File file = File.createTempFile("lesson", ".mp4");
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine", "-t", String.valueOf(seconds), "-c:v", "libx264", "-c:a", "aac", "-shortest", file.getPath())
                .inheritIO().start();
        if (p.waitFor() != 0) throw new AssertionError("ffmpeg failed");
        return file;
    }

    /** The storage, camera and microphone permissions the app asks for at start. */
    protected void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Starts the activity an intent names, as the system would. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next started activity, checked to be of that type, then started. */
    protected <T extends Activity> T openNext(Class<T> type) {
        Intent intent = nextStarted();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Waits for a showing dialog with that text and returns it. */
    protected Dialog dialogWith(String text) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text)) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view with that id (0: the row) in the row at that position of the list. */
    protected void tapRow(RecyclerView list, int position, int id) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at that position in the list of the latest dialog. */
    protected void pickInDialog(int position) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView) != null);
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), position, 0);
    }

    /** Taps the item at that position of the latest popup menu. */
    protected void pickInPopup(int position) {
        ListView items = (ListView) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), v -> v instanceof ListView);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen as the app's start opens it for this user, storage already allowed. */
    protected MainActivity main(Model.User user) {
        signIn(user);
        grantStorage();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Robolectric.buildActivity(SplashActivity.class).setup();
        return openNext(MainActivity.class);
    }

    /** Opens a drawer item of the main screen for this user and starts the screen it opens. */
    protected <T extends Activity> T fromDrawer(Model.User user, int item, Class<T> type) {
        MainActivity main = main(user);
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
        return openNext(type);
    }

    /** The guru dashboard as the drawer opens it. */
    protected GuruProfileActivity dashboard(Model.User guru) {
        return fromDrawer(guru, R.id.guru_dashboard, GuruProfileActivity.class);
    }

    /** The first view in the tree that matches, or null. */
    protected static View find(View v, Predicate<View> match) {
        if (match.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    protected static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
