/*
 * Robolectric tests drive the guru membership screens: each test creates a guru and lessons in the
 * server model, opens a screen from the drawer, clicks its views, then checks the intents started,
 * the dialogs shown, a stored preference and the model's fields. The two private helpers must run
 * in order: chooseLessons walks from the membership screen's free plan to the lesson chooser and
 * waits for its list, and tick then checks one row of that list by position. Purchases are fed in
 * by calling the billing callback directly or by tapping the offered product.
 */
package com.zensatix.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.zensatix.R;
import com.zensatix.activity.ChooseLessonActivity;
import com.zensatix.activity.GuruProfileActivity;
import com.zensatix.activity.GuruSubscriberActivity;
import com.zensatix.activity.GuruSubscriberStepsActivity;
import com.zensatix.activity.WebViewActivity;

import org.junit.Test;

import java.util.List;

import stubserver.Model;

public class MembershipTest extends LearnBase {
    /**
     * Clicking the free plan (relFree) before the upload button is the path to
     * ChooseLessonActivity, which must be the next screen started.
     */
    private ChooseLessonActivity chooseLessons(Model.User guru) {
        GuruSubscriberActivity membership = fromDrawer(guru, R.id.guru_membership, GuruSubscriberActivity.class);
        membership.findViewById(R.id.relFree).performClick();
        membership.findViewById(R.id.btnUploadLesson).performClick();
        ChooseLessonActivity choose = openNext(ChooseLessonActivity.class);
        // Exactly two rows are awaited, so each caller must add exactly two lessons to the guru;
        // with any other count the wait never succeeds.
        waitUntil(() -> ((LinearLayout) choose.findViewById(R.id.llLessonList)).getChildCount() == 2);
        return choose;
    }

    /**
     * Row is the child index in llLessonList, 0 being the first lesson listed; the box is set
     * checked directly rather than clicked.
     */
    private void tick(ChooseLessonActivity choose, int row) {
        ((CheckBox) ((LinearLayout) choose.findViewById(R.id.llLessonList)).getChildAt(row).findViewById(R.id.chkBox)).setChecked(true);
    }

    @Test
    public void stepsShowProgressLeadToEachStepAndCelebrateADoneStep() throws Exception {
        Model.User guru = addUser("meera", 1);
        addLesson(guru, "Salsa Basics", 2);
        GuruSubscriberStepsActivity steps = fromDrawer(guru, R.id.guru_dashboard, GuruSubscriberStepsActivity.class);
        // Both step titles must appear before the status icons are read, so the checks below run
        // on the loaded screen.
        waitUntil(() -> texts(steps).containsAll(List.of("Upload your first lesson", "Get your guru membership")));
        // The guru has one lesson (added above), so the second step's icon must be the green
        // check, while the third, membership, still shows the clock.
        assertEquals(R.drawable.ic_check_circle_green, shadowOf(((ImageView) steps.findViewById(R.id.ivTwoStatus)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_time, shadowOf(((ImageView) steps.findViewById(R.id.ivThreeStatus)).getDrawable()).getCreatedFromResId());
        // Each pair is a button and the pager position GuruProfileActivity must open on; for
        // example btnSetupPayouts must open position 3, the payouts tab.
        int[][] jumps = {{R.id.btnGotoProfile, 0}, {R.id.btnUploadLesson, 1}, {R.id.btnSetupPayouts, 3}};
        for (int[] jump : jumps) {
            steps.findViewById(jump[0]).performClick();
            Intent dashboard = nextStarted();
            assertEquals(GuruProfileActivity.class.getName(), dashboard.getComponent().getClassName());
            // The default -1 makes a missing pagerPosition extra fail the check rather than match
            // position 0.
            assertEquals(jump[1], dashboard.getIntExtra("pagerPosition", -1));
        }
        steps.findViewById(R.id.btnGetGuruMembership).performClick();
        Intent membership = nextStarted();
        assertEquals(GuruSubscriberActivity.class.getName(), membership.getComponent().getClassName());
        // The model flag is flipped before the result is delivered, so the step screen reloads a
        // subscribed guru; result code 0 is passed, yet the step 3 dialog is still expected.
        guru.isSubscribedGuru = true;
        shadowOf(steps).receiveResult(membership, 0, null);
        dialogWith(string(R.string.step_3));
        steps.findViewById(R.id.llGuruTutorial).performClick();
        Intent tutorial = nextStarted();
        assertEquals(WebViewActivity.class.getName(), tutorial.getComponent().getClassName());
        // Only the url extra's domain is checked, not the full address.
        assertTrue(tutorial.getStringExtra("url").contains("youtube.com"));
    }

    @Test
    public void paidYearlyMembershipIsReportedToTheServer() throws Exception {
        Model.User guru = addUser("meera", 1);
        GuruSubscriberActivity membership = fromDrawer(guru, R.id.guru_membership, GuruSubscriberActivity.class);
        // Waiting for the inactive status makes sure the screen has loaded before the purchase
        // arrives.
        waitUntil(() -> texts(membership).contains(string(R.string.subscription_inactive)));
        // The purchase JSON names the yearly product with purchaseState 0 and acknowledged true;
        // the token is what must reach the server below.
        Purchase paid = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.zensatix\",\"productId\":\"gurusubscriptionyearly\","
                + "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":true}", "signature");
        // Calling onPurchasesUpdated with an OK response skips the billing flow and tests only how
        // the screen reports a finished purchase.
        membership.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), List.of(paid));
        // The screen finishing marks that the purchase has been reported and saved.
        waitUntil(membership::isFinishing);
        // A paid membership stores "1" under is_guru_subscribed; the unpaid test below expects ""
        // there instead.
        assertEquals("1", prefs.getValueFromPrefString("is_guru_subscribed"));
        assertTrue(guru.isSubscribedGuru);
        // The first stored subscription must carry user type GURU, the yearly product id and the
        // raw purchase data including its token.
        Model.Subscription sub = server.store().subscriptions.get(0);
        assertEquals("GURU", sub.userType);
        assertEquals("gurusubscriptionyearly", sub.sku);
        assertTrue(sub.responseData.contains("token"));
    }

    @Test
    public void yearlyMembershipIsOfferedAndATapEndsUnpaid() {
        Model.User guru = addUser("meera", 1);
        GuruSubscriberActivity membership = fromDrawer(guru, R.id.guru_membership, GuruSubscriberActivity.class);
        membership.findViewById(R.id.relPaid).performClick();
        LinearLayout paid = membership.findViewById(R.id.llPaidSubs);
        // The paid plan must offer exactly one product, the yearly membership.
        waitUntil(() -> paid.getChildCount() == 1);
        // Row texts in order: title, the price twice, then the membership label.
        assertEquals(List.of("Guru membership for a year", "$49.99", "$49.99", string(R.string.guru_subscription)), texts(paid));
        // the stand-in for Play answers every purchase unpaid
        paid.getChildAt(0).performClick();
        waitUntil(() -> true);
        // After the tap nothing changes: the screen stays open, the guru is not subscribed and no
        // subscription is stored.
        assertTrue(!membership.isFinishing() && !guru.isSubscribedGuru && server.store().subscriptions.isEmpty());
        assertEquals("", prefs.getValueFromPrefString("is_guru_subscribed"));
    }

    @Test
    public void membershipWebPageIsOnThisMachine() {
        GuruSubscriberActivity membership = fromDrawer(addUser("meera", 1), R.id.guru_membership, GuruSubscriberActivity.class);
        membership.findViewById(R.id.relFree).performClick();
        membership.findViewById(R.id.btnUploadFiveLesson).performClick();
        // The upload-five-lessons page must point at the local test server's base URL plus the
        // MemberShip/UploadFiveVideo path.
        assertEquals(server.baseUrl() + "MemberShip/UploadFiveVideo", nextStarted().getStringExtra("url"));
    }

    @Test
    public void twoChosenLessonsGiveAFreeMembership() throws Exception {
        Model.User guru = addUser("meera", 1);
        Model.Lesson salsa = addLesson(guru, "Salsa Basics", 2);
        Model.Lesson ballet = addLesson(guru, "Ballet Turns", 2);
        ChooseLessonActivity choose = chooseLessons(guru);
        assertTrue(texts(choose).containsAll(List.of("Salsa Basics", "Ballet Turns")));
        tick(choose, 0);
        tick(choose, 1);
        choose.findViewById(R.id.btnApplyFreeMembership).performClick();
        // Two ticked lessons are the minimum that gives a free membership; afterwards the guru and
        // both lessons must be flagged in the model.
        dialogWith("Your free guru membership is active.");
        assertTrue(guru.isSubscribedGuru && salsa.freeForMembership && ballet.freeForMembership);
    }

    @Test
    public void oneChosenLessonIsNotEnough() throws Exception {
        Model.User guru = addUser("meera", 1);
        addLesson(guru, "Salsa Basics", 2);
        addLesson(guru, "Ballet Turns", 2);
        ChooseLessonActivity choose = chooseLessons(guru);
        tick(choose, 0);
        choose.findViewById(R.id.btnApplyFreeMembership).performClick();
        // With one tick the screen must refuse with the choose-at-least-two message and leave the
        // guru unsubscribed.
        dialogWith(string(R.string.choose_atleast_two_lesson));
        assertTrue(!guru.isSubscribedGuru);
    }
}
