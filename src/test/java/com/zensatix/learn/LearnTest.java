/*
 * Covers the learn tab of the main screen and the screens it leads to: coins, unlock history,
 * filter and downloaded lessons. Most tests seed gurus, lessons and unlock records in the stub
 * server store, open the main screen through the app's start and tap into the target screen. Rows
 * are then checked through their visible texts, the store's records and the static video path
 * handed to the player. Downloaded lessons are seeded straight into the local database and the
 * downloads folder, so that screen plays them without any server call.
 */
package com.zensatix.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zensatix.R;
import com.zensatix.activity.DownloadedVideosActivity;
import com.zensatix.activity.EarnCoinActivity;
import com.zensatix.activity.FilterActivity;
import com.zensatix.activity.MainActivity;
import com.zensatix.activity.UnlockHistory;
import com.zensatix.database.DBHelper;
import com.zensatix.studio.ExoplayerActivity;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.VideoStreamingConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.Model;

public class LearnTest extends LearnBase {
    private MainActivity learnTab(Model.User user) {
        // With no user, the main screen is built directly, without the sign-in and start path of
        // main().
        MainActivity main = user == null ? Robolectric.buildActivity(MainActivity.class).setup().get() : main(user);
        main.findViewById(R.id.llLearn).performClick();
        // The learn fragment is looked up by its "LEARN" tag, so the wait ends only once the tab
        // has added it.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("LEARN") != null);
        return main;
    }

    /**
     * Records an unlock in the store directly, so the lesson counts as unlocked without any coins
     * being spent.
     */
    private void unlock(Model.User user, Model.Lesson lesson) {
        Model.LessonUnlock unlock = new Model.LessonUnlock();
        unlock.userId = user.id;
        unlock.lessonId = lesson.id;
        server.store().lessonUnlocks.add(unlock);
    }

    @Test
    public void coinsAndHistoryNeedAnAccountFilterDoesNot() {
        // Guest session; the first half of the test checks the menus without an account.
        signInGuest(0);
        MainActivity guest = learnTab(null);
        // For a guest, the left menu opens a bottom sheet instead of the coin screen; it is
        // dismissed so the next wait sees a new sheet.
        guest.findViewById(R.id.llLeftMenu).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        ShadowDialog.getLatestDialog().dismiss();
        guest.findViewById(R.id.llRightMenu).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());
        // The filter button opens the filter screen even for a guest.
        guest.findViewById(R.id.llRightMenu2).performClick();
        assertEquals(FilterActivity.class.getName(), nextStarted().getComponent().getClassName());

        MainActivity main = learnTab(addUser("asha", 1));
        main.findViewById(R.id.llLeftMenu).performClick();
        // A signed-in user reaches the coin screen from the left menu and the unlock history from
        // the right one.
        assertEquals(EarnCoinActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.llRightMenu).performClick();
        assertEquals(UnlockHistory.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void unlockHistorySearchesLikesDownloadsAndPlays() throws Exception {
        Model.User guru = addGuru("meera");
        Model.User me = addUser("asha", 1);
        unlock(me, addLesson(guru, "Salsa Basics", 1));
        // Ballet Turns is added second and gets the later createdOn; the test expects Salsa Basics
        // at position 1 when the list is reopened.
        unlock(me, addLesson(guru, "Ballet Turns", 1));
        learnTab(me).findViewById(R.id.llRightMenu).performClick();
        UnlockHistory history = openNext(UnlockHistory.class);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // Both unlocked lessons appear, each with its guru's "@" name.
        waitUntil(() -> list.getChildCount() == 2);
        assertTrue(texts(history).containsAll(List.of("Ballet Turns", "Salsa Basics", "@meera")));

        ((EditText) history.findViewById(R.id.edtSearch)).setText("salsa");
        // Lowercase "salsa" still finds "Salsa Basics", so the search ignores case; the list
        // shrinks to that one row.
        waitUntil(() -> list.getChildCount() == 1 && texts(history).contains("Salsa Basics"));
        tapRow(list, 0, R.id.llLikeLayout);
        waitUntil(() -> server.store().lessonLikes.size() == 1);
        // The like count shown on the row becomes 1 after the server records the like.
        assertTrue(texts(history).contains("1"));

        grantStorage();
        // With storage granted, the row's download button saves the lesson and the row then shows
        // the offline label.
        tapRow(list, 0, R.id.llLessonDownload);
        waitUntil(() -> texts(history).contains(string(R.string.offline)));
        tapRow(list, 0, R.id.rlPlayVideo);
        assertEquals(ExoplayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A downloaded lesson plays from the downloads folder, with the title's spaces turned into
        // underscores in the file name.
        assertEquals(RecordingConstants.FOLDER_PATH_DOWNLOADS_LESSON + "/Salsa_Basics.mp4", VideoStreamingConstants.VIDEO_PATH);
        // A second download of the same lesson only shows the already-downloaded dialog.
        tapRow(list, 0, R.id.llLessonDownload);
        dialogWith(string(R.string.already_downloaded));
        // Reopening the history with the same intent checks that the offline state is rebuilt from
        // saved data, not held by the earlier screen.
        UnlockHistory again = open(UnlockHistory.class, history.getIntent());
        RecyclerView rows = again.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getChildCount() == 2 && texts(again).contains(string(R.string.offline)));
        // Row 1 is Salsa Basics here, the row that was downloaded.
        tapRow(rows, 1, R.id.rlPlayVideo);
        assertEquals(ExoplayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(RecordingConstants.FOLDER_PATH_DOWNLOADS_LESSON + "/Salsa_Basics.mp4", VideoStreamingConstants.VIDEO_PATH);
    }

    @Test
    public void unlockHistoryPagesOnceTheFirstTenAreHeld() throws Exception {
        Model.User guru = addGuru("meera");
        Model.User me = addUser("asha", 1);
        // 11 unlocks, one more than the first page holds.
        for (int i = 0; i < 11; i++) unlock(me, addLesson(guru, "Lesson " + i, 1));
        learnTab(me).findViewById(R.id.llRightMenu).performClick();
        UnlockHistory history = openNext(UnlockHistory.class);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // The first load stops at 10 items even though 11 exist.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to position 9, the last item held, makes the list fetch the next page and
        // reach 11.
        list.scrollToPosition(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void unlockHistorySearchWithoutTextAsksForIt() {
        learnTab(addUser("asha", 1)).findViewById(R.id.llRightMenu).performClick();
        UnlockHistory history = openNext(UnlockHistory.class);
        // A user with no unlocks sees the empty-list text.
        waitUntil(() -> texts(history).contains("No Record Found"));
        ((EditText) history.findViewById(R.id.edtSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search action on an empty field asks for text instead of searching.
        dialogWith(string(R.string.pleasr_enter_search_text));
    }

    @Test
    public void downloadedLessonsPlayOfflineAndFilter() throws Exception {
        DBHelper db = new DBHelper(org.robolectric.RuntimeEnvironment.getApplication());
        // Two downloaded lessons are put straight into the local table; only salsa.mp4 is written
        // to disk below.
        db.insertDownloadedGurusLessonInfoIntoDatabase("", "Salsa Basics", "01 Mar 2024", "meera", "salsa.mp4", "1", "Beginner", "1", "2", "Steps");
        db.insertDownloadedGurusLessonInfoIntoDatabase("", "Ballet Turns", "02 Mar 2024", "meera", "ballet.mp4", "2", "Beginner", "1", "2", "Turns");
        MainActivity main = main(addUser("asha", 1));
        File dir = new File(RecordingConstants.FOLDER_PATH_DOWNLOADS_LESSON);
        // Files.copy does not create missing parent folders, so the downloads folder is made
        // first.
        dir.mkdirs();
        Files.copy(video(1).toPath(), new File(dir, "salsa.mp4").toPath());
        main.findViewById(R.id.llDownloadedLessions).performClick();
        DownloadedVideosActivity downloads = openNext(DownloadedVideosActivity.class);
        RecyclerView list = downloads.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 2);
        ((EditText) downloads.findViewById(R.id.edtSearch)).setText("SALSA");
        // Uppercase "SALSA" matches the "Salsa Basics" row, so this search also ignores case.
        waitUntil(() -> list.getChildCount() == 1 && texts(downloads).contains("Salsa Basics"));
        tapRow(list, 0, R.id.rlPlayVideo);
        assertEquals(ExoplayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The player gets the folder path joined with the file name stored in the table.
        assertEquals(dir + "/salsa.mp4", VideoStreamingConstants.VIDEO_PATH);
    }

    @Test
    public void noDownloadsSaysSo() {
        MainActivity main = main(addUser("asha", 1));
        main.findViewById(R.id.llDownloadedLessions).performClick();
        DownloadedVideosActivity downloads = openNext(DownloadedVideosActivity.class);
        // With an empty downloads table, the screen shows the no-downloads text.
        waitUntil(() -> texts(downloads).contains(string(R.string.no_video_downloaded)));
    }
}
