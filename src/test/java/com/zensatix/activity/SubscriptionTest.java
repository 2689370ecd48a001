package com.zensatix.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.zensatix.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.ZonedDateTime;

import stubserver.Out;

public class SubscriptionTest extends ScreenTest {
    @Test
    public void aPlanCountsOnlyOnceTheServerRecordsItAndALaterPlanRunsOn() throws Exception {
        signIn(addUser("asha", 1));
        UserSubscriptionActivity a = Robolectric.buildActivity(UserSubscriptionActivity.class).setup().get();
        waitUntil(() -> a.subsLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.badgesLayout.getVisibility());
        // Play is absent: billing is unavailable and no plan is offered
        assertEquals(BillingClient.ConnectionState.DISCONNECTED, a.billingClient.getConnectionState());
        assertEquals(0, a.subsLayout.getChildCount());

        // paid from test code; a plan the server does not know leaves me unsubscribed
        a.billingClient = new Play();
        a.onPurchasesUpdated(Play.OK, Play.purchase("usersubscriptionweekly", 1));
        ok("Unknown plan");
        assertEquals("", prefs.getValueFromPrefString("is_user_subscribed"));

        a.onPurchasesUpdated(Play.OK, Play.purchase("usersubscriptionmonthly", 1));
        waitUntil(() -> a.badgesLayout.getVisibility() == View.VISIBLE);
        assertEquals("1", prefs.getValueFromPrefString("is_user_subscribed"));
        assertEquals(Out.date(System.currentTimeMillis()), a.startDateText.getText().toString());
        String ends = a.getString(R.string.ends_on) + " ";
        assertEquals(ends + Out.date(ZonedDateTime.now().plusMonths(1).toInstant().toEpochMilli()), a.endDateText.getText().toString());

        // a yearly plan bought now runs on from the monthly one's end
        a.onPurchasesUpdated(Play.OK, Play.purchase("usersubscriptionyearly", 1));
        String later = Out.date(ZonedDateTime.now().plusMonths(13).toInstant().toEpochMilli());
        waitUntil(() -> {
            synchronized (server.store()) {
                return server.store().subscriptions.size() == 2 && later.equals(Out.date(server.store().subscriptions.get(1).endDate));
            }
        });
    }
}
