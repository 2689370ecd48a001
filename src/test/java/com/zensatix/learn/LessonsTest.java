/*
 * Tests the guru dashboard's lessons tab and the add and edit lesson screen against the stub
 * server. Helpers open the dashboard, switch to the lessons tab and start the add or edit screen
 * from it. The tests then feed that screen a picked clip, the trimmer's result and the style,
 * level and price choices, and tap Upload. Outcomes are checked on the stored lesson, the files
 * saved in the server's data folder, the follower notification, and the result handed back to the
 * dashboard. newLesson keeps the dashboard and the add screen's intent in fields, so a test can
 * later return the add screen's result to the dashboard that started it.
 */
package com.zensatix.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.zensatix.R;
import com.zensatix.activity.AddLessonActivity;
import com.zensatix.activity.GuruProfileActivity;
import com.zensatix.studio.ExoplayerActivity;
import com.zensatix.studio.activity.LocalFileActivity;
import com.zensatix.studio.activity.TrimmerActivity;
import com.zensatix.utility.VideoStreamingConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import stubserver.Model;

public class LessonsTest extends LearnBase {
    private RecyclerView lessonsTab(GuruProfileActivity dashboard) {
        // Waits for "83.00" on the dashboard before it selects the second tab.
        waitUntil(() -> texts(dashboard).contains("83.00"));
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The lessons list has no id of its own here, so it is taken as the first RecyclerView
        // inside the pager.
        return (RecyclerView) find(dashboard.findViewById(R.id.viewPager), v -> v instanceof RecyclerView);
    }

    /**
     * Both fields are set by newLesson and read by the upload test when it passes the add screen's
     * result back.
     */
    private GuruProfileActivity dashboard;
    private Intent addIntent;

    /**
     * The add screen is started with the intent the dashboard's add button fired, and that intent
     * is kept for receiveResult later.
     */
    private AddLessonActivity newLesson(Model.User guru) {
        dashboard = dashboard(guru);
        lessonsTab(dashboard);
        dashboard.findViewById(R.id.fabAddLesson).performClick();
        AddLessonActivity add = open(AddLessonActivity.class, addIntent = nextStarted());
        waitUntil(() -> texts(add).contains(" 20"));
        return add;
    }

    /** Taps the dance type of that name in the open style dialog. */
    private void pickStyle(String name) {
        // The style dialog lists dance types as child rows of a LinearLayout; each row is clicked
        // only when its title matches the name exactly.
        LinearLayout rows = ShadowDialog.getLatestDialog().findViewById(R.id.llList);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (((TextView) rows.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString().equals(name)) rows.getChildAt(i).performClick();
    }

    @Test
    public void myLessonsPlayEditAndDelete() throws Exception {
        Model.User guru = addGuru("meera");
        Model.Lesson salsa = addLesson(guru, "Salsa Basics", 2);
        addLesson(guru, "Ballet Turns", 2);
        // Salsa Basics is added first and so has the older createdOn; the test expects it at
        // position 1, below Ballet Turns.
        RecyclerView list = lessonsTab(dashboard(guru));
        waitUntil(() -> list.getChildCount() == 2);
        tapRow(list, 1, R.id.rlPlayVideo);
        assertEquals(ExoplayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A guru's own lesson plays from the server's media URL for its video path.
        assertEquals(server.mediaUrl(salsa.videoUrl), VideoStreamingConstants.VIDEO_PATH);

        tapRow(list, 1, R.id.imgEditLesson);
        // Popup item 0 is edit: it starts the add screen in "EditLesson" mode with the lesson id
        // as a string extra.
        pickInPopup(0);
        Intent edit = nextStarted();
        assertEquals(AddLessonActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("EditLesson", edit.getStringExtra("action"));
        assertEquals(String.valueOf(salsa.id), edit.getStringExtra("lessonID"));

        tapRow(list, 1, R.id.imgEditLesson);
        // Popup item 1 is delete; confirming it removes the row from the adapter and marks the
        // stored lesson deleted.
        pickInPopup(1);
        dialogWith(string(R.string.delete_lesson_confirmation_message)).findViewById(R.id.llSubmit).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(salsa.deleted);
    }

    @Test
    public void newLessonIsTrimmedShrunkUploadedAndListed() throws Exception {
        Model.User guru = addGuru("meera");
        // A follower of the guru, so the upload can be checked for the new-lesson notification
        // sent to them.
        Model.Follow fan = new Model.Follow();
        fan.followerId = addUser("asha", 1).id;
        fan.followeeId = guru.id;
        server.store().follows.add(fan);
        AddLessonActivity add = newLesson(guru);
        add.findViewById(R.id.llUploadVideo).performClick();
        Intent pick = nextStarted();
        // The upload button opens the local file picker first.
        assertEquals(LocalFileActivity.class.getName(), pick.getComponent().getClassName());
        File clip = video(2);
        // After the picked clip comes back, the screen starts the trimmer, and the test answers it
        // with RESULT_OK and no data.
        pickClip(add, pick, clip);
        Intent trim = nextStarted();
        assertEquals(TrimmerActivity.class.getName(), trim.getComponent().getClassName());
        shadowOf(add).receiveResult(trim, Activity.RESULT_OK, null);

        ((EditText) add.findViewById(R.id.edtTitle)).setText("Salsa Basics");
        ((EditText) add.findViewById(R.id.edtDescription)).setText("First steps");
        add.findViewById(R.id.tvDanceStyle).performClick();
        EditText search = ShadowDialog.getLatestDialog().findViewById(R.id.edtSearch);
        search.setText("sal");
        // Searching "sal" leaves a single style row, which pickStyle then selects.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.llList)).getChildCount() == 1);
        pickStyle("Salsa");
        // The level and price picks inside finishAndUpload give the stored values checked below:
        // level row 1 becomes id 2 and price row 2 becomes tier 3.
        finishAndUpload(add);
        dialogWith("Your lesson is uploaded.");
        Model.Lesson lesson = server.store().lessons.get(0);
        assertEquals("Salsa Basics", lesson.title);
        // The Salsa style is stored by its id, "2".
        assertEquals("2", lesson.danceStyleIds);
        assertEquals(2, lesson.difficultyLevelId);
        assertEquals(3, lesson.cpmId);
        // The follower gets a type "L" notification whose text ends with the lesson title.
        assertTrue(server.store().notifications.stream().anyMatch(n -> n.toUserId == fan.followerId && n.type.equals("L")
                && n.text.endsWith(" added new Lesson: Salsa Basics")));
        // The stored duration, 2, matches the 2-second clip.
        assertEquals(2, lesson.duration);
        // The upload saves a non-empty video and a non-empty thumbnail under the server's data
        // folder.
        assertTrue(Files.size(server.dataDir().resolve(lesson.videoUrl)) > 0);
        assertTrue(Files.size(server.dataDir().resolve(lesson.thumbnailUrl)) > 0);
        // The add screen finishes with result code 9, and the same code and intent are handed back
        // to the dashboard, whose list then shows the new description.
        assertEquals(9, shadowOf(add).getResultCode());
        shadowOf(dashboard).receiveResult(addIntent, 9, shadowOf(add).getResultIntent());
        waitUntil(() -> texts(dashboard).contains("First steps"));
    }

    @Test
    public void aLessonVideoThatCannotBeShrunkEndsTheProgressAndSaysSo() throws Exception {
        AddLessonActivity add = newLesson(addGuru("meera"));
        add.findViewById(R.id.llUploadVideo).performClick();
        Intent pick = nextStarted();
        File clip = File.createTempFile("broken", ".mp4");
        // 1000 zero bytes, which is not a usable video, so shrinking the clip fails.
        Files.write(clip.toPath(), new byte[1000]);
        pickClip(add, pick, clip);
        // The trimmer's result is accepted as before; the failure only shows once Upload is
        // tapped.
        shadowOf(add).receiveResult(nextStarted(), Activity.RESULT_OK, null);
        ((EditText) add.findViewById(R.id.edtTitle)).setText("Salsa Basics");
        ((EditText) add.findViewById(R.id.edtDescription)).setText("First steps");
        add.findViewById(R.id.tvDanceStyle).performClick();
        pickStyle("Salsa");
        finishAndUpload(add);
        dialogWith(string(R.string.processing_video_has_failed_retry));
        // On that failure the screen shows the retry message and hides its progress overlay, and
        // nothing is stored on the server.
        waitUntil(() -> add.findViewById(R.id.relProgress).getVisibility() == View.GONE);
        assertTrue(server.store().lessons.isEmpty());
    }

    @Test
    public void newLessonNeedsATitle() {
        AddLessonActivity add = newLesson(addGuru("meera"));
        // Upload with an empty title is stopped with the title prompt.
        add.findViewById(R.id.btnUpload).performClick();
        dialogWith(string(R.string.please_enter_title));
    }

    @Test
    public void editKeepsTheThumbnailAndAddsANewStyle() throws Exception {
        Model.User guru = addGuru("meera");
        Model.Lesson lesson = addLesson(guru, "Salsa Basics", 2);
        // A thumbnail is set on the lesson so the edit can show it survives without a new video.
        lesson.thumbnailUrl = "UploadedFiles/LessonVideoThumbnails/salsa.jpg";
        GuruProfileActivity dashboard = dashboard(guru);
        Intent editIntent = editFirst(dashboard);
        AddLessonActivity edit = open(AddLessonActivity.class, editIntent);
        waitUntil(() -> texts(edit).contains(" 20"));
        ((EditText) edit.findViewById(R.id.edtTitle)).setText("Salsa Steps");
        ((EditText) edit.findViewById(R.id.edtDescription)).setText("Slow steps");
        edit.findViewById(R.id.tvDanceStyle).performClick();
        // The plus button in the style dialog opens a second dialog for a new style name.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivAdd).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edtInput)).setText("Kathak");
        add.findViewById(R.id.tvDone).performClick();
        // The store starts with 5 dance types, and the new one makes 6.
        waitUntil(() -> server.store().danceTypes.size() == 6);
        edit.findViewById(R.id.btnUpload).performClick();
        dialogWith("Your lesson is updated.");
        assertEquals("Salsa Steps", lesson.title);
        // The new style, with id 6, becomes the lesson's only style.
        assertEquals("6", lesson.danceStyleIds);
        assertEquals("UploadedFiles/LessonVideoThumbnails/salsa.jpg", lesson.thumbnailUrl);
        edit.onBackPressed();
        // Pressing back finishes the edit screen, and its result code and intent go back to the
        // dashboard, whose list then shows the new description.
        shadowOf(dashboard).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitUntil(() -> texts(dashboard).contains("Slow steps"));
    }

    @Test
    public void editedLevelAndStyleComeBackWithTheirNewNames() throws Exception {
        Model.User guru = addGuru("meera");
        Model.Lesson lesson = addLesson(guru, "Salsa Basics", 2);
        lesson.thumbnailUrl = "UploadedFiles/LessonVideoThumbnails/salsa.jpg";
        GuruProfileActivity dashboard = dashboard(guru);
        Intent editIntent = editFirst(dashboard);
        AddLessonActivity edit = open(AddLessonActivity.class, editIntent);
        waitUntil(() -> texts(edit).contains(" 20"));
        edit.findViewById(R.id.tvDifficultyLevel).performClick();
        // Difficulty row 2 is stored as level id 3.
        pickInDialog(2);
        edit.findViewById(R.id.tvDanceStyle).performClick();
        pickStyle("Ballet");
        edit.findViewById(R.id.btnUpload).performClick();
        dialogWith("Your lesson is updated.");
        assertEquals(3, lesson.difficultyLevelId);
        // Picking Ballet replaces the style with its id, "4".
        assertEquals("4", lesson.danceStyleIds);
        edit.onBackPressed();
        // The result intent carries the chosen style names, so the dashboard can show them without
        // loading the lesson again.
        assertEquals("Ballet", shadowOf(edit).getResultIntent().getStringExtra("danceStyleNames"));
        shadowOf(dashboard).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The dashboard is expected to show the new level's name, "Advanced", from the returned
        // result.
        waitUntil(() -> texts(dashboard).contains("Advanced"));
    }

    /** Hands the screen a 2 s clip as the file picker would. */
    private void pickClip(AddLessonActivity add, Intent pick, File clip) {
        // The shadow retriever is keyed by a data source made from the clip's path, so the
        // metadata below applies to that file.
        DataSource source = DataSource.toDataSource(add, Uri.parse(clip.getPath()));
        // A 2000 ms duration matches what the picker result reports in "FileLength".
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // 15 frames spread over the 2 seconds: each step is (long) (2.0 / 15 * 1000 * 1000) =
        // 133333 µs, so the last frame sits at 14 * 133333 = 1866662 µs.
        for (int i = 0; i < 15; i++)
            ShadowMediaMetadataRetriever.addFrame(source, i * (long) (2.0 / 15 * 1000 * 1000), Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        // The file path and length reach the screen through the extras of result code 200 for the
        // picker intent.
        shadowOf(add).receiveResult(pick, 200, new Intent().putExtra("FilePath", clip.getPath()).putExtra("FileLength", 2000));
    }

    /** Picks the level and cost, accepts the terms and taps Upload. */
    private void finishAndUpload(AddLessonActivity add) {
        add.findViewById(R.id.tvDifficultyLevel).performClick();
        // Difficulty row 1, which the upload test expects to be stored as level id 2.
        pickInDialog(1);
        add.findViewById(R.id.llCpmDropdown).performClick();
        // Price row 2, which the upload test expects to be stored as tier 3.
        pickInDialog(2);
        ((CheckBox) add.findViewById(R.id.chkAccept)).setChecked(true);
        FirebaseAuth.getInstance().signInAnonymously();
        add.findViewById(R.id.btnUpload).performClick();
    }

    /** Opens the first lesson's edit screen from the dashboard and returns its intent. */
    private Intent editFirst(GuruProfileActivity dashboard) {
        // The first lesson's edit icon, then popup item 0, which starts the edit screen.
        tapRow(lessonsTab(dashboard), 0, R.id.imgEditLesson);
        pickInPopup(0);
        return nextStarted();
    }
}
