/*
 * Checks settings-related screens against the stub server: SettingsActivity's switches and rows,
 * language switching, TV code activation, the preferences and filter screens, and the push
 * messaging service. Most tests sign in a model user, build a screen and act on its views. They
 * then read back either the server model, through store(), which runs a lambda on the stub store
 * and returns its value, or the preferences the screen saved. tapRow finds a settings row by its
 * title text and clicks the view that contains that text.
 */
package com.zensatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.zensatix.activity.FilterActivity;
import com.zensatix.activity.MainActivity;
import com.zensatix.activity.PreferencesActivity;
import com.zensatix.activity.SelectLanguageActivity;
import com.zensatix.activity.SettingsActivity;
import com.zensatix.activity.SplashActivity;
import com.zensatix.activity.TvActivation;
import com.zensatix.activity.UploadDocumentActivity;
import com.zensatix.activity.WebViewActivity;
import com.zensatix.firebase.MyFirebaseMessagingService;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;

import stubserver.Model;

public class SettingsTest extends AccountTest {
    @Test
    public void settingsTogglesNotificationsOpensItsScreensAndDeletesTheAccount() {
        Model.User ravi = addUser("ravi", 1);
        ravi.allowCommentNotification = false;
        signIn(ravi);
        // A device token is registered so the test can check that deleting the account also
        // removes it.
        store(st -> st.devices.add(device(ravi.id, "fcm-ravi")));
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        waitUntil(() -> texts(screen).contains(screen.getString(R.string.messages)));
        List<Switch> switches = views(screen.findViewById(R.id.llOptionList), Switch.class);
        // The one flag set to false above must show as the only unchecked switch, third in the
        // list.
        assertEquals("[true, true, false, true]", switches.stream().map(Switch::isChecked).collect(java.util.stream.Collectors.toList()).toString());
        switches.get(0).performClick();
        // The first switch turns message notifications off; the wait checks that this reached the
        // server while comments stay off and other notifications stay on.
        waitUntil(() -> store(st -> !ravi.allowMessagesNotification && !ravi.allowCommentNotification && ravi.allowOtherNotification));

        tapRow(screen, R.string.select_language);
        assertEquals(SelectLanguageActivity.class.getName(), nextStarted().getComponent().getClassName());
        tapRow(screen, R.string.Upload_Documents);
        assertEquals(UploadDocumentActivity.class.getName(), nextStarted().getComponent().getClassName());
        tapRow(screen, R.string.verify_and_activate);
        assertEquals(TvActivation.class.getName(), nextStarted().getComponent().getClassName());
        tapRow(screen, R.string.privacy_policy);
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The privacy-policy row passes the page title as an extra.
        assertEquals(screen.getString(R.string.privacy_policies), page.getStringExtra("title"));

        tapRow(screen, R.string.delete_account);
        // Deleting needs confirmation; by the time the success dialog shows, the account is
        // flagged deleted, its devices are gone and the userId preference is cleared.
        dialogShows(screen.getString(R.string.your_account_will_be_deleted));
        confirm();
        dialogShows(screen.getString(R.string.account_deleted_successfully));
        assertTrue(store(st -> ravi.deleted && st.devices.stream().noneMatch(d -> d.userId == ravi.id)));
        assertEquals("", prefs.getValueFromPrefString("userId"));
        confirm();
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A refused GetNotificationSetting still builds the screen, without the notification rows. */
    @Test
    public void settingsWithoutNotificationSettingsStillShowTheOtherRows() {
        Model.User gone = addUser("gone", 1);
        signIn(gone);
        // Flagging the account as deleted after sign-in is what makes the stub server refuse the
        // request.
        gone.deleted = true;
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        waitUntil(() -> texts(screen).contains(screen.getString(R.string.delete_account)));
        assertFalse(texts(screen).contains(screen.getString(R.string.messages)));
        // The refusal does not raise an error alert.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void languageSwitchRestartsInHindi() {
        SelectLanguageActivity screen = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        try {
            // Choosing Hindi restarts through SplashActivity, finishes this screen and sets the
            // default locale to "hi"; the string is read through the base context's resources.
            text(screen.getWindow().getDecorView(), "हिन्दी").performClick();
            assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertTrue(screen.isFinishing());
            assertEquals("hi", Locale.getDefault().getLanguage());
            assertEquals("सेटिंग", screen.getBaseContext().getResources().getString(R.string.settings));
        } finally {
            // Restores the process-wide default locale, so later tests do not run in Hindi.
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void tvActivationLinksTheCode() {
        Model.User ravi = addUser("ravi", 1);
        signIn(ravi);
        TvActivation screen = Robolectric.buildActivity(TvActivation.class).setup().get();
        ((EditText) screen.findViewById(R.id.edtTemp)).setText("ab12cd");
        // The typed code is spread over per-character views, and the sixth holds "d"; the server
        // then stores the code upper-cased as AB12CD.
        assertEquals("D", ((TextView) screen.findViewById(R.id.tvSix)).getText().toString().toUpperCase());
        screen.findViewById(R.id.btnDone).performClick();
        waitUntil(screen::isFinishing);
        // store returns the activation's user id, which is unboxed so that both sides compare as
        // numbers.
        assertEquals(ravi.id, (int) store(st -> st.tvActivations.stream().filter(t -> t.code.equals("AB12CD")).findFirst().get().userId));
    }

    @Test
    public void tvActivationAsksForSixCharactersAndRefusesAUsedCode() {
        signIn(addUser("ravi", 1));
        Model.TvActivation used = new Model.TvActivation();
        used.code = "ZZ9999";
        store(st -> st.tvActivations.add(used));
        TvActivation screen = Robolectric.buildActivity(TvActivation.class).setup().get();
        ((EditText) screen.findViewById(R.id.edtTemp)).setText("ZZ999");
        // Five characters fail the local length check before any request is sent.
        screen.findViewById(R.id.btnDone).performClick();
        dialogShows(screen.getString(R.string.Enter_the_code_shown_on_zensatix_app_on_your_tv));
        confirm();
        ((EditText) screen.findViewById(R.id.edtTemp)).setText("ZZ9999");
        // A code already stored on the server is refused, and the screen stays open.
        screen.findViewById(R.id.btnDone).performClick();
        dialogShows("This code has already been used");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void preferencesSaveCountryAndStyles() {
        Model.User ravi = addUser("ravi", 1);
        signIn(ravi);
        PreferencesActivity screen = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        waitUntil(() -> texts(screen).contains("Salsa"));
        ((SwitchCompat) screen.findViewById(R.id.danceStyleCompactButton)).setChecked(false);
        ((SwitchCompat) screen.findViewById(R.id.switchCompactCountries)).setChecked(false);
        // The always-true wait gives the screen one pass to react to the switch changes before the
        // country is picked.
        waitUntil(() -> true);
        pick(screen, R.id.tvSelectedCountry, "Australia");
        views(screen.findViewById(R.id.recyclerView), SwitchCompat.class).get(1).performClick();
        screen.getSaveButton().performClick();
        // The server must end with country 5 (Australia) and dance type "2", the second style
        // switch; the preference keeps the country id as a string.
        waitUntil(() -> store(st -> ravi.prefCountryId == 5 && ravi.prefDanceTypeIds.equals("2")));
        assertEquals("5", prefs.getValueFromPrefString("selectedCountryId"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void preferencesKeepThePickedCountryWhenTheWorldSwitchGoesBackOff() {
        Model.User ravi = addUser("ravi", 1);
        signIn(ravi);
        PreferencesActivity screen = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        waitUntil(() -> texts(screen).contains("Salsa"));
        SwitchCompat world = screen.findViewById(R.id.switchCompactCountries);
        world.setChecked(false);
        waitUntil(() -> true);
        pick(screen, R.id.tvSelectedCountry, "Australia");
        world.setChecked(true);
        // Turning the world switch on and off again must not clear the country picked earlier.
        world.setChecked(false);
        screen.getSaveButton().performClick();
        waitUntil(() -> store(st -> ravi.prefCountryId == 5));
        assertEquals("5", prefs.getValueFromPrefString("selectedCountryId"));
    }

    @Test
    public void preferencesAskForACountry() {
        signIn(addUser("ravi", 1));
        PreferencesActivity screen = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        waitUntil(() -> texts(screen).contains("Salsa"));
        ((SwitchCompat) screen.findViewById(R.id.switchCompactCountries)).setChecked(false);
        // With the world switch off and no country picked, save is refused and the screen stays
        // open.
        screen.getSaveButton().performClick();
        dialogShows(screen.getString(R.string.please_select_any_country));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void filterByCountryAndDifficulty() {
        signIn(addUser("ravi", 1));
        FilterActivity screen = Robolectric.buildActivity(FilterActivity.class).setup().get();
        pick(screen, R.id.tvSelectedCountry, "India");
        pick(screen, R.id.tvDifficultyLevel, "Advanced");
        screen.saveButtonLayout.performClick();
        // Each pick saves both its id and its name: India as "1" and Advanced as "3".
        assertEquals("1", prefs.getValueFromPrefString("selectedCountryIdFilter"));
        assertEquals("India", prefs.getValueFromPrefString("selectedCountryNameFilter"));
        assertEquals("3", prefs.getValueFromPrefString("difficultyLevelIDFilter"));
        assertEquals("Advanced", prefs.getValueFromPrefString("difficultyLevelNameFilter"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pushShowsANotificationThatOpensTheNotificationsAndStoresTheToken() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A new token is stored under the "fcmtoken" preference.
        service.onNewToken("fcm-new");
        assertEquals("fcm-new", prefs.getValueFromPrefString("fcmtoken"));
        Bundle message = new Bundle();
        // The "gcm.n." keys make up the message's notification part when RemoteMessage reads the
        // bundle.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "New follower");
        message.putString("type", "F");
        service.onMessageReceived(new RemoteMessage(message));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The notification's PendingIntent is unwrapped to the intent it saved, which must open
        // MainActivity.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        signIn(addUser("ravi", 1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // Opening MainActivity with that intent after sign-in must show the fragment tagged
        // PROFILE for a message of type "F".
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("PROFILE") != null);
    }

    /**
     * The click goes to the parent of the title text, which is the row itself, not to the text
     * view.
     */
    private static void tapRow(Activity screen, int title) {
        ((android.view.View) text(screen.getWindow().getDecorView(), screen.getString(title)).getParent()).performClick();
    }
}
