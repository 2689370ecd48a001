/*
 * Shows the user's coin transactions as a plain list: on creation it requests records for the
 * stored userId through GetRecordManager and, when the response arrives, inflates one row per
 * record into llList. The progress bar is shown and hidden through the loading callbacks, and
 * errors appear as an alert while the screen stays open.
 */
package com.zensatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zensatix.R;
import com.zensatix.managers.GetRecordManager;
import com.zensatix.response.GetCoinTransationResponse;
import com.zensatix.responsecallback.GetCoinTransactionResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.concurrent.Callable;

public class CoinTransactionHistoryActivity extends RootSlide implements GetCoinTransactionResponseCallback {
    ProgressBar progressBar2;
    GetRecordManager recordManager;
    LinearLayout listLayout;

    /**
     * The back arrow closes the screen; the bottom navigation and the drawer are turned off for
     * this view.
     */
    private void setToolbar() {
        setToolbarTitle(getString(R.string.coin_transactions));
        setNavigationBack();
        setBottomNavVisible(false);
        disableDrawer();
        setLeftCallback(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                finish();
                return null;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar();
        getLayoutInflater().inflate(R.layout.activity_coin_transaction_history,commonContainer);
        listLayout =(LinearLayout) findViewById(R.id.llList);
        progressBar2 =(ProgressBar) findViewById(R.id.progressBar);
        recordManager = new GetRecordManager();
        // The callback is registered before the request so the result reaches onSuccess; the
        // userId comes from shared preferences and the strings "1" and "100" are passed as given.
        recordManager.setResponseCallbackGetCoinTransaction(this);
        recordManager.getCoinTransactionList(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),"1","100");
    }

    @Override
    public void onSuccess(GetCoinTransationResponse response, String message) {
        // A null response adds no rows; otherwise rows are appended in the order of
        // recordDataList.
        if (response != null) {
            for (int i = 0; i < response.recordDataList.size(); i++) {
                View row = getLayoutInflater().inflate(R.layout.row_coin_transaction, null, false);
                TextView tvPlusMinus = row.findViewById(R.id.tvPlusMinus);
                TextView tvCoins = row.findViewById(R.id.tvCoins);
                TextView tvDescription = row.findViewById(R.id.tvDescription);
                TextView tvDateTime = row.findViewById(R.id.tvDateTime);

                // Only an addedOrUsed of "A", in any case, gets a plus sign in the layout's
                // default colour; every other value is shown as a red minus.
                if (response.recordDataList.get(i).addedOrUsed.equalsIgnoreCase("A")) {
                    tvPlusMinus.setText("+");
                } else {
                    tvPlusMinus.setText("-");
                    tvPlusMinus.setTextColor(getResources().getColor(R.color.red));
                }
                tvCoins.setText(response.recordDataList.get(i).numberOfCoins);
                tvDescription.setText(response.recordDataList.get(i).description);
                tvDateTime.setText(response.recordDataList.get(i).createdOn);
                listLayout.addView(row);
            }
        }
    }

    @Override
    public void onError(String msg, String errorCode) {
        CustomAlertDialog.showAlert(this, msg);
    }

    @Override
    public void onHideLoading() {
        progressBar2.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoading(String message) {
        progressBar2.setVisibility(View.VISIBLE);
    }
}
