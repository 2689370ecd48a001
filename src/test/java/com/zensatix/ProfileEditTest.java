/*
 * Drives the profile screens end to end against the stub server, using helpers inherited from
 * AccountTest. Each test adds a user to the server model, signs in and builds a screen with
 * Robolectric. It then waits for the server-loaded fields, edits views, taps save and checks both
 * what the screen does and the server's Model.User fields. The picture test links three activities
 * by hand: the crop request from the edit screen starts a real CropImageActivity, which is
 * answered with a cached PNG, and the cropper's result goes back to the edit screen so the upload
 * runs.
 */
package com.zensatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zensatix.activity.AddProfile;
import com.zensatix.activity.MainActivity;
import com.zensatix.activity.SplashActivity;
import com.zensatix.activity.UpdateProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.Model;

public class ProfileEditTest extends AccountTest {
    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Test
    public void addProfileCompletesTheProfileWithACountry() {
        Model.User ravi = addUser("ravi", 0);
        ravi.phone = "+919800000001";
        signIn(ravi);
        AddProfile screen = Robolectric.buildActivity(AddProfile.class).setup().get();
        // The profile loads asynchronously, so the test waits for the phone set on the server
        // model to appear before reading any other field; reading earlier would see empty views.
        waitUntil(() -> field(screen, R.id.edtPhone).equals("+919800000001"));
        assertEquals("ravi", field(screen, R.id.edtUserName));
        // pick is an inherited helper that chooses the named entry behind the country view; the
        // stub server stores Canada as country id 4, which is checked both on the model and in the
        // "countryId" preference.
        pick(screen, R.id.tvSelectedCountry, "Canada");
        ((EditText) screen.findViewById(R.id.edtLastName)).setText("Kumar");
        screen.getSaveButton().performClick();
        // A completed save must start SplashActivity and also finish this screen.
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(4, ravi.countryId);
        assertEquals("Kumar", ravi.lastName);
        assertEquals("4", prefs.getValueFromPrefString("countryId"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addProfileChecksTheNameAndTheServerRefusesATakenUserName() {
        // The name "asha" already belongs to another user, so the later save with "Asha" must be
        // refused even though the case differs.
        addUser("asha", 1);
        signIn(addUser("ravi", 0));
        AddProfile screen = Robolectric.buildActivity(AddProfile.class).setup().get();
        waitUntil(() -> field(screen, R.id.edtUserName).equals("ravi"));
        ((EditText) screen.findViewById(R.id.edtFirstName)).setText("");
        // With the first name empty, the save stops at the client-side check; confirm dismisses
        // that dialog before the next attempt.
        screen.getSaveButton().performClick();
        dialogShows(screen.getString(R.string.profile_enter_first_name));
        confirm();
        ((EditText) screen.findViewById(R.id.edtFirstName)).setText("Ravi");
        ((EditText) screen.findViewById(R.id.edtUserName)).setText("Asha");
        // A country is chosen so that this save passes local validation and reaches the server's
        // taken-name check.
        pick(screen, R.id.tvSelectedCountry, "India");
        screen.getSaveButton().performClick();
        dialogShows("This user name is already taken");
    }

    @Test
    public void editProfileAndPictureFromTheDrawer() throws Exception {
        Model.User ravi = addUser("ravi", 1);
        ravi.lastName = "Kumar";
        signIn(ravi);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The edit icon only records a started intent under Robolectric; UpdateProfileActivity is
        // then built from that same intent so that any extras it carries are kept.
        main.findViewById(R.id.imgEdit).performClick();
        Intent edit = nextStarted();
        assertEquals(UpdateProfileActivity.class.getName(), edit.getComponent().getClassName());
        UpdateProfileActivity screen = Robolectric.buildActivity(UpdateProfileActivity.class, edit).setup().get();
        // The wait needs both the last name and the country label, so the profile is fully loaded
        // before the picture flow starts.
        waitUntil(() -> field(screen, R.id.edtLastName).equals("Kumar") && ((TextView) screen.findViewById(R.id.tvSelectedCountry)).getText().toString().equals("India"));

        // The image goes into the app cache so it can be handed to the cropper as a file URI.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        Files.write(png.toPath(), Base64.decode(PNG, Base64.DEFAULT));
        // Tapping the picture first starts a plain activity, which nextStarted consumes and drops;
        // the activity started for result after it carries the crop request.
        screen.findViewById(R.id.imgProfile).performClick();
        nextStarted();
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, new Intent(crop.intent)).setup().get();
        // On start the cropper itself asks for an image; answering that request with the PNG's URI
        // is what makes it produce a crop result.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The cropper's result code and intent are passed back as the answer to the edit screen's
        // crop request, which starts the upload.
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The "profile" preference stays empty until the upload finishes and the new URL is saved.
        waitUntil(() -> !prefs.getValueFromPrefString("profile").isEmpty());
        String picture = prefs.getValueFromPrefString("profile");
        // The stored URL must be the stub server's media URL for the path recorded on the user,
        // and opening it must return bytes, showing that the file really was stored.
        assertEquals(server.mediaUrl(ravi.profileImageUrl), picture);
        try (InputStream in = new URL(picture).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        ((EditText) screen.findViewById(R.id.edtFirstName)).setText("Ravindra");
        // Saving the new first name shows a success dialog, and confirming it finishes the screen.
        screen.getSaveButton().performClick();
        dialogShows("Profile updated successfully");
        confirm();
        assertTrue(screen.isFinishing());
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        waitUntil(() -> texts(main).contains("Ravindra Kumar"));
        assertEquals("Ravindra", ravi.firstName);
    }

    /**
     * Works for any TextView, including EditText; an id that names some other kind of view fails
     * the cast.
     */
    private static String field(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
