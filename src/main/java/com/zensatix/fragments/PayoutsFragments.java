/*
 * Runs the user's payout screen: a paged list of past withdrawals, the balance, the
 * ID-verification state and the default payment method, plus actions to upload an ID file, request
 * a withdrawal or change the payment method. Every server call goes through GurusManager, and each
 * request is preceded by registering this fragment as its callback, so replies land in the
 * onSuccess overloads, onError and the loading hooks. The list pages on scroll using the shared
 * loading flag and nextPage counter, with a null row appended while a page is in flight and
 * removed when the reply arrives. The screen-details reply fills userAccounts and paymentMethods,
 * whose first account and selected method then feed the withdraw dialog, the method picker and
 * their submit calls.
 */
package com.zensatix.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensatix.R;
import com.zensatix.adapter.PaymentThruAdapter;
import com.zensatix.adapter.PayoutsAdapter;
import com.zensatix.managers.GurusManager;
import com.zensatix.models.GetWithdrawScreenDetailsPaymentMethodsModel;
import com.zensatix.models.GetWithdrawScreenDetailsUserAccountModel;
import com.zensatix.models.PayoutsModel;
import com.zensatix.response.GetWithdrawListResponse;
import com.zensatix.response.GetWithdrawScreenDetailsResponse;
import com.zensatix.responsecallback.GetWithdrawListResponseCallback;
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

/**
 * Acts as the callback for the withdraw-list, screen-details and generic message replies, and for
 * PaymentThruAdapter, which reports the payment method picked in the picker dialog.
 */
public class PayoutsFragments extends Fragment implements GetWithdrawListResponseCallback,
        GetWithdrawScreenDetailsResponseCallback, PaymentThruAdapter.CallBackInterface, ResponseCallback {

    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows handed to PayoutsAdapter; each change here is followed by a notify call on the adapter,
     * and a trailing null entry stands for a page request still in flight.
     */
    ArrayList<PayoutsModel> payoutsList;
    RecyclerView recyclerView;
    LinearLayout mainLayout,getVerifiedContainer;
    LinearLayoutManager layoutManager;
    GurusManager gurusManager;
    TextView noRecordText;
    ProgressBar progressBar;
    /**
     * Sent unchanged in the list and ID-upload requests; nothing in this class assigns it, so it
     * stays empty unless set from outside before the fragment's view is created.
     */
    public String guruId = "";
    public String guruBalance = "";
    /**
     * Start value for the next scroll-triggered page request, recomputed after each successful
     * list reply as the row count plus one.
     */
    int nextPage = 0;
    /**
     * While true the scroll listener sends no page request; set before each list request and
     * cleared only by a successful list reply.
     */
    boolean loading = false;
    /**
     * Set to "No" by the screen-details reply for every verification state except "1"; only then
     * does tapping the get-verified row open the file chooser.
     */
    String verificationStatus = "";
    LinearLayout withdrawLayout;
    SharePreferenceSingleton prefs;
    PayoutsAdapter payoutsAdapter;
    TextView guruBalanceText, accountVerifiedText,accountIdLinkText, paymentMethodText, emailText, uploadIdText;
    LinearLayout getVerifiedLayout, updateLayout;
    /**
     * Filled from the latest screen-details reply; only the first entry is ever read, for balance,
     * currency, verification and default payment method.
     */
    ArrayList<GetWithdrawScreenDetailsUserAccountModel> userAccounts = new ArrayList<>();
    /**
     * Same list object is passed to PaymentThruAdapter each time the picker opens, so the picker
     * shows whatever the last screen-details reply held.
     */
    ArrayList<GetWithdrawScreenDetailsPaymentMethodsModel> paymentMethods = new ArrayList<>();
    /**
     * Reused for each ID upload and cleared first, so a request carries only the newest file part.
     */
    List<MultipartBody.Part> uploadParts = new ArrayList<>();
    /**
     * Current payment choice: seeded from the account's defaults by the screen-details reply and
     * replaced when the user picks from the picker; paymentFieldValue changes only when an update
     * is submitted.
     */
    String selectedPaymentMethodId,paymentMethodName="",paymentFieldValue,requiredFieldName;
    /**
     * Holds the most recently opened picker so callback can dismiss it after a selection.
     */
    Dialog paymentDialog;
    /**
     * Set by the withdraw dialog just before opening the picker; callback runs it after a pick so
     * that dialog's fields show the new method.
     */
    Callable<Void> onPaymentMethodSelected;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guru_payouts, container, false);


        // Without a network nothing below runs: the alert's callback finishes the host activity
        // and the view is returned with no fields bound.
        if (!Lib.isNetworkAvailable(getContext())) {
            CustomAlertDialog.showAlert(getContext(), "Network is not available.", new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    getActivity().finish();
                    return null;
                }
            });

        } else {
            prefs = SharePreferenceSingleton.getSingletonInstance();
            prefs.setPref(getActivity());
            prefs.setEditor1();
            swipeRefreshLayout = view.findViewById(R.id.simpleSwipeRefreshLayout);
            recyclerView = view.findViewById(R.id.recyclerView);
            noRecordText = view.findViewById(R.id.tvNoRecordFound);
            progressBar = view.findViewById(R.id.progressBar);
            withdrawLayout = view.findViewById(R.id.llWithdraw);
            mainLayout = view.findViewById(R.id.llMainLayout);
            guruBalanceText = view.findViewById(R.id.tvGuruBalance);
            accountVerifiedText = view.findViewById(R.id.tvAccountVerified);
            accountIdLinkText = view.findViewById(R.id.tvAccountIdLink);
            getVerifiedLayout = view.findViewById(R.id.llGetVerified);
            getVerifiedContainer = view.findViewById(R.id.llGetVerifiedLayout);
            paymentMethodText = view.findViewById(R.id.tvPaymentMethod);
            emailText = view.findViewById(R.id.tvEmail);
            updateLayout = view.findViewById(R.id.llUpdate);
            uploadIdText = view.findViewById(R.id.tvUploadIdText);
            payoutsList = new ArrayList<>();
            payoutsList.clear();
            gurusManager = new GurusManager();
            gurusManager.setResponseCallbackGetWithdrawScreenDetails(this);
            // Screen details are fetched for the account id stored under "unique_id" in shared
            // preferences.
            gurusManager.getWithdrawScreenDetails(getActivity(),SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id"));
            gurusManager.setResponseCallbackGetWithdrawList(this);
            // First page uses start "1" and size "10"; loading is still false here, so the scroll
            // listener is not blocked until the user scrolls.
            gurusManager.getWithdrawList(getActivity(), guruId, "1", "10",true);
            // Registered up front because the update-payment submit in the withdraw dialog calls
            // the manager without registering its own callback.
            gurusManager.setResponseCallbackUpdatePaymentMethod(this);
            payoutsAdapter = new PayoutsAdapter(getActivity(), payoutsList);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            // No item animator, so inserting the null row and replacing data show at once instead
            // of animating.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(payoutsAdapter);
            // Returns the manager set two lines above; the scroll listener reads this one.
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Fires when the last row is fully visible, i.e. the user reached the end of
                    // what is loaded.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        if (!loading) {
                            // A null row is appended as the in-flight marker; the list reply or
                            // error later removes the last row assuming it is this marker.
                            payoutsList.add(null);
                            payoutsAdapter.notifyItemInserted(payoutsList.size() - 1);
                            loading = true;
                            // nextPage is sent as the start, e.g. after a first reply of 10 rows
                            // nextPage is 11, so this asks for start "11", size "10".
                            gurusManager.getWithdrawList(getActivity(), guruId
                                    , "" + nextPage, "10",false);
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }
            });
            swipeRefreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.colorGradientEnd));
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Blocking scroll paging while the list is cleared and both the screen details
                    // and the first page are fetched again.
                    loading = true;
                    nextPage = 0;
                    payoutsList.clear();
                    payoutsAdapter.notifyDataSetChanged();
                    gurusManager.getWithdrawScreenDetails(getActivity(),SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id"));
                    gurusManager.getWithdrawList(getActivity(), guruId, "1", "10",false);
                }
            });

            getVerifiedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Upload is offered only while the account is unverified, rejected or
                    // processing; once status "1" arrives the row is hidden anyway.
                    if (verificationStatus.equalsIgnoreCase("No")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("*/*");
                        // Started on the activity, so the result with request code 7 reaches the
                        // activity's onActivityResult rather than this fragment directly;
                        // onActivityResult below handles code 7 and any file type.
                        getActivity().startActivityForResult(Intent.createChooser(intent, "Select Picture"), 7);
                    }
                }
            });

            withdrawLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only status "0" in the first account blocks a withdrawal; with no accounts
                    // loaded the check is skipped and the payment method decides.
                    if (userAccounts != null && !userAccounts.isEmpty() && userAccounts.get(0).isAccountIDVerified.equalsIgnoreCase("0")) {
                        CustomAlertDialog.showAlert(getActivity(), getString(R.string.your_account_not_verified));
                    } else if(selectedPaymentMethodId!=null && !selectedPaymentMethodId.equalsIgnoreCase("")) {
                        openPaymentWithDrawDialog(false);
                    } else {
                        CustomAlertDialog.showAlert(getActivity(), getString(R.string.select_your_prefered_payment_receiving_method));
                    }
                }
            });

            updateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPaymentWithDrawDialog(true);
                }
            });
        }

        return view;
    }

    @Override
    public void onSuccess(GetWithdrawListResponse response, String apiName) {
        // Any list success ends a pull-to-refresh spinner and re-allows paging.
        swipeRefreshLayout.setRefreshing(false);
        mainLayout.setVisibility(View.VISIBLE);
        loading = false;
        recyclerView.setVisibility(View.VISIBLE);
        noRecordText.setVisibility(View.GONE);
        // A non-empty list here means this reply answers a scroll request, so its last row is the
        // null marker; after a refresh or a new withdrawal the list was cleared and nothing is
        // removed.
        if (payoutsList != null && !payoutsList.isEmpty() && payoutsList.size() - 1 >= 0) {
            payoutsList.remove(payoutsList.size() - 1);
            payoutsAdapter.notifyItemRemoved(payoutsList.size());
        }

        payoutsList.addAll(response.payoutsList);
        // Computed after the marker is gone, e.g. 10 rows held then 10 more added gives 20 rows
        // and nextPage 21.
        nextPage = payoutsList.size() + 1;
        payoutsAdapter.notifyDataSetChanged();

    }

    @Override
    public void onSuccess(String responseMsg, String apiName) {
        try {
            CustomAlertDialog.showAlert(getActivity(),responseMsg);
        } catch (Exception exe) {
            Lib.logError(exe);
        }
        // A new withdrawal changes the history, so the list is reset and reloaded from start "1";
        // the ID-upload and payment-method replies instead refetch screen details to refresh
        // status and default method.
        if(apiName.equalsIgnoreCase("Api/Transactions/AddWithdrawRequest")) {
            loading = true;
            nextPage = 0;
            payoutsList.clear();
            payoutsAdapter.notifyDataSetChanged();
            gurusManager.getWithdrawList(getActivity(), guruId, "1", "10",true);
        } else
            gurusManager.getWithdrawScreenDetails(getActivity(),SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id"));

    }

    @Override
    public void onError(String message, String apiName) {
        // Errors for the screen-details and payment-method calls only stop the refresh spinner;
        // none of the lines below handle them.
        swipeRefreshLayout.setRefreshing(false);
        // After a list error, loading stays true, so the scroll listener sends no more page
        // requests until a later success resets it.
        boolean listCall = apiName.equalsIgnoreCase("Api/Guru/GetWithdrawList");
        if (listCall)
            loading = true;
        // On a page error the trailing null marker is removed the same way as on success.
        if (listCall && payoutsList != null && !payoutsList.isEmpty() && payoutsList.size() - 1 >= 0) {
            payoutsList.remove(payoutsList.size() - 1);
            payoutsAdapter.notifyItemRemoved(payoutsList.size());
        }

        if (apiName.equalsIgnoreCase("Api/Guru/GetWithdrawList")) {
            // The error message replaces the list only when no rows remain; rows already loaded
            // stay visible.
            if (payoutsList == null || payoutsList.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                noRecordText.setVisibility(View.VISIBLE);
                noRecordText.setText(message);
            }
        }

        // These two calls come from user actions, so their failures are shown as an alert.
        if(apiName.equalsIgnoreCase("Api/Transactions/AddWithdrawRequest")
            || apiName.equalsIgnoreCase("Api/Account/UploadIDDocument")){
            CustomAlertDialog.showAlert(getActivity(),message);
        }
    }

    /**
     * One progress bar serves every request, so any call's hide also hides it for others still
     * running.
     */
    @Override
    public void onShowLoading(String apiName) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideLoading() {

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(GetWithdrawScreenDetailsResponse response, String apiName) {
       try {
           mainLayout.setVisibility(View.VISIBLE);
           // Both lists are cleared and refilled before any view update, so they hold the new data
           // even if a later step throws.
           userAccounts.clear();
           paymentMethods.clear();
           userAccounts.addAll(response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList);
           paymentMethods.addAll(response.withdrawScreenDataObject.withdrawScreenDetailsPaymentMethodsModelsList);
           // A non-null link means an ID file is on record; it is shown underlined and opens in a
           // web view.
           if(response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).accountIDLink!=null){
               accountIdLinkText.setVisibility(View.VISIBLE);
               accountIdLinkText.setText(response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).accountIDLink);
               accountIdLinkText.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       Lib.openWebView(getContext(),response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).accountIDLink,"Uploaded Document");
                   }
               });
               accountIdLinkText.setPaintFlags(accountIdLinkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
           } else {
               accountIdLinkText.setVisibility(View.GONE);
           }
           // Status "0" with a link reads as processing, without one as not verified; both keep
           // the upload row active.
           if (response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).isAccountIDVerified != null
                   && response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).isAccountIDVerified.equalsIgnoreCase("0")) {
               try {
                   if(response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).accountIDLink!=null)
                       accountVerifiedText.setText(getString(R.string.account_verified) + " " + getString(R.string.processing));
                   else
                   accountVerifiedText.setText(getString(R.string.account_verified) + " " + getString(R.string.no));
                   verificationStatus = "No";
               } catch (Exception exe) {
                   Lib.logError(exe);
               }
           } else if (response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).isAccountIDVerified != null
                   && response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).isAccountIDVerified.equalsIgnoreCase("1")) {
               getVerifiedLayout.setVisibility(View.GONE);
               uploadIdText.setVisibility(View.GONE);
               accountVerifiedText.setText(getString(R.string.account_verified) + " " + getString(R.string.yes));
           } else if (response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).isAccountIDVerified != null
                   && response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).isAccountIDVerified.equalsIgnoreCase("2")) {
               accountVerifiedText.setText(getString(R.string.account_verified) + " " + getString(R.string.rejected));
               accountVerifiedText.setTextColor(ContextCompat.getColor(getActivity(),R.color.dark_red));
               verificationStatus = "No";
           } else {
               accountVerifiedText.setText(getString(R.string.account_verified) + " " + getString(R.string.no));
               verificationStatus = "No";
           }

           if (response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).guruBalance != null
                   && response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).currency != null) {
               // A non-numeric balance throws NumberFormatException, caught below, which skips the
               // payment-method fields that follow.
               float balance = Float.parseFloat(response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).guruBalance);
               // Three decimals in the default locale, e.g. "12.5" with currency "USD" shows "USD
               // 12.500".
               String convertedBalance = String.format("%.3f", balance);
               guruBalanceText.setText(response.withdrawScreenDataObject.withdrawScreenDetailsUserAccountModelsList.get(0).currency + " " + convertedBalance);
           }
           // Name, id and field value are copied only when present, so a null default keeps the
           // previous value.
           if (userAccounts.get(0).defaultPaymentMethodName != null) {
               paymentMethodText.setText(userAccounts.get(0).defaultPaymentMethodName);
               paymentMethodName = userAccounts.get(0).defaultPaymentMethodName;

           }

           if (userAccounts.get(0).defaultPaymentMethodID != null) {
               selectedPaymentMethodId = userAccounts.get(0).defaultPaymentMethodID;
           }

           if (userAccounts.get(0).defaultPaymentMethodFieldValue != null) {
               paymentFieldValue = userAccounts.get(0).defaultPaymentMethodFieldValue;
               emailText.setText(userAccounts.get(0).defaultPaymentMethodFieldValue);
           }
           // Always overwritten, even with null, which later hides the field row in the update
           // dialog.
           requiredFieldName = userAccounts.get(0).requiredFieldName;
       }catch (Exception ex){
           Lib.logError(ex);
       }
    }

    @Override
    public void callback(GetWithdrawScreenDetailsPaymentMethodsModel item) {
        paymentMethodName = item.name;
        selectedPaymentMethodId = item.paymentMethodID;
        requiredFieldName = item.requiredFieldName;
        paymentDialog.dismiss();
        try {
            if (onPaymentMethodSelected != null)
                onPaymentMethodSelected.call();
        } catch (Exception exe) {
            Lib.logError(exe);
        }
    }

    final void openPaymentThruDialog() {
        // A new picker is built on each open and kept in paymentDialog so callback can dismiss it.
        paymentDialog = new Dialog(getActivity());
        paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paymentDialog.setContentView(R.layout.dialog_country_list);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(paymentDialog.getWindow().getAttributes());
        // Full width, content height, centered on screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        paymentDialog.getWindow().setAttributes(lp);
        RecyclerView recyclerView = (RecyclerView) paymentDialog.findViewById(R.id.recyclerView);
        // Passing this as the adapter's callback routes each tap to callback above.
        PaymentThruAdapter mAdapter = new PaymentThruAdapter(getActivity(), paymentMethods, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mAdapter);
        paymentDialog.show();
    }

    public void multipartsRecordedVideo(String TYPE, String PATH) {
        // Builds a single file part under form name TYPE from PATH and uploads it for guruId; the
        // reply comes to onSuccess or onError with the upload API name.
        try {
            uploadParts.clear();
            uploadParts.add(Lib.prepareFilePart(TYPE, PATH));

            gurusManager.setResponseCallbackUploadIDDocument(this);
            gurusManager.uploadIDDocument(getActivity(), uploadParts, guruId);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        // Handles only the chooser started with code 7, and only when a file was chosen.
        if (requestCode == 7 && resultCode == getActivity().RESULT_OK) {
            try {
                Uri selectedImage = intentData.getData();
                // A null intent or an unresolved path throws and is logged by the catch, so no
                // upload starts.
                String selectedPath = FileUtils.getPath(getActivity(),selectedImage);
                File file = new File(selectedPath);
                double fileSizeInBytes = file.length();
                // Bytes divided by 1024 then 1000, e.g. 1,200,000 bytes gives about 1.17 and is
                // rejected, 1,000,000 gives about 0.98 and is sent; 1,024,000 bytes gives exactly
                // 1 and is still accepted.
                double value = (fileSizeInBytes / 1024) / 1000; //KB to MB
                if (value > 1) {
                    CustomAlertDialog.showAlert(getActivity(), getString(R.string.file_big_to_be_uploaded));
                } else {
                    multipartsRecordedVideo("idfile", selectedPath);

                }
            } catch (Exception e) {
                Lib.logError(e);
            }

        }
    }

    /**
     * One layout serves two modes: update true edits the payment method and its required field,
     * false requests a withdrawal with the current method.
     */
    public void openPaymentWithDrawDialog(boolean update) {
        LayoutInflater layoutInflaterAndroid = null;
        AlertDialog alertDialog;
        try {
            layoutInflaterAndroid = LayoutInflater.from(getContext());
            View dialogView = layoutInflaterAndroid.inflate(R.layout.dialog_withdraw, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
            alertDialogBuilder.setView(dialogView);
            LinearLayout cancelLayout = dialogView.findViewById(R.id.llCancel);
            LinearLayout submitLayout = dialogView.findViewById(R.id.llSubmit);
            TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            TextView requiredFieldNameText = dialogView.findViewById(R.id.tvEmailOrMobile);
            TextView paymentMethodNameText = dialogView.findViewById(R.id.tvPaymentMethodName);
            TextView currencyText = dialogView.findViewById(R.id.tvCurrency);
            TextView balanceText = dialogView.findViewById(R.id.tvOutstandingBalance);
            EditText requiredFieldNameEditText = dialogView.findViewById(R.id.edtEmailOrMobile);

            LinearLayout withdrawLayout = dialogView.findViewById(R.id.llWithdraw);
            LinearLayout paymentLayout = dialogView.findViewById(R.id.llPayment);
            LinearLayout llDropDown = dialogView.findViewById(R.id.llPaymentThruDropdown);

            // Update mode hides the amount section; the required field row shows only when the
            // method names one.
            if(update) {
                withdrawLayout.setVisibility(View.GONE);
                tvTitle.setText(getString(R.string.payment_thru));
                if (requiredFieldName != null
                        && !requiredFieldName.equalsIgnoreCase("")) {
                    requiredFieldNameText.setText(requiredFieldName);
                } else {
                    requiredFieldNameText.setVisibility(View.GONE);
                    requiredFieldNameEditText.setVisibility(View.GONE);
                }
            } else {
                paymentLayout.setVisibility(View.GONE);
                tvTitle.setText(getString(R.string.withdraw_request));
            }

            // The method name is filled in only when a method id is also set, so a name with no id
            // shows the layout's default text.
            if (paymentMethodName != null && selectedPaymentMethodId != null) {
                paymentMethodNameText.setText(paymentMethodName);
            }
            if (paymentFieldValue != null) {
                requiredFieldNameEditText.setText(paymentFieldValue);
            }
            // The callable is replaced before the picker opens so it refers to this dialog's
            // views; the name text and the arrow image below do the same.
            paymentMethodNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPaymentMethodSelected = null;
                    onPaymentMethodSelected = new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            paymentMethodNameText.setText(paymentMethodName);
                            if (requiredFieldName != null
                                    && !requiredFieldName.equalsIgnoreCase("")) {
                                requiredFieldNameText.setText(requiredFieldName);
                                requiredFieldNameText.setVisibility(View.VISIBLE);
                                requiredFieldNameEditText.setVisibility(View.VISIBLE);
                            }
                            return null;
                        }
                    };
                    openPaymentThruDialog();
                }
            });

            ImageView imgDropDown = dialogView.findViewById(R.id.imgPaymentThru);
            imgDropDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPaymentMethodSelected = null;
                    onPaymentMethodSelected = new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            paymentMethodNameText.setText(paymentMethodName);
                            if (requiredFieldName != null
                                    && !requiredFieldName.equalsIgnoreCase("")) {
                                requiredFieldNameText.setText(requiredFieldName);
                                requiredFieldNameText.setVisibility(View.VISIBLE);
                                requiredFieldNameEditText.setVisibility(View.VISIBLE);
                            }
                            return null;
                        }
                    };
                    openPaymentThruDialog();
                }
            });
            EditText withdrawAmountEditText = dialogView.findViewById(R.id.edtWithdrawAmount);
            // An empty account list throws here, and the catch then skips showing the dialog; the
            // balance is shown unformatted, unlike the header.
            currencyText.setText(userAccounts.get(0).currency);
            balanceText.setText(getString(R.string.your_outstanding_balance_is) + " " + userAccounts.get(0).currency +
                    " " + userAccounts.get(0).guruBalance);
            // Created and shown before the submit and cancel listeners are attached, which
            // captures this instance for dismissal.
            alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            submitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Withdraw mode sends the entered amount with the current method id and
                        // the stored field value, since the field editor is hidden in this mode.
                        if(!update) {
                            gurusManager.setResponsecallBackAddWithdrawRequest(PayoutsFragments.this);
                            // Only an empty amount is rejected here; any other text is sent as
                            // typed.
                            if (!withdrawAmountEditText.getText().toString().equalsIgnoreCase("")) {
                                gurusManager.addWithdrawRequest(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id"),

                                        withdrawAmountEditText.getText().toString(), selectedPaymentMethodId, paymentFieldValue);
                            } else {
                                CustomAlertDialog.showAlert(getActivity(), getString(R.string.please_enter_withdraw_amount));
                            }
                        }else{
                            // Update mode needs a chosen method and a non-empty field value; the
                            // value is stored before sending, under the "userId" preference rather
                            // than "unique_id".
                            if(paymentMethodName.equalsIgnoreCase("")){
                                CustomAlertDialog.showAlert(getActivity(), getString(R.string.select_payment_method));
                            } else if (!requiredFieldNameEditText.getText().toString().equalsIgnoreCase("")) {
                                paymentFieldValue = requiredFieldNameEditText.getText().toString();
                                gurusManager.updateWithdrawPaymentMethod(getActivity(), SharePreferenceSingleton.getSingletonInstance().
                                        getValueFromPrefString("userId"),selectedPaymentMethodId,paymentFieldValue);

                            } else {
                                CustomAlertDialog.showAlert(getActivity(), getString(R.string.please_enter_required_field_name) + " " + requiredFieldName);
                            }
                        }

                        // Reached after every tap, so the dialog closes even when a validation
                        // alert was shown.
                        alertDialog.dismiss();
                    } catch (Exception ex) {
                        Lib.logError(ex);
                    }

                }
            });
            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        alertDialog.dismiss();
                    } catch (Exception ex) {
                        Lib.logError(ex);
                    }
                }
            });
            // Sizes the dialog window to its content and centers it once it is showing.
            Window window = alertDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        } catch (Exception ex) {
            Lib.logError(ex);
        }

    }
}
