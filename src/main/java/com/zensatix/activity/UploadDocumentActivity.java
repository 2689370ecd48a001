/*
 * Shows the user's ID-verification status and default payout method, lets them upload a file as
 * their ID document, and lets them change the payout method. onCreate registers the activity as
 * the callback on a GurusManager and requests the withdraw screen details. The detail onSuccess
 * refills userAccounts and paymentMethods and sets uploadAllowed and the payment fields from the
 * first account. The verify row opens a file chooser whose result is size-checked and sent as a
 * multipart part; the update row opens a dialog whose method picker reports back through
 * callback(), which runs pendingCallback to refresh that dialog. The message-only onSuccess shows
 * the message and fetches the details again, while onError shows the message and closes the
 * screen.
 */
package com.zensatix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.adapter.PaymentThruAdapter;
import com.zensatix.managers.GurusManager;
import com.zensatix.models.GetWithdrawScreenDetailsPaymentMethodsModel;
import com.zensatix.models.GetWithdrawScreenDetailsUserAccountModel;
import com.zensatix.response.GetWithdrawScreenDetailsResponse;
import com.zensatix.responsecallback.GetWithdrawScreenDetailsResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.studio.videoTrimmer.utils.FileUtils;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MultipartBody;

public class UploadDocumentActivity extends RootSlide implements GetWithdrawScreenDetailsResponseCallback,
        ResponseCallback, PaymentThruAdapter.CallBackInterface {

    /**
     * One manager serves every request here, and this activity is registered as its callback for
     * each request before the call is made.
     */
    GurusManager gurusManager;
    TextView accountVerifiedText, uploadIdText, paymentMethodText, emailText;
    TextView accountIdLinkText;
    /**
     * Captured in declaration() before any status is shown, so onSuccess can restore the original
     * color after a rejected status has turned the text red.
     */
    ColorStateList defaultStatusColors;
    /**
     * Stays "" until details arrive, and the verify row opens the chooser only when this equals
     * "No", so taps before the response do nothing.
     */
    String uploadAllowed = "";
    LinearLayout verifyLayout, updateLayout;
    /**
     * Both lists are cleared and refilled on each details response, and paymentMethods is the list
     * handed to the picker adapter.
     */
    ArrayList<GetWithdrawScreenDetailsUserAccountModel> userAccounts = new ArrayList<>();
    ArrayList<GetWithdrawScreenDetailsPaymentMethodsModel> paymentMethods = new ArrayList<>();
    /**
     * These hold the current selection: they start as the account defaults from onSuccess and are
     * overwritten by callback() when the user picks another method.
     */
    String paymentMethodId, paymentFieldValue, requiredFieldName;
    /**
     * Holds the most recent picker dialog so callback() can dismiss it after a choice.
     */
    Dialog paymentThruDialog;
    /**
     * Starts as "" so the submit check in payment mode treats the method as not chosen until a
     * name is set.
     */
    String paymentMethodName = "";
    /**
     * Set by a tap on the method name or arrow in the withdraw dialog just before the picker
     * opens, then run by callback() to update that dialog's views.
     */
    Callable<Void> pendingCallback;

    /**
     * Cleared before each upload so only the newly picked file is sent.
     */
    List<MultipartBody.Part> uploadParts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationVisibilityLeftMenu(true);
        setNavigationBack();
        disableDrawer();
        setBottomNavVisible(false);
        setToolbarTitle(getString(R.string.Upload_Documents));
        // The left toolbar button just closes the screen.
        setLeftCallback(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                finish();
                return null;
            }
        });
        // The screen layout is inflated into the container provided by RootSlide rather than set
        // as the content view.
        getLayoutInflater().inflate(R.layout.activity_upload_document, commonContainer);
        gurusManager = new GurusManager();
        // Both callbacks are registered before the request so the details response and the later
        // payment-method update both reach this activity.
        gurusManager.setResponseCallbackGetWithdrawScreenDetails(this);
        gurusManager.setResponseCallbackUpdatePaymentMethod(this);
        // The details request is keyed by the "unique_id" preference value.
        gurusManager.getWithdrawScreenDetails(this, SharePreferenceSingleton.getSingletonInstance()
                .getValueFromPrefString("unique_id"));

        declaration();
        addListener();
    }

    /**
     * Binds the views that the response handlers and listeners write to.
     */
    private void declaration() {
        accountVerifiedText = (TextView) findViewById(R.id.tvAccountVerified);
        defaultStatusColors = accountVerifiedText.getTextColors();
        accountIdLinkText = (TextView) findViewById(R.id.tvAccountIdLink);
        uploadIdText = (TextView) findViewById(R.id.tvUploadIdText);
        verifyLayout = (LinearLayout) findViewById(R.id.llGetVerified);
        paymentMethodText = (TextView) findViewById(R.id.tvPaymentMethod);
        emailText = (TextView) findViewById(R.id.tvEmail);
        updateLayout = (LinearLayout) findViewById(R.id.llUpdate);
    }

    private void addListener() {
        verifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "No" is set for every status except "1", so unverified, processing and rejected
                // accounts can pick a file while verified accounts cannot.
                if (uploadAllowed.equalsIgnoreCase("No")){
                    // Any MIME type is accepted; request code 7 is the one onActivityResult checks
                    // for.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 7);
                }
            }
        });

        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true opens the dialog in payment-method mode, which hides the withdraw
                // amount section.
                openPaymentWithDrawDialog(true);
            }
        });
    }

    @Override
    public void onSuccess(GetWithdrawScreenDetailsResponse response, String message) {
        // Clearing first makes each refetch replace the lists rather than append duplicates.
        userAccounts.clear();
        paymentMethods.clear();
        userAccounts.addAll(response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList);
        paymentMethods.addAll(response.withdrawScreenDataObject.withdrawScreenDetailsPaymentMethodsModelsList);

        // Every status field is read from the first account in the list; when it has a link to an
        // uploaded document, the link is shown underlined and opens in a web view.
        if (response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).accountIDLink
                != null) {
            accountIdLinkText.setVisibility(View.VISIBLE);
            accountIdLinkText.setText(response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).
                    accountIDLink);

            accountIdLinkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Lib.openWebView(UploadDocumentActivity.this, response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).
                            accountIDLink, "Uploaded Document");
                }
            });

            accountIdLinkText.setPaintFlags(accountIdLinkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            accountIdLinkText.setVisibility(View.GONE);
        }

        // Reset before the branches because only status "2" paints the text red; a later refresh
        // with another status would otherwise keep the red color.
        accountVerifiedText.setTextColor(defaultStatusColors);
        // Status "0" shows "processing" when a document link exists and "no" otherwise; "1" shows
        // "yes" and hides the verify row and upload hint; "2" shows "rejected" in red; null or any
        // other value shows "no".
        if (response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).isAccountIDVerified!=null &&
                response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).isAccountIDVerified.
                        equalsIgnoreCase("0")) {
            try {
                if (response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).accountIDLink!=null){
                    accountVerifiedText.setText(getString(R.string.account_verified)+" "
                            +getString(R.string.processing));
                } else {
                    accountVerifiedText.setText(getString(R.string.account_verified)+" "+getString(R.string.no));
                }
                uploadAllowed = "No";
            } catch (Exception e) {
                Lib.logError(e);
            }
        } else if (response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).isAccountIDVerified!=null &&
                response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).isAccountIDVerified.
                        equalsIgnoreCase("1")) {
            verifyLayout.setVisibility(View.GONE);
            uploadIdText.setVisibility(View.GONE);
            accountVerifiedText.setText(getString(R.string.account_verified)+" "+getString(R.string.yes));
        } else if (response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).isAccountIDVerified!=null &&
                response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).isAccountIDVerified.
                        equalsIgnoreCase("2")) {
            accountVerifiedText.setText(getString(R.string.account_verified)+" "+getString(R.string.rejected));
            accountVerifiedText.setTextColor(ContextCompat.getColor(this, R.color.dark_red));
            uploadAllowed = "No";
        } else {
            accountVerifiedText.setText(getString(R.string.account_verified)+" "+getString(R.string.no));
            uploadAllowed = "No";
        }

        // Each default is copied only when non-null, so a missing field leaves the earlier value
        // from a previous fetch or selection in place.
        if (userAccounts.get(0).defaultPaymentMethodName!=null) {
            paymentMethodText.setText(userAccounts.get(0).defaultPaymentMethodName);
            paymentMethodName = userAccounts.get(0).defaultPaymentMethodName;
        }

        if (userAccounts.get(0).defaultPaymentMethodID!=null) {
            paymentMethodId = userAccounts.get(0).defaultPaymentMethodID;
        }

        if (userAccounts.get(0).defaultPaymentMethodFieldValue!=null) {
            paymentFieldValue = userAccounts.get(0).defaultPaymentMethodFieldValue;
            emailText.setText(userAccounts.get(0).defaultPaymentMethodFieldValue);
        }

        // Copied even when null; a null or empty name hides the field label and input in
        // payment-method mode.
        requiredFieldName = userAccounts.get(0).requiredFieldName;
    }

    /**
     * Reached after a message-only success; refetching the details updates the status and method
     * shown on screen.
     */
    @Override
    public void onSuccess(String message, String TAG) {
        CustomAlertDialog.showAlert(UploadDocumentActivity.this, message);
        gurusManager.getWithdrawScreenDetails(this, SharePreferenceSingleton.getSingletonInstance()
                .getValueFromPrefString("unique_id"));
    }

    /**
     * The callable passed to the alert finishes the activity, so any error ends this screen.
     */
    @Override
    public void onError(String message, String TAG) {
        CustomAlertDialog.showAlert(this, message, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                finish();
                return null;
            }
        });
    }

    @Override
    public void onShowLoading(String message) {
        setLoadingVisible(true);
    }

    @Override
    public void onHideLoading() {
        setLoadingVisible(false);
    }

    /**
     * Builds a new list dialog on each call, reusing the country-list layout, full width and
     * centered.
     */
    final void openPaymentThruDialog() {

        paymentThruDialog = new Dialog(this);
        paymentThruDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paymentThruDialog.setContentView(R.layout.dialog_country_list);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(paymentThruDialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        paymentThruDialog.getWindow().setAttributes(layoutParams);

        RecyclerView recyclerView = paymentThruDialog.findViewById(R.id.recyclerView);
        // The activity is passed as the adapter's callback interface, so a tapped row arrives in
        // callback() below.
        PaymentThruAdapter paymentThruAdapter = new PaymentThruAdapter(this, paymentMethods, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Item animations are turned off for this list.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(paymentThruAdapter);

        paymentThruDialog.show();
    }

    @Override
    public void callback(GetWithdrawScreenDetailsPaymentMethodsModel item) {
        paymentMethodName = item.name;
        paymentMethodId = item.paymentMethodID;
        requiredFieldName = item.requiredFieldName;
        paymentThruDialog.dismiss();
        try {
            if (pendingCallback != null){
                pendingCallback.call();
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    // For multipart we create a request body with our ID file
    public void multipartsRecordedVideo(String partName, String videoUrl) {
        try {
            uploadParts.clear();
            uploadParts.add(Lib.prepareFilePart(partName, videoUrl));
            gurusManager.setResponseCallbackUploadIDDocument(this);
            gurusManager.uploadIDDocument(UploadDocumentActivity.this, uploadParts, SharePreferenceSingleton.
                    getSingletonInstance().getValueFromPrefString("userId"));
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    // Checks the size of the picked file before uploading it as the ID document
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only results for request code 7 with RESULT_OK are handled; a failure to resolve the
        // path or read the file is logged and no alert is shown.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            try {
                String video_Path = FileUtils.getPath(this, data.getData());
                File file = new File(video_Path);
                // Size is bytes / 1024 / 1000: 1,100,000 bytes gives 1074.2 then 1.074, over 1 and
                // refused, while 1,000,000 bytes gives 976.6 then 0.977 and is uploaded; exactly
                // 1,024,000 bytes gives 1 and still passes.
                double file_size = file.length();
                double bytes = file_size / 1024;
                double megabytes = bytes / 1000;
                if (megabytes > 1) {
                    CustomAlertDialog.showAlert(UploadDocumentActivity.this, getString(R.string.file_big_to_be_uploaded));
                } else {
                    multipartsRecordedVideo("idfile", video_Path);
                }
            } catch (Exception e) {
                Lib.logError(e);
            }
        }
    }

    /**
     * Builds one dialog for two modes: true hides the withdraw section and titles it as payment
     * method, false hides the payment section and titles it as a withdraw request.
     */
    public void openPaymentWithDrawDialog(boolean isPaymentThru) {
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogLayout = inflater.inflate(R.layout.dialog_withdraw, null);

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setView(dialogLayout);

            LinearLayout cancelLayout = dialogLayout.findViewById(R.id.llCancel);
            LinearLayout submitLayout = dialogLayout.findViewById(R.id.llSubmit);
            final TextView titleText = dialogLayout.findViewById(R.id.tvTitle);
            final TextView emailOrMobileText = dialogLayout.findViewById(R.id.tvEmailOrMobile);
            final TextView paymentMethodNameText = dialogLayout.findViewById(R.id.tvPaymentMethodName);
            final TextView currencyText = dialogLayout.findViewById(R.id.tvCurrency);
            final TextView outstandingBalanceText = dialogLayout.findViewById(R.id.tvOutstandingBalance);


            final EditText emailOrMobileEdit = dialogLayout.findViewById(R.id.edtEmailOrMobile);

            LinearLayout withdrawLayout = dialogLayout.findViewById(R.id.llWithdraw);
            LinearLayout paymentLayout = dialogLayout.findViewById(R.id.llPayment);
            LinearLayout paymentThruDropdownLayout = dialogLayout.findViewById(R.id.llPaymentThruDropdown);

            if (isPaymentThru) {
                withdrawLayout.setVisibility(View.GONE);
                titleText.setText(getString(R.string.payment_thru));
                // The label takes the method's required field name; without one, both the label
                // and input are hidden so submit skips the field check.
                if (requiredFieldName!=null && !requiredFieldName.equalsIgnoreCase("")){
                    emailOrMobileText.setText(requiredFieldName);
                } else {
                    emailOrMobileText.setVisibility(View.GONE);
                    emailOrMobileEdit.setVisibility(View.GONE);
                }
            } else {
                paymentLayout.setVisibility(View.GONE);
                titleText.setText(getString(R.string.withdraw_request));
            }

            // The current name is shown only when a method id is also known.
            if (paymentMethodName!=null && paymentMethodId!=null) {
                paymentMethodNameText.setText(paymentMethodName);
            }

            // The input is prefilled with the saved field value so an unchanged value can be
            // submitted as is.
            if (paymentFieldValue!=null) {
                emailOrMobileEdit.setText(paymentFieldValue);
            }

            // Installs the refresh for this dialog's views before opening the picker, since the
            // picker knows nothing of this dialog.
            paymentMethodNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingCallback = null;
                    pendingCallback = new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            paymentMethodNameText.setText(paymentMethodName);
                            // Shows the label and input again when the newly picked method needs a
                            // field, which covers the case where they were hidden on open.
                            if (requiredFieldName!=null && !requiredFieldName.equalsIgnoreCase("")){
                                emailOrMobileText.setText(requiredFieldName);
                                emailOrMobileText.setVisibility(View.VISIBLE);
                                emailOrMobileEdit.setVisibility(View.VISIBLE);
                            }
                            return null;
                        }
                    };
                    openPaymentThruDialog();
                }
            });

            ImageView arrowImg = dialogLayout.findViewById(R.id.imgPaymentThru);
            // The arrow icon does the same as tapping the method name.
            arrowImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingCallback = null;
                    pendingCallback = new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            paymentMethodNameText.setText(paymentMethodName);
                            if (requiredFieldName!=null && !requiredFieldName.equalsIgnoreCase("")){
                                emailOrMobileText.setText(requiredFieldName);
                                emailOrMobileText.setVisibility(View.VISIBLE);
                                emailOrMobileEdit.setVisibility(View.VISIBLE);
                            }
                            return null;
                        }
                    };
                    openPaymentThruDialog();
                }
            });

            final EditText withdrawAmountEdit = dialogLayout.findViewById(R.id.edtWithdrawAmount);
            // Currency and balance come from the first account, as in onSuccess.
            currencyText.setText(userAccounts.get(0).currency);
            outstandingBalanceText.setText(getString(R.string.your_outstanding_balance_is)+" "+
                    userAccounts.get(0).currency+" "+userAccounts.get(0).guruBalance);

            // The dialog is created before the submit and cancel listeners so they can capture it
            // to dismiss it.
            final AlertDialog dialog = builder.create();

            dialog.show();

            submitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Withdraw mode needs a non-empty amount and sends it with the currently
                        // stored method id and field value.
                        if (!isPaymentThru) {
                            gurusManager.setResponsecallBackAddWithdrawRequest(UploadDocumentActivity.this);
                            if (!withdrawAmountEdit.getText().toString().
                                    equalsIgnoreCase("")) {
                                gurusManager.addWithdrawRequest(UploadDocumentActivity.this,
                                        SharePreferenceSingleton.getSingletonInstance().
                                                getValueFromPrefString("unique_id"), withdrawAmountEdit.getText().
                                                toString(), paymentMethodId, paymentFieldValue);
                            } else {
                                CustomAlertDialog.showAlert(UploadDocumentActivity.this, getString(R.string.please_enter_withdraw_amount));
                            }
                        } else {
                            // Payment mode needs a chosen method name; the field value is required
                            // only while its input is visible.
                            if (paymentMethodName.equalsIgnoreCase("")) {
                                CustomAlertDialog.showAlert(UploadDocumentActivity.this, getString(R.string.select_payment_method));
                            } else {
                                if (emailOrMobileEdit.getVisibility() != View.VISIBLE
                                        || !emailOrMobileEdit.getText().toString().equalsIgnoreCase("")) {
                                    // The typed value is stored before the request so later
                                    // dialogs prefill with it.
                                    paymentFieldValue = emailOrMobileEdit.getText().toString();
                                    gurusManager.updateWithdrawPaymentMethod(UploadDocumentActivity.this,
                                            SharePreferenceSingleton.getSingletonInstance().
                                                    getValueFromPrefString("userId"), paymentMethodId,
                                            paymentFieldValue);
                                } else {
                                    CustomAlertDialog.showAlert(UploadDocumentActivity.this, getString(R.string.
                                            please_enter_required_field_name)+" "+requiredFieldName);
                                }
                            }
                        }
                        // Runs after the validation alerts too, so the dialog closes even when the
                        // input was refused and must be reopened.
                        dialog.dismiss();
                    } catch (Exception e) {
                        Lib.logError(e);
                    }
                }
            });

            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        Lib.logError(e);
                    }
                }
            });

            // The window is resized after show() so the dialog wraps its content and stays
            // centered.
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

        } catch (Exception e) {
            Lib.logError(e);
        }
    }
}
