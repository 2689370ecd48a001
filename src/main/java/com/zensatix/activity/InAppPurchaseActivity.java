/*
 * Lists coin packs from the Play Billing library as a grid of cards and runs the purchase flow for
 * the one the user taps. onCreate shows a progress dialog and inflates the layout into
 * commonContainer. appPurchase then connects a BillingClient whose purchase listener is this
 * activity. Once connected, it queries six in-app product ids, fills subscriptions and sorts them,
 * then builds the grid on the UI thread in updateView. A tap starts launchBillingFlow, and the
 * result comes back to onPurchasesUpdated. handlePurchase then consumes and acknowledges each
 * bought item and reports it through Dialogs.addCoins, which answers through callBack.
 */
package com.zensatix.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zensatix.R;
import com.zensatix.models.Subscriptions;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.CustomProgressDialog;
import com.zensatix.utility.Dialogs;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InAppPurchaseActivity extends BaseSlide implements PurchasesUpdatedListener, com.zensatix.utility.Dialogs.CallbackInterface {
    /**
     * Receives one row view for each pair of cards; declaration sets it, so it must run before
     * updateView.
     */
    LinearLayout subsContainer;
    /**
     * Created in appPurchase; continuePurchase and handlePurchase use this same client, so neither
     * works before appPurchase has run.
     */
    BillingClient billingClient;
    /**
     * Row being filled in updateView; it is replaced on each even index and holds at most two
     * cards.
     */
    LinearLayout currentRow;
    /**
     * Filled by the product-details callback; click listeners later read it by position, so its
     * order after sorting maps each card to its product.
     */
    List<Subscriptions> subscriptions = new ArrayList<>();
    SharePreferenceSingleton sharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // updateView is the only place in this class that dismisses this dialog, so it stays
            // up until product details have been turned into cards.
            CustomProgressDialog.getInstance().showDialog(InAppPurchaseActivity.this, "", 5);
            getLayoutInflater().inflate(R.layout.activity_in_app_purchase, commonContainer);
            setToolbarTitle(getString(R.string.in_app_purchase));
            setNavigationVisibility(true);
            setNavigationBack();
            sharedPrefs = SharePreferenceSingleton.getSingletonInstance();
            // The preference singleton gets this activity as its context before handlePurchase
            // later reads userId from it.
            sharedPrefs.setPref(InAppPurchaseActivity.this);
            sharedPrefs.setEditor1();
            getLeftMenu().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // declaration must come before getList so that subsContainer is bound by the time the
            // asynchronous query calls updateView.
            declaration();
            getList();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    private void declaration() {
        try {
            subsContainer = (LinearLayout) findViewById(R.id.llSubsInAppPurchase);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    private void getList() {
        try {
            appPurchase();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Shared by every acknowledgePurchase call; it only logs the result and does nothing more on a
     * failure.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            Log.e("Result", "Result:" + billingResult.toString());
        }
    };

    private void appPurchase() {
        // setListener(this) routes every purchase result to onPurchasesUpdated;
        // enablePendingPurchases lets purchases that are not yet paid be delivered as well.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // The product query runs only when setup reports OK; on any other code no cards
                // are built and the progress dialog is not dismissed.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Product ids to look up; the store's reply, not this list, decides how many
                    // cards appear.
                    List<String> skuList = new ArrayList<>();
                    skuList.add("100coin");
                    skuList.add("500coin");
                    skuList.add("1000coin");
                    skuList.add("2000coin");
                    skuList.add("5000coin");
                    skuList.add("10000coin");

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    // INAPP asks for one-time products, which handlePurchase consumes so they can
                    // be bought again, even though the model class is named Subscriptions.
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                                 @Nullable List<SkuDetails> skuDetailsList) {
                                    // Each product becomes one entry holding its formatted price,
                                    // title, id and the SkuDetails object that continuePurchase
                                    // needs. It also holds the price in micros as a double, for
                                    // example 990000.0 for a price of 0.99.
                                    for (SkuDetails sku : skuDetailsList) {
                                        String sku1 = sku.getSku();
                                        String price = sku.getPrice();
                                        double price_o = sku.getPriceAmountMicros();
                                        subscriptions.add(new Subscriptions(price, sku.getTitle(), sku1, sku, price_o));
                                    }
                                    // The comparator's order decides each product's grid position
                                    // and therefore which coin image it gets in updateView.
                                    Collections.sort(subscriptions, Subscriptions.SubsComparator);

                                    // updateView changes views, so it is posted to the UI thread
                                    // from this callback.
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
     * Builds the grid two cards to a row and removes the progress dialog. For example, five
     * products give rows at i = 0, 2 and 4. The last row holds one card, which fills the row alone
     * because its weight is 1.
     */
    private void updateView() {
        CustomProgressDialog.getInstance().dismissDialog();
        try {
            for (int i = 0; i < subscriptions.size(); i++) {
                // two items per row: start a new row on every even index
                if (i == 0 || i % 2 == 0) {
                    currentRow = (LinearLayout) getLayoutInflater().inflate(R.layout.template_view_linear, null, false).findViewById(R.id.llContent);
                }

                View v = getLayoutInflater().inflate(R.layout.row_subs, null, false);
                TextView tvCost = (TextView) v.findViewById(R.id.tvCost);
                TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                LinearLayout llPurchase = (LinearLayout) v.findViewById(R.id.llPurchase);
                AppCompatImageView imgCoins = (AppCompatImageView) v.findViewById(R.id.ivCoins);

                tvCost.setText(subscriptions.get(i).getCost());
                // Only the first space-separated word of the store title is kept. For example,
                // "100 Coins" becomes "100 coins".
                String[] spilt = subscriptions.get(i).getTitle().split(" ");
                tvTitle.setText(spilt[0] + " coins");
                // The index is copied into a final local so the listener can capture it; the
                // lookup happens at click time, so subscriptions must not be reordered after the
                // cards are built.
                int finalI = i;
                llPurchase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        continuePurchase(subscriptions.get(finalI).getSkuDetails());
                    }
                });
                currentRow.addView(v);
                // A width of 0 with weight 1 splits each row equally between its cards.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.weight = 1;
                v.setLayoutParams(param);
                // The image depends on the sorted position: one coin at 0, two at 1, three at 2,
                // and four from 3 on. Padding is set only at positions 0 to 3; the others keep the
                // layout's padding.
                if (i == 0) {
                    imgCoins.setImageResource(R.drawable.ic_coin);
                    imgCoins.setPadding(15, 15, 15, 15);
                }
                if (i == 1) {
                    imgCoins.setImageResource(R.drawable.ic_two_coins);
                    imgCoins.setPadding(15, 15, 15, 15);
                }
                if (i == 2) {
                    imgCoins.setImageResource(R.drawable.ic_three_coins);
                    imgCoins.setPadding(5, 5, 5, 5);
                }
                if (i == 3) {
                    imgCoins.setImageResource(R.drawable.ic_four_coins);
                    imgCoins.setPadding(5, 5, 5, 5);
                }
                if (i == 4) {
                    imgCoins.setImageResource(R.drawable.ic_four_coins);
                }
                if (i == 5 || i > 5) {
                    imgCoins.setImageResource(R.drawable.ic_four_coins);
                }
                // A row is attached when its first card goes in; the card at the next odd index is
                // added to that row, which is already attached.
                if (i == 0 || i % 2 == 0) {
                    subsContainer.addView(currentRow);
                }
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Opens the store purchase sheet for the chosen product; the outcome is not returned here but
     * delivered later to onPurchasesUpdated.
     */
    private void continuePurchase(SkuDetails skuDetails) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        billingClient.launchBillingFlow(InAppPurchaseActivity.this, flowParams);
    }

    /**
     * Dialogs reports the coin update here; resultCode is ignored and only msg is shown.
     */
    @Override
    public void callBack(int resultCode, String msg) {
        CustomAlertDialog.showAlert(this, msg);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        try {
            // Cancelled or failed flows and a null purchase list are ignored; only an OK result
            // hands each purchase to handlePurchase.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Only PURCHASED items are consumed and credited; any other state, including a pending one,
     * goes to the else branch as a failed transaction.
     */
    public void handlePurchase(final Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            // Coins are credited only after consumption succeeds. The first product id is sent as
            // the plan and the purchase's original JSON as the receipt.
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        String plan_id = purchase.getSkus().get(0);
                        new Dialogs(InAppPurchaseActivity.this, InAppPurchaseActivity.this).addCoins(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "0", plan_id, purchase.getOriginalJson());
                    }
                }
            };
            // Consuming lets the same coin pack be bought again; it runs asynchronously, alongside
            // the acknowledgement below.
            billingClient.consumeAsync(consumeParams, listener);

            // The acknowledgement is sent without waiting for the consume callback, and only if
            // the purchase is not yet acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
            }
        } else {
            Dialogs dialogs = new Dialogs(InAppPurchaseActivity.this, InAppPurchaseActivity.this);
            String plan_id = purchase.getSkus().get(0);
            // The failure report sends the literal "failed" and "transaction failed" in place of a
            // plan id and receipt, with the same userId and "0" as the success path.
            dialogs.addCoins(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "0", "failed", "transaction failed");
        }
    }

}
