/*
 * Checks the coin screens against the test server: the balance shown on Earn Coins, ads that each
 * pay one coin, the daily-reward streak (offered on its own screen and from MainActivity),
 * coin-pack purchases and the transaction history. Each test starts from a user with 7 coins and
 * no daily claims. After each step it compares the balance, read under the store's lock, with the
 * expected sum.
 */
package com.zensatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensatix.R;
import com.zensatix.database.DBHelper;
import com.zensatix.fragments.DailyRewardsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import stubserver.Model;

public class CoinsTest extends ScreenTest {
    Model.User user;

    @Before
    public void user() {
        user = addUser("asha", 1);
        // Every expected balance below is this 7 plus whatever the test paid.
        user.coinBalance = 7;
        signIn(user);
        // Clears earlier claims so that the streak depends only on what claimed() adds.
        server.store().dailyRewardClaims.clear();
    }

    private int balance() {
        // Reads under the store's lock, the same lock claimed() takes when adding.
        synchronized (server.store()) {
            return user.coinBalance;
        }
    }

    /**
     * The ad counters live in the first row of a local table and are read as text;
     * try-with-resources closes the cursor.
     */
    private static String adCount(EarnCoinActivity a, String column) {
        try (Cursor c = new DBHelper(a).fetchTimeAndDateFromTABLE_TIME_AND_DATE()) {
            c.moveToFirst();
            return c.getString(c.getColumnIndex(column));
        }
    }

    @Test
    public void earnCoinsShowsBalanceOpensItsScreensAndAnAdPaysACoin() {
        EarnCoinActivity a = Robolectric.buildActivity(EarnCoinActivity.class).setup().get();
        waitUntil(() -> a.coinCountText.getText().toString().equals("7"));
        assertEquals(" coins", a.coinLabel.getText().toString());
        int[] rows = {R.id.llDailyRewards, R.id.llInviteUsers, R.id.llInAppPurchase, R.id.llCointTransactions};
        Class<?>[] screens = {DailyRewardsActivity.class, InviteUserActivity.class, InAppPurchaseActivity.class, CoinTransactionHistoryActivity.class};
        // rows and screens are parallel arrays: clicking each row must start the screen at the
        // same index.
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }

        // each ad pays one coin: AdMob's rewarded videos up to its daily cap of 3, then Audience Network's, then
        // AdMob's interstitials; the screen loads ten ads at most, the first load being the one on opening
        for (int coins = 8; coins <= 16; coins++) {
            // Each pass pays one coin, so nine passes take the shown balance from 7 to 16, and
            // each pass waits for the new count to show.
            a.findViewById(R.id.llWatchAds).performClick();
            claim("1 coin");
            String shown = String.valueOf(coins);
            waitUntil(() -> a.coinCountText.getText().toString().equals(shown));
        }
        // Each of the three counters ends at 4.
        assertEquals("4", adCount(a, DBHelper.ADMOB_REWARDED_COUNT));
        assertEquals("4", adCount(a, DBHelper.FACEBOOK_REWARDED_COUNT));
        assertEquals("4", adCount(a, DBHelper.ADMOB_INTERSTITIAL_COUNT));
        // Once the ads are used up, a tap shows the ads_not_loaded_yet toast and pays nothing, so
        // the balance stays 16.
        a.findViewById(R.id.llWatchAds).performClick();
        waitUntil(() -> a.getString(R.string.ads_not_loaded_yet).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(16, balance());
    }

    /**
     * Puts a claim for the given day and date straight into the store under its lock; the tests
     * then set the streak with these claims.
     */
    private void claimed(int day, LocalDate date) {
        Model.DailyRewardClaim c = new Model.DailyRewardClaim();
        c.userId = user.id;
        c.day = day;
        c.date = date.toString();
        synchronized (server.store()) {
            server.store().dailyRewardClaims.add(c);
        }
    }

    @Test
    public void dailyRewardsFollowTheStreakAndPayTodayOnce() {
        // A day-2 claim made yesterday continues the streak, so today pays 15 coins: 7 + 15 = 22.
        claimed(2, LocalDate.now().minusDays(1));
        DailyRewardsActivity a = Robolectric.buildActivity(DailyRewardsActivity.class).setup().get();
        claim("15 coins");
        List<String> shown = texts(a);
        assertTrue(shown.toString(), shown.containsAll(List.of("X5", "X10", "3", "4")));
        assertEquals(22, balance());
        // claimed today: the calendar marks today done and offers nothing
        DailyRewardsActivity again = Robolectric.buildActivity(DailyRewardsActivity.class).setup().get();
        // A second screen waits for the X15 mark before the today label is checked, and the
        // balance stays at 22.
        waitUntil(() -> texts(again).contains("X15"));
        assertTrue(texts(again).contains(again.getString(R.string.today)));
        assertEquals(22, balance());
    }

    @Test
    public void mainOffersTodaysRewardAndAMissedDayRestartsTheStreak() {
        // A day-5 claim two days ago breaks the streak, so MainActivity offers 5 coins: 7 + 5 =
        // 12.
        claimed(5, LocalDate.now().minusDays(2));
        Robolectric.buildActivity(MainActivity.class).setup();
        claim("5 coins");
        assertEquals(12, balance());
    }

    @Test
    public void coinPackIsCreditedOnlyOnceThePurchaseIsConsumed() throws Exception {
        InAppPurchaseActivity a = Robolectric.buildActivity(InAppPurchaseActivity.class).setup().get();
        // Running the main looper first lets the screen finish its setup before its billing client
        // is replaced.
        shadowOf(Looper.getMainLooper()).idle();
        // paid from test code: Play reports a bought 500-coin pack; the screen consumes it, then the server credits it
        a.billingClient = new Play();
        // The 500coin pack is credited once it is consumed: 7 + 500 = 507.
        a.onPurchasesUpdated(Play.OK, Play.purchase("500coin", 1));
        ok("500 coins added to your account");
        assertEquals(507, balance());
        // a pending purchase is reported as failed and credits nothing
        a.onPurchasesUpdated(Play.OK, Play.purchase("100coin", 4));
        ok("Transaction failed");
        assertEquals(507, balance());
    }

    @Test
    public void buyCoinsListsThePacksAndATapEndsUnpaid() {
        InAppPurchaseActivity a = Robolectric.buildActivity(InAppPurchaseActivity.class).setup().get();
        // Three rows hold six packs, two per row, each shown as its name followed by its price.
        waitUntil(() -> a.subsContainer.getChildCount() == 3);
        assertEquals(List.of("100 coins", "$0.99", "500 coins", "$3.99", "1000 coins", "$6.99", "2000 coins", "$12.99",
                "5000 coins", "$29.99", "10000 coins", "$54.99"), texts(a.subsContainer));
        // The latest dialog is the loading spinner, which is hidden once the list has loaded.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(!spinner.isShowing());
        // the stand-in for Play answers every purchase unpaid
        ((LinearLayout) a.subsContainer.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, balance());
        // The tap shows no new dialog, the spinner stays hidden and the screen stays open, and the
        // balance stays 7.
        assertEquals(spinner, ShadowDialog.getLatestDialog());
        assertTrue(!spinner.isShowing() && !a.isFinishing());
    }

    @Test
    public void historyListsMyCoinTransactions() {
        // Earns a 15-coin daily reward so that the history has one row.
        claimed(2, LocalDate.now().minusDays(1));
        Robolectric.buildActivity(DailyRewardsActivity.class).setup();
        claim("15 coins");
        CoinTransactionHistoryActivity a = Robolectric.buildActivity(CoinTransactionHistoryActivity.class).setup().get();
        LinearLayout list = a.findViewById(R.id.llList);
        waitUntil(() -> list.getChildCount() == 1);
        // The sign, the amount and the label are three consecutive texts starting at the plus
        // sign.
        assertEquals(List.of("+", "15", a.getString(R.string.daily_reward_coins)), texts(a).subList(texts(a).indexOf("+"), texts(a).indexOf("+") + 3));
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tvDateTime)).getText().length() > 0);
    }
}
