/*
 * Covers search. SearchActivity submits the typed text and opens SearchResultActivity. The results
 * screen and SearchSeeAllActivity list users, tracks and recordings from the stub server, and the
 * tests trigger follow, favourite and preview by tapping visible text. data() seeds a matching
 * user, a track and a public and a private recording, then signs in the user kept in me. start()
 * opens a result screen for the query "salsa" with a type extra: empty for the mixed results, and
 * "U", "T" or "R" for one kind.
 */
package com.zensatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.activity.Root;
import com.zensatix.activity.SearchActivity;
import com.zensatix.activity.SearchResultActivity;
import com.zensatix.activity.SearchSeeAllActivity;
import com.zensatix.studio.ExoplayerActivity;
import com.zensatix.utility.VideoStreamingConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import stubserver.Model;

public class SearchTest extends BrowseTest {
    /**
     * Set by data() and used to check the follow relations on the server.
     */
    private Model.User me;

    @Test
    public void submitASearchThenReuseItFromRecent() {
        signIn(addUser("asha", 1));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.searchEditText.setText("salsa");
        // The done action submits the search in the same way as the keyboard's enter key.
        search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertResults("salsa", nextStarted());

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The recent list is everything after the "Recent" heading, and it must hold exactly the
        // earlier query.
        assertEquals(List.of("Recent", "salsa"), texts(again).subList(texts(again).indexOf("Recent"), texts(again).size()));
        // Tapping a recent entry searches again and produces the same intent.
        click(again, "salsa");
        assertResults("salsa", nextStarted());
    }

    @Test
    public void emptySearchOpensNothingAndOfflineFollowIsRefused() throws Exception {
        data();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // An empty query starts nothing and does not add a recent heading.
        search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull(shadowOf(search).getNextStartedActivity());
        assertFalse(texts(search).contains("Recent"));

        SearchResultActivity results = start(SearchResultActivity.class, "");
        waitUntil(() -> texts(results).contains("Follow"));
        // Clearing the active network makes the connectivity check fail, so Follow shows an error
        // and nothing reaches the server.
        shadowOf((ConnectivityManager) results.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(results, "Follow");
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Network is not available.", message.getText().toString());
        assertTrue(server.store().follows.isEmpty());
    }

    @Test
    public void resultsFollowFavouritePreviewAndWatch() throws Exception {
        Model.User maria = data();
        SearchResultActivity results = start(SearchResultActivity.class, "");
        waitUntil(() -> texts(results).contains("Users"));
        assertTrue(texts(results).containsAll(List.of("Tracks", "Salsa beat", "Recordings", "Salsa night", "Maria Lopez", "@salsa_maria")));
        // The private recording must not appear in the results.
        assertFalse(texts(results).contains("Salsa secret"));

        click(results, "Follow");
        // Follow acts as a toggle: the label flips, and the relation on the server is added, then
        // removed.
        waitUntil(() -> texts(results).contains("Following"));
        assertTrue(server.store().follows(me.id, maria.id));
        click(results, "Following");
        waitUntil(() -> texts(results).contains("Follow"));
        assertFalse(server.store().follows(me.id, maria.id));

        favouriteAndPreview(results);
        click(results, "Salsa night");
        assertEquals(ExoplayerActivity.class.getName(), nextScreen());
        // Opening a recording puts its server media URL into the static VIDEO_PATH, which the
        // player reads.
        assertEquals(server.mediaUrl("ProcessedFile/Salsa_night.mp4"), VideoStreamingConstants.VIDEO_PATH);
        click(results, "See all", 3);
        Intent all = nextStarted();
        // The see-all link opens the users list, with type "U" and the same query.
        assertEquals(SearchSeeAllActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("U", all.getStringExtra("type"));
        assertEquals("salsa", all.getStringExtra("searchText"));
    }

    @Test
    public void seeAllPagesUsersAndFollows() throws Exception {
        data();
        for (int i = 1; i <= 11; i++) {
            addUser("salsa_fan" + i, 1);
        }
        SearchSeeAllActivity all = start(SearchSeeAllActivity.class, "U");
        RecyclerView list = all.findViewById(R.id.recyclerView);
        // Each poll scrolls to the last item, so more rows load, until the last added fan appears;
        // the twelve @salsa_ users are the eleven fans plus salsa_maria.
        waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(all).contains("@salsa_fan11");
        });
        assertEquals(12, texts(all).stream().filter(t -> t.startsWith("@salsa_")).count());
        click(all, "Follow", 12);
        waitUntil(() -> texts(all).contains("Following"));
        // The follow must reach the server for salsa_fan11.
        assertTrue(server.store().follows(me.id, server.store().userByName("salsa_fan11").id));
    }

    @Test
    public void seeAllTracksFavouriteAndPreviewRecordingsPlay() throws Exception {
        data();
        SearchSeeAllActivity tracks = start(SearchSeeAllActivity.class, "T");
        waitUntil(() -> texts(tracks).contains("Salsa beat"));
        favouriteAndPreview(tracks);

        SearchSeeAllActivity recordings = start(SearchSeeAllActivity.class, "R");
        waitUntil(() -> texts(recordings).contains("Salsa night"));
        click(recordings, "Salsa night");
        assertEquals(ExoplayerActivity.class.getName(), nextScreen());
    }

    /** Me signed in; a user, a track and public and private recordings matching "salsa"; returns the user. */
    private Model.User data() throws Exception {
        Model.User maria = addUser("salsa_maria", 1);
        maria.firstName = "Maria";
        maria.lastName = "Lopez";
        addTrack("Salsa beat", "DJ Ana");
        Model.User ravi = addUser("ravi", 1);
        addRecording(ravi, "Salsa night", 3);
        // addRecording returns the model, so this second recording can be made private.
        addRecording(ravi, "Salsa secret", 2).isPublic = false;
        me = addUser("asha", 1);
        signIn(me);
        return maria;
    }

    private <T extends Activity> T start(Class<T> screen, String type) {
        // Every screen gets the fixed query "salsa", and only the type differs.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("searchText", "salsa").putExtra("type", type)).setup().get();
    }

    /** Bookmarks the one track shown (the server's message appears) and plays its preview. */
    private void favouriteAndPreview(Root screen) {
        // Each screen shows a single track, so its favourite and display-image views are found by
        // id.
        screen.findViewById(R.id.ivFavourite).performClick();
        // The type check ignores non-AlertDialog dialogs, and the wait lasts until the server's
        // reply is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Added to your favourite list", message.getText().toString());
        assertEquals(1, server.store().trackFavourites.size());
        String url = server.mediaUrl("Tracks/Salsa_beat.mp3");
        // The preview URL is registered with ShadowMediaPlayer, with a 30000 ms duration and no
        // preparation delay, so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
        screen.findViewById(R.id.ivDisplayImage).performClick();
        waitUntil(() -> screen.isMediPlaying);
        // Root keeps the playing state and the last path, and the path must be the track's media
        // URL.
        assertEquals(url, screen.lastFilePath);
    }

    private static void assertResults(String text, Intent intent) {
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(text, intent.getStringExtra("searchText"));
        // Submitted searches always use an empty type, meaning the mixed results.
        assertEquals("", intent.getStringExtra("type"));
    }
}
