/*
 * Tests the three pages of the Learn tab — dance styles, top gurus and nearby gurus — against
 * gurus put in the stub store. learnPage seeds three gurus, a rating and the signed-in user, opens
 * the tab and keeps the LearnFragment in learn. page then switches the ViewPager and waits until
 * the chosen child fragment's view shows a given text. learnPage sets the fields me and maya, and
 * favouriteIntroAndLessons reads them, so learnPage must run first in each test.
 */
package com.zensatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zensatix.activity.DanceTypeActivity;
import com.zensatix.activity.GurusLessons;
import com.zensatix.activity.MainActivity;
import com.zensatix.fragments.LearnFragment;
import com.zensatix.models.TopGurusModel;
import com.zensatix.studio.ExoplayerActivity;
import com.zensatix.utility.VideoStreamingConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Function;

import stubserver.Model;

public class GurusTest extends BrowseTest {
    private Model.User me, maya;
    private LearnFragment learn;

    @Test
    public void danceStylesSearchAndOpenTheirGurus() {
        View page = learnPage(0, l -> l.danceStyleFragment, "Salsa");
        // Each style row shows its name and a guru count; Maya's lesson makes Salsa one guru, and
        // Omar's makes Hip Hop one.
        assertTrue(texts(page).containsAll(List.of("Ballet", "Hip Hop", "1 Guru", "Salsa", "1 Guru")));
        ((EditText) page.findViewById(R.id.edtSearch)).setText("sal");
        click(page, "Search", 1);
        // The filtered list arrives later, so Hip Hop vanishing marks the search result.
        waitUntil(() -> !texts(page).contains("Hip Hop"));
        // After filtering by "sal", Salsa and its count are the last texts on the page.
        assertEquals(List.of("Salsa", "1 Guru"), texts(page).subList(texts(page).indexOf("Salsa"), texts(page).size()));
        click(page, "Salsa", 1);
        Intent open = nextStarted();
        assertEquals("Salsa", open.getStringExtra("danceName"));

        DanceTypeActivity style = Robolectric.buildActivity(DanceTypeActivity.class, open).setup().get();
        waitUntil(() -> texts(style).contains("Maya Rao"));
        assertTrue(texts(style).contains("Salsa"));
        // The style screen lists only gurus with a lesson in that style, so Omar is absent.
        assertFalse(texts(style).contains("Omar Ali"));
    }

    @Test
    public void topGurusByRatingFavouriteIntroAndLessons() {
        View page = learnPage(1, l -> l.topGurusFragment, "Omar Ali");
        List<String> shown = texts(page);
        // Maya, rated 4 by one user, must rank above the unrated Omar.
        assertTrue(shown.indexOf("Maya Rao") < shown.indexOf("Omar Ali"));
        assertTrue(shown.contains("4.0 (1 user)"));
        favouriteIntroAndLessons(page);
    }

    @Test
    public void topGurusPageOnceTheFirstTenAreHeld() {
        // These nine gurus plus the three from learnPage make twelve; the first load holds ten.
        for (int i = 0; i < 9; i++) guru("guru" + i, "Guru" + i, 1, 0, 0);
        View page = learnPage(1, l -> l.topGurusFragment, "Maya Rao");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to item 9, the last of the first ten, loads the next part, which brings the
        // count to 12.
        list.scrollToPosition(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void nearByGurusFromMyLocation() {
        hereNearBengaluru();
        View page = learnPage(2, l -> l.nearByGurusFragment, "Maya Rao");
        // From 12.93, 77.62 to Maya at 12.9716, 77.5946 is about 4.6 km north–south and 2.8 km
        // east–west, so about 5.4 km in a straight line.
        assertTrue(texts(page).contains("5.4 KM"));
        // Omar is in Mumbai, far away, and Lina has nearby availability turned off.
        assertFalse(texts(page).contains("Omar Ali"));
        assertFalse(texts(page).contains("Lina Das"));
        favouriteIntroAndLessons(page);
    }

    @Test
    public void nearBySearchSendsTheText() {
        hereNearBengaluru();
        // Zara, at 12.95, 77.6, is also close, so she is listed before the search.
        guru("zara", "Zara", 1, 12.95, 77.6);
        View page = learnPage(2, l -> l.nearByGurusFragment, "Zara Das");
        assertTrue(texts(page).contains("Maya Rao"));
        ((EditText) page.findViewById(R.id.edtSearch)).setText("zara");
        click(page, "Search", 1);
        // Only Zara matches the text, and Maya's row disappearing proves the list was replaced by
        // the search result.
        waitUntil(() -> !texts(page).contains("Maya Rao") && texts(page).contains("Zara Das"));
    }

    private void hereNearBengaluru() {
        // The location permission must be granted and the GPS provider enabled before the last
        // known location is handed out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.93);
        here.setLongitude(77.62);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void emptySearchAsksForText() {
        learnPage(0, l -> l.danceStyleFragment, "Salsa");
        for (int i = 0; i < 3; i++) {
            // The lambda needs a copy of i that does not change.
            int tab = i;
            // Waiting for "Search" makes sure the page's view, with its search button, exists
            // before the click.
            View page = page(i, l -> new Fragment[]{l.danceStyleFragment, l.topGurusFragment, l.nearByGurusFragment}[tab], "Search");
            click(page, "Search", 1);
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals("Please enter a search text.", message.getText().toString());
            // The dialog is dismissed so the next round reads its own dialog.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    /** Gurus Maya (Salsa, rated 4, near Bengaluru), Omar (Hip Hop, Mumbai) and Lina (hidden from nearby); the Learn tab's page. */
    private View learnPage(int index, Function<LearnFragment, Fragment> fragment, String text) {
        maya = guru("maya", "Maya", 2, 12.9716, 77.5946);
        guru("omar", "Omar", 1, 19.076, 72.8777);
        // Lina is placed close to Maya but does not take part in nearby listings.
        guru("lina", "Lina", 4, 12.97, 77.59).allowNearAvailability = false;
        Model.GuruRating rating = new Model.GuruRating();
        rating.guruId = maya.id;
        // Any id other than Maya's serves as the rater; no such user is added to the store.
        rating.userId = maya.id + 1;
        rating.rating = 4;
        server.store().guruRatings.add(rating);
        me = addUser("asha", 1);
        signIn(me);
        MainActivity main = openTab(R.id.llLearn);
        // The fragment is looked up by tag on each poll and kept in learn once its view exists.
        waitUntil(() -> (learn = (LearnFragment) main.getSupportFragmentManager().findFragmentByTag("LEARN")) != null && learn.getView() != null);
        return page(index, fragment, text);
    }

    /** The Learn tab's page at index once it shows text. */
    private View page(int index, Function<LearnFragment, Fragment> fragment, String text) {
        ((ViewPager) learn.getView().findViewById(R.id.viewPager)).setCurrentItem(index);
        // The child fragment is fetched again on each poll because the pager may create it only
        // after setCurrentItem.
        waitUntil(() -> fragment.apply(learn).getView() != null && texts(fragment.apply(learn).getView()).contains(text));
        return fragment.apply(learn).getView();
    }

    private Model.User guru(String userName, String firstName, int danceTypeId, double lat, double lon) {
        Model.User g = addGuru(userName, firstName + " teaches");
        g.firstName = firstName;
        // Last names are fixed by user name so that shown names read "Maya Rao" and "Omar Ali";
        // any other user name gets "Das".
        g.lastName = userName.equals("maya") ? "Rao" : userName.equals("omar") ? "Ali" : "Das";
        g.guruLat = lat;
        g.guruLon = lon;
        // Every guru takes part in nearby listings unless the caller turns this off afterwards, as
        // learnPage does for Lina.
        g.allowNearAvailability = true;
        Model.Lesson lesson = new Model.Lesson();
        lesson.guruId = g.id;
        // A single lesson in the given style is what ties the guru to that dance style.
        lesson.danceStyleIds = String.valueOf(danceTypeId);
        lesson.difficultyLevelId = 1;
        server.store().add(server.store().lessons, lesson);
        return g;
    }

    /** On Maya's row (the first): favourite her, watch her intro, open her lessons. */
    private void favouriteIntroAndLessons(View page) {
        page.findViewById(R.id.imgAddFavourite).performClick();
        // The favourite is checked first in the store, then the count on the row must read 1.
        waitUntil(() -> server.store().guruFavourites.stream().anyMatch(f -> f.userId == me.id && f.guruId == maya.id));
        assertEquals("1", ((TextView) page.findViewById(R.id.tvGuruFavourite)).getText().toString());
        click(page, "Watch intro", 1);
        assertEquals(ExoplayerActivity.class.getName(), nextScreen());
        assertEquals(VideoStreamingConstants.STREAM_TYPE_WATCH_INTRO, VideoStreamingConstants.STREAM_TYPE);
        assertEquals(server.mediaUrl(maya.introVideoUrl), VideoStreamingConstants.VIDEO_PATH);
        click(page, "Lessons", 1);
        Intent lessons = nextStarted();
        assertEquals(GurusLessons.class.getName(), lessons.getComponent().getClassName());
        // The lessons screen receives the guru as a serialized TopGurusModel whose guruID must be
        // Maya's.
        assertEquals(String.valueOf(maya.id), ((TopGurusModel) lessons.getSerializableExtra("modelObject")).guruID);
    }
}
