/*
 * Drives the subscription screen under Robolectric against the test server. The first test checks
 * the two plans listed and that tapping one through the activity's own billing client leaves the
 * user unsubscribed. The second swaps in Play as the billing client and feeds purchases straight
 * into onPurchasesUpdated. It then checks the prefs flag, the start and end dates on the badge,
 * and the subscriptions the server has recorded.
 */
package com.zensatix.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zensatix.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.ZonedDateTime;
import java.util.List;

import stubserver.Out;

public class SubscriptionTest extends ScreenTest {
    @Test
    public void plansAreListedAndATapEndsUnpaid() {
        signIn(addUser("asha", 1));
        UserSubscriptionActivity a = Robolectric.buildActivity(UserSubscriptionActivity.class).setup().get();
        // The plan rows are added asynchronously, so this waits for both before reading their
        // texts, which come in the order title, price, label.
        waitUntil(() -> a.subsLayout.getChildCount() == 2);
        assertEquals(List.of("Monthly membership, no ads", "$2.99", a.getString(R.string.starter),
                "Yearly membership, no ads", "$24.99", a.getString(R.string.best_value)), texts(a.subsLayout));
        // the stand-in for Play answers every purchase unpaid
        a.subsLayout.getChildAt(0).performClick();
        // An always-true condition only lets queued work run once, so any purchase response is
        // handled before the asserts.
        waitUntil(() -> true);
        assertEquals(View.VISIBLE, a.subsLayout.getVisibility());
        assertEquals("", prefs.getValueFromPrefString("is_user_subscribed"));
        assertEquals(0, server.store().subscriptions.size());
    }

    @Test
    public void aPlanCountsOnlyOnceTheServerRecordsItAndALaterPlanRunsOn() throws Exception {
        signIn(addUser("asha", 1));
        UserSubscriptionActivity a = Robolectric.buildActivity(UserSubscriptionActivity.class).setup().get();
        waitUntil(() -> a.subsLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.badgesLayout.getVisibility());

        // paid from test code; a plan the server does not know leaves me unsubscribed
        a.billingClient = new Play();
        a.onPurchasesUpdated(Play.OK, Play.purchase("usersubscriptionweekly", 1));
        // The weekly product id matches no plan on the server, so the purchase is refused with
        // this message.
        ok("Unknown plan");
        assertEquals("", prefs.getValueFromPrefString("is_user_subscribed"));

        a.onPurchasesUpdated(Play.OK, Play.purchase("usersubscriptionmonthly", 1));
        waitUntil(() -> a.badgesLayout.getVisibility() == View.VISIBLE);
        assertEquals("1", prefs.getValueFromPrefString("is_user_subscribed"));
        // The monthly plan starts today, and its end date is the same instant one calendar month
        // on, formatted by Out.date.
        assertEquals(Out.date(System.currentTimeMillis()), a.startDateText.getText().toString());
        String ends = a.getString(R.string.ends_on) + " ";
        assertEquals(ends + Out.date(ZonedDateTime.now().plusMonths(1).toInstant().toEpochMilli()), a.endDateText.getText().toString());

        // a yearly plan bought now runs on from the monthly one's end
        a.onPurchasesUpdated(Play.OK, Play.purchase("usersubscriptionyearly", 1));
        // The yearly plan starts where the monthly one ends, at now plus 1 month, and adds 12
        // months, giving now plus 13 months.
        String later = Out.date(ZonedDateTime.now().plusMonths(13).toInstant().toEpochMilli());
        waitUntil(() -> {
            // The server thread appends to the subscription list, so reading size and get(1) under
            // the store's lock keeps both reads consistent.
            synchronized (server.store()) {
                return server.store().subscriptions.size() == 2 && later.equals(Out.date(server.store().subscriptions.get(1).endDate));
            }
        });
    }
}
