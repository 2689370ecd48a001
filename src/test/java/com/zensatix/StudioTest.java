package com.zensatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zensatix.studio.activity.UploadShareRateActivity;
import com.zensatix.studio.activity.VideoRecorderActivity;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;

@Config(shadows = Media.Retriever.class)
public class StudioTest extends AppTest {
    @Before
    public void media() {
        Media.players();
        RecordingConstants.setDefaultRecordingData();
        Lib.createFolder();
    }

    @Test
    public void recordOnTrackHandsRecordingToPost() {
        signIn(addUser("asha", 1));
        RecordingConstants.TRACK_ID = "1";
        RecordingConstants.FILE_NAME = "song.mp3";
        RecordingConstants.FILE_DOWNLOADED_TITLE = "Song";
        Media.audio(new File(RecordingConstants.FOLDER_PATH_DOWNLOADS, "song.mp3"), 8);
        VideoRecorderActivity a = Robolectric.buildActivity(VideoRecorderActivity.class).setup().get();
        waitUntil(() -> a.rootMediaPlayer != null);
        a.findViewById(R.id.ivRecord).performClick();
        Media.video(new File(RecordingConstants.RECORDED_FILE_NAME), 4, 240, 320);
        a.findViewById(R.id.ivRecord).performClick();
        Intent next = nextStarted();
        assertEquals(UploadShareRateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4000, RecordingConstants.RECORDED_FILE_LENGTH, 300);
        assertTrue(RecordingConstants.IS_PROTRAIT);
        assertTrue(texts(a).contains("Song"));
    }
}
