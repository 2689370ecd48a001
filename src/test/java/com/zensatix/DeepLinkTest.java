/*
 * Drives SplashActivity with view links and push extras and checks which screen it starts next.
 * launch points the given intent at SplashActivity, runs it through setup and returns the intent
 * the splash started, so each case reads exactly one started screen. The users and recordings put
 * in the stub store supply the ids that the links resolve to and the assertions expect. A guest
 * who follows a link gets a dialog instead of the linked screen.
 */
package com.zensatix;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.zensatix.activity.GurusLessons;
import com.zensatix.activity.HelpActivity;
import com.zensatix.activity.MainActivity;
import com.zensatix.activity.ProfileActivity;
import com.zensatix.activity.SplashActivity;
import com.zensatix.studio.ExoplayerActivity;
import com.zensatix.utility.VideoStreamingConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Model;

public class DeepLinkTest extends AppTest {
    /**
     * Keeps the intent's data and extras and changes only its target class, so the same helper
     * serves both links and push payloads.
     */
    private Intent launch(Intent intent) {
        Robolectric.buildActivity(SplashActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)).setup();
        return nextStarted();
    }

    private Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Test
    public void linksOpenProfileGuruPageAndVideo() {
        Model.User ravi = addUser("ravi", 1);
        Model.Recording recording = new Model.Recording();
        recording.userId = ravi.id;
        recording.title = "Kathak evening";
        recording.processedFileUrl = "UploadedFiles/ProcessedFile/kathak.mp4";
        server.store().add(server.store().recordings, recording);
        signIn(addUser("asha", 1));

        // The profile and guru links end in a user name, yet the started screen carries the
        // numeric id, so the name has been turned into ravi's id before the screen starts.
        Intent profile = launch(link("https://www.dance-share.example/user/detail/ravi"));
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(ravi.id), profile.getStringExtra("forUserId"));

        Intent guru = launch(link("https://www.app.example/guru/detail/ravi"));
        assertEquals(GurusLessons.class.getName(), guru.getComponent().getClassName());
        assertEquals(String.valueOf(ravi.id), guru.getStringExtra("forUserId"));

        Intent video = launch(link("https://www.video-share.example/Videos/watch/" + recording.id));
        assertEquals(ExoplayerActivity.class.getName(), video.getComponent().getClassName());
        // The player's address is the server base plus "files/" plus the recording's
        // processedFileUrl, and it is read from the static VideoStreamingConstants, not from an
        // extra.
        assertEquals(server.baseUrl() + "files/UploadedFiles/ProcessedFile/kathak.mp4", VideoStreamingConstants.VIDEO_PATH);
    }

    @Test
    public void pushDataOpensTheSendersProfile() {
        signIn(addUser("asha", 1));
        // Push data arrives as plain extras: the priority key marks the intent as a delivered
        // message, and alldata holds the JSON whose type and fromuserid fields are checked below.
        Intent push = new Intent().putExtra("google.delivered_priority", "high")
                .putExtra("alldata", "{\"data\":{\"type\":\"F\",\"fromuserid\":\"7\"}}");
        Intent main = launch(push);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("F", main.getStringExtra("type"));
        // The profile opens only once MainActivity itself runs with the forwarded intent, which
        // carries type F and sender 7.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent profile = nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("7", profile.getStringExtra("forUserId"));
    }

    @Test
    public void guestLinkIsRefusedThenAppStartsNormally() {
        Robolectric.buildActivity(SplashActivity.class, link("https://www.dance-share.example/user/detail/ravi")).setup();
        // No signIn precedes this launch, so it runs as a guest, and the link is answered with an
        // alert dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(HelpActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
