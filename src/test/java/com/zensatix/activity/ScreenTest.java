package com.zensatix.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zensatix.AppTest;
import com.zensatix.R;
import com.zensatix.utility.CustomProgressDialog;

import org.junit.After;
import org.junit.Before;

import org.robolectric.shadows.ShadowDialog;

/** Helpers for the coins, subscription, quiz and event screens: alerts, the coin dialog. */
abstract class ScreenTest extends AppTest {
    /** The showing alert's message, or "" when none shows. */
    static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? ((TextView) d.findViewById(android.R.id.message)).getText().toString() : "";
    }

    /** Waits for an alert with that message and taps its OK. */
    void ok(String message) {
        waitUntil(() -> alert().equals(message));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the coin dialog offering that many coins, taps Claim and waits for the server's reply to close it. */
    void claim(String coins) {
        Dialog[] d = new Dialog[1];
        waitUntil(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing() && d[0].findViewById(R.id.btnClaim) != null
                && ((TextView) d[0].findViewById(R.id.tvnoOfCoins)).getText().toString().equals(coins));
        d[0].findViewById(R.id.btnClaim).performClick();
        waitUntil(() -> !d[0].isShowing());
    }

    /** The progress dialog is a process-wide singleton: no test may hand its screen's dialog to the next. */
    @Before
    @After
    public void freshProgressDialog() {
        CustomProgressDialog.getInstance().mProgressDialog = null;
    }
}
