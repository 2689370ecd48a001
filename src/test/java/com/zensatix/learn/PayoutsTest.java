/*
 * Robolectric tests cover the guru dashboard's earnings and payouts tabs, the settings
 * document-upload screen and the document picker. tab selects a dashboard tab by index and payouts
 * picks index 3, waiting until the account verified line is shown; unlockedOn writes unlock
 * records straight into the server store, and document writes a temporary file of the given number
 * of zero bytes. savePayoutMethod drives the payout method dialog that both the dashboard and the
 * upload screen open. Each test then checks the screen texts and the server model's fields, such
 * as balance, stored file size and payment value.
 */
package com.zensatix.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zensatix.R;
import com.zensatix.activity.DocumentsPickerActivity;
import com.zensatix.activity.GuruProfileActivity;
import com.zensatix.activity.SettingsActivity;
import com.zensatix.activity.UploadDocumentActivity;
import com.zensatix.utility.CustomProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.Model;

public class PayoutsTest extends LearnBase {
    /**
     * Milliseconds in a day: 24 * 3600 * 1000 = 86,400,000; the 24L literal keeps the product in
     * long arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Position is the tab index: 2 is earnings and 3 is payouts in these tests.
     */
    private GuruProfileActivity tab(Model.User guru, int position) {
        GuruProfileActivity dashboard = dashboard(guru);
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(position).select();
        return dashboard;
    }

    private GuruProfileActivity payouts(Model.User guru) {
        GuruProfileActivity dashboard = tab(guru, 3);
        // startsWith is used because the line goes on with the status, No or Processing, as the
        // tests below check.
        waitUntil(() -> texts(dashboard).stream().anyMatch(t -> t.startsWith(string(R.string.account_verified))));
        return dashboard;
    }

    /**
     * Every unlock is worth 20 coins and 83 in earnings, so totals per day are multiples of 83.
     */
    private void unlockedOn(Model.Lesson lesson, long when) {
        Model.LessonUnlock unlock = new Model.LessonUnlock();
        unlock.lessonId = lesson.id;
        unlock.coins = 20;
        unlock.earning = 83;
        unlock.createdOn = when;
        server.store().lessonUnlocks.add(unlock);
    }

    /**
     * Only the file's size matters here: 2000 bytes is checked against the stored copy and 1100 *
     * 1024 exceeds the one-megabyte limit.
     */
    private static File document(int bytes) throws Exception {
        File file = File.createTempFile("idcard", ".pdf");
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    /** Chooses the first payment method in the payout method dialog, submits it empty, then saves it with that value. */
    private void savePayoutMethod(String value) {
        Dialog dialog = dialogWith(string(R.string.payment_thru));
        dialog.findViewById(R.id.tvPaymentMethodName).performClick();
        pickInDialog(0);
        dialog.findViewById(R.id.llSubmit).performClick();
        // Submitting the empty field must show a required-field message naming PayPal Email, which
        // shows index 0 is PayPal; the message is dismissed before the value is typed in.
        dialogWith(string(R.string.please_enter_required_field_name) + " PayPal Email").dismiss();
        ((EditText) dialog.findViewById(R.id.edtEmailOrMobile)).setText(value);
        dialog.findViewById(R.id.llSubmit).performClick();
        // The second submit, with the value filled in, must confirm that the method was saved.
        dialogWith("Your payment method is updated.");
    }

    @Test
    public void earningsAreListedByDay() throws Exception {
        Model.User guru = addGuru("meera");
        Model.Lesson salsa = addLesson(guru, "Salsa Basics", 2);
        long today = System.currentTimeMillis();
        // Three unlocks: two days ago, now, and one second later; the two from today should add up
        // to 83 + 83 = 166, shown as INR 166.000, and the older one stays at INR 83.000.
        unlockedOn(salsa, today - 2 * DAY);
        unlockedOn(salsa, today);
        unlockedOn(salsa, today + 1000);
        GuruProfileActivity dashboard = tab(guru, 2);
        // The day label is today's date as yyyy-MM-dd in the default time zone.
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(today));
        waitUntil(() -> texts(dashboard).containsAll(List.of(day, "INR 166.000", "INR 83.000")));
    }

    @Test
    public void idDocumentAndPayoutMethodAreSaved() throws Exception {
        Model.User guru = addGuru("meera");
        GuruProfileActivity dashboard = payouts(guru);
        assertTrue(texts(dashboard).contains(string(R.string.account_verified) + " " + string(R.string.no)));
        dashboard.findViewById(R.id.llGetVerified).performClick();
        // The picker's result is handed back with a file URI for a 2000-byte document.
        shadowOf(dashboard).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document(2000))));
        dialogWith("Your document is uploaded. It will be verified soon.").dismiss();
        waitUntil(() -> texts(dashboard).contains(string(R.string.account_verified) + " " + string(R.string.processing)));
        // The server keeps the upload under the user's accountIdDocUrl in its data directory, and
        // the stored copy must be the full 2000 bytes.
        assertEquals(2000, Files.size(server.dataDir().resolve(guru.accountIdDocUrl)));

        dashboard.findViewById(R.id.llUpdate).performClick();
        savePayoutMethod("meera@pay.example");
        waitUntil(() -> texts(dashboard).containsAll(List.of("PayPal", "meera@pay.example")));
        // Choosing the first method in the list stores method id 1 on the guru.
        assertEquals(1, guru.defaultPaymentMethodId);
    }

    @Test
    public void verifiedGuruWithdrawsFromTheBalance() throws Exception {
        Model.User guru = addGuru("meera");
        // The guru is set up already verified, with a payout method and a balance of 500, so the
        // withdraw dialog opens at once.
        guru.accountIdVerified = 1;
        guru.defaultPaymentMethodId = 1;
        guru.paymentFieldValue = "meera@pay.example";
        guru.guruBalance = 500;
        GuruProfileActivity dashboard = payouts(guru);
        assertTrue(texts(dashboard).contains("INR 500.000"));
        dashboard.findViewById(R.id.llWithdraw).performClick();
        Dialog dialog = dialogWith(string(R.string.withdraw_request));
        ((EditText) dialog.findViewById(R.id.edtWithdrawAmount)).setText("200");
        dialog.findViewById(R.id.llSubmit).performClick();
        dialogWith("Your withdrawal request has been sent.");
        waitUntil(() -> texts(dashboard).contains("Pending"));
        // Withdrawing 200 from 500 must leave a balance of exactly 300, hence the zero tolerance.
        assertEquals(300, guru.guruBalance, 0);
        // The withdrawal request copies the payment value from the guru's default method.
        assertEquals("meera@pay.example", server.store().withdrawRequests.get(0).fieldValue);
    }

    @Test
    public void withdrawalNeedsAVerifiedIdAndAnAmount() throws Exception {
        Model.User guru = addGuru("meera");
        guru.defaultPaymentMethodId = 1;
        guru.guruBalance = 500;
        GuruProfileActivity dashboard = payouts(guru);
        dashboard.findViewById(R.id.llWithdraw).performClick();
        // Without a verified ID the withdraw button shows only the not-verified message.
        dialogWith(string(R.string.your_account_not_verified)).dismiss();
        guru.accountIdVerified = 1;
        // The tab is opened afresh after the flag is set, so the screen reloads the guru as
        // verified.
        GuruProfileActivity again = payouts(guru);
        again.findViewById(R.id.llWithdraw).performClick();
        // Submitting without an amount must show the enter-amount message and store no request.
        dialogWith(string(R.string.withdraw_request)).findViewById(R.id.llSubmit).performClick();
        dialogWith(string(R.string.please_enter_withdraw_amount));
        assertTrue(server.store().withdrawRequests.isEmpty());
    }

    private UploadDocumentActivity uploadDocuments(Model.User user) {
        SettingsActivity settings = fromDrawer(user, R.id.settings, SettingsActivity.class);
        // A one-element array carries the found view out of the lambda, since a captured local
        // must stay effectively final.
        View[] found = new View[1];
        waitUntil(() -> (found[0] = find(settings.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(string(R.string.Upload_Documents)))) != null);
        View row = found[0];
        while (row.getId() != R.id.llOptionMain) row = (View) row.getParent();
        row.performClick();
        UploadDocumentActivity upload = openNext(UploadDocumentActivity.class);
        // The upload screen counts as loaded once it shows an unverified account.
        waitUntil(() -> texts(upload).contains(string(R.string.account_verified) + " " + string(R.string.no)));
        return upload;
    }

    @Test
    public void settingsCloseTheirProgressDialogOnceLoaded() {
        // The progress dialog singleton keeps its state between tests in one run, so its field is
        // cleared first.
        CustomProgressDialog.getInstance().mProgressDialog = null;
        SettingsActivity settings = fromDrawer(addGuru("meera"), R.id.settings, SettingsActivity.class);
        waitUntil(() -> texts(settings).contains(string(R.string.Upload_Documents)));
        // Once the settings have loaded, no fragment may remain, meaning the progress dialog has
        // been closed.
        waitUntil(() -> settings.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void settingsUploadDocumentAndPayoutMethod() throws Exception {
        Model.User user = addGuru("meera");
        UploadDocumentActivity upload = uploadDocuments(user);
        upload.findViewById(R.id.llGetVerified).performClick();
        shadowOf(upload).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document(1000))));
        dialogWith("Your document is uploaded. It will be verified soon.").dismiss();
        waitUntil(() -> texts(upload).contains(string(R.string.account_verified) + " " + string(R.string.processing)));
        upload.findViewById(R.id.llUpdate).performClick();
        savePayoutMethod("98765");
        waitUntil(() -> texts(upload).contains("98765"));
        assertEquals("98765", user.paymentFieldValue);
    }

    @Test
    public void documentOverOneMegabyteIsRefused() throws Exception {
        Model.User user = addGuru("meera");
        UploadDocumentActivity upload = uploadDocuments(user);
        upload.findViewById(R.id.llGetVerified).performClick();
        // 1100 * 1024 = 1,126,400 bytes, more than 1024 * 1024 = 1,048,576, so the screen must
        // refuse the file.
        shadowOf(upload).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document(1100 * 1024))));
        dialogWith(string(R.string.file_big_to_be_uploaded));
        // A refused file leaves the user's document URL empty.
        assertEquals("", user.accountIdDocUrl);
    }

    @Test
    public void documentsPickerListsDocumentsAndReturnsTheChosenOne() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // One PDF in a subfolder, one JPG at the root and one text file; the picker must list only
        // the first two, so it searches subfolders and leaves the .txt out.
        new File(root, "ids").mkdirs();
        Files.write(new File(root, "ids/passport.pdf").toPath(), new byte[10]);
        Files.write(new File(root, "licence.jpg").toPath(), new byte[10]);
        Files.write(new File(root, "notes.txt").toPath(), new byte[10]);
        DocumentsPickerActivity picker = Robolectric.buildActivity(DocumentsPickerActivity.class).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        waitUntil(() -> grid.getChildCount() == 2);
        assertTrue(texts(picker).containsAll(List.of("passport.pdf", "licence.jpg")));
        // The order of the two rows is not fixed, so the passport row's index is taken from the
        // order of their texts.
        int passport = texts(picker).indexOf("passport.pdf") < texts(picker).indexOf("licence.jpg") ? 0 : 1;
        tapRow(grid, passport, 0);
        // Picking returns result code 8 with the chosen file's absolute path in filePath.
        assertEquals(8, shadowOf(picker).getResultCode());
        assertEquals(new File(root, "ids/passport.pdf").getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("filePath"));
    }
}
