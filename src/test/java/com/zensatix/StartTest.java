/*
 * Checks where SplashActivity sends each kind of launch and what it leaves in the preferences. A
 * launch with no one signed in gets a token and goes to HelpActivity. A signed-in user goes to
 * MainActivity or to AddProfile. A failed server call shows a retry dialog. A server that reports
 * a higher Android version still lets the app start. Each test builds the splash screen and reads
 * the next started intent from the helpers it inherits.
 */
package com.zensatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zensatix.activity.AddProfile;
import com.zensatix.activity.HelpActivity;
import com.zensatix.activity.MainActivity;
import com.zensatix.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Model;

public class StartTest extends AppTest {
    @Test
    public void guestLaunchGetsTokenAndOpensHelp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(HelpActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The stored token carries the Basic scheme, ready to be sent as an Authorization header.
        assertTrue(prefs.getValueFromPrefString("token").startsWith("Basic "));
        assertEquals("0", prefs.getValueFromPrefString("userId"));
    }

    @Test
    public void userWithCountryOpensMainAndWithoutOpensAddProfile() {
        // The second argument is what separates this user from ravi below, who goes to AddProfile
        // with 0.
        Model.User user = addUser("asha", 1);
        user.isSubscribedUser = true;
        signIn(user);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", prefs.getValueFromPrefString("is_user_subscribed"));

        // A second sign-in in the same test replaces asha, so the next splash launch routes ravi
        // instead.
        signIn(addUser("ravi", 0));
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(AddProfile.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void serverDownShowsRetryThatTriesAgain() {
        String live = server.baseUrl();
        // Points the app at a loopback port where nothing is expected to answer, so the splash
        // screen's first call fails and it shows its alert.
        System.setProperty("zensatix.server.url", "http://127.0.0.1:9/");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Restores the live address before the retry click, or the retry would fail again and no
        // activity would start.
        System.setProperty("zensatix.server.url", live);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(HelpActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newerAppVersionRunsTheUpdateCheckAndStillStarts() {
        // The version the stub server reports is read when it starts, so the server is stopped and
        // started again with the property set.
        server.stop();
        System.setProperty("stubserver.androidVersion", "5");
        try {
            server = stubserver.StubServer.start(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Cleared in finally so no later server, here or in other tests, reports the raised
            // version.
            System.clearProperty("stubserver.androidVersion");
        }
        // Port 0 lets the system pick a new port, so the app must be given the new server's
        // address.
        System.setProperty("zensatix.server.url", server.baseUrl());
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(HelpActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
