package com.zensatix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.zensatix.retrofit.APIClient;
import com.zensatix.utility.SharePreferenceSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Model;
import stubserver.StubServer;

/**
 * Every test runs the app against a fresh stub server on a free port, reached through the app's
 * server setting. The main looper is paused: waitUntil runs it until a reply or timer has arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected SharePreferenceSingleton prefs;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("zensatix.server.url", server.baseUrl());
        prefs = SharePreferenceSingleton.getSingletonInstance();
        prefs.setPref(RuntimeEnvironment.getApplication());
        prefs.setEditor1();
    }

    /** Picasso's provider gives it its context at app start on a device; Robolectric creates no provider by itself. */
    @Before
    public void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        System.clearProperty("zensatix.server.url");
        server.stop();
    }

    /** A user in the server's data, with a country unless countryId is 0. */
    protected Model.User addUser(String userName, int countryId) {
        Model.User user = new Model.User();
        user.userName = userName;
        user.firstName = userName;
        user.uniqueId = "uid-" + userName;
        user.email = userName + "@example.com";
        user.countryId = countryId;
        user.inviteCode = "INV" + userName.toUpperCase();
        user.createdOn = System.currentTimeMillis();
        return server.store().add(server.store().users, user);
    }

    /** The app's preferences as the login flow and the splash screen leave them for this user. */
    protected void signIn(Model.User user) {
        prefs.setValueToPrefString("userId", String.valueOf(user.id));
        prefs.setValueToPrefString("userName", user.userName);
        prefs.setValueToPrefString("firstName", user.firstName);
        prefs.setValueToPrefString("unique_id", user.uniqueId);
        prefs.setValueToPrefString("email", user.email);
        prefs.setValueToPrefString("my_invite_code", user.inviteCode);
        prefs.setValueToPrefString("countryId", user.countryId == 0 ? "" : String.valueOf(user.countryId));
        prefs.setValueToPrefString("is_user_subscribed", user.isSubscribedUser ? "1" : "");
        prefs.setValueToPrefString("is_guru_subscribed", user.isSubscribedGuru ? "1" : "");
        signInGuest(user.id);
        // today's daily reward is taken, so the main screen's reward popup stays out of other screens' tests
        Model.DailyRewardClaim claim = new Model.DailyRewardClaim();
        claim.userId = user.id;
        claim.day = 1;
        claim.date = java.time.LocalDate.now().toString();
        synchronized (server.store()) {
            server.store().dailyRewardClaims.add(claim);
        }
    }

    /** A token from the server for that user id (0 = guest), stored as the splash screen stores it. */
    protected void signInGuest(int userId) {
        if (userId == 0) {
            prefs.setValueToPrefString("userId", "0");
        }
        prefs.setValueToPrefString("token", "Basic " + server.store().issueToken(userId).token);
        prefs.setValueToPrefString("tokenLastRefreshed", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Runs the main looper, letting real time pass, until the condition holds (20 s at most). The
     * condition is read when none of the app's requests is on its way and under the store's lock,
     * so it never sees a reply that a later one is about to change, nor a request half done; after
     * 10 s without such a moment it is read anyway.
     */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean quiet = requestsOnTheirWay() == 0;
            // replies posted just before the count fell to 0
            shadowOf(Looper.getMainLooper()).idle();
            if ((quiet && requestsOnTheirWay() == 0) || System.currentTimeMillis() > end - 10000) {
                boolean met;
                synchronized (server.store()) {
                    met = condition.getAsBoolean();
                }
                if (met) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static int requestsOnTheirWay() {
        return ((okhttp3.OkHttpClient) APIClient.getClient().callFactory()).dispatcher().runningCallsCount();
    }

    /** The next activity the app started, waiting for it. */
    protected Intent nextStarted() {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Every text shown in the activity's window, in layout order. */
    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Every text shown under the view, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }
}
