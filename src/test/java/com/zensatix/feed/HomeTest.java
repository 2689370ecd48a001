package com.zensatix.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.mediarouter.app.MediaRouteChooserDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.activity.HomeActivity;
import com.zensatix.activity.MainActivity;
import com.zensatix.studio.ExoplayerActivity;
import com.zensatix.utility.VideoStreamingConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Model;

public class HomeTest extends FeedBase {
    @Test
    public void homePageShowsSectionsPlaysOpensAndFollows() {
        Model.User me = addUser("asha", 1), ravi = addUser("ravi", 1);
        addRecording(ravi, "Salsa night", "fun #salsa", 2);
        signIn(me);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(a).contains("Salsa night"));
        assertTrue(texts(a).contains("For You"));

        tap(a, "Salsa night");
        assertEquals(ExoplayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(VideoStreamingConstants.VIDEO_PATH.endsWith("/files/ProcessedFile/Salsa_night.mp4"));

        tap(a, "See all");
        Intent all = nextStarted();
        assertEquals(HomeActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("For You", all.getStringExtra("title"));

        RecyclerView list = a.findViewById(R.id.rcvHome);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> texts(a).contains("@ravi") && texts(a).contains("Top Dancers"));
        tap(a, "Follow");
        waitUntil(() -> server.store().follows(me.id, ravi.id));
    }

    @Test
    public void followThatFailsInTransitShowsAnAlert() {
        Model.User me = addUser("asha", 1);
        addUser("ravi", 1);
        signIn(me);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rcvHome);
        waitUntil(() -> list.getAdapter().getItemCount() > 2);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> texts(a).contains("@ravi"));
        System.setProperty("zensatix.server.url", "http://127.0.0.1:9/");
        tap(a, "Follow");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("127.0.0.1:9"));
    }

    @Test
    public void castButtonWithoutPlayServicesOpensTheEmptyRouteChooser() {
        signIn(addUser("asha", 1));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        waitUntil(() -> texts(a).contains("Search"));
        assertTrue(a.findViewById(R.id.cast).isShown());
        a.findViewById(R.id.cast).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MediaRouteChooserDialog);
        ShadowDialog.getLatestDialog().dismiss();
        c.pause().stop().restart().start().resume();
        waitUntil(() -> texts(a).contains("Search"));
    }
}
