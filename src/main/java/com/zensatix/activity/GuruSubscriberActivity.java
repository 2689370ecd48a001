/*
 * Shows the guru membership screen: a free/paid toggle, a list of benefit rows, the current
 * subscription status fetched from the server, and yearly subscription offers loaded through the
 * Play Billing library. onCreate wires the views and asks GurusManager for the guru's details. It
 * then connects the BillingClient, queries the subscription SKU and renders one card per
 * SkuDetails returned; tapping a card launches the billing flow. Purchase updates arrive in
 * onPurchasesUpdated, where each purchased item is reported to the server through
 * SubscriptionManager and acknowledged with the billing client. A successful server update stores
 * the subscribed flag in preferences and closes the screen.
 */
package com.zensatix.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.zensatix.managers.GurusManager;
import com.zensatix.managers.SubscriptionManager;
import com.zensatix.models.GuruSubscriptionModel;
import com.zensatix.response.GetGurusDetailsResponse;
import com.zensatix.response.SubscriptionResponse;
import com.zensatix.responsecallback.GetGurusDetailsResponseCallback;
import com.zensatix.responsecallback.SubscriptionCallback;
import com.zensatix.retrofit.APIClient;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Activity to buy the guru membership subscription.
 */
public class GuruSubscriberActivity extends RootSlide implements PurchasesUpdatedListener, SubscriptionCallback, View.OnClickListener, GetGurusDetailsResponseCallback {

    /**
     * Containers for the paid offer cards, the free plan content and the benefit rows; onClick
     * toggles the visibility of the first two.
     */
    LinearLayout paidSubsContainer, freeSubsContainer, benefitsContainer;


    /**
     * Markers under the free and paid tabs; after a tab click exactly one of them is visible.
     */
    View freeIndicator, paidIndicator;
    RelativeLayout freeCard, paidCard;
    Button uploadLessonButton;
    TextView subscriptionStatusText, validateUpToText, statusText;
    GurusManager gurusManager;
    /**
     * Filled by the SKU query listener in appPurchase and read both by updateView and by each
     * card's click listener.
     */
    List<Subs> subsList = new ArrayList<>();
    /**
     * Holds the seven fixed benefit entries built in onCreate and rendered by addBenefits.
     */
    List<GuruSubscriptionModel> benefitsList = new ArrayList<>();

    // Used where App initiate purchase request
    BillingClient billingClient;

    /**
     * Sends the purchase's first SKU, "Android", "GURU", the purchase's original JSON and "1",
     * together with the stored token and unique_id. The server's answer comes back to
     * onSuccess(SubscriptionResponse) or onError through the callback set here. Any exception,
     * such as get(0) failing on a purchase with no SKUs, is only logged.
     */
    private void updateStatusOnServer(Purchase purchase) {
        try {
            SubscriptionManager subscriptionManager = new SubscriptionManager();
            subscriptionManager.setResponseCallBack(this);
            subscriptionManager.updateSubscription(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                    SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id"), purchase.getSkus().get(0), "Android", "GURU", purchase.getOriginalJson(), "1");
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    /**
     * Only logs the acknowledgement result; nothing else in this class reads it.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            Log.e("Result", "Result:" + billingResult.toString());

        }

    };

    /**
     * Acts only on the PURCHASED state; pending or unspecified purchases are ignored. The server
     * update is sent first, and acknowledgement is skipped for purchases that are already
     * acknowledged.
     */
    public void handlePurchase(Purchase purchase) {

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
          updateStatusOnServer(purchase);
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
            }
        }
    }

    /**
     * Inflates one row_benefits view per entry and appends it, so it must run after benefitsList
     * is filled and after declaration has found benefitsContainer. A second call would duplicate
     * the rows, and an exception stops adding rows from that entry on.
     */
    private void addBenefits() {
        try {
            for (int i = 0; i < benefitsList.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.row_benefits, null, false);
                ImageView imgImage = view.findViewById(R.id.imgImage);
                TextView headerText = view.findViewById(R.id.tvHeader);
                TextView descriptionText = view.findViewById(R.id.tvDescription);
                imgImage.setImageResource(benefitsList.get(i).getPng_guru_subs_img1());
                headerText.setText(benefitsList.get(i).getText());
                descriptionText.setText(benefitsList.get(i).getDescription());
                benefitsContainer.addView(view);
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Creates the BillingClient with this activity as the purchase listener and pending purchases
     * enabled, then connects. Only an OK setup result leads to the query for the single
     * subscription SKU; a failed setup or a disconnect leaves the paid list empty, since
     * onBillingServiceDisconnected has no body.
     */
    private void appPurchase() {
        billingClient = BillingClient.newBuilder(GuruSubscriberActivity.this)
                .setListener(this).enablePendingPurchases().build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    List<String> skuLst = new ArrayList<>();
                    skuLst.add("gurusubscriptionyearly");
                    SkuDetailsParams.Builder paramBuilder = SkuDetailsParams.newBuilder();
                    paramBuilder.setSkusList(skuLst).setType(BillingClient.SkuType.SUBS);
                    billingClient.querySkuDetailsAsync(paramBuilder.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                            // list can be null when the query fails; updateView still runs and
                            // renders whatever subsList holds.
                            if (list != null) {
                                for (SkuDetails sk : list) {
                                    String sku = sk.getSku();
                                    String price = sk.getPrice();
                                    // The SKU description is stored as the card title, and the
                                    // SkuDetails is kept so the card can launch the purchase.
                                    subsList.add(new Subs(price, sk.getDescription(), sku, sk));

                                }
                            }
                            updateView();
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
     * Needs billingClient to have been set by appPurchase; the outcome of the flow arrives later
     * in onPurchasesUpdated, and the BillingResult returned here is not read.
     */
    private void continuePurchase(SkuDetails skuDetail) {

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetail)
                .build();
        billingClient.launchBillingFlow(GuruSubscriberActivity.this, billingFlowParams);

    }

    /**
     * Looks up the views and registers this activity as click handler for the two plan tabs and
     * both upload buttons. It then requests the guru details, so gurusManager must exist before
     * this runs. The stored "userId" preference is passed as both id arguments.
     */
    private void declaration() {
        try {
            paidSubsContainer = findViewById(R.id.llPaidSubs);
            freeSubsContainer = findViewById(R.id.llFreeSubs);
            benefitsContainer = findViewById(R.id.llBenefits);
            freeCard = findViewById(R.id.relFree);
            paidCard = findViewById(R.id.relPaid);
            uploadLessonButton = findViewById(R.id.btnUploadLesson);
            freeIndicator = findViewById(R.id.viewFree);
            paidIndicator = findViewById(R.id.viewPaid);
            subscriptionStatusText = findViewById(R.id.tvSubscriptionStatus);
            validateUpToText = findViewById(R.id.tvValidateUpTo);
            statusText = findViewById(R.id.tvStatus);
            freeCard.setOnClickListener(this);
            paidCard.setOnClickListener(this);
            uploadLessonButton.setOnClickListener(this);
            findViewById(R.id.btnUploadFiveLesson).setOnClickListener(this);
            gurusManager.getGuruDetails(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));

        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Wraps appPurchase so that a failure while building or connecting the client is logged
     * instead of breaking onCreate.
     */
    private void getList() {
        try {
            appPurchase();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Appends one row_subsscription_guru card per offer; the same store price is written to both
     * the current cost view and the struck-through cost view. Every call appends again, so rows
     * already in paidSubsContainer stay.
     */
    private void updateView() {
        try {
            for (int i = 0; i < subsList.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.row_subsscription_guru, null, false);
                TextView costText = view.findViewById(R.id.tvCost);
                TextView titleText = view.findViewById(R.id.tvTitle);
                TextView buttonText = view.findViewById(R.id.tvButtonText);
                LinearLayout mainLayout = view.findViewById(R.id.llMainLayout);
                TextView costOldText = view.findViewById(R.id.tvCostOld);
                CardView cardView = view.findViewById(R.id.cardView);
                costText.setText(subsList.get(i).getCost());
                titleText.setText(subsList.get(i).getTitle());
                costOldText.setText(subsList.get(i).getCost());
                // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the existing paint flags and adds the
                // strike line.
                costOldText.setPaintFlags(costOldText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                mainLayout.setBackgroundResource(R.drawable.drawable_bg_membership_12_month_plan);
                buttonText.setText(getString(R.string.guru_subscription));
                // Copied into an effectively final local so the click listener can capture this
                // row's index.
                int position = i;
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        continuePurchase(subsList.get(position).getSkuDetails());
                    }
                });
                paidSubsContainer.addView(view);
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Handles the views registered in declaration plus llBack; each plan-tab case shows one
     * container and its marker and hides the other pair.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.relFree:
                paidSubsContainer.setVisibility(View.GONE);
                paidIndicator.setVisibility(View.GONE);
                freeIndicator.setVisibility(View.VISIBLE);
                freeSubsContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.relPaid:
                freeSubsContainer.setVisibility(View.GONE);
                freeIndicator.setVisibility(View.GONE);
                paidIndicator.setVisibility(View.VISIBLE);
                paidSubsContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.btnUploadLesson:
                startActivity(new Intent(this, ChooseLessonActivity.class));
                break;
            case R.id.btnUploadFiveLesson:
                // Opens the free five-lesson page in a web view, using a URL built from the API
                // base URL.
                Lib.openWebView(this, APIClient.getBaseUrl() + "MemberShip/UploadFiveVideo", getString(R.string.free_guru_membership));
                break;
        }
    }

    /**
     * Order matters here: gurusManager and its callback are set before declaration, which calls
     * getGuruDetails, and benefitsList is filled before addBenefits renders it. An exception
     * anywhere in this sequence is logged, and the remaining setup steps are skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getLayoutInflater().inflate(R.layout.activity_guru_subscriber, commonContainer);
            setBottomNavVisible(false);
            disableDrawer();
            setNavigationBack();
            setToolbarTitle(getString(R.string.guru_membership));
            gurusManager = new GurusManager();
            gurusManager.setResponseCallbackGetGurusDetails(this);
            setLeftCallback(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    finish();
                    return null;
                }
            });
            declaration();
            getList();

            // Index i selects the icon, heading and description for benefit row i, so the rows
            // appear in this order.
            for (int i = 0; i < 7; i++) {
                GuruSubscriptionModel guruModel = new GuruSubscriptionModel();
                if (i == 0) {
                    guruModel.setPng_guru_subs_img1(R.drawable.png_guru_subs_img1);
                    guruModel.setText(getString(R.string.unlimited_tutorial_video_upload));
                    guruModel.setDescription(getString(R.string.upload_as_many_tutorial_videos_you_want));
                    benefitsList.add(guruModel);
                } else if (i == 1) {
                    guruModel.setPng_guru_subs_img1(R.drawable.png_guru_subs_img2);
                    guruModel.setText(getString(R.string.monetize_content));
                    guruModel.setDescription(getString(R.string.set_cost_per_videos_as_you_want));
                    benefitsList.add(guruModel);
                } else if (i == 2) {
                    guruModel.setPng_guru_subs_img1(R.drawable.png_guru_subs_img3);
                    guruModel.setText(getString(R.string.get_lead_business));
                    guruModel.setDescription(getString(R.string.get_option_to_get_contacted_by_users_learners_event_managers));
                    benefitsList.add(guruModel);
                } else if (i == 3) {
                    guruModel.setPng_guru_subs_img1(R.drawable.png_guru_subs_img4);
                    guruModel.setText(getString(R.string.get_visibility_to_nearby_users));
                    guruModel.setDescription(getString(R.string.get_visible_to_nearby_user));
                    benefitsList.add(guruModel);
                } else if (i == 4) {
                    guruModel.setPng_guru_subs_img1(R.drawable.png_guru_subs_img5);
                    guruModel.setText(getString(R.string.special_guru_badge));
                    guruModel.setDescription(getString(R.string.stand_out_your_profile_with_special_guru_badge));
                    benefitsList.add(guruModel);
                } else if (i == 5) {
                    guruModel.setPng_guru_subs_img1(R.drawable.png_guru_subs_img6);
                    guruModel.setText(getString(R.string.check_earning_realtime));
                    guruModel.setDescription(getString(R.string.upload_as_many_tutorial_videos_you_want));
                    benefitsList.add(guruModel);
                } else if (i == 6) {
                    guruModel.setPng_guru_subs_img1(R.drawable.png_guru_subs_img7);
                    guruModel.setText(getString(R.string.withdraw_funds_easily));
                    guruModel.setDescription(getString(R.string.quick_and_easy_withdraw_method));
                    benefitsList.add(guruModel);
                }
            }
            addBenefits();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Loading callbacks from both managers have empty bodies, so no progress UI is shown.
     */
    @Override
    public void onHideLoading() {

    }

    @Override
    public void onShowLoading(String msg) {

    }

    /**
     * Shared by both manager callbacks; the title argument is not used.
     */
    @Override
    public void onError(String msg, String title) {
        CustomAlertDialog.showAlert(GuruSubscriberActivity.this, msg);
    }

    /**
     * Runs after the server accepts a purchase update; stores "1" under is_guru_subscribed and
     * closes the screen.
     */
    @Override
    public void onSuccess(SubscriptionResponse response, String message) {
        SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("is_guru_subscribed","1");
        finish();
    }

    /**
     * Reads only the first entry of gurusDetailsList; a null response or an empty list leaves the
     * status views as they are. When guruSubscriptionUpto is set, it replaces the text written to
     * validateUpToText just above.
     */
    @Override
    public void onSuccess(GetGurusDetailsResponse response, String message) {
        if (response != null && !response.gurusDetailsList.isEmpty()) {
            // isSubscibedGuru is compared case-insensitively with "1"; null or any other value
            // shows the inactive text.
            if (response.gurusDetailsList.get(0).isSubscibedGuru != null && response.gurusDetailsList.get(0).isSubscibedGuru.equalsIgnoreCase("1")) {
                subscriptionStatusText.setText(getString(R.string.subscription_active));
                validateUpToText.setText(getString(R.string.subscription_active));
            } else {
                subscriptionStatusText.setText(getString(R.string.subscription_inactive));
            }
            if (response.gurusDetailsList.get(0).guruSubscriptionUpto != null) {
                validateUpToText.setText(response.gurusDetailsList.get(0).guruSubscriptionUpto);
            }
            if (response.gurusDetailsList.get(0).status != null) {
                statusText.setText(response.gurusDetailsList.get(0).status);
            }

        }
    }

    /**
     * Holds one offer: the display price, the title (the SKU description), the SKU id and the
     * SkuDetails used to start the purchase.
     */
    private class Subs {

        String cost, title, subsId;

        public SkuDetails getSkuDetails() {
            return skuDetails;
        }

        public void setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
        }

        SkuDetails skuDetails;


        public Subs(String cost, String title, String subsId, SkuDetails skuDetails) {
            this.cost = cost;
            this.title = title;
            this.subsId = subsId;
            this.skuDetails = skuDetails;

        }

        public String getCost() {
            return cost;
        }

        public String getSubsID() {
            return subsId;
        }

        public String getTitle() {
            return title;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public void setSubsID(String subsId) {
            this.subsId = subsId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * Called by the billing client when purchases are updated.
     *
     * @param billingResult
     * @param list
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        // Only an OK result with a non-null list is processed; cancellations and errors are
        // dropped. Each purchase goes through handlePurchase, and an exception is logged and stops
        // processing of the remaining purchases.
        try {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }

            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

}
