/*
 * Runs the app against the stub server from a command line, by way of a single Robolectric JUnit
 * test. main starts the stub server and sets the server URL property, then runs AppHost's test
 * with JUnitCore and prints the trace of each failure. It stops the server and exits with 0 on
 * success and 1 on failure. The test follows the app from its launcher activity, starting each
 * activity the app asks for until none has been started for 3 seconds, then prints the last
 * screen's visible text.
 */
package com.zensatix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensatix.utility.SharePreferenceSingleton;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

/**
 * The app's host: starts the stub server, points the app at it, launches the manifest's launcher
 * activity under Robolectric and starts each activity the app asks for, until the app settles; then
 * prints the screen it reached and what that screen shows. Usage: AppHost [port] (0 = a free port).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /**
     * Static because main sets it and the JUnit run it starts shares the JVM.
     */
    static StubServer server;

    public static void main(String[] args) throws Exception {
        server = StubServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        // Set before JUnitCore runs, so the app built inside the test reads the stub server's URL.
        System.setProperty("zensatix.server.url", server.baseUrl());
        System.out.println("Server: " + server.baseUrl());
        Result result = new JUnitCore().run(AppHost.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The prefs singleton is bound to the application before any activity is started.
        SharePreferenceSingleton.getSingletonInstance().setPref(RuntimeEnvironment.getApplication());
        Intent next = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zensatix");
        Activity screen = null;
        long quietSince = System.currentTimeMillis();
        // The loop ends once 3000 ms pass with no new activity; each start resets quietSince. For
        // example, if the splash screen starts the next screen 400 ms in, the 3 seconds count
        // again from then.
        while (System.currentTimeMillis() - quietSince < 3000) {
            if (next != null) {
                System.out.println("Starting " + next.getComponent().getClassName());
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                quietSince = System.currentTimeMillis();
            }
            // Each pass advances the main looper by 100 ms of Robolectric time and sleeps 50 ms of
            // real time for work off the main thread, then takes the next activity the app
            // started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * Prints the non-empty text of visible views depth-first; a view that is not VISIBLE is
     * skipped along with all its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
