/*
 * Shows the user's coin balance and the ways to earn coins, and runs the "watch ads" flow across
 * two ad networks. onCreate starts both ad SDKs, preloads an ad with loadAds(false) and asks
 * GetRecordManager for user details, which onSuccess turns into the balance text. loadAds reads
 * per-network daily counters from a DBHelper row and picks the first network and format still
 * under its daily limit. Each failed load hands off to the next loader in the chain. A successful
 * load records its tag in loadedAdType, which showAd reads. Reward and impression callbacks set
 * rewardPending, and close callbacks raise the matching counter in the database and, if a reward
 * is pending, open the coin dialog, whose callBack re-fetches the balance.
 */
package com.zensatix.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatix.R;
import com.zensatix.database.DBHelper;
import com.zensatix.fragments.DailyRewardsActivity;
import com.zensatix.managers.GetRecordManager;
import com.zensatix.response.GetUserDetailsResponse;
import com.zensatix.responsecallback.GetUserDetailsResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.CustomProgressDialog;
import com.zensatix.utility.Dialogs;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as its own click handler, as the Dialogs callback that refreshes the balance after a
 * reward, and as the receiver of user-detail responses from GetRecordManager.
 */
public class EarnCoinActivity extends BaseSlide implements View.OnClickListener, Dialogs.CallbackInterface, GetUserDetailsResponseCallback {
    /**
     * Per-day view counters, one per network and format. Each starts at 1, and loadAds treats a
     * network as available while its value is 3 or less. So each one allows three ads a day: 1, 2
     * and 3 are eligible, and 4 moves on to the next network.
     */
    int admobRewardedCount = 1, admobInterstitialCount = 1, facebookRewardedCount = 1, facebookInterstitialCount = 1;

    TextView coinCountText, coinLabel;
    /**
     * Stored time in millis from the database row; close handlers write it back unchanged.
     */
    long lastTime;
    RelativeLayout dailyRewardsLayout, watchAdsLayout, inviteUsersLayout, inAppPurchaseLayout;
    private LinearLayout llCointTransactions;
    GetRecordManager recordManager;
    ImageView backImage;
    ProgressBar loadingProgressBar;
    /**
     * Key of the database row that updateRewardedCount rewrites, taken from the _uniq_id column.
     */
    int uniqId;
    DBHelper dbHelper;
    private RewardedVideoAd mRewardedVideoAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private RewardedAd rewardedAd;
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    private com.facebook.ads.RewardedVideoAd rewardedfacebookVideoAd;
    private final String TAG = "FacebookAds";
    /**
     * Stored day in millis; loadAds compares it with today by date only to decide whether to reset
     * the counters.
     */
    long lastDate;
    /**
     * Set when a network reports a reward or impression, and cleared once the coin dialog is
     * shown, so one ad view grants at most one dialog.
     */
    Boolean rewardPending = false;
    /**
     * Tag of the ad that is loaded and ready to show: one of ADMOBREWARDED, FBREWARDEDAD,
     * ADMOBINTERSTITIALAD or FBINTERSTITIALAD. An empty string means nothing is ready.
     */
    String loadedAdType = "";
    /**
     * Counts the loads that loadAds has started over the activity's life. Once it passes 10,
     * loadAds stops requesting ads.
     */
    int loadAttempts = 0;
    /**
     * True when the user tapped Watch ads and is waiting, so load callbacks show the ad at once
     * and failures raise a toast.
     */
    boolean showAdOnLoad = false;

    /**
     * Returns true when loadedAdType holds none of the four tags, meaning a fresh load is needed.
     * It also clears rewardPending.
     */
    private boolean checkshowAd() {
        rewardPending = false;
        if (loadedAdType.equalsIgnoreCase("ADMOBREWARDED") || loadedAdType.equalsIgnoreCase("FBREWARDEDAD") || loadedAdType.equalsIgnoreCase("ADMOBINTERSTITIALAD") || loadedAdType.equalsIgnoreCase("FBINTERSTITIALAD")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Copies the counter row from the database into the fields. The loop overwrites the fields for
     * each row, so the last row wins, and an empty cursor leaves them unchanged. A non-numeric
     * column throws NumberFormatException, which the outer catch in loadAds absorbs.
     */
    private void fetchTimeAndDateFromDB() {
        Cursor tableTimeAddCursor = dbHelper.fetchTimeAndDateFromTABLE_TIME_AND_DATE();
        if (tableTimeAddCursor.moveToFirst()) {
            do {
                uniqId = Integer.valueOf(tableTimeAddCursor.getString(tableTimeAddCursor.getColumnIndex("_uniq_id")));
                lastDate = Long.valueOf(tableTimeAddCursor.getString(tableTimeAddCursor.getColumnIndex("_date")));
                lastTime = Long.valueOf(tableTimeAddCursor.getString(tableTimeAddCursor.getColumnIndex("_time")));
                admobRewardedCount = Integer.valueOf(tableTimeAddCursor.getString(tableTimeAddCursor.getColumnIndex("_admob_rewarded_count")));
                admobInterstitialCount = Integer.valueOf(tableTimeAddCursor.getString(tableTimeAddCursor.getColumnIndex("_admob_interstitial_count")));
                facebookRewardedCount = Integer.valueOf(tableTimeAddCursor.getString(tableTimeAddCursor.getColumnIndex("_facebook_rewarded_count")));
                facebookInterstitialCount = Integer.valueOf(tableTimeAddCursor.getString(tableTimeAddCursor.getColumnIndex("_facebook_interstitial_count")));
            } while (tableTimeAddCursor.moveToNext());
        }
        tableTimeAddCursor.close();
    }

    /**
     * Builds a new AdMob interstitial on each call. This is the third step of the fallback chain,
     * reached when the Facebook rewarded load fails.
     */
    private void loadAdmobInterstitialAd() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        final AdRequest ad = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(ad);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loadedAdType = "ADMOBINTERSTITIALAD";
                CustomProgressDialog.getInstance().dismissDialog();
                Log.e("ADS", "google interstitial ad loadded");
                if (showAdOnLoad)
                    showAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Last hand-off: a failed AdMob interstitial falls through to the Facebook
                // interstitial.
                loadFacebookInterstitialAd();
                Log.e("ADS", "google interstitial ad load failed");
            }

            @Override
            public void onAdClosed() {
                // Writes the AdMob interstitial count plus one and leaves the other three counters
                // and the timestamps as loaded. For example, an in-memory count of 2 is stored as
                // 3, and loadAds reads it back on its next call.
                dbHelper.updateRewardedCount(uniqId, String.valueOf(lastDate), String.valueOf(lastTime), String.valueOf(admobRewardedCount), String.valueOf(admobInterstitialCount + 1), String.valueOf(facebookRewardedCount), String.valueOf(facebookInterstitialCount));
                if (rewardPending) {
                    rewardPending = false;
                    Dialogs dialogs = new Dialogs(EarnCoinActivity.this, EarnCoinActivity.this);
                    dialogs.showCoinAnimation(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "1", "AD", getString(R.string.ads_reward_coins));
                }
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdOpened() {
                // An interstitial earns its reward as soon as it opens, so the later onAdClosed
                // shows the coin dialog.
                rewardPending = true;
            }
        });

    }

    /**
     * Reuses the single rewarded instance created in onCreate and replaces its listener on each
     * call. The return value is not used by loadAds.
     */
    private RewardedVideoAd loadAdmobRewardedAd() {
        mRewardedVideoAd.loadAd("YOUR_ADMOB_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                loadedAdType = "ADMOBREWARDED";
                CustomProgressDialog.getInstance().dismissDialog();
                Log.e("ADS", "Google rewareded ad loadded successfuly");
                if (showAdOnLoad)
                    showAd();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Stores the AdMob rewarded count plus one. onRewardedVideoCompleted writes the
                // same value from the same in-memory count, so a count of 2 becomes 3 even when
                // both callbacks run.
                dbHelper.updateRewardedCount(uniqId, String.valueOf(lastDate), String.valueOf(lastTime), String.valueOf(admobRewardedCount + 1), String.valueOf(admobInterstitialCount), String.valueOf(facebookRewardedCount), String.valueOf(facebookInterstitialCount));
                if (rewardPending) {
                    rewardPending = false;
                    Dialogs dialogs = new Dialogs(EarnCoinActivity.this, EarnCoinActivity.this);
                    dialogs.showCoinAnimation(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "1", "AD", getString(R.string.ads_reward_coins));
                }
                Log.e("ADS", "Google rewareded ad closed successfuly");
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // The reward is granted only through this flag; the close or completion callback
                // then shows the dialog.
                rewardPending = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int error) {
                // First hand-off in the chain: AdMob rewarded, then Facebook rewarded, then AdMob
                // interstitial, then Facebook interstitial.
                loadFacebookRewardedVideoAd();
                Log.e("ADS", "Google rewareded ad loadded failed");
            }

            @Override
            public void onRewardedVideoCompleted() {
                dbHelper.updateRewardedCount(uniqId, String.valueOf(lastDate), String.valueOf(lastTime), String.valueOf(admobRewardedCount + 1), String.valueOf(admobInterstitialCount), String.valueOf(facebookRewardedCount), String.valueOf(facebookInterstitialCount));
                // Whichever of completed or closed runs first clears the flag, so the coin dialog
                // appears only once per view.
                if (rewardPending) {
                    rewardPending = false;
                    Dialogs dialogs = new Dialogs(EarnCoinActivity.this, EarnCoinActivity.this);
                    dialogs.showCoinAnimation(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "1", "AD", getString(R.string.ads_reward_coins));
                }
                Log.e("Admobs ", " Ad closed.");
            }
        });

        return mRewardedVideoAd;
    }

    /**
     * Shows an ad that is already loaded, or starts a load for the first eligible network.
     * showOnLoad is saved in showAdOnLoad so the async callbacks know whether to show the ad and
     * whether to warn on failure.
     */
    private void loadAds(boolean showOnLoad) {
        showAdOnLoad = showOnLoad;
        if (showOnLoad)
            try {
                // Progress dialog covers the wait only when the user tapped. A load callback or
                // the attempt cap dismisses it.
                CustomProgressDialog.getInstance().showDialog(EarnCoinActivity.this, getString(R.string.please_wait_ad_lode), 5);
            } catch (Exception e) {
                Lib.logError(e);
            }
        // A new load starts only when no ad is ready. Otherwise the ready ad is shown if the user
        // is waiting.
        if (checkshowAd()) {
            try {
                Log.e("ADS", "Loadads fired");
                loadAttempts++;
                // Each recursive reset below also counts as an attempt, so the eleventh call stops
                // with a toast instead of looping.
                if (loadAttempts > 10) {
                    CustomProgressDialog.getInstance().dismissDialog();
                    if (showOnLoad)
                        CustomAlertDialog.toastShow(EarnCoinActivity.this, getString(R.string.ads_not_loaded_yet));
                    return;
                }
                // Re-reads the counters so increments written by close callbacks take effect here.
                fetchTimeAndDateFromDB();
                // Formatting both millis values as dd/MM/yyyy and parsing them back drops the time
                // of day. For example, a stored 23:50 yesterday compared with 00:10 now gives a
                // later date and triggers the reset. If parsing fails, the dates stay null and the
                // exception is caught below.
                String currentDATEMillis = Lib.getDate(Lib.getCurrentDATEMillis(), "dd/MM/yyyy");
                String dbDateMillis = Lib.getDate(lastDate, "dd/MM/yyyy");
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date strDate = null;
                Date strDateDB = null;
                try {
                    strDateDB = sdf.parse(dbDateMillis);
                    strDate = sdf.parse(currentDATEMillis);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A new day has started: reset the per-network ad counters
                if (strDate.after(strDateDB)) {
                    // Resets all counters to 1 and stamps both date and time with now, then
                    // re-enters. The re-read row is now same-day, so the next pass picks AdMob
                    // rewarded.
                    dbHelper.updateRewardedCount(uniqId, String.valueOf(Lib.getCurrentDATEMillis()), String.valueOf(Lib.getCurrentDATEMillis()), "1", "1", "1", "1");
                    loadAds(showOnLoad);
                    Log.e("ADS", "not available slot");
                } else if (admobRewardedCount <= 3) {
                    loadAdmobRewardedAd();
                    Log.e("ADS", "Google rewarded load ad fired");
                } else if (facebookRewardedCount <= 3) {
                    loadFacebookRewardedVideoAd();
                    Log.e("ADS", "FB rewarded load ad fired");
                } else if (admobInterstitialCount <= 3) {
                    loadAdmobInterstitialAd();
                    Log.e("ADS", "Google interstitial load ad fired");
                } else if (facebookInterstitialCount <= 3) {
                    loadFacebookInterstitialAd();
                    Log.e("ADS", "FB interstitial load ad fired");
                } else {
                    // All four counters are above 3, for example 4, 4, 4 and 4. They are reset to
                    // 1 and the cycle starts again, so the day's limit of twelve ads restarts
                    // instead of stopping.
                    dbHelper.updateRewardedCount(uniqId, String.valueOf(Lib.getCurrentDATEMillis()), String.valueOf(Lib.getCurrentDATEMillis()), "1", "1", "1", "1");
                    loadAds(showOnLoad);
                    Log.e("ADS", "load ad again fired");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (showOnLoad) {
            // an ad loaded earlier is shown now
            showAd();
        }
    }

    /**
     * Last step of the fallback chain; its onError ends the chain with a toast.
     */
    private void loadFacebookInterstitialAd() {
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
// Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // The Facebook interstitial counter rises when the ad is displayed, not when it
                // closes. The coin dialog appears here only if onLoggingImpression has already set
                // the flag.
                dbHelper.updateRewardedCount(uniqId, String.valueOf(lastDate), String.valueOf(lastTime), String.valueOf(admobRewardedCount), String.valueOf(admobInterstitialCount), String.valueOf(facebookRewardedCount), String.valueOf(facebookInterstitialCount + 1));
                if (rewardPending) {
                    rewardPending = false;
                    Dialogs dialogs = new Dialogs(EarnCoinActivity.this, EarnCoinActivity.this);
                    dialogs.showCoinAnimation(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "1", "AD", getString(R.string.ads_reward_coins));
                }
                Log.e(TAG, "Interstitial ad displayed.");
                Log.e("ADS", "Fb  interstitial ad displayed successfuly");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Sets all four counters back to 1 while keeping the stored date and time.
                dbHelper.updateRewardedCount(uniqId, String.valueOf(lastDate), String.valueOf(lastTime), String.valueOf(1), String.valueOf(1), String.valueOf(1), String.valueOf(1));
                CustomProgressDialog.getInstance().dismissDialog();
                if (showAdOnLoad) {
                    CustomAlertDialog.toastShow(EarnCoinActivity.this, getString(R.string.ads_not_loaded_yet));
                }
                Log.e("ADS", "Fb  interstitial ad displayed failed :" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                loadedAdType = "FBINTERSTITIALAD";
                CustomProgressDialog.getInstance().dismissDialog();
                // Show the ad
                if (showAdOnLoad)
                    showAd();
                Log.e("ADS", "Fb  interstitial ad loaded successfuly");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
                // The impression itself earns the reward for this interstitial.
                rewardPending = true;
            }
        };
        facebookInterstitialAd.setAdListener(interstitialAdListener);

        facebookInterstitialAd.loadAd();
    }

    /**
     * Builds a new Facebook rewarded ad and attaches RewardData made from the stored user id and
     * "1".
     */
    private void loadFacebookRewardedVideoAd() {
        rewardedfacebookVideoAd = new com.facebook.ads.RewardedVideoAd(this, "YOUR_FACEBOOK_REWARDED_PLACEMENT_ID");
        RewardData rewardData = new RewardData(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "1");
        rewardedfacebookVideoAd.setRewardData(rewardData);
        com.facebook.ads.RewardedVideoAdListener rewardedVideoAdListener = new com.facebook.ads.RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("ADS", "fb rewareded ad loadded failed");
                // Second hand-off: a failed Facebook rewarded load moves on to the AdMob
                // interstitial.
                loadAdmobInterstitialAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "Rewarded video ad is loaded and ready to be displayed!");
                loadedAdType = "FBREWARDEDAD";
                CustomProgressDialog.getInstance().dismissDialog();
                if (showAdOnLoad)
                    showAd();
                Log.e("ADS", "FB rewareded ad loadded successfuly");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded Video Ad Clicked
                Log.e(TAG, "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video Ad Impression
                Log.e(TAG, "Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.e(TAG, "Rewarded video completed!");
                // Only a completed video sets the flag. Closing early still raises the counter in
                // onRewardedVideoClosed but shows no coin dialog.
                rewardPending = true;
            }

            @Override
            public void onRewardedVideoClosed() {
                // Stores the Facebook rewarded count plus one, with the other values unchanged.
                dbHelper.updateRewardedCount(uniqId, String.valueOf(lastDate), String.valueOf(lastTime), String.valueOf(admobRewardedCount), String.valueOf(admobInterstitialCount), String.valueOf(facebookRewardedCount + 1), String.valueOf(facebookInterstitialCount));
                if (rewardPending) {
                    rewardPending = false;
                    Dialogs dialogs = new Dialogs(EarnCoinActivity.this, EarnCoinActivity.this);
                    dialogs.showCoinAnimation(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "1", "AD", getString(R.string.ads_reward_coins));
                }
            }
        };
        rewardedfacebookVideoAd.setAdListener(rewardedVideoAdListener);
        rewardedfacebookVideoAd.loadAd();
    }

    /**
     * Sets up the shared toolbar from BaseSlide. Its right menu opens the coin transaction
     * history, the same screen as the llCointTransactions row.
     */
    private void setToolBar() {
        setToolbarVisibility(true);
        setNavigationVisibility(true);
        setNavigationBack();
        setToolbarTitle(getString(R.string.coin_balance));
        setUpBackground(R.drawable.drawable_bg_earn_coin);
        setRightMenuVisibility(true);
        setNavigationRightMenu("coin_history");

        getRightMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EarnCoinActivity.this, CoinTransactionHistoryActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Shows whichever ad loadedAdType names and returns false. It returns true when nothing was
     * ready, after a toast if the user is waiting. Callers ignore the result.
     */
    private boolean showAd() {
        rewardPending = false;
        if (loadedAdType.equalsIgnoreCase("ADMOBREWARDED")) {
            showAdmobRewardedAds();
            Log.e("ADS", "Google rewarded shown");
        } else if (loadedAdType.equalsIgnoreCase("FBREWARDEDAD")) {
            rewardedfacebookVideoAd.show();
            Log.e("ADS", "FB rewarded shown");
        } else if (loadedAdType.equalsIgnoreCase("ADMOBINTERSTITIALAD")) {
            mInterstitialAd.show();
            Log.e("ADS", "Google interstitial shown");
        } else if (loadedAdType.equalsIgnoreCase("FBINTERSTITIALAD")) {
            facebookInterstitialAd.show();
            Log.e("ADS", "FB interstitial shown");
        } else {
            if (showAdOnLoad)
                CustomAlertDialog.toastShow(EarnCoinActivity.this, getString(R.string.ads_not_loaded_yet));
            return true;
        }
        // shown once: the next Watch ads loads a new one
        loadedAdType = "";
        CustomProgressDialog.getInstance().dismissDialog();
        return false;
    }

    /**
     * The rewarded instance can report not loaded even when the tag says it is, so the tap ends in
     * a toast instead of a show.
     */
    private void showAdmobRewardedAds() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            if (showAdOnLoad)
                CustomAlertDialog.toastShow(EarnCoinActivity.this, getString(R.string.ads_not_loaded_yet));
            Log.d("Admobs", "The admob rewarded ad wasn't loaded yet.");
        }
    }

    /**
     * Runs when Dialogs reports back after the coin animation. It ignores requestCode and response
     * and re-requests user details so onSuccess redraws the new balance.
     */
    @Override
    public void callBack(int requestCode, String response) {
        recordManager.setResponseCallbackGetUserDetails(this);
        recordManager.getUserPageData(EarnCoinActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));

    }

    @Override
    public void onClick(View view) {

        Intent intent;
        switch (view.getId()) {
            case R.id.llInviteUsers:
                intent = new Intent(this, InviteUserActivity.class);
                startActivity(intent);
                break;
            case R.id.llDailyRewards:
                intent = new Intent(this, DailyRewardsActivity.class);
                startActivity(intent);
                break;
            case R.id.llWatchAds:
                // Passing true makes the ad show as soon as it loads and shows the waiting dialog.
                loadAds(true);
                break;
            case R.id.llInAppPurchase:
                intent = new Intent(this, InAppPurchaseActivity.class);
                startActivity(intent);
                break;
            case R.id.llCointTransactions:
                intent = new Intent(this, CoinTransactionHistoryActivity.class);
                startActivity(intent);
                break;

        }

    }

    /**
     * Order matters here: the layout goes into commonContainer before findViewById, and dbHelper
     * and mRewardedVideoAd must exist before loadAds, which reads the database and may load into
     * that instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_earn_coin, commonContainer);
        setToolBar();
        llCointTransactions = this.findViewById(R.id.llCointTransactions);
        inviteUsersLayout = this.findViewById(R.id.llInviteUsers);
        inAppPurchaseLayout = this.findViewById(R.id.llInAppPurchase);
        watchAdsLayout = this.findViewById(R.id.llWatchAds);
        dailyRewardsLayout = this.findViewById(R.id.llDailyRewards);
        backImage = this.findViewById(R.id.ivBack);
        loadingProgressBar = this.findViewById(R.id.progressbar);
        coinCountText = this.findViewById(R.id.tvNoOfCoins);
        coinLabel = this.findViewById(R.id.tvCoin);
        dbHelper = new DBHelper(this);

        // Set the debugging mode for Facebook Ad Settings before SDK initialization
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        // Initialize AudienceNetwork for FB Ad SDK
        AudienceNetworkAds.initialize(this);

        // Both SDKs are initialized before the first load request in loadAds.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        getLeftMenu().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                EarnCoinActivity.this.finish();
            }
        });
        inviteUsersLayout.setOnClickListener(this);
        watchAdsLayout.setOnClickListener(this);
        dailyRewardsLayout.setOnClickListener(this);
        inAppPurchaseLayout.setOnClickListener(this);
        llCointTransactions.setOnClickListener(this);
        // Preloads an ad without showing it, so a later tap can show it at once.
        loadAds(false);
        recordManager = new GetRecordManager();
        recordManager.setResponseCallbackGetUserDetails(this);
        // Passes the stored user id as both id arguments to request the balance for the current
        // user.
        recordManager.getUserPageData(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));

    }

    /**
     * Releases the Facebook rewarded ad before the activity goes away and nulls the field.
     */
    @Override
    protected void onDestroy() {
        if (rewardedfacebookVideoAd != null) {
            rewardedfacebookVideoAd.destroy();
            rewardedfacebookVideoAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onError(String errorMsg, String endPoint) {
        // Shows the request's error message in an alert; the balance text keeps its previous
        // value.
        CustomAlertDialog.showAlert(this, errorMsg);

    }

    @Override
    public void onHideLoading() {
        // onShowLoading and onHideLoading toggle the inline progress bar around the user-details
        // request.
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoading(String message) {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Expects at least one entry in userDetailsList and a numeric balance string. The label is
     * plural only above 1, so "5" shows "5 coins", and "1" or "0" show "coin".
     */
    @Override
    public void onSuccess(GetUserDetailsResponse getUserDetailsResponse, String requestTag) {

        if (getUserDetailsResponse.userDetailsList.get(0).userCoinBalence != null && !getUserDetailsResponse.userDetailsList.get(0).userCoinBalence.equalsIgnoreCase("")) {
            coinCountText.setText(getUserDetailsResponse.userDetailsList.get(0).userCoinBalence);
            if (Integer.valueOf(getUserDetailsResponse.userDetailsList.get(0).userCoinBalence) > 1) {
                coinLabel.setText(" coins");

            } else {
                coinLabel.setText(" coin");
            }
        } else {
            // A null or empty balance is shown as "0 coin".
            coinCountText.setText("0");

            coinLabel.setText(" coin");
        }
    }
}
