/*
 * Calls the stub server's lesson, withdrawal and guru-membership endpoints over plain HTTP as a
 * given user, without any Android screen. Each test starts a fresh server with one guru, one fan
 * and one lesson of the guru, and stops it afterwards. The call helper reduces every reply to "ok"
 * or the server's error message, so a test is a series of requests whose outcomes it compares.
 * Balances and flags are set and read directly on the user and lesson objects the store returned,
 * and the assertions expect the server to act on those same objects.
 */
package com.zensatix.learn;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.Model;
import stubserver.StubServer;

/** Server rules the learn screens rest on, called as the app calls them. */
public class LearnServerTest {
    private StubServer server;
    private Model.User guru, fan;
    private Model.Lesson lesson;

    @Before
    public void start() throws Exception {
        // A new server per test keeps stores apart; stop() after each test shuts it down.
        server = StubServer.start(0);
        guru = user("meera");
        fan = user("asha");
        lesson = new Model.Lesson();
        lesson.guruId = guru.id;
        lesson.title = "Salsa Basics";
        // Price tier 1; the unlock test expects it to cost 10 coins.
        lesson.cpmId = 1;
        server.store().add(server.store().lessons, lesson);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The unique id "uid-" plus the name is what the withdrawal and subscription calls below pass
     * as uniqueId and userUniqueID.
     */
    private Model.User user(String name) {
        Model.User u = new Model.User();
        u.userName = name;
        u.uniqueId = "uid-" + name;
        return server.store().add(server.store().users, u);
    }

    /** The reply's message when it is an error, else "ok". */
    private String call(Model.User as, String path) throws Exception {
        // Every request is a POST with its parameters in the query string; the token is issued by
        // the store for that user just before the call.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", "Basic " + server.store().issueToken(as.id).token);
        // A reply status outside the 2xx range makes getInputStream throw an IOException, which
        // fails the test rather than returning a message.
        try (InputStream in = c.getInputStream()) {
            JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // An "error" field of "0" counts as success; any other value returns the "message"
            // field, so tests compare plain text.
            return reply.get("error").getAsString().equals("0") ? "ok" : reply.get("message").getAsString();
        }
    }

    @Test
    public void unlockChargesOnceAndOnlyOthers() throws Exception {
        // 15 coins pays for one 10-coin unlock with 5 to spare.
        fan.coinBalance = 15;
        // A like on a lesson the fan has not unlocked is refused.
        assertEquals("Please unlock this lesson first.", call(fan, "Api/Lesson/AddUpdatedLessonLikes?userId=" + fan.id + "&lessonId=" + lesson.id + "&isLike=1"));
        assertEquals("ok", call(fan, "Api/Lesson/UnlockLesson?userId=" + fan.id + "&lessonId=" + lesson.id));
        // A second unlock of the same lesson still answers "ok", but the balances below show the
        // fan is only charged once: 15 - 10 = 5.
        assertEquals("ok", call(fan, "Api/Lesson/UnlockLesson?userId=" + fan.id + "&lessonId=" + lesson.id));
        assertEquals(5, fan.coinBalance);
        assertEquals(10, guru.guruCoinBalance);
        // Besides the 10 coins, the guru's money balance grows by 0.5; the delta allows for
        // floating point.
        assertEquals(0.5, guru.guruBalance, 1e-9);
        // The guru unlocking his own lesson succeeds without crediting himself, so his coin
        // balance stays at 10.
        assertEquals("ok", call(guru, "Api/Lesson/UnlockLesson?userId=" + guru.id + "&lessonId=" + lesson.id));
        assertEquals(10, guru.guruCoinBalance);
        // Once the lesson is no longer public, an unlock request is answered as if it did not
        // exist.
        lesson.isPublic = false;
        assertEquals("Lesson not found", call(fan, "Api/Lesson/UnlockLesson?userId=" + fan.id + "&lessonId=" + lesson.id));
    }

    @Test
    public void onlyTheGuruChangesOrDeletesALesson() throws Exception {
        // A fan cannot update or delete another guru's lesson; both get the not-found message, not
        // a permission error.
        assertEquals("Lesson not found", call(fan, "Api/Lesson/UpdateLessonNew?userId=" + fan.id + "&lessonId=" + lesson.id
                + "&title=Mine&cpmId=1&difficultyLevelID=1&danceStyleIDs=1"));
        assertEquals("Lesson not found", call(fan, "Api/Lesson/DeleteLesson?lessonId=" + lesson.id));
        assertEquals("ok", call(guru, "Api/Lesson/DeleteLesson?lessonId=" + lesson.id));
        // Adding a lesson whose recorded file is absent from the server's data folder is refused.
        assertEquals("The file was not uploaded.", call(guru, "Api/Lesson/AddLessonNew?userId=" + guru.id
                + "&recordedFileName=missing.mp4&picturesFIleName=x.jpg&title=New&cpmId=1&difficultyLevelID=1&danceStyleIDs=1"));
    }

    @Test
    public void withdrawalNeedsAVerifiedIdAndEnoughBalance() throws Exception {
        guru.guruBalance = 100;
        // Verification state 2 is refused and 1 is accepted, as the next calls show.
        guru.accountIdVerified = 2;
        String withdraw = "Api/Transactions/AddWithdrawRequest?uniqueId=uid-meera&paymentMethodId=1&fieldValue=a&amount=";
        assertEquals("Your account is not verified yet.", call(guru, withdraw + "50"));
        guru.accountIdVerified = 1;
        // With a balance of 100, a request of 150 is refused and a negative amount is rejected as
        // invalid.
        assertEquals("The amount is more than your balance.", call(guru, withdraw + "150"));
        assertEquals("Please enter a valid amount.", call(guru, withdraw + "-5"));
        assertEquals("ok", call(guru, withdraw + "100"));
        // Withdrawing the whole balance of 100 leaves exactly 0.
        assertEquals(0, guru.guruBalance, 0);
    }

    @Test
    public void freeMembershipNeedsTwoOwnLessons() throws Exception {
        Model.Lesson other = new Model.Lesson();
        other.guruId = fan.id;
        server.store().add(server.store().lessons, other);
        String choose = "Api/Guru/ChooseLessonForFreeMembership?userId=" + guru.id + "&lessonIds=";
        // The same id given twice counts as one lesson, so the request is short of two.
        assertEquals("Please choose at least two lessons.", call(guru, choose + lesson.id + "," + lesson.id));
        // A lesson that belongs to another user is not found in the guru's own lessons.
        assertEquals("Lesson not found", call(guru, choose + lesson.id + "," + other.id));
        assertEquals(false, guru.isSubscribedGuru);
        // A failed payment on the yearly subscription is refused and leaves the guru unsubscribed.
        assertEquals("The payment did not succeed.", call(guru, "Api/Transactions/UpdateSubscription?userUniqueID=uid-meera"
                + "&type=gurusubscriptionyearly&userType=GURU&isPaymentSuccess=0"));
        assertEquals(false, guru.isSubscribedGuru);
    }
}
