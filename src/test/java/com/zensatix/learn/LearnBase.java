package com.zensatix.learn;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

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

    /** Waits for a dialog with that text and returns it. */
    protected Dialog dialogWith(String text) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogTexts(ShadowDialog.getLatestDialog()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogTexts(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /** Taps the view with that id in the row at that position of the list. */
    protected void tapRow(RecyclerView list, int position, int id) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the row at that position in the list of the latest dialog. */
    protected void pickInDialog(int position) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(com.zensatix.R.id.recyclerView) != null);
        tapRow(ShadowDialog.getLatestDialog().findViewById(com.zensatix.R.id.recyclerView), position, 0);
    }

    /** The guru dashboard as the drawer opens it for this signed-in user. */
    protected com.zensatix.activity.GuruProfileActivity dashboard(Model.User guru) {
        signIn(guru);
        grantStorage();
        com.zensatix.activity.MainActivity main = Robolectric.buildActivity(com.zensatix.activity.MainActivity.class).setup().get();
        com.google.android.material.navigation.NavigationView nav = main.findViewById(com.zensatix.R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(com.zensatix.R.id.guru_dashboard));
        return openNext(com.zensatix.activity.GuruProfileActivity.class);
    }

    /** Taps the item at that position of the latest popup menu. */
    protected void pickInPopup(int position) {
        android.widget.ListView items = (android.widget.ListView) find(shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), android.widget.ListView.class);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The first view of that type in the tree, or null. */
    protected static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    protected static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
