/*
 * Covers signing in and out: the login sheet's phone and social buttons and its links, email
 * sign-up and login up to a completed profile, logout from the drawer, the sign-in result on each
 * screen that hosts the sheet, and how credentials are sent. Tests move between guest and
 * signed-in states with signInGuest and signIn, read the stub store through store and userWhere,
 * and check saved settings through prefs. signInWith returns the intent started after the sign-in,
 * and its target tells a new account (AddProfile) from a known one (SplashActivity).
 */
package com.zensatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.zensatix.activity.AddProfile;
import com.zensatix.activity.CommentActivity;
import com.zensatix.activity.EmailSignUpLoginActivity;
import com.zensatix.activity.HelpActivity;
import com.zensatix.activity.HomeActivity;
import com.zensatix.activity.MainActivity;
import com.zensatix.activity.ProfileActivity;
import com.zensatix.activity.SplashActivity;
import com.zensatix.activity.WebViewActivity;
import com.zensatix.apis.GetRecordApi;
import com.zensatix.apis.LoginApi;
import com.zensatix.fragments.DanceStyleVideosFragment;
import com.zensatix.phase_two.HomePageActivity;
import com.zensatix.retrofit.APIClient;
import com.zensatix.utility.VideoStreamingConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import okhttp3.Request;
import stubserver.Model;

public class LoginTest extends AccountTest {
    @Test
    public void sheetSignsInByPhoneAndFacebookAndOpensEmailAndTerms() {
        Model.User friend = addUser("meera", 1);
        signInGuest(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The sheet's referral field gets friend's invite code before the phone sign-in, so the
        // new account must name friend as its referrer.
        main.findViewById(R.id.tvSignInOrRegister).performClick();
        ((EditText) sheet(main).getView().findViewById(R.id.edtReferalCode)).setText(friend.inviteCode);
        assertEquals(AddProfile.class.getName(), signInWith(main, R.id.llPhoneLoginSignUp, "+15550100").getComponent().getClassName());
        Model.User byPhone = userWhere(u -> u.phone.equals("+15550100"));
        assertEquals("P", byPhone.loginType);
        assertEquals(friend.id, byPhone.referredBy);

        // Returning to a guest session lets the same MainActivity open the sheet again for the
        // next method.
        signInGuest(0);
        main.findViewById(R.id.tvSignInOrRegister).performClick();
        assertEquals(AddProfile.class.getName(), signInWith(main, R.id.imgFacebookLogin, "dev@fb.example", "Dev Anand").getComponent().getClassName());
        Model.User byFacebook = userWhere(u -> u.email.equals("dev@fb.example"));
        assertEquals("F", byFacebook.loginType);
        // A social sign-in stores the firebaseId as its social id and splits the display name at
        // the space into first and last name.
        assertEquals(byFacebook.firebaseId, byFacebook.socialId);
        assertEquals("Dev", byFacebook.firstName);
        assertEquals("Anand", byFacebook.lastName);

        signInGuest(0);
        main.findViewById(R.id.tvSignInOrRegister).performClick();
        TextView terms = sheet(main).getView().findViewById(R.id.tvTrems);
        // The terms text holds two clickable spans: the first opens the terms of service and the
        // second the privacy policy, each in WebViewActivity with the matching title.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        links[0].onClick(terms);
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(main.getString(R.string.terms_of_service), page.getStringExtra("title"));
        links[1].onClick(terms);
        assertEquals(main.getString(R.string.privacy_policies), nextStarted().getStringExtra("title"));
        sheet(main).getView().findViewById(R.id.llEmailLoginSignUp).performClick();
        assertEquals(EmailSignUpLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void googleSignInStoresTheProfileRestartsAndRegistersTheDevice() {
        Model.User asha = addUser("asha", 2);
        asha.lastName = "Rao";
        asha.isSubscribedUser = true;
        signInGuest(0);
        // The push token saved before sign-in is the device id that must reach the store
        // afterwards.
        prefs.setValueToPrefString("fcmtoken", "fcm-asha");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvSignInOrRegister).performClick();
        // asha already exists, so the sign-in restarts from SplashActivity rather than going to
        // AddProfile, and the main screen finishes.
        assertEquals(SplashActivity.class.getName(), signInWith(main, R.id.imgGoogleLogin, asha.email, "Asha Rao").getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals(String.valueOf(asha.id), prefs.getValueFromPrefString("userId"));
        assertEquals(asha.uniqueId, prefs.getValueFromPrefString("unique_id"));
        assertEquals(asha.inviteCode, prefs.getValueFromPrefString("my_invite_code"));
        // The saved fields come from the server's user: country 2 as passed to addUser, and "1"
        // because isSubscribedUser is true.
        assertEquals("2", prefs.getValueFromPrefString("countryId"));
        assertEquals("1", prefs.getValueFromPrefString("is_user_subscribed"));
        assertEquals("Rao", prefs.getValueFromPrefString("lastName"));
        // Device registration is only checked in the store, after a wait, so it may finish after
        // the restart is started.
        waitUntil(() -> store(st -> st.devices.stream().anyMatch(d -> d.userId == asha.id && d.deviceId.equals("fcm-asha"))));
    }

    /** From the launcher, with no test token: the new account's first session deletes its own comment. */
    @Test
    public void emailSignUpLogInCompleteTheProfileAndActAsTheOwner() {
        Model.User ravi = addUser("ravi", 1);
        // With no saved user, the launcher sends a first-time user to HelpActivity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(HelpActivity.class.getName(), nextStarted().getComponent().getClassName());
        EmailSignUpLoginActivity screen = Robolectric.buildActivity(EmailSignUpLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edtEmail)).setText("nila@example.com");
        ((EditText) screen.findViewById(R.id.edtPassword)).setText("secret1");
        // The first Continue with an unknown email registers the account and asks for
        // verification; confirming closes the screen.
        screen.findViewById(R.id.btnContinue).performClick();
        dialogShows("Registered Successfully. Please check your email for verification.");
        confirm();
        assertTrue(screen.isFinishing());

        EmailSignUpLoginActivity again = Robolectric.buildActivity(EmailSignUpLoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.edtEmail)).setText("nila@example.com");
        ((EditText) again.findViewById(R.id.edtPassword)).setText("secret1");
        // The same email and password now log in, and because the profile is still incomplete the
        // next screen is AddProfile.
        again.findViewById(R.id.btnContinue).performClick();
        assertEquals(AddProfile.class.getName(), nextStarted().getComponent().getClassName());
        Model.User nila = userWhere(u -> u.email.equals("nila@example.com"));
        assertEquals("E", nila.loginType);
        assertEquals(String.valueOf(nila.id), prefs.getValueFromPrefString("userId"));

        AddProfile profile = Robolectric.buildActivity(AddProfile.class).setup().get();
        // The email field filled in from the server shows that the profile has loaded before it is
        // edited.
        waitUntil(() -> ((TextView) profile.findViewById(R.id.edtEmail)).getText().toString().equals("nila@example.com"));
        ((EditText) profile.findViewById(R.id.edtFirstName)).setText("Nila");
        ((EditText) profile.findViewById(R.id.edtUserName)).setText("nila");
        pick(profile, R.id.tvSelectedCountry, "India");
        // Saving restarts from SplashActivity, which with a complete profile now goes on to
        // MainActivity.
        profile.getSaveButton().performClick();
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        Model.Recording rec = new Model.Recording();
        rec.userId = ravi.id;
        rec.title = "Salsa night";
        Model.Comment mine = new Model.Comment();
        // The recording and the comment are added through store, and the comment takes the
        // recording's id from the added item.
        mine.recordingId = store(st -> st.add(st.recordings, rec)).id;
        mine.userId = nila.id;
        mine.text = "Lovely";
        store(st -> st.add(st.comments, mine));
        // CommentActivity reads the video and its owner from statics, so they must be set before
        // it starts.
        VideoStreamingConstants.VIDEO_ID = String.valueOf(rec.id);
        VideoStreamingConstants.VIDEO_OWNER_ID = String.valueOf(ravi.id);
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("clickFrom", "comments")).setup().get();
        waitUntil(() -> texts(comments).contains("Lovely"));
        // The first item of the popup list that the more button opens deletes the comment, which
        // belongs to the signed-in user.
        comments.findViewById(R.id.relMore).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        waitUntil(() -> !texts(comments).contains("Lovely"));
        // The store itself must end with no comments, not just the screen.
        assertTrue(store(st -> st.comments.isEmpty()));
    }

    @Test
    public void emailScreenAsksForTheEmail() {
        EmailSignUpLoginActivity screen = Robolectric.buildActivity(EmailSignUpLoginActivity.class).setup().get();
        // Continue with no email shows the enter-email message.
        screen.findViewById(R.id.btnContinue).performClick();
        dialogShows(screen.getString(R.string.enter_email_id));
    }

    @Test
    public void logoutFromTheDrawer() {
        Model.User ravi = addUser("ravi", 1);
        signIn(ravi);
        prefs.setValueToPrefString("fcmtoken", "fcm-ravi");
        store(st -> st.devices.add(device(ravi.id, "fcm-ravi")));
        // The logout item is run directly through the drawer's menu, without opening the drawer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logout, 0);
        waitUntil(() -> true);
        // The submit view of the confirmation dialog performs the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.llSubmit).performClick();
        dialogShows(main.getString(R.string.logged_out));
        assertTrue(store(st -> st.devices.isEmpty()));
        assertEquals("", prefs.getValueFromPrefString("userId"));
        // Logout removes the device row and clears userId to an empty string, but keeps the push
        // token for the next sign-in.
        assertEquals("fcm-ravi", prefs.getValueFromPrefString("fcmtoken"));
        confirm();
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Every screen that shows the login sheet hands the sign-in result on to it. */
    @Test
    public void signInFinishesFromEveryHostOfTheSheet() {
        Model.User other = addUser("kiran", 1);
        signInGuest(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llExplore).performClick();
        waitUntil(() -> true);
        // On Explore, the search icon is a guest's way to the sheet.
        main.findViewById(R.id.llRightMenu).performClick();
        assertEquals(AddProfile.class.getName(), signInWith(main, R.id.llPhoneLoginSignUp, "+15550201").getComponent().getClassName());

        signInGuest(0);
        // A guest liking a recording in the dance-style video list opens the sheet in
        // HomeActivity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("title", "Salsa").putExtra("type", "dt")).setup().get();
        ((DanceStyleVideosFragment) home.getSupportFragmentManager().findFragmentByTag("danceStyleVideosFragment")).likeUnlikeRecording("1", "1", 0, null, null);
        assertEquals(AddProfile.class.getName(), signInWith(home, R.id.llPhoneLoginSignUp, "+15550202").getComponent().getClassName());

        signInGuest(0);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra("forUserId", String.valueOf(other.id))
                .putExtra("profileImage", "").putExtra("name", "kiran").putExtra("userName", "kiran")).setup().get();
        // On another user's profile, the right menu opens the sheet.
        profile.findViewById(R.id.llRightMenu2).performClick();
        assertEquals(AddProfile.class.getName(), signInWith(profile, R.id.llPhoneLoginSignUp, "+15550203").getComponent().getClassName());

        signInGuest(0);
        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Sharing one's own profile opens the sheet from HomePageActivity.
        page.findViewById(R.id.llShareYourProfile).performClick();
        assertEquals(AddProfile.class.getName(), signInWith(page, R.id.llPhoneLoginSignUp, "+15550204").getComponent().getClassName());
        // kiran plus one new account for each of the four phone numbers gives 1 + 4 = 5, so every
        // host completed its sign-in exactly once.
        assertEquals(5, (int) store(st -> st.users.size()));
    }

    @Test
    public void passwordsTravelInTheRequestBodyNotTheUrl() {
        LoginApi login = APIClient.getClient().create(LoginApi.class);
        GetRecordApi record = APIClient.getClient().create(GetRecordApi.class);
        // The calls are only built: request() returns the OkHttp request without sending it.
        for (Request request : List.of(login.login("t", "asha@example.com", "secret1").request(),
                login.signUp("t", "asha", "asha@example.com", "secret2").request(),
                record.changePassword("t", "7", "secret3", "secret4").request())) {
            // No password text may appear anywhere in the URL, query included.
            assertFalse(request.url().toString(), request.url().toString().contains("secret"));
            // Each request must carry a form-encoded body, which is where the credentials go
            // instead.
            assertTrue(request.body().contentType().toString().startsWith("application/x-www-form-urlencoded"));
        }
    }
}
