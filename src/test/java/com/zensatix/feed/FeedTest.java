package com.zensatix.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zensatix.R;
import com.zensatix.activity.HomeActivity;
import com.zensatix.studio.ExoplayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Model;

public class FeedTest extends FeedBase {
    private HomeActivity open(String type, String title) {
        return Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("type", type).putExtra("title", title)).setup().get();
    }

    @Test
    public void forYouRowPlaysCountsAViewLikesFollowsAndGoesFullScreen() throws Exception {
        Model.User me = addUser("asha", 1), ravi = addUser("ravi", 1);
        Model.Recording rec = addRecording(ravi, "Move 1", "step", 2);
        withVideo(rec);
        signIn(me);
        HomeActivity a = open("dt", "For You");
        waitUntil(() -> texts(a).contains("Move 1"));

        tap(a, R.id.imgPlay);
        waitUntil(() -> find(a, R.id.videoFullScreenPlayer) != null);
        assertTrue(playing(a).endsWith("/files/ProcessedFile/Move_1.mp4"));
        player(a).seekTo(4000);
        waitUntil(() -> rec.totalViews == 1);

        tap(a, R.id.llLike);
        waitUntil(() -> texts(a).contains("1") && server.store().recordingLikes.size() == 1);
        tap(a, R.id.llLike);
        waitUntil(() -> server.store().recordingLikes.isEmpty());

        tap(a, "Follow");
        waitUntil(() -> server.store().follows(me.id, ravi.id) && !texts(a).contains("Follow"));

        tap(a, R.id.ivFullScreen);
        assertEquals(ExoplayerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
