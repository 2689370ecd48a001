/*
 * Drives the guru's lessons screen end to end as a lesson notification opens it, against the stub
 * server. Each test seeds a guru, a lesson and a viewer in the server store, signs the viewer in
 * and lets the opening helper carry the notification intent through the main screen. It then taps
 * row controls and checks three things: the coin balances on the shared user objects, the records
 * the store collects, and the static video path the player is handed. Downloads need the storage
 * permissions granted before the download tap, and are checked through the local database and the
 * downloads folder.
 */
package com.zensatix.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.activity.GurusLessons;
import com.zensatix.activity.MainActivity;
import com.zensatix.database.DBHelper;
import com.zensatix.studio.ExoplayerActivity;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.VideoStreamingConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Model;

public class GurusLessonsTest extends LearnBase {
    /**
     * Builds the intent a tapped notification would carry: "Notification" set to "1", type "L" and
     * the guru's id as a string under "userID". Setting up the main screen with it must start the
     * lessons screen, which openNext asserts before starting it. The wait needs both the "@" user
     * name header and at least one bound row, because every test taps row 0 straight after.
     */
    private GurusLessons openFromLessonNotification(Model.User guru) {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("Notification", "1").putExtra("type", "L").putExtra("userID", String.valueOf(guru.id));
        Robolectric.buildActivity(MainActivity.class, push).setup();
        GurusLessons page = openNext(GurusLessons.class);
        waitUntil(() -> texts(page).contains("@" + guru.userName) && ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildCount() > 0);
        return page;
    }

    @Test
    public void unlockWithCoinsThenPlayLikeAndDownload() throws Exception {
        Model.User guru = addGuru("meera");
        // Price tier 2; the test expects the row and the unlock dialog to show 20 coins for it.
        Model.Lesson lesson = addLesson(guru, "Salsa Basics", 2);
        Model.User me = addUser("asha", 1);
        // 25 coins covers the 20-coin price and leaves 5, which is checked after the unlock.
        me.coinBalance = 25;
        signIn(me);
        GurusLessons page = openFromLessonNotification(guru);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(texts(page).containsAll(java.util.List.of("Salsa Basics", "20", "Beginner")));

        // The unlock dialog's text is built from the price, so the dialog is only found if the
        // screen asks for exactly "20".
        tapRow(list, 0, R.id.llUnLock);
        ((AlertDialog) dialogWith(string(R.string.unlock_lesson_for_coins, "20"))).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialogWith("Lesson unlocked.");
        // The viewer is charged the price, 25 - 20 = 5, and the same 20 coins are credited to the
        // guru's coin balance.
        assertEquals(5, me.coinBalance);
        assertEquals(20, guru.guruCoinBalance);

        // Once unlocked, a tap on the video area starts the player, not the unlock dialog.
        tapRow(list, 0, R.id.rlPlayVideo);
        assertEquals(ExoplayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        // With nothing downloaded, the player is handed the server's media URL for the lesson's
        // uploaded video path.
        assertEquals(server.mediaUrl(lesson.videoUrl), VideoStreamingConstants.VIDEO_PATH);

        tapRow(list, 0, R.id.llLikeLayout);
        // The like goes to the server in the background, so the test polls the store's like list
        // and does not check it right after the tap.
        waitUntil(() -> server.store().lessonLikes.size() == 1);

        // The permissions are granted before the download tap.
        grantStorage();
        tapRow(list, 0, R.id.llUnlocked);
        // A finished download leaves one row in the local downloaded-lessons table, and a file
        // named after the title, with spaces turned into underscores.
        waitUntil(() -> new DBHelper(page).fetchDownloadedGurusLessonInfoFrom_TABLE_DOWNLOAD_GURUS_LESSON().getCount() == 1);
        assertTrue(new java.io.File(RecordingConstants.FOLDER_PATH_DOWNLOADS_LESSON, "Salsa_Basics.mp4").isFile());
    }

    @Test
    public void downloadedLessonThenPlaysFromTheDownloadedFile() throws Exception {
        Model.User guru = addGuru("meera");
        Model.Lesson lesson = addLesson(guru, "Salsa Basics", 2);
        Model.User me = addUser("asha", 1);
        // The unlock record goes straight into the store, so the row shows as unlocked without
        // spending any coins.
        Model.LessonUnlock unlock = new Model.LessonUnlock();
        unlock.userId = me.id;
        unlock.lessonId = lesson.id;
        server.store().lessonUnlocks.add(unlock);
        signIn(me);
        GurusLessons page = openFromLessonNotification(guru);
        RecyclerView list = page.findViewById(R.id.recyclerView);

        grantStorage();
        tapRow(list, 0, R.id.llUnlocked);
        waitUntil(() -> new DBHelper(page).fetchDownloadedGurusLessonInfoFrom_TABLE_DOWNLOAD_GURUS_LESSON().getCount() == 1);
        tapRow(list, 0, R.id.rlPlayVideo);
        assertEquals(ExoplayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After the download, playing the same row uses the local file under the downloads folder
        // rather than the server URL.
        assertEquals(RecordingConstants.FOLDER_PATH_DOWNLOADS_LESSON + "/Salsa_Basics.mp4", VideoStreamingConstants.VIDEO_PATH);
    }

    @Test
    public void lockedLessonDoesNotPlayAndUnlockNeedsEnoughCoins() throws Exception {
        Model.User guru = addGuru("meera");
        // Tier 3; the unlock dialog below is expected to ask for 50 coins, more than the 10 the
        // viewer holds.
        addLesson(guru, "Ballet Turns", 3);
        Model.User me = addUser("asha", 1);
        me.coinBalance = 10;
        signIn(me);
        GurusLessons page = openFromLessonNotification(guru);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Tapping the video of a locked lesson shows the unlock prompt instead of starting the
        // player.
        tapRow(list, 0, R.id.rlPlayVideo);
        ((AlertDialog) dialogWith(string(R.string.unlock_lesson))).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The test then taps the unlock button itself and confirms the 50-coin price.
        tapRow(list, 0, R.id.llUnLock);
        ((AlertDialog) dialogWith(string(R.string.unlock_lesson_for_coins, "50"))).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialogWith("You do not have enough coins to unlock this lesson.");
        // A refused unlock leaves the balance at 10 and adds no unlock record to the store.
        assertEquals(10, me.coinBalance);
        assertTrue(server.store().lessonUnlocks.isEmpty());
    }

    @Test
    public void offlineUnlockSaysSo() throws Exception {
        Model.User guru = addGuru("meera");
        addLesson(guru, "Salsa Basics", 2);
        Model.User me = addUser("asha", 1);
        me.coinBalance = 25;
        signIn(me);
        GurusLessons page = openFromLessonNotification(guru);
        // The network is cut only after the page has loaded its list, so the failure comes from
        // the unlock request alone.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapRow(page.findViewById(R.id.recyclerView), 0, R.id.llUnLock);
        ((AlertDialog) dialogWith(string(R.string.unlock_lesson_for_coins, "20"))).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialogWith("Network is not available.");
        // No coins are taken and no unlock is recorded while offline.
        assertEquals(25, me.coinBalance);
        assertTrue(server.store().lessonUnlocks.isEmpty());
    }
}
