/*
 * Drives MainActivity's home page of sections against the test server. The first test opens a
 * video, See all, the quiz card, a dance style, a hashtag, a dancer's profile, search and the two
 * menu buttons, and follows a dancer. The other tests cover a follow the server cannot receive and
 * the cast button. The open helper scrolls the home list row by row until the target view is
 * shown, taps it and returns the class of the activity it started, so each check takes one line.
 */
package com.zensatix.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.mediarouter.app.MediaRouteChooserDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.activity.FindFriendsActivity;
import com.zensatix.activity.HomeActivity;
import com.zensatix.activity.MainActivity;
import com.zensatix.activity.PreferencesActivity;
import com.zensatix.activity.ProfileActivity;
import com.zensatix.activity.QuizDetailActivity;
import com.zensatix.activity.SearchActivity;
import com.zensatix.studio.ExoplayerActivity;
import com.zensatix.studio.activity.HashtagDetailsActivity;
import com.zensatix.utility.Lib;
import com.zensatix.utility.VideoStreamingConstants;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Model;

public class HomeTest extends FeedBase {
    @Test
    public void homePageShowsSectionsPlaysOpensFollowsAndSearches() {
        Model.User me = addUser("asha", 1), ravi = addUser("ravi", 1);
        addRecording(ravi, "Salsa night", "fun #salsa", 2);
        Model.Page page = new Model.Page();
        // The stored page gives the home list its quiz card, which the test later opens through
        // R.id.cardView.
        page.link = "https://www.app.example/quiz";
        server.store().add(server.store().pages, page);
        signIn(me);
        // a user who allowed storage, camera and microphone, as the splash screen records it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Runs after the grant so it records the permissions as granted, as the splash screen
        // would.
        Lib.setPermission(RuntimeEnvironment.getApplication());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(a).contains("Salsa night"));
        assertTrue(texts(a).contains("For You"));

        tap(a, "Salsa night");
        assertEquals(ExoplayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Tapping a video sets the static VIDEO_PATH to the served media URL before starting the
        // player.
        assertTrue(VideoStreamingConstants.VIDEO_PATH.endsWith("/files/ProcessedFile/Salsa_night.mp4"));
        tap(a, "See all");
        Intent all = nextStarted();
        assertEquals(HomeActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("For You", all.getStringExtra("title"));
        assertEquals(QuizDetailActivity.class, open(a, R.id.cardView));
        assertEquals(HomeActivity.class, open(a, "Salsa"));
        assertEquals(HashtagDetailsActivity.class, open(a, "#salsa"));
        // Opening the #salsa tag leaves the tag without its # sign in VIDEO_COMMENT_HASHTAG.
        assertEquals("salsa", VideoStreamingConstants.VIDEO_COMMENT_HASHTAG);
        RecyclerView list = a.findViewById(R.id.rcvHome);
        // Top Dancers is at the end of the home list, so the list is scrolled to its last item
        // first.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> texts(a).contains("Top Dancers"));
        assertEquals(ProfileActivity.class, open(a, "@ravi"));
        tap(a, "Follow");
        waitUntil(() -> server.store().follows(me.id, ravi.id));
        // bound again, as after a scroll, the row still shows the follow
        View dancer = find(a, "@ravi");
        while (!(dancer.getParent() instanceof RecyclerView)) dancer = (View) dancer.getParent();
        ((RecyclerView) dancer.getParent()).getAdapter().notifyDataSetChanged();
        // After the rebind, the dancer row's texts include Following, so the row takes its state
        // from the stored follow.
        waitUntil(() -> texts(find(a, "@ravi").getRootView()).contains("Following"));
        assertEquals(SearchActivity.class, open(a, "Search"));
        assertEquals(FindFriendsActivity.class, open(a, R.id.llRightMenu));
        assertEquals(PreferencesActivity.class, open(a, R.id.llRightMenu2));
    }

    /** Scrolls the home list until the view shows, taps it and gives the screen it opened. */
    private Class<?> open(MainActivity a, Object textOrId) {
        RecyclerView list = a.findViewById(R.id.rcvHome);
        // The scroll stops at the item count, so a view that never shows ends in tap's "not shown"
        // error.
        for (int i = 0; find(a, textOrId) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            waitUntil(() -> true);
        }
        tap(a, textOrId);
        try {
            // The started component's class name is turned back into a Class for the asserts, and
            // a name with no class becomes a test failure.
            return Class.forName(nextStarted().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void followThatFailsInTransitShowsAnAlert() {
        Model.User me = addUser("asha", 1);
        addUser("ravi", 1);
        signIn(me);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rcvHome);
        // This waits until the list has more than two items before scrolling to the last one,
        // where @ravi's row appears.
        waitUntil(() -> list.getAdapter().getItemCount() > 2);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> texts(a).contains("@ravi"));
        // The follow that follows this line goes to this address, and the test expects the request
        // to fail and the alert to name the address.
        System.setProperty("zensatix.server.url", "http://127.0.0.1:9/");
        tap(a, "Follow");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("127.0.0.1:9"));
    }

    @Test
    public void castButtonWithoutPlayServicesOpensTheEmptyRouteChooser() throws Exception {
        // androidx's router is process-wide and would keep a framework router whose state Robolectric reset after an earlier test
        Field global = androidx.mediarouter.media.MediaRouter.class.getDeclaredField("sGlobal");
        global.setAccessible(true);
        // sGlobal is static, so it is set with a null target, and the router is built again on its
        // next use.
        global.set(null, null);
        signIn(addUser("asha", 1));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        waitUntil(() -> texts(a).contains("Search"));
        // The cast button is shown even though no cast route exists, and tapping it opens an empty
        // chooser.
        assertTrue(a.findViewById(R.id.cast).isShown());
        a.findViewById(R.id.cast).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MediaRouteChooserDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // Cycling the lifecycle after the chooser closes checks that the screen comes back and
        // shows Search again.
        c.pause().stop().restart().start().resume();
        waitUntil(() -> texts(a).contains("Search"));
    }
}
