/*
 * Hosts the home screen's navigation drawer and sends each drawer tap, header tap and notification
 * extra to the screen it should open, showing the login bottom sheet instead when the stored
 * userId is "0". Stored preferences are the shared state: userId tells whether a user is logged
 * in, and the profile fields fill the drawer header each time the drawer opens. A rating prompt is
 * timed from a row in the local database. Runtime permissions are requested through a dialog, and
 * pendingPermissionCode records which flow asked, so that onRequestPermissionsResult can resume
 * that flow. Logout sends a device update first; only its success callback clears preferences,
 * signs out of Firebase and returns to the splash screen.
 */
package com.zensatix.phase_two;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zensatix.R;
import com.zensatix.activity.DownloadedVideosActivity;
import com.zensatix.activity.EarnCoinActivity;
import com.zensatix.activity.EventsActivity;
import com.zensatix.activity.GuruProfileActivity;
import com.zensatix.activity.GuruSubscriberActivity;
import com.zensatix.activity.GuruSubscriberStepsActivity;
import com.zensatix.activity.GurusLessons;
import com.zensatix.activity.MessageListActivity;
import com.zensatix.activity.QuizDetailActivity;
import com.zensatix.activity.RootSlide;
import com.zensatix.activity.SettingsActivity;
import com.zensatix.activity.ShareProfileActivity;
import com.zensatix.activity.SplashActivity;
import com.zensatix.activity.UpdateProfileActivity;
import com.zensatix.activity.UserSubscriptionActivity;
import com.zensatix.database.DBHelper;
import com.zensatix.fragments.LoginBottomSheetFragment;
import com.zensatix.managers.ExploreManager;
import com.zensatix.managers.GurusManager;
import com.zensatix.managers.LoginManager;
import com.zensatix.models.PermissionModel;
import com.zensatix.response.GetRecordingDetailsDetailsResponse;
import com.zensatix.response.UserDailyRewardResponse;
import com.zensatix.responsecallback.GetRecordingDetailsResponseCallback;
import com.zensatix.responsecallback.UserDailyRewardResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.studio.activity.ScanQrCodeActivity;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Dialogs;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.VideoStreamingConstants;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Registers itself as the callback for the daily reward request, the device update sent on logout,
 * the coin dialog and drawer item clicks, so onError and onSuccess are reached by more than one
 * request.
 */
public class HomePageActivity extends RootSlide implements
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, UserDailyRewardResponseCallback, Dialogs.CallbackInterface, ResponseCallback {

    /**
     * Flow codes passed to Lib.getPermission and kept in pendingPermissionCode: DEFAULT is the
     * startup folder check, and SCAN_QR is the QR scanner launch.
     */
    public static int DEFAULT = 1;
    public static int SCAN_QR = 2;
    /**
     * Request code for the app details settings screen, matched in onActivityResult so that
     * returning from settings refreshes the permission state.
     */
    public static int SETTING_PAGE = 33;
    /**
     * Holds the most recently shown login sheet so that onActivityResult can forward results to
     * it. It stays null until a logged-out user taps a gated item.
     */
    LoginBottomSheetFragment loginSheet;
    LinearLayout getCoinsLayout,shareProfileLayout, scanQrLayout,downloadedLessonsLayout;
    TextView userNameView, signInOrRegisterView;
    ImageView editImageView, userLogoImageView, userImageView;
    NavigationView navigationView;
    SharePreferenceSingleton sharedPrefs;
    LinearLayout profileLayout;
    MenuItem logoutMenuItem;
    /**
     * pendingPermissionCode is 0 when no permission flow is waiting. rateReviewId is the row key
     * from the rating table and stays 0 if the table is empty.
     */
    int pendingPermissionCode = 0, rateReviewId;
    DBHelper dbHelper;
    /**
     * Defaults to 0 and an empty flag. Until the rating row is read, drawerMenu therefore never
     * shows the rating dialog on its own, because the flag must equal "yes".
     */
    long rateReviewDate;
    /**
     * savedFcmToken keeps the push token while logout stores "0" in its place, so the token can be
     * restored on success or on failure.
     */
    String doNotShow = "", savedFcmToken = "0";
    LoginManager loginManager;
    GurusManager gurusManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The home layout must be inflated into the base container before setRoot and drawerMenu
        // look up the drawer and header views.
        getLayoutInflater().inflate(R.layout.activity_home_page, commonContainer);
        setRoot();
        dbHelper = new DBHelper(HomePageActivity.this);
        // The preference singleton is bound to this context before any getValueFromPrefString call
        // in this activity.
        sharedPrefs = SharePreferenceSingleton.getSingletonInstance();
        sharedPrefs.setPref(this);
        sharedPrefs.setEditor1();

        // Tags crash reports with the stored user id and user name. When nobody is logged in,
        // those stored values are written as they are.
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setUserId(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
        crashlytics.setCustomKey("USER_NAME", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userName"));

        // Returns true only when every startup permission is already granted. Otherwise a
        // permission dialog is shown, and folder creation waits for onRequestPermissionsResult.
        if (checkPermissionAndPerformAction(DEFAULT)) {
            Lib.createFolder();
        }

        drawerMenu();
        checkIntent();

    }

    /**
     * Routes a notification launch by its "type" extra: F opens the profile of userID, L opens the
     * lessons list for userID with its search text, and R fetches a recording and plays it. C and
     * M read a value and open nothing.
     */
    private void checkIntent() {
        try {
            if (getIntent().getExtras() != null) {
                // Both the Notification and type extras must be present; a launch with only one of
                // them opens nothing.
                if (getIntent().hasExtra("Notification") && getIntent().hasExtra("type")) {
                    // equalsIgnoreCase lets "f" and "F" match alike.
                    if (getIntent().getExtras().getString("type").equalsIgnoreCase("F")) {
                        String mediaId = getIntent().getExtras().getString("userID");
                        Lib.openProfile(HomePageActivity.this, mediaId, null, null, null);

                    } else if (getIntent().getExtras().getString("type").equalsIgnoreCase("C")) {
                        String msg = getIntent().getExtras().getString("recordingID");

                    } else if (getIntent().getExtras().getString("type").equalsIgnoreCase("M")) {
                        String type = getIntent().getExtras().getString("userID");

                    } else if (getIntent().getExtras().getString("type").equalsIgnoreCase("L")) {
                        String type = getIntent().getExtras().getString("userID");
                        Intent intent = new Intent(HomePageActivity.this, GurusLessons.class);
                        intent.putExtra("forUserId", type);
                        intent.putExtra("searchText",getIntent().getExtras().getString("searchText"));
                        startActivity(intent);
                    } else if (getIntent().getExtras().getString("type").equalsIgnoreCase("R")) {
                        // Recording playback needs details from the server first, so the player
                        // opens only from the success callback below.
                        String mediaId = getIntent().getExtras().getString("recordingID");
                        ExploreManager exploreManager = new ExploreManager();
                        exploreManager.setResponseCallbackGetRecordingDetails(new GetRecordingDetailsResponseCallback() {
                            @Override
                            public void onError(String errorMsg, String endPoint) {
                                CustomAlertDialog.showAlert(HomePageActivity.this, errorMsg);
                            }

                            @Override
                            public void onHideLoading() {
                                HomePageActivity.this.setLoadingVisible(false);
                            }

                            @Override
                            public void onShowLoading(String endPoint) {
                                HomePageActivity.this.setLoadingVisible(true);
                            }

                            // Only the first recording in the response is used. Its id, file path
                            // and orientation are copied into the shared streaming constants,
                            // which Lib.openMedia then reads.
                            @Override
                            public void onSuccess(GetRecordingDetailsDetailsResponse response, String endPoint) {
                                // Resets the shared streaming state so no value from an earlier
                                // stream carries into this one.
                                VideoStreamingConstants.setDefault();
                                VideoStreamingConstants.VIDEO_ID = response.recordingsModelsList.get(0).recordingID;
                                VideoStreamingConstants.VIDEO_PATH = response.recordingsModelsList.get(0).processedFile;

                                VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_RECORDING;
                                // Orientation is portrait when height is at least width: 1080 wide
                                // by 1920 high is portrait, 1920 by 1080 is landscape, and a
                                // height of 0 or less (unknown) falls back to portrait.
                                if (response.recordingsModelsList.get(0).videoHeight > 0) {
                                    if (response.recordingsModelsList.get(0).videoHeight >= response.recordingsModelsList.get(0).videoWidth)
                                        VideoStreamingConstants.IS_PROTRAIT = true;
                                    else
                                        VideoStreamingConstants.IS_PROTRAIT = false;
                                }else{
                                    VideoStreamingConstants.IS_PROTRAIT = true;
                                }
                                Lib.openMedia(HomePageActivity.this);

                            }
                        });
                        exploreManager.getRecordingDetails(
                                HomePageActivity.this,
                                mediaId,
                                SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId")
                        );
                    }
                }
            }
        } catch (Exception e) {
            // A missing extra or any other failure while routing is logged, and the home screen
            // stays open instead of crashing.
            Lib.logError(e);
        }
    }


    /**
     * Wires the hamburger toggle and a header refresh on each drawer open, finds the header views,
     * shows the app version, and for logged-in users runs the rating check and the daily reward
     * request.
     */
    private void drawerMenu() {
        // Configure ActionBarDrawerToggle
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // Add the drawer listener

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Runs on every open rather than once, because login state and profile fields can
                // change while this activity stays alive. Both "0" and an empty userId count as
                // logged out here.
                if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")
                        && !SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("")
                ) {
                    editImageView.setVisibility(View.VISIBLE);
                    signInOrRegisterView.setText(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("firstName")
                            + " " + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("lastName"));
                    userNameView.setText("@" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userName"));
                    userLogoImageView.setVisibility(View.GONE);
                    userImageView.setVisibility(View.VISIBLE);
                    // An empty stored profile URL shows the placeholder directly. Otherwise the
                    // same placeholder is passed to Lib.loadImage as its loading and error image.
                    if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("profile").equalsIgnoreCase("")) {
                        userImageView.setImageResource(R.drawable.ic_placeholder);
                    } else {
                        Lib.loadImage(HomePageActivity.this, userImageView,
                                SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("profile"), R.drawable.ic_placeholder, R.drawable.ic_placeholder);
                    }

                    logoutMenuItem.setVisible(true);
                } else {
                    editImageView.setVisibility(View.GONE);
                    userLogoImageView.setVisibility(View.VISIBLE);
                    userImageView.setVisibility(View.GONE);
                    signInOrRegisterView.setText(getString(R.string.sign_in_register));
                    userNameView.setText(getString(R.string.for_all_new_zensatix_experienced));
                    logoutMenuItem.setVisible(false);
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // These lookups run after the open listener is registered. The listener reads the fields
        // only when the drawer opens, by which time they are set.
        navigationView = findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);
        getCoinsLayout = (LinearLayout) header.findViewById(R.id.llGetCoins);
        shareProfileLayout = (LinearLayout) header.findViewById(R.id.llShareYourProfile);
        scanQrLayout = (LinearLayout) header.findViewById(R.id.llScanQR);
        downloadedLessonsLayout = (LinearLayout) header.findViewById(R.id.llDownloadedLessions);
        signInOrRegisterView = (TextView) header.findViewById(R.id.tvSignInOrRegister);
        profileLayout = (LinearLayout) header.findViewById(R.id.llProfileLayout);
        userNameView = (TextView) header.findViewById(R.id.tvUserName);
        editImageView = (ImageView) header.findViewById(R.id.imgEdit);
        userLogoImageView = (ImageView) header.findViewById(R.id.imgUserLogo);
        userImageView = (ImageView) header.findViewById(R.id.imgUserImage);
        TextView appVersionTextView = (TextView) findViewById(R.id.tvAppVersion);
        logoutMenuItem = navigationView.getMenu().findItem(R.id.logout);
        try {
            // The version name comes from the installed package info. If the lookup fails, the
            // label keeps its layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            appVersionTextView.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only userId "0" counts as logged out here, unlike the drawer-open check, which also
        // treats an empty id that way.
        if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
            fetchRateAndReviewValueFromDB();
            // The dialog can appear on its own only when the stored flag reads "yes". The rating
            // dialogs write "no" when the user ticks the box or picks the five-star path.
            if (doNotShow.equalsIgnoreCase("yes")) {
                // Both timestamps are formatted to dd/MM/yyyy and parsed back, which drops the
                // time of day so that only calendar dates are compared.
                String dateTime = Lib.getDate(Lib.getCurrentDATEMillis(), "dd/MM/yyyy");
                String rateReviewCurrentDate = Lib.getDate(rateReviewDate, "dd/MM/yyyy");
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                Date startDate = null, endDate = null;
                try {
                    startDate = formatter.parse(rateReviewCurrentDate);
                    endDate = formatter.parse(dateTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long difference = Lib.getDateDifference(startDate, endDate, "day");
                // The gap, asked for in days, must exceed 5. A gap of exactly 5 shows nothing, and
                // 6 or more shows the dialog.
                if (difference > 5) {
                    showReviewAndRatingDialog();
                }
            }
            // The daily reward reply arrives in onSuccess(UserDailyRewardResponse, String) on this
            // activity.
            gurusManager = new GurusManager();
            gurusManager.setResponsecallBackUserDailyReward(this);
            gurusManager.userDailyReward(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
            logoutMenuItem.setVisible(true);
        } else {
            logoutMenuItem.setVisible(false);
        }

        // Set the navigation item selected listener
        navigationView.setNavigationItemSelectedListener(this);
        // Item indexes 0 and 1 are expected to be the guru and events entries, so reordering the
        // menu would attach these action views to other items.
        navigationView.getMenu().getItem(0).setActionView(R.layout.menu_guru);
        navigationView.getMenu().getItem(1).setActionView(R.layout.menu_events);
        downloadedLessonsLayout.setOnClickListener(this);
        getCoinsLayout.setOnClickListener(this);
        shareProfileLayout.setOnClickListener(this);
        scanQrLayout.setOnClickListener(this);
        signInOrRegisterView.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        editImageView.setOnClickListener(this);
    }

    /**
     * Reads only the first row. On an empty table the fields keep their defaults: id 0, date 0 and
     * an empty flag.
     */
    private void fetchRateAndReviewValueFromDB() {
        Cursor cursor = dbHelper.fetchValueFrom_TABLE_RATE_AND_REVIEW();
        if (cursor.moveToFirst()) {
            rateReviewId = cursor.getInt(cursor.getColumnIndex("_uniq_id"));
            // The date column holds epoch milliseconds as text. Long.valueOf throws if it holds
            // anything else.
            rateReviewDate = Long.valueOf(cursor.getString(cursor.getColumnIndex("_date")));
            doNotShow = cursor.getString(cursor.getColumnIndex("do_not_show"));
        }
        cursor.close();
    }

    /**
     * Saves the current push token, stores "0", and then reads that "0" back as the token sent
     * with the device update. The outcome lands in onSuccess(String, String) or onError.
     */
    private void logout() {
        savedFcmToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("fcmtoken");
        SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("fcmtoken", "0");
        loginManager = new LoginManager();
        loginManager.setResponseCallbackUpdateFCMId(this);
        loginManager.addDevice(HomePageActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "U",
                SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("fcmtoken"), "A");
    }

    /**
     * Confirmation step for logout. Confirming starts the device update, and preferences stay as
     * they are until that request succeeds.
     */
    private void openLogoutDialog() {
        final Dialog logoutDialog = new Dialog(HomePageActivity.this, R.style.MyDialogTheme);
        logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        logoutDialog.setContentView(R.layout.dialog_logout);
        LinearLayout cancelLayout = logoutDialog.findViewById(R.id.llCancel);
        LinearLayout submitLayout = logoutDialog.findViewById(R.id.llSubmit);
        TextView messageTextView = logoutDialog.findViewById(R.id.tvMessage);
        TextView submitTextView = logoutDialog.findViewById(R.id.tvSubmit);
        messageTextView.setText(getString(R.string.logout_confirmation_message));
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
                logoutDialog.dismiss();
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutDialog.dismiss();
            }
        });

        logoutDialog.show();
    }

    /**
     * Opens any app that handles ACTION_SEND plain text, pre-filled with a feedback subject, the
     * support address, and the user's phone number and unique id.
     */
    private void openMailAccount() {
        String[] email = {"contact@company.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, email);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[Customer]Feedback");
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n From:\n" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("phoneNumber") +
                "\nid:" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id") + " (do not delete this)");
        startActivity(emailIntent);
    }

    /**
     * Follow-up to the "meh" choice. Either button stamps the current time with the flag chosen in
     * the rating dialog, which restarts the five-day wait; only the confirm button also opens the
     * mail composer.
     */
    private void openQuickFeedbackDialog(String doNotShow) {
        final Dialog quickFeedbackDialog = new Dialog(HomePageActivity.this);
        quickFeedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        quickFeedbackDialog.setContentView(R.layout.dialog_quick_feedback);
        TextView cancelText = quickFeedbackDialog.findViewById(R.id.tvNope);
        TextView submitText = quickFeedbackDialog.findViewById(R.id.tvYeahSure);
        quickFeedbackDialog.show();
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stamp is written before the mail app opens, so the wait restarts even if the
                // user abandons the mail.
                dbHelper.updateRateAndReviewDateIntoDatabase(rateReviewId, String.valueOf(Lib.getCurrentDATEMillis()), doNotShow);
                openMailAccount();
                quickFeedbackDialog.dismiss();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbHelper.updateRateAndReviewDateIntoDatabase(rateReviewId, String.valueOf(Lib.getCurrentDATEMillis()), doNotShow);
                quickFeedbackDialog.dismiss();
            }
        });
    }

    /**
     * Shows the app name in the toolbar, hides the bottom bar, and turns the left toolbar button
     * into an opener for the navigation drawer.
     */
    private void setRoot() {
        setToolbarTitleVisibility(true);
        setToolbarTitle(getString(R.string.app_name));
        setBottomNavVisible(false);
        setNavigationVisibilityLeftMenu(true);
        setNavigationDrawer();
        setLeftCallback(new Callable<Void>() {
            @Override
            public Void call() {
                mDrawerLayout.openDrawer(GravityCompat.START);
                return null;
            }
        });
    }

    /**
     * Final logout step. Pressing OK closes every activity in this task and starts the splash
     * screen.
     */
    private void showAlert() {
        try {
            // A finishing activity cannot host a dialog. BadTokenException is still caught for the
            // case where the window is already gone.
            if (this != null && !this.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.logged_out));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finishAffinity();
                        Intent intent = new Intent(HomePageActivity.this, SplashActivity.class);
                        startActivity(intent);
                    }
                });
                // Not cancelable, so back and outside taps cannot skip the restart to the splash
                // screen.
                builder.setCancelable(false);
                builder.show();
            }
        } catch (WindowManager.BadTokenException excep) {
            excep.printStackTrace();
        }

    }

    /**
     * Shows the coin animation for the first entry of today's reward list. The day value is turned
     * into a label by Lib.getDailyRewardMethodName.
     */
    private void showDailyRewardDialog(UserDailyRewardResponse response) {
        String coins = getString(R.string.daily_reward_coins);
        String day = Lib.getDailyRewardMethodName(response.userDailyRewardTodayCoinsList.get(0).day);
        Dialogs dialogs = new Dialogs(HomePageActivity.this, this);
        dialogs.showCoinAnimation(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                response.userDailyRewardTodayCoinsList.get(0).coins, day, coins);
    }

    /**
     * Called back from Dialogs after the coin animation; it only writes a log line.
     */
    @Override
    public void callBack(int type, String notification) {
        Log.e("cameFromCoin", "done");
    }

    /**
     * Five-star path. Rating writes "no", so the automatic prompt in drawerMenu stops whatever the
     * checkbox said. Declining keeps the flag passed in.
     */
    private void showFiveRatingDialog(String doNotShow) {
        final Dialog fiveRatingDialog = new Dialog(HomePageActivity.this);
        fiveRatingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fiveRatingDialog.setContentView(R.layout.dialog_five_rating);
        TextView cancelText = fiveRatingDialog.findViewById(R.id.tvNope);
        TextView submitText = fiveRatingDialog.findViewById(R.id.tvYeahSure);
        fiveRatingDialog.show();
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbHelper.updateRateAndReviewDateIntoDatabase(rateReviewId, String.valueOf(Lib.getCurrentDATEMillis()), "no");
                openPlayStore();
                fiveRatingDialog.dismiss();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbHelper.updateRateAndReviewDateIntoDatabase(rateReviewId, String.valueOf(Lib.getCurrentDATEMillis()), doNotShow);
                fiveRatingDialog.dismiss();
            }
        });
    }

    /**
     * Opens the store listing for this app's package through any app that handles the view intent.
     */
    void openPlayStore() {
        Intent appPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zensatix"));
        startActivity(appPlayStore);
    }

    /**
     * Rating prompt, shown after the five-day gap or from the rate-app menu item. When no row was
     * read, rateReviewId is still 0 and updates use that id.
     */
    private void showReviewAndRatingDialog() {
        final Dialog reviewAndRatingDialog = new Dialog(HomePageActivity.this);
        reviewAndRatingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reviewAndRatingDialog.setContentView(R.layout.dialog_review_and_rating);
        LinearLayout quickFeedbackLayout = reviewAndRatingDialog.findViewById(R.id.llMeh);
        LinearLayout loveItLayout = reviewAndRatingDialog.findViewById(R.id.llLovedIt);
        ImageView closeDialogImageView = reviewAndRatingDialog.findViewById(R.id.imgClose);
        CheckBox doNotShowCheckBox = reviewAndRatingDialog.findViewById(R.id.chkDoNotShow);
        // Wraps the window to its content, which overrides the dialog's default width.
        reviewAndRatingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        reviewAndRatingDialog.show();
        // A one-element array lets the click listeners below change the flag. The local array
        // hides the field of the same name. It starts as "yes", matching the unticked box.
        final String[] doNotShow = {"yes"};
        doNotShowCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking the box stores "no", which stops the automatic prompt. Unticking stores
                // "yes" again.
                if (((CheckBox) v).isChecked()) {
                    doNotShow[0] = "no";
                } else {
                    doNotShow[0] = "yes";
                }
            }
        });
        closeDialogImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing writes the current time and the chosen flag, so the next automatic
                // prompt is at least six days away.
                dbHelper.updateRateAndReviewDateIntoDatabase(rateReviewId, String.valueOf(Lib.getCurrentDATEMillis()), doNotShow[0]);
                reviewAndRatingDialog.dismiss();
            }
        });
        loveItLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the follow-up dialog with the chosen flag before dismissing this one. The
                // database write happens in the follow-up dialog.
                showFiveRatingDialog(doNotShow[0]);
                reviewAndRatingDialog.dismiss();
            }
        });
        quickFeedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQuickFeedbackDialog(doNotShow[0]);
                reviewAndRatingDialog.dismiss();
            }
        });
    }

    /**
     * Returns true only when every permission that Lib.getPermission lists for this flow is
     * already granted. Otherwise it attaches a request action to each permission, shows the
     * permission dialog, and returns false. Exceptions are logged and also return false.
     */
    public boolean checkPermissionAndPerformAction(int fromWhere) {
        try {
            // Stored first so that onRequestPermissionsResult knows which flow to resume, even
            // though the grant arrives later.
            pendingPermissionCode = fromWhere;
            final List<PermissionModel> list = Lib.getPermission(fromWhere);

            boolean isPermissionNeeded = false;
            // A single ungranted permission is enough to show the dialog for the whole list.
            for (PermissionModel permission : list) {
                if (!permission.isGranted()) {
                    isPermissionNeeded = true;
                    break;
                }
            }
            if (isPermissionNeeded) {
                for (int i = 0; i < list.size(); i++) {
                    final int position = i;
                    // Each permission gets an action that the dialog runs when that entry is
                    // chosen.
                    list.get(i).setCallable(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // Permissions that can still be requested go through the system
                            // prompt, with a request code chosen per permission. The others open
                            // this app's settings page, whose result is matched by SETTING_PAGE.
                            if (list.get(position).isAskPermission()) {
                                ActivityCompat.requestPermissions(HomePageActivity.this, new String[]{list.get(position).getPermission()}, Lib.getPermissionCode(list.get(position).getPermission()));
                            } else {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, SETTING_PAGE);
                            }
                            return null;
                        }
                    });
                }
                CustomAlertDialog.permissionDialogHome(this, list);
            } else {
                // No permission flow is waiting any longer once everything is granted.
                pendingPermissionCode = 0;
                return true;
            }
        } catch (Exception ex) {
            Lib.logError(ex);
        }
        return false;
    }

    /**
     * Refreshes the stored permission state, then acts only when every result in this request was
     * granted. A denial shows a toast and keeps pendingPermissionCode as it was.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Lib.setPermission(this);
        boolean isPermissionsGranted = true;
        // An empty results array leaves this true, so a cancelled request counts as granted here.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isPermissionsGranted = false;
                break;
            }
        }
        if (requestCode == Lib.WRITE_EXTERNAL_STORAGE_PERMISSION_CODE) {
            if (isPermissionsGranted) {
                // Storage and audio grants resume only the startup flow. Lib.checkPermission gets
                // two actions, one that creates the folder and one that re-runs the permission
                // check for the same flow.
                if (pendingPermissionCode == DEFAULT)
                    Lib.checkPermission(
                            null,
                            new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    Lib.createFolder();
                                    return null;
                                }
                            },
                            new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    checkPermissionAndPerformAction(pendingPermissionCode);
                                    return null;
                                }
                            }, pendingPermissionCode, this);

            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == Lib.RECORD_AUDIO_PERMISSION_CODE) {
            if (isPermissionsGranted) {
                if (pendingPermissionCode == DEFAULT)
                    Lib.checkPermission(
                            null,
                            new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    Lib.createFolder();
                                    return null;
                                }
                            },
                            new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    checkPermissionAndPerformAction(pendingPermissionCode);
                                    return null;
                                }
                            }, pendingPermissionCode, this);
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == Lib.CAMERA_PERMISSION_CODE) {
            // A camera grant from the QR flow opens the scanner at once. In the startup flow it
            // resumes like the storage and audio cases.
            if (isPermissionsGranted) {
                if (pendingPermissionCode != DEFAULT) {
                    Intent intent = new Intent(HomePageActivity.this, ScanQrCodeActivity.class);
                    startActivity(intent);
                } else {
                    Lib.checkPermission(
                            null,
                            new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    Lib.createFolder();
                                    return null;
                                }
                            },
                            new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    checkPermissionAndPerformAction(pendingPermissionCode);
                                    return null;
                                }
                            }, pendingPermissionCode, this);
                }

            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returning from the settings screen refreshes the permission state. Other results go to the
     * login sheet, if one was shown, so its sign-in flow can finish.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == SETTING_PAGE) {
                Lib.setPermission(this);
            } else if (loginSheet != null) {
                loginSheet.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    /**
     * Header taps close the drawer first. Each item except the edit icon shows the login sheet
     * when userId is "0". Only the coins and profile items also check the network first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llGetCoins:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                if (Lib.isNetworkAvailable(this)) {
                    if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                        loginSheet = new LoginBottomSheetFragment();
                        loginSheet.show(getSupportFragmentManager(), loginSheet.getTag());
                    } else {
                        Intent getCoinsIntent = new Intent(HomePageActivity.this, EarnCoinActivity.class);
                        startActivity(getCoinsIntent);
                    }
                } else {
                    CustomAlertDialog.showAlert(this, "Network is not available.");
                }
                break;
            case R.id.llShareYourProfile:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                    loginSheet = new LoginBottomSheetFragment();
                    loginSheet.show(getSupportFragmentManager(), loginSheet.getTag());
                } else {
                    Intent shareYourProfileIntent = new Intent(HomePageActivity.this, ShareProfileActivity.class);
                    startActivity(shareYourProfileIntent);
                }
                break;
            case R.id.llScanQR:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                    loginSheet = new LoginBottomSheetFragment();
                    loginSheet.show(getSupportFragmentManager(), loginSheet.getTag());
                } else {
                    // The scanner opens at once only when the camera permission is already held.
                    // Otherwise it opens from onRequestPermissionsResult after the grant.
                    if (checkPermissionAndPerformAction(SCAN_QR)) {
                        Intent scanQrIntent = new Intent(HomePageActivity.this, ScanQrCodeActivity.class);
                        startActivity(scanQrIntent);
                    }
                }
                break;
            case R.id.llDownloadedLessions:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                    loginSheet = new LoginBottomSheetFragment();
                    loginSheet.show(getSupportFragmentManager(), loginSheet.getTag());
                } else {
                    Intent intent = new Intent(HomePageActivity.this, DownloadedVideosActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tvSignInOrRegister:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                    loginSheet = new LoginBottomSheetFragment();
                    loginSheet.show(getSupportFragmentManager(), loginSheet.getTag());
                } else {
                    Lib.openProfile(HomePageActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                            SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("profile"),
                            SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("name"),
                            SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userName"));
                }
                break;
            case R.id.llProfileLayout:
                mDrawerLayout.closeDrawer(GravityCompat.START);

                if (Lib.isNetworkAvailable(this)) {
                    if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                        loginSheet = new LoginBottomSheetFragment();
                        loginSheet.show(getSupportFragmentManager(), loginSheet.getTag());
                    } else {
                        Lib.openProfile(HomePageActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                                SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("profile"),
                                SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("name"),
                                SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userName"));
                    }
                } else {
                    CustomAlertDialog.showAlert(this, "Network is not available.");
                }
                break;
            // No login check here, because the drawer-open listener shows the edit icon only to
            // logged-in users.
            case R.id.imgEdit:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                Intent intent = new Intent(HomePageActivity.this, UpdateProfileActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Each item runs its own network and login checks before opening its screen or web page.
     * Settings, FAQs, terms, privacy, contact, rate and logout open without a network check. Every
     * path closes the drawer and returns true, so the item is marked as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        Intent intent;
        int id = menuItem.getItemId();
        if (id == R.id.guru_membership) {
            if (Lib.isNetworkAvailable(this)) {
                if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                    intent = new Intent(HomePageActivity.this, GuruSubscriberActivity.class);
                    startActivity(intent);
                } else {
                    loginSheet = new LoginBottomSheetFragment();
                    loginSheet.show(getSupportFragmentManager(), loginSheet.getTag());
                }
            } else {
                CustomAlertDialog.showAlert(this, "Network is not available.");
            }
        } else if (id == R.id.user_subscription) {
            if (Lib.isNetworkAvailable(this)) {
                if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                    intent = new Intent(HomePageActivity.this, UserSubscriptionActivity.class);
                    startActivity(intent);
                } else {
                    loginSheet = new LoginBottomSheetFragment();
                    loginSheet.show(getSupportFragmentManager(), loginSheet.getTag());
                }
            } else {
                CustomAlertDialog.showAlert(this, "Network is not available.");
            }
        } else if (id == R.id.community) {
            if (Lib.isNetworkAvailable(this)) {
                String webUrl = "https://www.company.example/Forum/index?id="+SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id")+"&sh=0";
                Lib.openWebView(this, webUrl, getString(R.string.Community_Forum));
            } else {
                CustomAlertDialog.showAlert(this, "Network is not available.");
            }
        } else if (id == R.id.message) {
            if (Lib.isNetworkAvailable(this)) {
                if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                    intent = new Intent(HomePageActivity.this, MessageListActivity.class);
                    startActivity(intent);
                } else {
                    loginSheet = new LoginBottomSheetFragment();
                    loginSheet.show(getSupportFragmentManager(), loginSheet.getTag());
                }
            } else {
                CustomAlertDialog.showAlert(this, "Network is not available.");
            }
        } else if (id == R.id.guru_dashboard) {
            if (Lib.isNetworkAvailable(this)) {
                if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                    // A user who is not subscribed (not "1") and has no intro video ("") is sent to
                    // the setup steps. Everyone else sees their own guru profile.
                    if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("is_guru_subscribed").equalsIgnoreCase("1")
                            && SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("is_guru_IntroVideo").equalsIgnoreCase("")) {
                        intent = new Intent(HomePageActivity.this, GuruSubscriberStepsActivity.class);
                    } else {
                        intent = new Intent(HomePageActivity.this, GuruProfileActivity.class);
                        intent.putExtra("guruId", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
                    }
                    startActivity(intent);
                } else {
                    loginSheet = new LoginBottomSheetFragment();
                    loginSheet.show(getSupportFragmentManager(), loginSheet.getTag());
                }
            } else {
                CustomAlertDialog.showAlert(this, "Network is not available.");
            }
        } else if (id == R.id.quiz) {
            if (Lib.isNetworkAvailable(this)) {
                if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                    intent = new Intent(HomePageActivity.this, QuizDetailActivity.class);
                    startActivity(intent);
                } else {
                    loginSheet = new LoginBottomSheetFragment();
                    loginSheet.show(getSupportFragmentManager(), loginSheet.getTag());
                }
            } else {
                CustomAlertDialog.showAlert(this, "Network is not available.");
            }
        } else if (id == R.id.events) {
            if (Lib.isNetworkAvailable(this)) {
                if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                    intent = new Intent(HomePageActivity.this, EventsActivity.class);
                    intent.putExtra("guruId", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
                    startActivity(intent);
                } else {
                    loginSheet = new LoginBottomSheetFragment();
                    loginSheet.show(getSupportFragmentManager(), loginSheet.getTag());
                }
            } else {
                CustomAlertDialog.showAlert(this, "Network is not available.");
            }
        } else if (id == R.id.leaderboard) {
            if (Lib.isNetworkAvailable(this)) {
                if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                    String webUrl = "https://www.company.example/User/LeaderBoard/" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id");
                    Lib.openWebView(this, webUrl, getString(R.string.leaderboard));
                } else {
                    loginSheet = new LoginBottomSheetFragment();
                    loginSheet.show(getSupportFragmentManager(), loginSheet.getTag());
                }
            } else {
                CustomAlertDialog.showAlert(this, "Network is not available.");
            }
        } else if (id == R.id.settings) {
            intent = new Intent(HomePageActivity.this, SettingsActivity.class);
            startActivity(intent);
        } else if (id == R.id.blog) {
            if (Lib.isNetworkAvailable(this)) {
                Lib.openWebView(this, "https://www.company.example/blog", getString(R.string.blog));
            } else {
                CustomAlertDialog.showAlert(this, "Network is not available.");
            }
        } else if (id == R.id.faqs) {
            Lib.openWebView(this, "https://www.company.example/Faqs/0", getString(R.string.about_us_faqs));
        } else if (id == R.id.terms_services) {
            Lib.openWebView(this, "https://www.company.example/TermsofService/0", getString(R.string.terms_of_service));
        } else if (id == R.id.privacy_policies) {
            Lib.openWebView(this, "https://www.company.example/PrivacyPolicy/0", getString(R.string.privacy_policies));
        } else if (id == R.id.contact_us_feedback) {
            Lib.openWebView(this, "https://www.company.example/Contactus/0", getString(R.string.contact_us));
        } else if (id == R.id.rate_app) {
            // Shows the rating prompt whenever the item is tapped, whatever the stored flag or
            // date.
            showReviewAndRatingDialog();
        } else if (id == R.id.logout) {
            openLogoutDialog();
        }
        mDrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onShowLoading(String msg) {

    }

    @Override
    public void onHideLoading() {

    }

    /**
     * Daily reward reply. The coin dialog appears only when the first entry's donotshow is 0.
     */
    @Override
    public void onSuccess(UserDailyRewardResponse response, String x) {
        if (response.userDailyRewardTodayCoinsList.get(0).donotshow == 0) {
            showDailyRewardDialog(response);
        }
    }

    /**
     * Shared by the daily reward and device update callbacks. Only a failed AddDevice call during
     * logout restores the saved push token, clears loginManager and shows the error; daily reward
     * errors are ignored.
     */
    @Override
    public void onError(String errorMsg, String endPoint) {
        if (loginManager != null && "Api/Notifications/AddDevice".equalsIgnoreCase(endPoint)) {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("fcmtoken", savedFcmToken);
            loginManager = null;
            CustomAlertDialog.showAlert(HomePageActivity.this, errorMsg);
        }
    }

    /**
     * Logout success: hides the logout item, clears every stored preference, and then writes back
     * the push token saved before logout.
     */
    @Override
    public void onSuccess(String endpoint, String message) {
        logoutMenuItem.setVisible(false);
        sharedPrefs = SharePreferenceSingleton.getSingletonInstance();
        sharedPrefs.setPref(this);
        // Clearing removes userId as well, so gated items treat the user as logged out until
        // sign-in stores a new one.
        sharedPrefs.getPrefRefrence().edit().clear().apply();
        sharedPrefs.setValueToPrefString("fcmtoken", savedFcmToken);
        // Firebase sign-out is asynchronous. The logged-out alert and the restart to the splash
        // screen wait for it to complete, whether it succeeded or failed.
        AuthUI.getInstance()
                .signOut(HomePageActivity.this)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        showAlert();
                    }
                });
    }
}
