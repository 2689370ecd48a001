/*
 * Entry screen that resets defaults, fetches a request token and then decides where to send the
 * user. onCreate resets recording and streaming defaults, binds the preference singleton and asks
 * GetTokenManager for a token, or shows a retry dialog when offline; the token callbacks store the
 * token and account flags in preferences. onSuccess also compares the server's Android version
 * with the installed version code and may start an immediate in-app update, then after one second
 * either hands a deep link to parseZensatixURL or calls getintoTheApp. getintoTheApp polls every
 * 100 ms and navigates only once updateInProgress is false, so routing waits for the update check.
 */
package com.zensatix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.zensatix.R;
import com.zensatix.managers.GetTokenManager;
import com.zensatix.response.TokenResponse;
import com.zensatix.responsecallback.RequestTokenCallback;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.VideoStreamingConstants;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SplashActivity extends RootSlide implements RequestTokenCallback {
    Handler handler = new Handler();
    Timer timer;
    ProgressBar progressBar10;
    TextView updateMessage;
    private GetTokenManager getTokenManager;
    /**
     * Deep-link URI from the launching intent; onResume clears it after a logged-in link has been
     * dispatched once.
     */
    private Uri uriPath;
    private boolean didRunPath = false;
    SharePreferenceSingleton prefs;
    AppUpdateManager appUpdateManager;
    AppUpdateInfo appUpdateInfo;
    /**
     * Starts true so the polling timer cannot navigate before onSuccess has decided about updates;
     * it is cleared when no update is needed or the check fails, and set back to true by the timer
     * itself so navigation happens once.
     */
    boolean updateInProgress = true;
    /**
     * Passed to startUpdateFlowForResult and matched again in onActivityResult.
     */
    int updateRequestCode = 100;

    @Override
    public void onBackPressed() {
        // The polling timer runs on its own thread; cancelling it stops it from starting another
        // activity after the user has backed out.
        if (timer != null)
            timer.cancel();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_splash, commonContainer);
        setShowUploadBox(false);
        setToolbarVisibility(false);
        setBottomNavVisible(false);
        disableDrawer();
        RecordingConstants.setDefaultRecordingData();
        VideoStreamingConstants.setDefault();
        Lib.setPermission(this);
        // Created up front so onSuccess can query update availability without delay.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        uriPath = getIntent().getData();

        mainAppContainer.setBackground(getResources().getDrawable(R.drawable.splash_final));

        prefs = SharePreferenceSingleton.getSingletonInstance();
        // The singleton must be bound to this context before any read or write, including the
        // VOLUME flag below and the later token callbacks.
        prefs.setPref(this);
        prefs.setEditor1();

        SharePreferenceSingleton.getSingletonInstance().setValueToPrefBoolean("VOLUME", true);
        updateMessage = (TextView) findViewById(R.id.tvUpdateMessage);
        progressBar10 = (ProgressBar) findViewById(R.id.progressBar);
        getTokenManager = new GetTokenManager();
        getTokenManager.setRequestTokenCallback(this);
        // Offline, no token is requested and the retry dialog stays the only way forward, because
        // routing starts from onSuccess.
        if (!Lib.isNetworkAvailable(SplashActivity.this)) {
            showAlertRetry("Network is not available.");
        } else {
            progressBar10.setVisibility(View.VISIBLE);
            getTokenManager.getToken();
        }
        // light status bar with a transparent background
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor exists only from Lollipop on, so older versions skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorTransparent));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the polling timer, for the same reason as in onBackPressed.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onError(String errorMessage, String errorCode) {
        // A token failure hides the spinner and offers Retry, which calls getToken again on the
        // same manager.
        progressBar10.setVisibility(View.GONE);
        showAlertRetry(errorMessage);
    }

    @Override
    public void onHideLoading() {
        progressBar10.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after a logged-in deep link was handed to parseZensatixURL. On return, defaults are
        // reset and the URI is dropped so the link is not handled twice, then normal routing runs.
        if (didRunPath){
            RecordingConstants.setDefaultRecordingData();
            VideoStreamingConstants.setDefault();
            uriPath = null;
            didRunPath = false;
            getintoTheApp();
        }
    }

    @Override
    public void onShowLoading(String message) {
        progressBar10.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(TokenResponse response, String header) {
        // Every field is read from the first element of mUser; the token is stored with a "Basic "
        // prefix.
        prefs.setValueToPrefString("token", "Basic " + response.mUser.get(0).requestToken);
        // The string flags become true only when equal to "1", ignoring case, while
        // hasUnreadNotification is compared as an int.
        prefs.setValueToPrefBoolean("showAnnouncement", response.mUser.get(0).showAnnouncement.equalsIgnoreCase("1"));
        prefs.setValueToPrefBoolean("newAnnouncement", response.mUser.get(0).hasNewAnnouncement.equalsIgnoreCase("1"));
        prefs.setValueToPrefBoolean("newNotification", response.mUser.get(0).hasUnreadNotification == 1);
        prefs.setValueToPrefString("tokenLastRefreshed", String.valueOf(System.currentTimeMillis()));
        // An empty userId is replaced with "0", the value getintoTheApp treats as logged out;
        // subscription flags are written only when a userId was already stored, as "1" or empty,
        // which is what ShareProfileActivity reads.
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase(""))
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("userId", "0");
        else {
            if (response.mUser.get(0).subscribeAsGuru == 1)
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("is_guru_subscribed", "1");
            else SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("is_guru_subscribed", "");
            if (response.mUser.get(0).subscribeAsUser == 1)
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("is_user_subscribed", "1");
            else SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("is_user_subscribed", "");
        }
        // versionCode stays 0 if the package lookup fails, so any positive server version then
        // counts as newer.
        int versionCode = 0;
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Example: a server AndroidVersion of 42 against an installed code of 40 queries the
        // store; an installed code of 42 or higher skips the query and clears updateInProgress at
        // once.
        if (response.mUser.get(0).AndroidVersion > versionCode) {
            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
            // A failed query clears the flag so the polling timer is not blocked forever.
            appUpdateInfoTask.addOnFailureListener(e -> {
                updateInProgress = false;
                Log.e("Failure", e.getMessage());
            });
            appUpdateInfoTask.addOnSuccessListener((OnSuccessListener<AppUpdateInfo>) appUpdateInfo1 -> {
                // Only an available update that allows the immediate type shows the message and
                // starts the flow; updateInProgress then stays true, so the timer keeps waiting.
                if (appUpdateInfo1.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        // For a flexible update, use AppUpdateType.FLEXIBLE
                        && appUpdateInfo1.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    this.appUpdateInfo = appUpdateInfo1;
                    updateInProgress = true;
                    updateMessage.setVisibility(View.VISIBLE);
                    updateAPP();
                } else {
                    updateMessage.setVisibility(View.GONE);
                    updateInProgress = false;
                }
            });
        } else updateInProgress = false;
        // The delayed runnable hops onto the UI thread and checks isFinishing, so nothing routes
        // from a splash that is already closing.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            progressBar10.setVisibility(View.GONE);
                            // Example: a path "/user/abc" splits into three parts and is treated
                            // as a link, while a path of just "/" splits into zero parts and goes
                            // straight to getintoTheApp.
                            if (uriPath != null && uriPath.getPath().split("/").length > 0) {
                                // Both "0" and empty mean logged out; pressing OK drops the link
                                // and continues with normal routing.
                                if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0") ||
                                        SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("")) {
                                    //not-logged-in
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                                    builder.setMessage(getString(R.string.appnotloggedin));
                                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getintoTheApp();
                                            dialog.cancel();
                                        }
                                    });
                                    builder.show();
                                } else {
                                    //logged-in
                                    Lib.parseZensatixURL(SplashActivity.this, uriPath, progressBar10, "FINISH");
                                    // Read in onResume when the user returns to this screen after
                                    // the link has been handled.
                                    didRunPath = true;
                                }
                            } else getintoTheApp();
                        }
                    }
                });
            }
        };
        // One-second delay before routing, measured from the token response, not from launch.
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Retry checks the network again each time and reopens the same dialog while offline; any
     * exception from building or showing the dialog is caught and printed.
     */
    public void showAlertRetry(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
            builder.setMessage(message);
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!Lib.isNetworkAvailable(SplashActivity.this)) {
                        showAlertRetry("Network is not available.");
                    } else {
                        progressBar10.setVisibility(View.VISIBLE);
                        getTokenManager.getToken();
                    }
                    dialog.cancel();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //to get into the app
    private void getintoTheApp() {
        // Ticks every 100 ms after a first 100 ms delay on a timer thread, and a tick does nothing
        // while updateInProgress is true. The first tick that sees it false sets it back to true
        // so later ticks skip, then routes and cancels the timer.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!updateInProgress) {
                    updateInProgress = true;
                    // A userId of "0" (logged out) goes to HelpActivity.
                    if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                        startActivity(new Intent(SplashActivity.this, HelpActivity.class));
                    } else {
                        // A stored countryId leads to MainActivity; an empty one means the profile
                        // must be completed in AddProfile, which learns where it was opened from
                        // through the comeFrom preference.
                        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0") ||
                                !SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("countryId").equalsIgnoreCase("")) {
                            if (getIntent().getExtras() != null) {
                                String type, toID = "", searchText = "", recordingID = "";
                                // An intent carrying google.delivered_priority is handled as a
                                // notification launch, and MainActivity is told so through the
                                // Notification extra.
                                if (getIntent().hasExtra("google.delivered_priority")) {
                                    try {
                                        if (getIntent().getExtras().getString("alldata") != null) {
                                            // The alldata JSON is parsed again for each field.
                                            // Types F, M and L carry fromuserid, C and R carry
                                            // recordingID, and L also carries NotificationText;
                                            // for example type "C" passes its recordingID and
                                            // leaves userID and searchText empty.
                                            type = new JSONObject(getIntent().getExtras().getString("alldata")).getJSONObject("data").getString("type");
                                            if (type.equalsIgnoreCase("F") || type.equalsIgnoreCase("M") || type.equalsIgnoreCase("L"))
                                                toID = new JSONObject(getIntent().getExtras().getString("alldata")).getJSONObject("data").getString("fromuserid");
                                            else if (type.equalsIgnoreCase("C") || type.equalsIgnoreCase("R"))
                                                recordingID = new JSONObject(getIntent().getExtras().getString("alldata")).getJSONObject("data").getString("recordingID");
                                            if (type.equalsIgnoreCase("L"))
                                                searchText = new JSONObject(getIntent().getExtras().getString("alldata")).getJSONObject("data").getString("NotificationText");
                                            startActivity(new Intent(SplashActivity.this, MainActivity.class)
                                                    .putExtra("Notification", true)
                                                    .putExtra("type", type)
                                                    .putExtra("userID", toID)
                                                    .putExtra("searchText", searchText)
                                                    .putExtra("recordingID", recordingID));
                                            // finishAffinity closes this activity and those below
                                            // it in the task, so pressing back in MainActivity
                                            // does not return here.
                                            finishAffinity();
                                        } else if (getIntent().getExtras().getString("url") != null && !getIntent().getExtras().getString("url").equalsIgnoreCase(""))
                                            Lib.parseZensatixURL(SplashActivity.this, Uri.parse(getIntent().getExtras().getString("url"))
                                                    , progressBar10, "FINISH");
                                        else {
                                            startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("Notification", true));
                                            finishAffinity();
                                        }
                                    } catch (Exception e) {
                                        startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("Notification", true));
                                        finishAffinity();
                                    }
                                } else {
                                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                    finishAffinity();
                                }
                            } else {
                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                finishAffinity();
                            }
                        } else {
                            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("comeFrom", "SplashActivity");
                            startActivity(new Intent(SplashActivity.this, AddProfile.class));
                        }
                    }
                    // Runs after every route, including the HelpActivity, AddProfile and url
                    // paths, which do not call finishAffinity themselves.
                    finish();
                    timer.cancel();
                }
            }
        }, 100, 100);
    }

    /**
     * Starts the immediate flow with the info saved by the success listener; its result comes back
     * to onActivityResult under updateRequestCode.
     */
    private void updateAPP() {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    updateRequestCode);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the update request is handled, and RESULT_OK needs no action. A result code of 0,
        // RESULT_CANCELED, closes the splash; any other code restarts the update flow.
        if (requestCode == updateRequestCode) {
            if (resultCode != RESULT_OK) {
                if (resultCode == 0) {
                    //user denied update
                    finish();
                } else updateAPP();
            }
        }
    }
}
