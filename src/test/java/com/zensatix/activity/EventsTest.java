/*
 * Exercises the events feature against the test server. It covers the list (its filter, the jobs
 * tab, the distance and countdown texts and paging), adding and editing events, the detail view
 * with interest toggling, the map, the filter screen and the views only the organiser may use.
 * Events are put straight into the server store by event(), and lists are compared by name through
 * names(). The viewer's location comes from prefs, set at 18.52, 73.85 before each test, and this
 * fixes the distances shown. Screens are linked by hand: each started intent is built into an
 * activity, and its result is passed back with receiveResult.
 */
package com.zensatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.zensatix.R;
import com.zensatix.models.GetEventsModels;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import stubserver.Model;

public class EventsTest extends ScreenTest {
    Model.User me, ravi;

    @Before
    public void users() {
        me = addUser("asha", 1);
        ravi = addUser("ravi", 1);
        signIn(me);
        // This is the viewer's location, from which the list measures distances.
        prefs.setValueToPrefString("eventLatitude", "18.52");
        prefs.setValueToPrefString("eventLongitude", "73.85");
    }

    /**
     * Builds an approved event that belongs to owner, starts startDays days from now, lasts an
     * hour and sits at 18.6, 73.85, then adds it to the store under the store's lock.
     */
    private Model.Event event(Model.User owner, String name, String types, int startDays) {
        Model.Event e = new Model.Event();
        e.userId = owner.id;
        e.guid = UUID.randomUUID().toString();
        e.name = name;
        e.eventTypeIds = types;
        // Only an event whose type string is exactly 4 counts as a job; a string such as 1,4 would
        // not.
        e.isJob = types.equals("4");
        // The long literal keeps the product a long: -300 days is -25,920,000,000 ms, which is
        // beyond the int range.
        e.startDt = System.currentTimeMillis() + startDays * 86400000L;
        e.endDt = e.startDt + 3600000;
        e.lat = 18.6;
        e.lon = 73.85;
        e.description = "Come and dance";
        e.contactNumbers = "+91 99999 00000";
        e.isApproved = true;
        synchronized (server.store()) {
            // Tests use the returned event for its id and guid, and later checks on its fields
            // show that the store keeps this same object.
            return server.store().add(server.store().events, e);
        }
    }

    private static List<String> names(EventsActivity a) {
        List<String> out = new ArrayList<>();
        // Null entries in the activity's list are skipped, so only real events are compared.
        for (GetEventsModels m : a.events) if (m != null) out.add(m.eventName);
        return out;
    }

    /** The list row showing that event. */
    private View row(EventsActivity a, String name) {
        // A one-element array lets the lambda hand back the row; if several rows match, the last
        // one wins.
        View[] found = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < a.recyclerView.getChildCount(); i++) {
                TextView t = a.recyclerView.getChildAt(i).findViewById(R.id.tvEventName);
                if (t != null && t.getText().toString().equals(name)) found[0] = a.recyclerView.getChildAt(i);
            }
            // The lookup retries until a visible row shows the name, which also waits for the list
            // to bind.
            return found[0] != null;
        });
        return found[0];
    }

    private EventsActivity events(String... shown) {
        EventsActivity a = Robolectric.buildActivity(EventsActivity.class).setup().get();
        // Waits for exactly these names in this order, so an extra or a missing event keeps it
        // waiting.
        waitUntil(() -> names(a).equals(List.of(shown)));
        return a;
    }

    /** Runs the Places stand-in as a user would: types the city and its coordinates. */
    private Intent place(Intent request, String city, String latLng) {
        // The form's three children are used by position: the city field, the coordinates field
        // and then the confirm button.
        Activity places = Robolectric.buildActivity(AutocompleteActivity.class, request).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(city);
        ((EditText) form.getChildAt(1)).setText(latLng);
        form.getChildAt(2).performClick();
        return shadowOf(places).getResultIntent();
    }

    @Test
    public void eventsArePublicOrMineEventsOrJobsAndInterestIsCounted() {
        event(ravi, "Salsa night", "1", 2);
        event(ravi, "Old show", "3", -3);
        event(ravi, "Dance teacher wanted", "4", 5);
        event(me, "My workshop", "1,2", 3);
        // Old show started 3 days ago and the job has type 4, so the default list holds only Salsa
        // night and My workshop, the earlier start first.
        EventsActivity a = events("Salsa night", "My workshop");
        View salsa = row(a, "Salsa night");
        // 18.6 − 18.52 is 0.08° of latitude at the same longitude, about 8.9 km.
        assertEquals("8.9 KM away", ((TextView) salsa.findViewById(R.id.tvEventDistance)).getText().toString());
        assertEquals("2 days to go", ((TextView) salsa.findViewById(R.id.tvEventDaysToGo)).getText().toString());

        salsa.findViewById(R.id.tvShowInterest).performClick();
        ok("You are interested in Salsa night");
        // Rows are looked up again after the interest is saved.
        assertEquals("1", ((TextView) row(a, "Salsa night").findViewById(R.id.tvInterested)).getText().toString());
        assertEquals(View.VISIBLE, row(a, "Salsa night").findViewById(R.id.tvImInterested).getVisibility());

        // Filter position 1 leaves only the viewer's own events, and position 0 brings both back.
        a.filterSpinner.setSelection(1, false);
        waitUntil(() -> names(a).equals(List.of("My workshop")));
        a.filterSpinner.setSelection(0, false);
        waitUntil(() -> names(a).size() == 2);
        // The jobs tab lists only the type-4 event.
        a.jobsTab.performClick();
        waitUntil(() -> names(a).equals(List.of("Dance teacher wanted")));

        row(a, "Dance teacher wanted").findViewById(R.id.llContent).performClick();
        Intent detail = nextStarted();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The job was the third event added, so it sits at index 2 in the store.
        assertEquals(server.store().events.get(2).guid, detail.getStringExtra("eventGUID"));
        a.findViewById(R.id.llRightMenu).performClick();
        assertEquals("AddNewEvents", nextStarted().getStringExtra("action"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnce() {
        // Twelve events, each one day further ahead, so their starts sort as Class 1 to Class 12.
        for (int i = 1; i <= 12; i++) event(ravi, "Class " + i, "1", i);
        EventsActivity a = Robolectric.buildActivity(EventsActivity.class).setup().get();
        // The first page holds ten events, and scrolling to the last row fetches the other two.
        waitUntil(() -> names(a).size() == 10);
        a.recyclerView.scrollToPosition(9);
        waitUntil(() -> names(a).size() > 10);
        List<String> all = new ArrayList<>();
        for (int i = 1; i <= 12; i++) all.add("Class " + i);
        // Comparing the whole ordered list shows that the second page was added only once, with no
        // repeats.
        assertEquals(all, names(a));
    }

    @Test
    public void aPostedEventNeedsANameAndShowsInTheListWhenBack() {
        EventsActivity list = Robolectric.buildActivity(EventsActivity.class).setup().get();
        // With no events stored, the empty-list text shows first.
        waitUntil(() -> list.noRecordText.getVisibility() == View.VISIBLE);
        list.findViewById(R.id.llRightMenu).performClick();
        Intent addIntent = nextStarted();
        EventAddUpdateActivity add = Robolectric.buildActivity(EventAddUpdateActivity.class, addIntent).setup().get();
        // The form's four type check boxes load before it is used.
        waitUntil(() -> add.typesLayout.getChildCount() == 4);
        // Saving with no name is refused with please_enter_event_name.
        add.findViewById(R.id.btnSave).performClick();
        ok(add.getString(R.string.please_enter_event_name));

        add.nameEdit.setText("Bollywood jam");
        ((CheckBox) add.typesLayout.getChildAt(0)).setChecked(true);
        add.startEdit.setText("2031-05-01 18:00");
        add.endEdit.setText("2031-05-01 21:00");
        add.addressEdit.setText("Main Street 4");
        add.cityText.performClick();
        // Tapping the city starts the Places picker, whose result sets the city to Pune and the
        // coordinates to 18.52, 73.85.
        shadowOf(add).receiveResult(nextStarted(), Activity.RESULT_OK, place(null, "Pune", "18.52,73.85"));
        assertEquals("Pune", add.cityText.getText().toString());
        add.findViewById(R.id.btnSave).performClick();
        ok("Your event is posted");
        assertTrue(add.isFinishing());
        Model.Event saved = server.store().events.get(0);
        assertEquals(me.id, saved.userId);
        assertEquals("Pune", saved.venueCity);
        assertEquals(18.52, saved.lat, 1e-9);

        // Passing the form's result back makes the list reload.
        shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitUntil(() -> names(list).equals(List.of("Bollywood jam")));
        // The new event sits at the viewer's own point, so its distance is 0.0.
        assertEquals("0.0 KM away", ((TextView) row(list, "Bollywood jam").findViewById(R.id.tvEventDistance)).getText().toString());
    }

    private EventDetailActivity detail(Model.Event e) {
        EventDetailActivity d = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("eventGUID", e.guid)).setup().get();
        waitUntil(() -> d.eventNameText.getText().toString().equals(e.name));
        return d;
    }

    @Test
    public void detailShowsTheEventAndTakesInterest() {
        Model.Event e = event(ravi, "Salsa night", "1", 2);
        // These fields are set after storing; the detail screen still shows them because the store
        // holds this same object.
        e.bannerImageUrl = "Events/banner.jpg";
        e.promotionalVideoUrl = "https://video.example/salsa";
        EventDetailActivity d = detail(e);
        assertEquals("@ravi", d.userNameText.getText().toString());
        assertEquals("Workshop", d.eventTypeText.getText().toString());
        // Opening the detail counts one view.
        assertEquals("1", d.viewCountText.getText().toString());

        d.showInterestText.performClick();
        waitUntil(() -> d.interestCountText.getText().toString().equals("1"));
        assertEquals(View.VISIBLE, d.imInterestedText.getVisibility());
        d.imInterestedText.performClick();
        // A second tap withdraws the interest: the count goes back to 0 and the server keeps no
        // interest rows.
        waitUntil(() -> d.interestCountText.getText().toString().equals("0"));
        synchronized (server.store()) {
            assertTrue(server.store().eventInterests.isEmpty());
        }

        View[] taps = {d.bannerImageView, d.playImageView, d.profileLayout, d.shareLayout};
        // Share starts an intent with no component, which is checked as null; the other taps open
        // the named screens.
        String[] opened = {ZoomInOutImage.class.getName(), WebViewActivity.class.getName(), ProfileActivity.class.getName(), null};
        for (int i = 0; i < taps.length; i++) {
            taps[i].performClick();
            Intent next = nextStarted();
            assertEquals(opened[i], next.getComponent() == null ? null : next.getComponent().getClassName());
        }
        // not mine: neither the interested people nor Edit open
        d.interestedCountLayout.performClick();
        d.findViewById(R.id.llRightMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither tap starts anything for a viewer who is not the organiser.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void tapsOnADetailThatFailedToLoadDoNothing() {
        // An unknown guid gives Event not found, and later taps on share, map or profile start
        // nothing.
        EventDetailActivity d = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("eventGUID", UUID.randomUUID().toString())).setup().get();
        ok("Event not found");
        d.shareLayout.performClick();
        d.showOnMapText.performClick();
        d.profileLayout.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theEventsMapOpensOnTheEventsPoint() {
        EventDetailActivity d = detail(event(ravi, "Salsa night", "1", 2));
        d.showOnMapText.performClick();
        MapsActivity map = Robolectric.buildActivity(MapsActivity.class, nextStarted()).setup().get();
        // The map callback only runs once the main looper idles, and the camera must then be
        // centred on the event's point, 18.6, 73.85.
        LatLng[] centre = new LatLng[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> centre[0] = m.getCameraPosition().target);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(18.6, centre[0].latitude, 0);
        assertEquals(73.85, centre[0].longitude, 0);
    }

    @Test
    public void theOrganiserSeesWhoIsInterestedAndEditsTheEventOthersCannot() {
        Model.Event e = event(me, "My workshop", "1", 2);
        Model.EventInterest interest = new Model.EventInterest();
        interest.userId = ravi.id;
        interest.eventId = e.id;
        // Ravi's interest in the viewer's own event gives the organiser a list of one person.
        server.store().eventInterests.add(interest);
        EventDetailActivity d = detail(e);
        d.interestedCountLayout.performClick();
        Intent listIntent = nextStarted();
        EventInterestedListActivity people = Robolectric.buildActivity(EventInterestedListActivity.class, listIntent).setup().get();
        waitUntil(() -> people.interestedUsers.size() == 1);
        waitUntil(() -> people.recyclerView.getChildCount() == 1);
        people.recyclerView.getChildAt(0).performClick();
        // Tapping a person opens that person's profile, with forUserId set to their id.
        assertEquals(String.valueOf(ravi.id), nextStarted().getStringExtra("forUserId"));

        d.findViewById(R.id.llRightMenu).performClick();
        Intent editIntent = nextStarted();
        assertEquals("UpdateEvents", editIntent.getStringExtra("action"));
        EventAddUpdateActivity edit = Robolectric.buildActivity(EventAddUpdateActivity.class, editIntent).setup().get();
        waitUntil(() -> edit.typesLayout.getChildCount() == 4);
        // The edit form ticks the event's saved type, 1.
        assertTrue(((CheckBox) edit.typesLayout.getChildAt(0)).isChecked());
        edit.nameEdit.setText("Hip hop workshop");
        edit.findViewById(R.id.btnSave).performClick();
        ok("Your event is updated");
        // The update changes the stored event object itself.
        assertEquals("Hip hop workshop", e.name);
        assertEquals("Hip hop workshop", shadowOf(edit).getResultIntent().getStringExtra("eventName"));

        // another user cannot edit it nor see who is interested
        signIn(ravi);
        // The same intents, now opened as another user: saving is refused, listing the interested
        // people is refused, and the name stays unchanged.
        EventAddUpdateActivity other = Robolectric.buildActivity(EventAddUpdateActivity.class, editIntent).setup().get();
        waitUntil(() -> other.typesLayout.getChildCount() == 4);
        other.findViewById(R.id.btnSave).performClick();
        ok("Only the organiser can edit this event");
        Robolectric.buildActivity(EventInterestedListActivity.class, listIntent).setup();
        ok("Only the organiser can see who is interested");
        assertEquals("Hip hop workshop", e.name);
    }

    @Test
    public void theFilterKeepsTypesPastEventsAndCityAndTheListFollowsIt() {
        event(ravi, "Salsa night", "1", 2);
        event(ravi, "Battle", "2", 4);
        // This event started 300 days ago, so it stays hidden until past events are included.
        event(ravi, "Last year's battle", "2", -300);
        EventsActivity list = events("Salsa night", "Battle");
        list.filterText.performClick();
        Intent filterIntent = nextStarted();
        EventFilterActivity f = Robolectric.buildActivity(EventFilterActivity.class, filterIntent).setup().get();
        waitUntil(() -> f.recyclerView.getChildCount() > 1);
        // Turning all types off and then switching on the second row leaves only type 2, so Salsa
        // night drops out.
        f.eventTypesSwitch.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        f.recyclerView.getChildAt(1).findViewById(R.id.switchCompact).performClick();
        f.pastEventsSwitch.setChecked(true);
        f.addressText.performClick();
        // Mumbai, at 19.07, 72.87, becomes the filter location.
        shadowOf(f).receiveResult(nextStarted(), Activity.RESULT_OK, place(null, "Mumbai", "19.07,72.87"));
        f.saveButtonLayout2.performClick();
        assertTrue(f.isFinishing());
        // Saving writes the filter to prefs: includePastEvents set to 1, the address and the
        // coordinates.
        assertEquals("1", prefs.getValueFromPrefString("includePastEvents"));
        assertEquals("Mumbai", prefs.getValueFromPrefString("event_address"));
        assertEquals("19.07", prefs.getValueFromPrefString("eventLatitude"));

        // Even a cancelled result makes the list reload from the saved filter, giving both type-2
        // events with the earliest first.
        shadowOf(list).receiveResult(filterIntent, Activity.RESULT_CANCELED, null);
        waitUntil(() -> names(list).equals(List.of("Last year's battle", "Battle")));
        // Battle's distance from Mumbai is a three-digit kilometre value starting with 1, with one
        // decimal place.
        assertTrue(Objects.requireNonNull(list.events.get(1)).distance.matches("1\\d\\d\\.\\d"));
    }
}
