/*
 * Shows the user's subscription state and, for users who are not subscribed, offers subscription
 * plans through Play Billing. onCreate creates the SubscriptionManager and sets its callback
 * before initViews asks for the user's details; that order matters because initViews uses the
 * manager. The details reply either shows the badge with its dates, or connects billing, queries
 * two subscription SKUs and inflates one card per returned SKU. Tapping a card launches the
 * billing flow, and onPurchasesUpdated sends each purchased item to the server and acknowledges
 * it. The server's reply marks the user as subscribed in preferences and fetches the details
 * again, which switches the screen to the badge view.
 */
package com.zensatix.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zensatix.R;
import com.zensatix.managers.SubscriptionManager;
import com.zensatix.response.GetUserSubscriptionDetailsResponse;
import com.zensatix.response.SubscriptionResponse;
import com.zensatix.responsecallback.GetUserSubscriptionDetailsCallback;
import com.zensatix.responsecallback.SubscriptionCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;
import java.util.List;

public class UserSubscriptionActivity extends BaseSlide implements View.OnClickListener,
        PurchasesUpdatedListener, SubscriptionCallback, GetUserSubscriptionDetailsCallback {

    LinearLayout backLayout, subsLayout;
    BillingClient billingClient;

    ImageView backImage;
    TextView statusText, titleText, startDateText, endDateText;
    /**
     * Filled by the SKU query callback and read by index, both in updateView and later in each
     * card's click listener, so card positions match the order in which entries were added.
     */
    List<Subs> subsList = new ArrayList<Subs>();
    /**
     * Created in onCreate and used for the details request and for the fetch after a purchase;
     * updateStatusOnServer uses its own separate instance.
     */
    SubscriptionManager subscriptionManager;
    RelativeLayout badgesLayout;

    /**
     * The acknowledgement result is only logged; a failure here is not retried or shown to the
     * user.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            Log.e("Result", "Result:" + billingResult.toString());
        }
    };

    /**
     * Builds a new client with this activity as the purchases listener, so billing-flow results
     * arrive in onPurchasesUpdated; with pending purchases enabled, a purchase can arrive in a
     * state other than PURCHASED, and handlePurchase skips it.
     */
    private void appPurchase() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The SKU query runs only when setup succeeds; on any other code, no plans are
                // listed and the plan area stays empty.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add("usersubscriptionmonthly");
                    skuList.add("usersubscriptionyearly");

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {
                                    // Each returned SKU becomes one Subs, with its formatted price
                                    // as cost, its description as title and the SkuDetails kept
                                    // for launching the purchase.
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        String sku = skuDetails.getSku();
                                        String price = skuDetails.getPrice();
                                        subsList.add(new Subs(price, skuDetails.getDescription(), sku, skuDetails));
                                    }
                                    // Posts updateView to the UI thread because it inflates rows
                                    // and adds them to the layout.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateView();
                                        }
                                    });
                                }
                            });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Only starts the purchase screen; the outcome is delivered to onPurchasesUpdated, not
     * returned here.
     */
    private void continuePurchase(SkuDetails skuDetails) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                .build();
        billingClient.launchBillingFlow(this, flowParams);
    }

    /**
     * Wraps the billing setup so that an exception is logged instead of ending the activity.
     */
    private void getList() {
        try {
            appPurchase();
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    private void initViews() {
        backLayout = findViewById(R.id.llBack);
        subsLayout = findViewById(R.id.llSubs);
        startDateText = findViewById(R.id.tvStartDate);
        endDateText = findViewById(R.id.tvEndDate);
        statusText = findViewById(R.id.tvStatus);
        badgesLayout = findViewById(R.id.rlBedgesLayout);
        backImage = findViewById(R.id.imgBack);
        titleText = findViewById(R.id.tvTitle);
        backLayout.setOnClickListener(this);
        // Sends the stored userId; the reply arrives in
        // onSuccess(GetUserSubscriptionDetailsResponse) or in onError.
        subscriptionManager.getUserSubscriptionDetails(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
    }

    private void setToolBar() {
        setToolbarVisibility(false);
        setNavigationVisibility(false);

    }

    /**
     * Reports the purchase with the stored token and unique_id, the purchase's first SKU, the
     * literals "Android", "USER" and "1", and the raw purchase JSON; because this activity is set
     * as the callback, success arrives in onSuccess(SubscriptionResponse).
     */
    private void updateStatusOnServer(Purchase purchase) {
        try {
            SubscriptionManager subscriptionManager = new SubscriptionManager();
            subscriptionManager.setResponseCallBack(this);
            subscriptionManager.updateSubscription(this, SharePreferenceSingleton.getSingletonInstance()
                            .getValueFromPrefString("token"),
                    SharePreferenceSingleton.getSingletonInstance()
                            .getValueFromPrefString("unique_id"), purchase.getSkus().get(0), "Android", "USER", purchase.getOriginalJson(), "1");
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    /**
     * Adds one row per plan: index 0 gets the one-month background and the starter label, index 1
     * gets the second background and the best-value label, and any later row keeps the row
     * layout's defaults. For example, two returned SKUs give two cards.
     */
    private void updateView() {
        try {
            for (int i = 0; i < subsList.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.row_subscription_activity, null, false);
                TextView costText = view.findViewById(R.id.tvCost);
                TextView titleText = view.findViewById(R.id.tvTitle);
                TextView buttonText = view.findViewById(R.id.tvButtonText);
                String text;


                LinearLayout mainLayout = view.findViewById(R.id.llMainLayout);
                CardView cardView = view.findViewById(R.id.cardView);
                costText.setText(subsList.get(i).getCost());
                titleText.setText(subsList.get(i).getTitle());
                if (i == 0) {
                    mainLayout.setBackgroundResource(R.drawable.drawable_bg_membership_1_month_plan);
                    text = getString(R.string.starter);
                    buttonText.setText(text);
                } else if (i == 1) {
                    mainLayout.setBackgroundResource(R.drawable.drawable_bg_membership_2_month_plan);
                    text = getString(R.string.best_value);
                    buttonText.setText(text);
                }
                // The index is copied into a final local so that the listener can capture it; the
                // plan is looked up in subsList at click time.
                final int position = i;
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        continuePurchase(subsList.get(position).getSkuDetails());
                    }
                });
                subsLayout.addView(view);
            }
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    /**
     * Only PURCHASED items are handled: the server is told first, and acknowledgement is sent only
     * when the purchase is not yet acknowledged.
     */
    public void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Grant entitlement to the user.
            updateStatusOnServer(purchase);
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back layout is the only view registered with this listener, so it is the only case
        // handled.
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into the base class's commonContainer, not set as the content
        // view.
        getLayoutInflater().inflate(R.layout.activity_user_subscription, commonContainer);
        subscriptionManager = new SubscriptionManager();
        subscriptionManager.getUserSubscriptionDetailsCallBack(this);
        setToolBar();
        initViews();
    }

    @Override
    public void onError(String errorMsg, String endPoint) {
        // Every error is shown as an alert with the message, whatever the endpoint.
        CustomAlertDialog.showAlert(this, errorMsg);

    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        try {
            // Cancelled or failed results, and a null list, are ignored without any message.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    @Override
    public void onShowLoading(String loadingText) {

    }

    @Override
    public void onSuccess(GetUserSubscriptionDetailsResponse responseModel, String responseMessage) {

        // Only the first details model is read, and the user counts as subscribed when its flag
        // equals "1", ignoring case.
        if (responseModel.getUserSubscriptionDetailsModels.get(0).isSubscribedUser.equalsIgnoreCase("1")) {
            badgesLayout.setVisibility(View.VISIBLE);
            subsLayout.setVisibility(View.GONE);
            // The subscribed branch hides the plans and shows the start date and "ends on"
            // followed by the end date.
            startDateText.setText(responseModel.getUserSubscriptionDetailsModels.get(0).startDate);
            endDateText.setText(getString(R.string.ends_on) + " " + responseModel.getUserSubscriptionDetailsModels.get(0).endDate);
            setUpBackgroundSubscriptions();
        } else {
            // The plans appear later, after the billing connection and SKU query complete; the
            // default look and the dark back icon and title are applied at once.
            getList();
            setUpDefault();
            badgesLayout.setVisibility(View.GONE);
            subsLayout.setVisibility(View.VISIBLE);
            backImage.setImageResource(R.drawable.ic_back);
            titleText.setTextColor(getResources().getColor(R.color.colorTextDark));
        }
    }

    @Override
    public void onSuccess(SubscriptionResponse responseModel, String responseMessage) {
        // After the server accepts the purchase, the flag is stored locally and the details are
        // fetched again, so the details callback switches the screen to the subscribed view.
        SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("is_user_subscribed", "1");
        subscriptionManager.getUserSubscriptionDetails(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
    }

    /**
     * Holds one plan row: cost is the formatted price, title is the SKU description, subsID is the
     * SKU id, and skuDetails is what continuePurchase passes to the billing flow.
     */
    private class Subs {
        String cost, title, subsID;

        public void setCost(String cost) {
            this.cost = cost;
        }

        public void setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
        }

        public void setSubsID(String subsID) {
            this.subsID = subsID;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        SkuDetails skuDetails;

        public Subs(String cost, String title, String subsID, SkuDetails skuDetails) {
            this.cost = cost;
            this.title = title;
            this.subsID = subsID;
            this.skuDetails = skuDetails;
        }

        public String getCost() {
            return cost;
        }

        public SkuDetails getSkuDetails() {
            return skuDetails;
        }

        public String getSubsID() {
            return subsID;
        }

        public String getTitle() {
            return title;
        }

    }
}
