/*
 * Robolectric tests of the guru dashboard, run against the stub store: its tabs and menus, keeping
 * its data across a recreate, and where a user without a guru membership is sent. They also cover
 * saving profile fields, choosing a point on the map, and uploading a banner and an intro video.
 * guruWithProfile() seeds a guru with a saved place, and profile() opens the dashboard and waits
 * for its data. Results from the map, cropper and file picker are sent back with receiveResult on
 * the original request intent.
 */
package com.zensatix.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zensatix.R;
import com.zensatix.activity.GuruProfileActivity;
import com.zensatix.activity.GuruSubscriberStepsActivity;
import com.zensatix.activity.MainActivity;
import com.zensatix.activity.MapsActivity;
import com.zensatix.activity.ShareProfileActivity;
import com.zensatix.activity.SplashActivity;
import com.zensatix.studio.ExoplayerActivity;
import com.zensatix.studio.activity.LocalFileActivity;
import com.zensatix.utility.VideoStreamingConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import stubserver.Model;

public class GuruDashboardTest extends LearnBase {
    /**
     * Gives the guru a saved place and coordinates, so the map tests start from a known point.
     */
    private Model.User guruWithProfile() {
        Model.User guru = addGuru("meera");
        guru.guruLocation = "Pune";
        guru.guruLat = 18.52;
        guru.guruLon = 73.85;
        return guru;
    }

    private GuruProfileActivity profile(Model.User guru) {
        GuruProfileActivity dashboard = dashboard(guru);
        // Waits for the handle and the "83.00" figure, so the profile data has loaded before a
        // test reads or edits it.
        waitUntil(() -> texts(dashboard).contains("@meera") && texts(dashboard).contains("83.00"));
        return dashboard;
    }

    @Test
    public void dashboardHasFourTabsShareAndSteps() {
        GuruProfileActivity dashboard = dashboard(addGuru("meera"));
        TabLayout tabs = dashboard.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Payouts", tabs.getTabAt(3).getText().toString());
        dashboard.findViewById(R.id.llRightMenu).performClick();
        Intent share = nextStarted();
        assertEquals(ShareProfileActivity.class.getName(), share.getComponent().getClassName());
        // The share screen is opened on page 1; the default of 0 makes a missing extra fail the
        // check.
        assertEquals(1, share.getIntExtra("pagerPosition", 0));
        dashboard.findViewById(R.id.llRightMenu2).performClick();
        assertEquals(GuruSubscriberStepsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void dashboardStillShowsTheGuruAfterRotation() {
        MainActivity main = main(addGuru("meera"));
        // The dashboard is reached through the navigation drawer and built from the intent that
        // selection started.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.guru_dashboard));
        ActivityController<GuruProfileActivity> dashboard = Robolectric.buildActivity(GuruProfileActivity.class, nextStarted()).setup();
        waitUntil(() -> texts(dashboard.get()).contains("@meera"));
        // Recreating the activity, as on rotation, must show the guru's data again.
        dashboard.recreate();
        waitUntil(() -> texts(dashboard.get()).contains("@meera") && texts(dashboard.get()).contains("83.00"));
    }

    @Test
    public void guruWithoutMembershipGetsTheStepsAfterARestart() {
        // A plain user, not a guru, so there is no guru membership.
        Model.User guru = addUser("meera", 1);
        signIn(guru);
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = openNext(MainActivity.class);
        // After the splash screen, the guru flag in prefs stays empty.
        assertEquals("", prefs.getValueFromPrefString("is_guru_subscribed"));
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.guru_dashboard));
        assertEquals(GuruSubscriberStepsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void profileSavesNewCurrencyPriceAndSwitch() {
        Model.User guru = guruWithProfile();
        GuruProfileActivity dashboard = profile(guru);
        // The saved values are shown first; the price " 20" is shown with a leading space.
        assertTrue(texts(dashboard).containsAll(java.util.List.of("INR", " 20", "Pune", "Dance with meera")));
        dashboard.findViewById(R.id.tvCurrency).performClick();
        // Picking the first currency changes it to USD, and the first price option then shows
        // "0.50" with " 10".
        pickInDialog(0);
        waitUntil(() -> texts(dashboard).contains("USD"));
        dashboard.findViewById(R.id.tvNoOfCurrency).performClick();
        pickInDialog(0);
        assertTrue(texts(dashboard).containsAll(java.util.List.of("0.50", " 10")));
        // Turning the switch on is stored as allowUserConnect on save.
        dashboard.findViewById(R.id.switchCompactAllowUserConnectToGuru).performClick();
        dashboard.findViewById(R.id.btnSubmit).performClick();
        dialogWith("Your guru profile is updated.");
        assertEquals(1, guru.currencyId);
        assertEquals(1, guru.defaultCpmId);
        assertTrue(guru.allowUserConnect);
        // The chosen price is also kept in prefs as localCpmValue.
        assertEquals("0.50", prefs.getValueFromPrefString("localCpmValue"));
    }

    @Test
    public void profileAsksForIntroAndAddress() {
        GuruProfileActivity dashboard = profile(guruWithProfile());
        ((EditText) dashboard.findViewById(R.id.edtStatus)).setText("");
        dashboard.findViewById(R.id.btnSubmit).performClick();
        // Dismissed so the next check finds the address prompt, not this one.
        dialogWith(dashboard.getString(R.string.enter_intro_text)).dismiss();
        ((EditText) dashboard.findViewById(R.id.edtAddress)).setText("");
        dashboard.findViewById(R.id.llShowAddressOnMap).performClick();
        dialogWith(dashboard.getString(R.string.please_enter_address));
    }

    @Test
    public void mapShowsTheSavedPointAndDoneReturnsIt() {
        Model.User guru = guruWithProfile();
        GuruProfileActivity dashboard = profile(guru);
        dashboard.findViewById(R.id.llShowAddressOnMap).performClick();
        Intent show = nextStarted();
        // The saved coordinates are passed to the map as strings.
        assertEquals("18.52", show.getStringExtra("latitude"));
        MapsActivity map = open(MapsActivity.class, show);
        map.findViewById(R.id.btnDone).performClick();
        // The map answers with result code 215, which is used again when the result is sent to the
        // dashboard.
        assertEquals(215, shadowOf(map).getResultCode());
        assertEquals("73.85", shadowOf(map).getResultIntent().getStringExtra("longitude"));
        shadowOf(dashboard).receiveResult(show, 215, shadowOf(map).getResultIntent());
        dashboard.findViewById(R.id.btnSubmit).performClick();
        dialogWith("Your guru profile is updated.");
        // Exact match, since the saved longitude must come back through the map unchanged.
        assertEquals(73.85, guru.guruLon, 0);
    }

    /** The host's geocoder for the map test: it knows Mumbai. */
    @Implements(Geocoder.class)
    public static class MumbaiGeocoder {
        /**
         * Only "Mumbai" resolves, to 19.07, 72.87; any other name gives an empty list.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            Address mumbai = new Address(Locale.ENGLISH);
            mumbai.setLatitude(19.07);
            mumbai.setLongitude(72.87);
            return name.equals("Mumbai") ? List.of(mumbai) : List.of();
        }
    }

    @Test
    @Config(shadows = MumbaiGeocoder.class)
    public void aNewAddressIsFoundOnTheMapAndDoneSavesItsPoint() {
        Model.User guru = guruWithProfile();
        GuruProfileActivity dashboard = profile(guru);
        ((EditText) dashboard.findViewById(R.id.edtAddress)).setText("Mumbai");
        dashboard.findViewById(R.id.llShowAddressOnMap).performClick();
        Intent show = nextStarted();
        MapsActivity map = open(MapsActivity.class, show);
        // the address is looked up off the main thread; Done is tapped once the map shows the place
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> shown[0] = m);
        // Waits for the map camera to move to the geocoded latitude, because Done returns the
        // point the map shows.
        waitUntil(() -> shown[0] != null && shown[0].getCameraPosition().target.latitude == 19.07);
        map.findViewById(R.id.btnDone).performClick();
        shadowOf(dashboard).receiveResult(show, 215, shadowOf(map).getResultIntent());
        dashboard.findViewById(R.id.btnSubmit).performClick();
        dialogWith("Your guru profile is updated.");
        // Saving after Done stores the typed address together with the geocoded point.
        assertEquals("Mumbai", guru.guruLocation);
        assertEquals(19.07, guru.guruLat, 0);
        assertEquals(72.87, guru.guruLon, 0);
    }

    @Test
    public void bannerIsCroppedAndIntroVideoShrunkUploadedAndPlayed() throws Exception {
        Model.User guru = guruWithProfile();
        GuruProfileActivity dashboard = profile(guru);
        // The banner is chosen through the cropper; a 400x200 JPEG is given as the picked image.
        dashboard.findViewById(R.id.llEditBanner).performClick();
        Intent crop = nextStarted();
        CropImageActivity cropper = open(CropImageActivity.class, crop);
        File image = File.createTempFile("banner", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        shadowOf(dashboard).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The crop result must trigger an upload that fills guruBannerUrl with a non-empty file in
        // the server's data dir.
        waitUntil(() -> !guru.guruBannerUrl.isEmpty());
        assertTrue(Files.size(server.dataDir().resolve(guru.guruBannerUrl)) > 0);

        // An anonymous Firebase session is started before the intro video upload.
        FirebaseAuth.getInstance().signInAnonymously();
        dashboard.findViewById(R.id.llAddVideo).performClick();
        Intent pick = nextStarted();
        assertEquals(LocalFileActivity.class.getName(), pick.getComponent().getClassName());
        File clip = video(2);
        // The file picker answers with result code 200 and the clip's name, path and length as
        // extras.
        shadowOf(dashboard).receiveResult(pick, 200, new Intent().putExtra("FileName", clip.getName())
                .putExtra("FilePath", clip.getPath()).putExtra("FileLength", 2000));
        dialogWith("Your intro video is updated.");
        assertTrue(Files.size(server.dataDir().resolve(guru.introVideoUrl)) > 0);
        dashboard.findViewById(R.id.imgPlayIntroVideo).performClick();
        assertEquals(ExoplayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Play must stream the uploaded intro video from the stub server's media URL.
        assertEquals(server.mediaUrl(guru.introVideoUrl), VideoStreamingConstants.VIDEO_PATH);
    }
}
