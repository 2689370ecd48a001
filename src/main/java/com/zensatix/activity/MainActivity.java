/*
 * Runs the app's main screen: a bottom tab bar, a navigation drawer with a profile header, and a
 * cast button. Tab taps reach addFragmentAndDisplay through the callables built by getCallback; it
 * adds each tab's fragment once and then calls displayView. displayView hides the other tabs,
 * shows the chosen one, recolors the tab bar and rebinds the toolbar buttons, with visibleFragment
 * as the shared record of the current tab. Actions that need runtime permissions go through
 * checkPermissionAndPerformAction, which stores pendingPermissionAction so
 * onRequestPermissionsResult can resume the action. Logout, daily reward and rating flows combine
 * server callbacks with values kept in SharePreferenceSingleton and DBHelper.
 */
package com.zensatix.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.zensatix.R;
import com.zensatix.database.DBHelper;
import com.zensatix.fragments.ExploreFragmentNew;
import com.zensatix.fragments.HomeFragmentNew;
import com.zensatix.fragments.LearnFragment;
import com.zensatix.fragments.LoginBottomSheetFragment;
import com.zensatix.managers.ConversationManager;
import com.zensatix.managers.ExploreManager;
import com.zensatix.managers.GurusManager;
import com.zensatix.managers.LoginManager;
import com.zensatix.models.PermissionModel;
import com.zensatix.response.ConversationUserResponse;
import com.zensatix.response.GetRecordingDetailsDetailsResponse;
import com.zensatix.response.UserDailyRewardResponse;
import com.zensatix.responsecallback.ConversationAddUserResponseCallback;
import com.zensatix.responsecallback.GetRecordingDetailsResponseCallback;
import com.zensatix.responsecallback.UserDailyRewardResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.studio.activity.ScanQrCodeActivity;
import com.zensatix.studio.activity.VideoRecorderActivity;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Dialogs;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.UploadConstants;
import com.zensatix.utility.VideoStreamingConstants;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Acts as the callback target for several managers at once. The untyped onError, onShowLoading and
 * onHideLoading overrides serve both the daily-reward request and the device update sent by
 * logout. The two onSuccess overloads are told apart by their parameter types, and Dialogs calls
 * back into callBack.
 */
public class MainActivity extends RootSlide implements UserDailyRewardResponseCallback, Dialogs.CallbackInterface, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, ResponseCallback {

    /**
     * DEFAULT, SCANQR and RECORDING are the action codes passed to checkPermissionAndPerformAction
     * and Lib.getPermission, and they are stored in pendingPermissionAction. SETTING_PAGE is the
     * request code used when the system app-settings page is opened, so onActivityResult can tell
     * that return apart from other results.
     */
    public static int DEFAULT = 1, SCANQR = 2, RECORDING = 3, SETTING_PAGE = 1100;
    private static final int REQUEST_PERMISSIONS = 1;
    /**
     * onActivityResult ignores results that carry this request code and does not forward them to
     * any sheet or fragment.
     */
    static int loginRequestCode = 1001;
    /**
     * Holds 0 until the first tab is shown, and after that the position last passed to displayView
     * (1 to 6). While it is 0, addFragmentAndDisplay first removes every fragment the manager
     * already holds.
     */
    public int visibleFragment = 0;
    /*
    This is the module for Cast
     */
    public CastSession mCastSession;
    /**
     * Created and registered for the "Notification" action in onCreate and unregistered in
     * onDestroy. The null check there covers the case where onCreate failed before assigning it.
     */
    BroadcastReceiver notificationReceiver;
    SharePreferenceSingleton sharePrefs;
    DBHelper dbHelper;
    GurusManager gurusManager;
    /**
     * Row id read from the rate-and-review table by fetchRateAndReviewValueFromDB. The rating
     * dialogs update this row, and it stays 0 when no row was read.
     */
    int rateReviewId;
    LinearLayout getCoinsLayout, shareProfileLayout, scanQrLayout, downloadedLessonsLayout, profileLayout;
    TextView signInOrRegisterText, userNameText;
    ImageView editImage, userImage, userLogoImage;
    NavigationView navigationView;
    MenuItem logoutMenuItem;
    MediaRouter mediaRouter;
    MediaRouteSelector mediaRouteSelector;
    MyMediaRouterCallback mediaRouterCallback;
    Handler handler;
    Runnable runnable;
    SessionManagerListener sessionManagerListener;
    private LoginManager loginManager;
    private CastContext mCastContext;
    private CastStateListener mCastStateListener;
    private IntroductoryOverlay mIntroductoryOverlay;
    FrameLayout mainContainer;
    /**
     * The four tab fragments are null until their tab is first opened and are created at most once
     * each by addFragmentAndDisplay. displayView and onActivityResult dereference them directly,
     * so they rely on that method having run for the tab in question.
     */
    ExploreFragmentNew exploreFragment;
    NotificationFragment notificationFragment;
    LearnFragment learnFragment;
    HomeFragmentNew homeFragment;
    /**
     * Replaced with a new sheet each time a logged-out user hits a guarded action.
     * onActivityResult forwards results to it only while it is still added.
     */
    LoginBottomSheetFragment loginBottomSheet;
    /**
     * 0 means no action is waiting for permissions. Otherwise it holds DEFAULT, SCANQR or
     * RECORDING until every permission for that action is granted.
     */
    int pendingPermissionAction = 0;
    /**
     * Keeps the push token across the full preference clear done after logout, so it can be
     * written back in onSuccess(String, String).
     */
    String savedFcmToken = "0";
    boolean homeSelected = false;
    /**
     * True for 2000 ms after a first back press. A second press in that window exits.
     */
    boolean backPressedOnce = false;

    /**
     * Returns true only if each of the first count fragments has one of the tags HOME, EXPLORE,
     * PROFILE or LEARN, compared without case. Once a tag fails, value stays false for the rest of
     * the loop. For example, tags [HOME, LEARN] give true, and [HOME, homeFragmentNew] give false.
     * A count of 0 gives true, and a count larger than the fragment list throws
     * IndexOutOfBoundsException.
     */
    private boolean allLegall(int count) {
        boolean value = true;
        for (int i = 0; i < count; i++) {
            if (value == true && (getSupportFragmentManager().getFragments().get(i).getTag().equalsIgnoreCase("HOME") || getSupportFragmentManager().getFragments().get(i).getTag().equalsIgnoreCase("EXPLORE") || getSupportFragmentManager().getFragments().get(i).getTag().equalsIgnoreCase("PROFILE") || getSupportFragmentManager().getFragments().get(i).getTag().equalsIgnoreCase("LEARN"))) {
                value = true;
            } else {
                value = false;
            }
        }
        return value;
    }

    /**
     * Binds each bottom-tab setter from the superclass to a position: home 6, explore 2, record 3,
     * notifications/profile 4 and learn 5. Position 1 is not bound to any tab here. These bindings
     * must exist before onCreate triggers homeTab.performClick.
     */
    private void declaration() {
        try {

            mainContainer = (FrameLayout) findViewById(R.id.mainActivityContainer);
            setHomeCallback(getCallback(6));
            setExploreCallback(getCallback(2));
            setLetsDanceCallback(getCallback(3));
            setProfileCallback(getCallback(4));
            setLearnCallback(getCallback(5));
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Handles a tap on the tab that is already showing by scrolling that fragment to the top.
     * Positions 6, 4 and 5 are handled, and position 1 does nothing here. A fragment that is still
     * null throws inside the try and is only logged.
     */
    private void doNothing(int position) {
        try {
            if (position == 6) {
                homeFragment.scrollToTop();
            } else if (position == 4) {
                notificationFragment.scrollToTop();
            } else if (position == 5) {
                learnFragment.scrollToTop();
            }
        } catch (Exception e) {
            Lib.logError(e);
        }

    }

    /**
     * Moves to the first row of the rate-and-review table and keeps its _uniq_id in rateReviewId.
     * An empty table leaves rateReviewId unchanged. Long.valueOf throws NumberFormatException if
     * _date is not a decimal number, and there is no catch here, so the exception reaches the
     * caller, onCreate, outside its try block. The cursor is closed after a normal read.
     */
    private void fetchRateAndReviewValueFromDB() {

        Cursor cursor = dbHelper.fetchValueFrom_TABLE_RATE_AND_REVIEW();

        if (cursor.moveToFirst()) {
            rateReviewId = cursor.getInt(cursor.getColumnIndex("_uniq_id"));
            long date = Long.valueOf(cursor.getString(cursor.getColumnIndex("_date")));
            String do_not_show = cursor.getString(cursor.getColumnIndex("do_not_show"));
        }
        cursor.close();
    }

    /**
     * Counts how many of the four tab fragments have been created, giving a value from 0 to 4.
     */
    private int getActivieFragmentCount() {
        int value = 0;
        value = value + (homeFragment != null ? 1 : 0);
        value = value + (exploreFragment != null ? 1 : 0);
        value = value + (notificationFragment != null ? 1 : 0);
        value = value + (learnFragment != null ? 1 : 0);
        return value;

    }

    /**
     * Wraps a tab position in a Callable that the superclass tab setters can run on tap. The
     * parameter is final so the anonymous class can capture it.
     */
    private Callable<Void> getCallback(final int i) {
        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() {
                addFragmentAndDisplay(i);
                return null;
            }
        };
        return callable;
    }

    /**
     * Maps the tag of the first fragment in the manager to a position: HOME gives 1, EXPLORE 3,
     * PROFILE 4 and LEARN 5. Any other tag, such as homeFragmentNew, gives the default 1. An empty
     * fragment list throws IndexOutOfBoundsException.
     */
    private int getFragmentPosition() {
        int fragmentPosition = 1;
        if (getSupportFragmentManager().getFragments().get(0).getTag().equalsIgnoreCase("HOME")) {
            fragmentPosition = 1;
        } else if (getSupportFragmentManager().getFragments().get(0).getTag().equalsIgnoreCase("EXPLORE")) {
            fragmentPosition = 3;
        } else if (getSupportFragmentManager().getFragments().get(0).getTag().equalsIgnoreCase("PROFILE")) {
            fragmentPosition = 4;
        } else if (getSupportFragmentManager().getFragments().get(0).getTag().equalsIgnoreCase("LEARN")) {
            fragmentPosition = 5;
        }
        return fragmentPosition;
    }

    /**
     * Starts logout by re-registering the device with a token of "0". The real token is kept first
     * in savedFcmToken. The server reply arrives in onSuccess(String, String), which clears
     * preferences, restores the token and signs out.
     */
    private void logout() {

        savedFcmToken = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("fcmtoken");
        SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("fcmtoken", "0");
        loginManager = new LoginManager();
        loginManager.setResponseCallbackUpdateFCMId(this);
        loginManager.addDevice(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "U", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("fcmtoken"), "A");
    }

    /**
     * Asks the server for the conversation between the current user and userId, then opens its
     * chat page in a web view. Loading and error callbacks are left empty, so a failure shows
     * nothing. An empty conversation list in the response throws inside onSuccess.
     */
    private void openChat(String userId) {
        ConversationManager conversationManager = new ConversationManager();
        conversationManager.setResponseCallbackConversationAddUser(new ConversationAddUserResponseCallback() {
            @Override
            public void onError(String error, String type) {
            }

            @Override
            public void onHideLoading() {
            }

            @Override
            public void onShowLoading(String message) {
            }

            @Override
            public void onSuccess(ConversationUserResponse modelObjects, String message) {
                // Builds the chat page address from the first conversation's id and adds the
                // current user's unique_id as the fromUser query value.
                String url = "https://www.dance-app.example/user/ChatMessageList/" + modelObjects.conversationUserModelArrayList.get(0).convertsationGuidID + "?fromUser=" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id");
                Lib.openWebView(MainActivity.this, url, "");
            }
        });
        conversationManager.addConversationUser(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), userId);
    }

    /**
     * Fetches one recording's details before opening its comments. The title, id and owner of the
     * first returned recording go into static VideoStreamingConstants fields, and the intent
     * itself carries only the isCommentAllowed flag and clickFrom.
     */
    private void openCommentActivity(String recordingID) {
        ExploreManager exploreManager = new ExploreManager();
        exploreManager.setResponseCallbackGetRecordingDetails(new GetRecordingDetailsResponseCallback() {
            @Override
            public void onError(String error, String type) {
            }

            @Override
            public void onHideLoading() {
            }

            @Override
            public void onShowLoading(String message) {
            }

            @Override
            public void onSuccess(final GetRecordingDetailsDetailsResponse modelObjects, String message) {
                Intent intent = new Intent(MainActivity.this, CommentActivity.class);

                VideoStreamingConstants.VIDEO_TITLE = modelObjects.recordingsModelsList.get(0).title;
                VideoStreamingConstants.VIDEO_ID = modelObjects.recordingsModelsList.get(0).recordingID;
                VideoStreamingConstants.VIDEO_OWNER_ID = modelObjects.recordingsModelsList.get(0).user1ID;
                intent.putExtra("isCommentAllowed", modelObjects.recordingsModelsList.get(0).IsCommentAllowed);
                intent.putExtra("clickFrom", "comments");
                startActivity(intent);

            }
        });
        exploreManager.getRecordingDetails(this, recordingID, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
    }

    /**
     * Shows a confirmation dialog. Submit runs logout and then dismisses, and Cancel only
     * dismisses, so nothing is sent unless the user confirms.
     */
    private void openLogoutDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_logout);

        LinearLayout llCancel = dialog.findViewById(R.id.llCancel);
        LinearLayout llSubmit = dialog.findViewById(R.id.llSubmit);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        TextView tvSubmit = dialog.findViewById(R.id.tvSubmit);

        tvMessage.setText(getString(R.string.logout_confirmation_message));

        llSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                logout();
                dialog.dismiss();
            }
        });
        llCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens a send intent with a plain-text body that starts with blank lines for the user's
     * message, followed by the stored phone number and unique id. startActivity throws
     * ActivityNotFoundException if no installed app handles ACTION_SEND with this type.
     */
    private void openMailAccount() {

        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@dance-app.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "[Customer]Feedback");
        i.setType("text/plain");

        String body = "\n\n\n From:\n" + (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("phoneNumber")) + "\n" + "id:" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id") + " (do not delete this)";
        i.putExtra(Intent.EXTRA_TEXT, body);

        startActivity(i);
    }

    /**
     * Offered after a "meh" rating. Both buttons write the current time and the carried answer
     * into the rateReviewId row. The yes button then also opens the mail intent.
     */
    private void openQuickFeedbackDialog(String answer) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_quick_feedback);

        TextView tvNope = dialog.findViewById(R.id.tvNope);
        TextView tvYeahSure = dialog.findViewById(R.id.tvYeahSure);

        dialog.show();

        tvYeahSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recording the time before opening mail means the row is updated even if leaving
                // for the mail app ends this screen.
                dbHelper.updateRateAndReviewDateIntoDatabase(rateReviewId, String.valueOf(Lib.getCurrentDATEMillis()), answer);
                openMailAccount();
                dialog.dismiss();
            }
        });

        tvNope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dbHelper.updateRateAndReviewDateIntoDatabase(rateReviewId, String.valueOf(Lib.getCurrentDATEMillis()), answer);
                dialog.dismiss();
            }
        });
    }

    /**
     * Only builds the session listener; onCreate registers it with the cast session manager and
     * onDestroy removes it. Started and resumed sessions are stored in mCastSession for onResume
     * to use. Ending and failure callbacks only log, so mCastSession keeps the last connected
     * session.
     */
    private void setupCastListener() {
        sessionManagerListener = new SessionManagerListener<CastSession>() {

            @Override
            public void onSessionEnded(CastSession session, int error) {
                Log.e("Session", "onSessionEnded");
                onApplicationDisconnected();
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                Log.e("Session", "onSessionResumed");
                onApplicationConnected(session);
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                Log.e("Session", "onSessionResumeFailed");
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                Log.e("Session", "onSessionStarted");
                onApplicationConnected(session);
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                Log.e("Session", "onSessionStartFailed");
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarting(CastSession session) {
                Log.e("Session", "onSessionStarting");
            }

            @Override
            public void onSessionEnding(CastSession session) {
                Log.e("Session", "onSessionEnding");
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {
                Log.e("Session", "onSessionResuming");
            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {
                Log.e("Session", "onSessionSuspended");
            }

            private void onApplicationConnected(CastSession castSession) {
                Log.e("Session", "onApplicationConnected");
                // onResume reads this field to resume or stop remote playback.
                mCastSession = castSession;
            }

            private void onApplicationDisconnected() {
                Log.e("Session", "onApplicationDisconnected");
            }
        };
    }

    /**
     * Shown once Firebase sign-out completes after logout. The dialog cannot be cancelled, and OK
     * closes every activity in this task with finishAffinity before starting SplashActivity. The
     * isFinishing guard and the BadTokenException catch cover the case where the window is already
     * gone when the sign-out task completes.
     */
    private void showAlert() {

        try {
            if (!isFinishing()) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage(getString(R.string.logged_out));
                alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.cancel();
                        finishAffinity();
                        Intent intent = new Intent(MainActivity.this, SplashActivity.class);
                        startActivity(intent);
                    }
                });
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the first entry of today's reward list. Its day number is turned into a message by Lib,
     * and its coin count is passed to Dialogs for the coin animation. Dialogs reports back through
     * callBack, which only logs.
     */
    private void showDailyRewardDialog(UserDailyRewardResponse modelObjects) {

        String message = Lib.getDailyRewardMethodName(modelObjects.userDailyRewardTodayCoinsList.get(0).day);

        Dialogs dialogs = new Dialogs(this, this);
        dialogs.showCoinAnimation(
                SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                modelObjects.userDailyRewardTodayCoinsList.get(0).coins,
                message,
                getString(R.string.daily_reward_coins));
    }
    /**
     * Offered after a "loved it" rating. The yes button writes "no" as the answer whatever the
     * checkbox said, then opens the store page. The nope button writes the answer carried in from
     * the first dialog.
     */
    private void showFiveRatingDialog(final String answer) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_five_rating);

        TextView tvNope = dialog.findViewById(R.id.tvNope);
        TextView tvYeahSure = dialog.findViewById(R.id.tvYeahSure);

        dialog.show();

        tvYeahSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dbHelper.updateRateAndReviewDateIntoDatabase(rateReviewId, String.valueOf(Lib.getCurrentDATEMillis()),
                        "no");
                openPlayStore();
                dialog.dismiss();
            }
        });

        tvNope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dbHelper.updateRateAndReviewDateIntoDatabase(rateReviewId, String.valueOf(Lib.getCurrentDATEMillis()), answer);
                dialog.dismiss();
            }
        });
    }

    /**
     * Removes any overlay already on screen before a new one can be built. When the cast button
     * exists and is enabled, the build is posted to the current thread's looper, so it runs after
     * the current message finishes. setSingleTime makes the cast framework show this overlay only
     * once, and the dismiss listener clears the field so a later call starts fresh.
     */
    private void showIntroductoryOverlay() {
        if (mIntroductoryOverlay != null) {
            mIntroductoryOverlay.remove();
        }
        if ((cast != null) && cast.isEnabled()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mIntroductoryOverlay = new IntroductoryOverlay.Builder(
                            MainActivity.this, cast)
                            .setTitleText("Introducing Cast")
                            .setOverlayColor(R.color.colorPrimary)
                            .setSingleTime()
                            .setOnOverlayDismissedListener(
                                    new IntroductoryOverlay.OnOverlayDismissedListener() {
                                        @Override
                                        public void onOverlayDismissed() {
                                            mIntroductoryOverlay = null;
                                        }
                                    })
                            .build();
                    mIntroductoryOverlay.show();
                }
            });
        }
    }

    /**
     * Entry dialog for rating the app. Close writes the time and answer to the rateReviewId row.
     * "Loved it" and "meh" hand the answer on to the follow-up dialogs, which do the database
     * write themselves.
     */
    private void showReviewAndRatingDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_review_and_rating);

        final LinearLayout llMeh = dialog.findViewById(R.id.llMeh);
        final LinearLayout llLovedIt = dialog.findViewById(R.id.llLovedIt);
        ImageView imgClose = dialog.findViewById(R.id.imgClose);
        final CheckBox chkDoNotShow = dialog.findViewById(R.id.chkDoNotShow);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.show();

        // A one-element array lets the anonymous listeners change the answer, which a captured
        // local could not do. It starts at "yes", and ticking the checkbox sets "no"; unticking
        // sets it back.
        final String[] answer = {"yes"};

        chkDoNotShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = ((CheckBox) v).isChecked();
                if (isChecked) {
                    answer[0] = "no";
                } else {
                    answer[0] = "yes";
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dbHelper.updateRateAndReviewDateIntoDatabase(rateReviewId, String.valueOf(Lib.getCurrentDATEMillis()),
                        answer[0]);
                dialog.dismiss();
            }
        });

        llLovedIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFiveRatingDialog(answer[0]);
                dialog.dismiss();
            }
        });

        llMeh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openQuickFeedbackDialog(answer[0]);
                dialog.dismiss();
            }
        });
    }

    /**
     * Lazily adds the tab fragment for position and then calls displayView. Each fragment goes
     * into mainActivityContainer once, and later calls only switch visibility. Positions 3 and 4
     * need a logged-in user; a userId of "0" shows the login sheet and returns without changing
     * tabs. Position 3 adds no fragment. An unknown position returns without touching the view,
     * and any exception is logged.
     */
    public void addFragmentAndDisplay(int position) {
        try {
            // Taken before the loop because commit() is asynchronous. The fragment list does not
            // shrink while the removals are being queued, so the indices stay valid.
            int count = getSupportFragmentManager().getFragments().size();
            // On the first tab display, every fragment already held by the manager is removed,
            // such as ones restored after the activity was recreated. This leaves only the
            // fragments this class adds and tracks in its fields.
            if (visibleFragment == 0) {
                for (int i = 0; i < count; i++) {
                    getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().getFragments().get(i)).commit();
                }
            }
            // Hidden for every tab here; displayView turns it back on only for the home positions
            // 1 and 6.
            setCastVisibility(false);
            switch (position) {

                case 1:
                    if (homeFragment == null) {
                        homeFragment = new HomeFragmentNew();
                        getSupportFragmentManager().beginTransaction().add(R.id.mainActivityContainer, homeFragment, "HOME").commit();
                    }
                    break;

                case 2:
                    if (exploreFragment == null) {
                        exploreFragment = new ExploreFragmentNew();
                        getSupportFragmentManager().beginTransaction().add(R.id.mainActivityContainer, exploreFragment, "EXPLORE").commit();
                    }
                    break;

                case 3:
                    // A stored userId of "0" marks a logged-out user.
                    if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                        loginBottomSheet = new LoginBottomSheetFragment();
                        loginBottomSheet.show(getSupportFragmentManager(), loginBottomSheet.getTag());
                        return;
                    }
                    break;

                case 4:
                    if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                        loginBottomSheet = new LoginBottomSheetFragment();
                        loginBottomSheet.show(getSupportFragmentManager(), loginBottomSheet.getTag());
                        return;
                    }
                    if (notificationFragment == null) {
                        notificationFragment = new NotificationFragment();
                        getSupportFragmentManager().beginTransaction().add(R.id.mainActivityContainer, notificationFragment, "PROFILE").commit();
                    }
                    break;

                case 5:
                    if (learnFragment == null) {
                        learnFragment = new LearnFragment();
                        getSupportFragmentManager().beginTransaction().add(R.id.mainActivityContainer, learnFragment, "LEARN").commit();
                    }
                    break;

                // Positions 1 and 6 share the homeFragment field, so whichever runs first creates
                // it. Position 6 tags it homeFragmentNew rather than HOME.
                case 6:
                    if (homeFragment == null) {
                        homeFragment = new HomeFragmentNew();
                        // Gives the home fragment the root width minus 50 before it is added. For
                        // example, a widthRoot of 1080 gives a widthQuote of 1030.
                        homeFragment.widthQuote = widthRoot - 50;
                        getSupportFragmentManager().beginTransaction().add(R.id.mainActivityContainer, homeFragment, "homeFragmentNew").commit();
                    }
                    break;

                default:
                    return;
            }
            displayView(position);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    @Override
    public void callBack(int cameFrom, String coins) {
        Log.e("cameFromCoin", "done");
    }

    public void castCheck() {
    }

    public boolean checkPermissionAndPerformAction(int changeFragment) {
        try {
            pendingPermissionAction = changeFragment;

            final boolean[] value = {false};
            final List<PermissionModel> permissions = Lib.getPermission(changeFragment);
            for (PermissionModel permissionModel : permissions) {
                if (!permissionModel.isGranted()) {
                    value[0] = true;
                    break;
                }
            }
            if (value[0]) {
                for (int position = 0; position < permissions.size(); position++) {
                    final int finalPosition = position;
                    permissions.get(position).setCallable(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            if (permissions.get(finalPosition).isAskPermission()) {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{permissions.get(finalPosition).getPermission()}, Lib.getPermissionCode(permissions.get(finalPosition).getPermission()));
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
                CustomAlertDialog.permissionDialogHome(MainActivity.this, permissions);
                return false;
            } else {
                pendingPermissionAction = 0;
                return true;

            }
        } catch (Exception e) {
            Lib.logError(e);
            return false;
        }
    }

    /**
     * Applies the tab change for position. A new or different tab sets visibleFragment and redraws
     * the screen. A repeat tap on the same tab only scrolls to the top, except for position 3,
     * which goes through again so the recorder can be launched. Redraws for positions other than 3
     * grey out all icons and labels, hide every created fragment, then highlight and show the
     * chosen tab and bind its toolbar buttons.
     */
    public void displayView(int position) {

        boolean changeFragment = false;
        if (visibleFragment == 0 || visibleFragment != position) {
            visibleFragment = position;
            changeFragment = true;
        } else {

            switch (position) {
                case 6:
                case 5:
                case 4:
                case 1:
                    doNothing(position);
                    break;
            }
            // the record tab always reacts, even when it is already selected
            if(position==3){
                changeFragment=true;
            }
        }

        if (changeFragment) {

            // Resets the right toolbar action to a no-op first. A tab that sets no right callback,
            // such as position 3, then cannot trigger the previous tab's action.
            setRightCallback(new Callable<Void>() {
                @Override
                public Void call() {
                    return null;
                }
            });
            homeSelected = visibleFragment == 1 ? true : false;
            // Position 3 skips this, so the tab that was showing stays visible and highlighted
            // while the recorder or upload alert opens. visibleFragment still becomes 3, so
            // tapping the earlier tab again counts as a change. For example, with home showing as
            // 6, a record tap sets 3 and a later home tap redraws home.
            if (position != 3) {
                homeIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorTextMediumExtra), PorterDuff.Mode.SRC_IN);
                exploreIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorTextMediumExtra), PorterDuff.Mode.SRC_IN);
                profileIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorTextMediumExtra), PorterDuff.Mode.SRC_IN);
                learnIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorTextMediumExtra), PorterDuff.Mode.SRC_IN);

                homeLabel.setTextColor(getResources().getColor(R.color.colorTextMediumExtra));
                exploreLabel.setTextColor(getResources().getColor(R.color.colorTextMediumExtra));
                notificationLabel.setTextColor(getResources().getColor(R.color.colorTextMediumExtra));
                learnLabel.setTextColor(getResources().getColor(R.color.colorTextMediumExtra));

                if (homeFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(homeFragment).commit();
                }
                if (exploreFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(exploreFragment).commit();
                }
                if (notificationFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(notificationFragment).commit();
                }
                if (learnFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(learnFragment).commit();
                }
                if (homeFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(homeFragment).commit();
                }
            }
            String title = "";
            switch (position) {
                case 1:
                case 6:

                    homeIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                    homeLabel.setTextColor(getResources().getColor(R.color.colorPrimary));

                    // Assumes addFragmentAndDisplay already created homeFragment; a null here
                    // throws and is caught by that method's handler.
                    getSupportFragmentManager().beginTransaction().show(homeFragment).commit();
                    setCastVisibility(true);
                    title = getString(R.string.app_name);
                    // Position 1 keeps the app name as the title, and position 6 uses the Home
                    // string.
                    if (position == 1) {
                        title = getString(R.string.app_name);
                    } else {
                        title = getString(R.string.Home);
                    }
                    setNavigationDrawer();
                    setNavigationVisibilityRightMenu(true);
                    setNavigationRightMenu("addUser");

                    setRightMenu2Visibility(true);
                    setNavigationRightMenu2("Preferences");
                    // The second left button appears only while showAnnouncement is set, and its
                    // badge only while newAnnouncement is also set.
                    if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefBoolean("showAnnouncement")) {
                        setNavigationVisibilityLeftMenu2(true);
                        setLeftMenu2();
                        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefBoolean("newAnnouncement")) {
                            setIvNewAnnouncement(true);
                        }
                    } else {
                        setNavigationVisibilityLeftMenu2(false);
                    }
                    enableDrawer();
                    setLeftCallback(new Callable<Void>() {
                        @Override
                        public Void call() {
                            mDrawerLayout.openDrawer(Gravity.START);
                            return null;
                        }
                    });

                    setRightCallback2(new Callable<Void>() {
                                          @Override
                                          public Void call() {
                                              homeFragment.ivRightAction2();
                                              return null;
                                          }
                                      }
                    );
                    setRightCallback(new Callable<Void>() {
                        @Override
                        public Void call() {
                            homeFragment.ivRightAction();
                            return null;
                        }
                    });
                    // A tap clears the newAnnouncement flag and badge before opening the page.
                    // Logged-out users get the general announcements page, and logged-in users get
                    // the page keyed by their unique_id.
                    getIvLeftMenu2().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharePreferenceSingleton.getSingletonInstance().setValueToPrefBoolean("newAnnouncement", false);
                            setIvNewAnnouncement(false);
                            if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                                Lib.openWebView(MainActivity.this, "https://www.dance-app.example/Announcements/0", getString(R.string.announcements));
                            } else {

                                Lib.openWebView(MainActivity.this, "https://www.dance-app.example/Announcements?id=" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id"), getString(R.string.announcements));
                            }
                        }
                    });
                    break;
                case 2:

                    exploreIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                    exploreLabel.setTextColor(getResources().getColor(R.color.colorPrimary));

                    getSupportFragmentManager().beginTransaction().show(exploreFragment).commit();
                    title = getString(R.string.Explore);
                    setNavigationDrawer();
                    setNavigationVisibilityRightMenu(true);
                    setNavigationRightMenu("Search");
                    setRightMenu2Visibility(false);
                    setNavigationVisibilityLeftMenu2(false);
                    enableDrawer();
                    setLeftCallback(new Callable<Void>() {
                        @Override
                        public Void call() {
                            mDrawerLayout.openDrawer(Gravity.START);
                            return null;
                        }
                    });
                    setRightCallback(new Callable<Void>() {
                        @Override
                        public Void call() {
                            exploreFragment.ivRightAction();
                            return null;
                        }
                    });

                    break;
                case 3:
                    // A non-empty BACKGROUND_TASK_DATA preference means an upload is still
                    // recorded as pending. Recording is then blocked with an alert.
                    if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString(UploadConstants.BACKGROUND_TASK_DATA).equalsIgnoreCase("")) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                        alertDialogBuilder.setMessage("Your previous recording is still uploading!");
                        alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.cancel();
                            }
                        });
                        alertDialogBuilder.show();
                    } else {
                        // With permissions missing, this returns false after showing the
                        // permission dialog. The recorder is then started from the RECORDING
                        // branch of onRequestPermissionsResult once the grants come back.
                        if (checkPermissionAndPerformAction(RECORDING)) {

                            // Same three steps as the RECORDING callables in
                            // onRequestPermissionsResult, so both paths start the recorder with
                            // the same defaults and recorderId.
                            RecordingConstants.setDefaultRecordingData();
                            Lib.recorderId = 2;
                            Intent intent = new Intent(MainActivity.this, VideoRecorderActivity.class);
                            startActivity(intent);
                        }
                        break;
                    }
                    break;

                case 4:

                    profileIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                    notificationLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                    // Opening this tab clears the new-notification badge shown by the receiver and
                    // onNewIntent.
                    ivNotificationBottom.setVisibility(View.GONE);
                    getSupportFragmentManager().beginTransaction().show(notificationFragment).commit();
                    if (notificationFragment != null) {
                        // Hide and show transactions do not move a fragment through its lifecycle,
                        // so onResume is called directly each time this tab is shown.
                        notificationFragment.onResume();
                    }
                    title = getString(R.string.Notification);
                    setNavigationVisibilityRightMenu(true);
                    setNavigationRightMenu("profile");
                    setRightMenu2Visibility(false);
                    setNavigationVisibilityLeftMenu2(false);
                    setNavigationDrawer();
                    enableDrawer();
                    setLeftCallback(new Callable<Void>() {
                        @Override
                        public Void call() {
                            mDrawerLayout.openDrawer(Gravity.START);
                            return null;
                        }
                    });
                    setRightCallback(new Callable<Void>() {
                        @Override
                        public Void call() {
                            notificationFragment.ivRightAction();
                            return null;
                        }
                    });

                    break;

                case 5:

                    learnIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                    learnLabel.setTextColor(getResources().getColor(R.color.colorPrimary));

                    getSupportFragmentManager().beginTransaction().show(learnFragment).commit();
                    title = getString(R.string.Learn);
                    setNavigationVisibilityRightMenu(true);
                    setNavigationRightMenu("History");

                    setRightMenu2Visibility(true);
                    setNavigationRightMenu2("Filter");
                    // On the Learn tab the left button becomes the coin button and the drawer is
                    // disabled, so the left callback goes to the fragment instead of opening the
                    // drawer.
                    setNavigationLeftMenu("Coin");
                    setNavigationVisibilityLeftMenu2(false);
                    disableDrawer();
                    setLeftCallback(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            learnFragment.ivLeftAction();
                            return null;
                        }
                    });
                    setRightCallback2(new Callable<Void>() {
                        @Override
                        public Void call() {
                            learnFragment.ivRightAction2();
                            return null;
                        }
                    });

                    setRightCallback(new Callable<Void>() {
                        @Override
                        public Void call() {
                            learnFragment.ivRightAction();
                            return null;
                        }
                    });

                    break;

            }
            // Position 3 never assigns a title, so it sets an empty title.
            setToolbarTitle(title);

        }
    }

    /**
     * Opens the app's store listing as a web address through ACTION_VIEW. The system resolves it
     * to whatever app handles that address.
     */
    void openPlayStore() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zensatix")));
    }

    /**
     * SETTING_PAGE returns from the system settings page, where the user may have changed a
     * permission, so the cached state is reloaded. Results with loginRequestCode are not
     * forwarded. Every other result goes to the first holder found in this order: the login sheet,
     * then the home tab's bottom sheet, then the Explore tab's sheet while that tab is visible.
     * While the Learn tab is visible, it goes to that tab's nested fragments, chosen by request
     * code 99, 10 or 11. Any exception is printed and the result dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            if (requestCode == SETTING_PAGE) {
                Lib.setPermission(MainActivity.this);
            } else if (requestCode != loginRequestCode) {
                // isAdded filters out a sheet that has been dismissed but is still held in the
                // field, so the result falls through to the next holder.
                if (loginBottomSheet != null && loginBottomSheet.isAdded()) {
                    loginBottomSheet.onActivityResult(requestCode, resultCode, data);
                } else if (homeFragment.bottomSheetFragment != null) {
                    homeFragment.bottomSheetFragment.onActivityResult(requestCode, resultCode, data);
                } else if (homeFragment.bottomSheetFragment != null) {
                    homeFragment.bottomSheetFragment.onActivityResult(requestCode, resultCode, data);

                } else if (visibleFragment == 2) {
                    if (exploreFragment.bottomSheetFragment != null) {
                        exploreFragment.bottomSheetFragment.onActivityResult(requestCode, resultCode, data);
                    }
                } else if (visibleFragment == 5) {
                    if (learnFragment != null) {
                        if (learnFragment.bottomSheetFragment != null) {
                            learnFragment.bottomSheetFragment.onActivityResult(requestCode, resultCode, data);
                        } else if (learnFragment.nearByGurusFragment.bottomSheetFragment != null && requestCode == 99) {
                            learnFragment.nearByGurusFragment.bottomSheetFragment.onActivityResult(requestCode, resultCode, data);
                        } else if (learnFragment.nearByGurusFragment != null && requestCode == 10) {
                            learnFragment.nearByGurusFragment.onActivityResult(requestCode, resultCode, data);
                        } else if (learnFragment.topGurusFragment.bottomSheetFragment != null && requestCode == 99) {
                            learnFragment.topGurusFragment.bottomSheetFragment.onActivityResult(requestCode, resultCode, data);
                        } else if (learnFragment.topGurusFragment != null && requestCode == 11) {
                            learnFragment.topGurusFragment.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes an open drawer first. Otherwise the first press arms backPressedOnce and shows a
     * toast, and a second press within 2000 ms exits. For example, presses at 0 s and 1.5 s exit,
     * while a press at 2.5 s starts over.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            if (backPressedOnce) {
                // Lib.DeleteFolderContents runs only when no upload is recorded in
                // BACKGROUND_TASK_DATA, so it is skipped while an upload is pending.
                if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString(UploadConstants.BACKGROUND_TASK_DATA).equalsIgnoreCase("")) {
                    Lib.DeleteFolderContents(true);
                }
                super.onBackPressed();
                return;
            }

            this.backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // The reset is posted on a new Handler bound to this thread's looper and is not
            // cancelled. It still fires if the screen pauses within the 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Handles taps on the drawer header. Each case closes the drawer first. Cases that build an
     * intent break to the single startActivity at the end, and the rest return early. Every case
     * except imgEdit shows the login sheet when userId is "0". Profile and coins also require a
     * network connection.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {

            case R.id.imgEdit:
                mDrawerLayout.closeDrawer(Gravity.START);
                intent = new Intent(MainActivity.this, UpdateProfileActivity.class);
                break;
            case R.id.llProfileLayout:
                mDrawerLayout.closeDrawer(Gravity.START);
                if (Lib.isNetworkAvailable(this)) {
                    if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                        loginBottomSheet = new LoginBottomSheetFragment();
                        loginBottomSheet.show(getSupportFragmentManager(), loginBottomSheet.getTag());
                        return;
                    }
                    // Opens the current user's profile from the stored id, picture, name and user
                    // name.
                    Lib.openProfile(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("profile"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("name"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userName"));

                } else {
                    CustomAlertDialog.showAlert(MainActivity.this, "Network is not available.");
                }
                return;
            case R.id.tvSignInOrRegister:
                mDrawerLayout.closeDrawer(Gravity.START);
                if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                    loginBottomSheet = new LoginBottomSheetFragment();
                    loginBottomSheet.show(getSupportFragmentManager(), loginBottomSheet.getTag());
                    return;
                }
                Lib.openProfile(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("profile"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("name"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userName"));
                return;
            case R.id.llGetCoins:
                mDrawerLayout.closeDrawer(Gravity.START);
                if (Lib.isNetworkAvailable(this)) {
                    if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                        loginBottomSheet = new LoginBottomSheetFragment();
                        loginBottomSheet.show(getSupportFragmentManager(), loginBottomSheet.getTag());
                        return;
                    }
                    intent = new Intent(MainActivity.this, EarnCoinActivity.class);
                } else {
                    CustomAlertDialog.showAlert(MainActivity.this, "Network is not available.");
                    return;
                }
                break;
            case R.id.llShareYourProfile:
                mDrawerLayout.closeDrawer(Gravity.START);

                if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                    loginBottomSheet = new LoginBottomSheetFragment();
                    loginBottomSheet.show(getSupportFragmentManager(), loginBottomSheet.getTag());
                    return;
                }

                intent = new Intent(MainActivity.this, ShareProfileActivity.class);
                break;
            case R.id.llScanQR:
                mDrawerLayout.closeDrawer(Gravity.START);

                if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                    loginBottomSheet = new LoginBottomSheetFragment();
                    loginBottomSheet.show(getSupportFragmentManager(), loginBottomSheet.getTag());
                    return;
                }

                // With the camera permission missing, this stops here. The scanner is then started
                // from the CAMERA_PERMISSION_CODE branch of onRequestPermissionsResult, because
                // pendingPermissionAction is SCANQR.
                if (!checkPermissionAndPerformAction(SCANQR)) {
                    return;
                }
                intent = new Intent(MainActivity.this, ScanQrCodeActivity.class);
                break;
            case R.id.llDownloadedLessions:
                mDrawerLayout.closeDrawer(Gravity.START);
                if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                    loginBottomSheet = new LoginBottomSheetFragment();
                    loginBottomSheet.show(getSupportFragmentManager(), loginBottomSheet.getTag());
                    return;
                }
                intent = new Intent(MainActivity.this, DownloadedVideosActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Builds the screen in a fixed order: content, storage paths, casting, crash reporting, the
     * permission check, preferences, drawer callback, tab bindings, the notification receiver, and
     * then the initial tab or notification target from the launch intent. Drawer, header and
     * daily-reward setup run after the outer try, so they still run if the earlier steps fail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Inflates this screen's content into commonContainer, which comes from the superclass
            // layout.
            getLayoutInflater().inflate(R.layout.activity_main, commonContainer);

            // Each path is the app's own external Downloads folder plus a fixed suffix, such as
            // <app files>/Download/ZENSATIX/Downloads. The lesson folder name starts with a dot,
            // which file browsers treat as hidden.
            RecordingConstants.FOLDER_PATH_DOWNLOADS = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/ZENSATIX/Downloads";
            RecordingConstants.FOLDER_PATH_DOWNLOADS_LESSON = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/ZENSATIX/Downloads/.Lesson";
            RecordingConstants.FOLDER_PATH_MY_RECORDING = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/ZENSATIX/Recordings";

            /**
             *  This is the code for casting
             *
             */
            setupCastListener();
            // The session listener must exist before it is registered below, which is why
            // setupCastListener runs first.
            // Without Play services the cast framework cannot load; the screen goes on without casting.
            try {
                mCastContext = CastContext.getSharedInstance(this);
                mediaRouter = MediaRouter.getInstance(getApplicationContext());
                mediaRouteSelector = new MediaRouteSelector.Builder()
                        .addControlCategory(
                                CastMediaControlIntent.categoryForCast(getString(R.string.app_id)))
                        .build();

                mediaRouterCallback = new MyMediaRouterCallback();
                // Registers the route callback for cast-capable routes. MyMediaRouterCallback
                // selects each route as it is added.
                mediaRouter.addCallback(mediaRouteSelector, mediaRouterCallback);
                cast = (MediaRouteButton) findViewById(R.id.cast);
                cast.setRouteSelector(mediaRouteSelector);
                CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), cast);
                mCastContext.getSessionManager().addSessionManagerListener(sessionManagerListener, CastSession.class);
            } catch (Exception e) {
                Lib.logError(e);
            }

            // Tags crash reports with the stored user id and user name.
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setUserId(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
            crashlytics.setCustomKey("USER_NAME", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userName"));
            // Folders are created now only if the DEFAULT permissions are already granted.
            // Otherwise the DEFAULT branch of onRequestPermissionsResult creates them later
            // through callableMinus.
            if (checkPermissionAndPerformAction(DEFAULT)) {
                Lib.createFolder();
            }

            dbHelper = new DBHelper(this);
            sharePrefs = SharePreferenceSingleton.getSingletonInstance();
            // The singleton is given this context and an editor before the prefs field is used by
            // the rest of the class.
            sharePrefs.setPref(this);
            sharePrefs.setEditor1();

            setNavigationVisibilityLeftMenu(true);
            setNavigationDrawer();
            setLeftCallback(new Callable<Void>() {
                @Override
                public Void call() {
                    mDrawerLayout.openDrawer(Gravity.START);
                    return null;
                }
            });

            declaration();

            // Any broadcast whose extras hold a NotificationType key shows the badge on the
            // notification tab.
            notificationReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        if (extras.containsKey("NotificationType")) {
                            String notificationTypes = extras.getString("NotificationType");
                            ivNotificationBottom.setVisibility(View.VISIBLE);
                        }

                    }
                }
            };
            // Restores the badge on launch when an earlier notification left newNotification set.
            if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefBoolean("newNotification")) {
                ivNotificationBottom.setVisibility(View.VISIBLE);
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("Notification");
            registerReceiver(notificationReceiver, intentFilter);
            // Chooses the starting view from the launch extras. No extras, or no Notification key,
            // opens the home tab. A Notification with no type opens tab 4, as does an unknown
            // type. Types F, C, M, L and R first open the home tab and then launch a profile,
            // comments, chat, a guru's lessons or recording playback on top of it.
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("Notification")) {
                    if (getIntent().hasExtra("type")) {
                        // performClick runs the home callback bound in declaration, so home is the
                        // tab under whatever screen is opened next.
                        homeTab.performClick();
                        if (getIntent().getExtras().getString("type").equalsIgnoreCase("F")) {
                            Lib.openProfile(this, getIntent().getExtras().getString("userID"), null, null, null);
                        } else if (getIntent().getExtras().getString("type").equalsIgnoreCase("C")) {
                            openCommentActivity(getIntent().getExtras().getString("recordingID"));
                        } else if (getIntent().getExtras().getString("type").equalsIgnoreCase("M")) {
                            openChat(getIntent().getExtras().getString("userID"));
                        } else if (getIntent().getExtras().getString("type").equalsIgnoreCase("L")) {
                            String userId = getIntent().getExtras().getString("userID");
                            Intent intent = new Intent(MainActivity.this, GurusLessons.class);
                            intent.putExtra("forUserId", userId);
                            intent.putExtra("searchText", getIntent().getExtras().getString("searchText"));
                            startActivity(intent);
                        } else if (getIntent().getExtras().getString("type").equalsIgnoreCase("R")) {
                            String recordingId = getIntent().getExtras().getString("recordingID");
                            ExploreManager  exploreManager = new ExploreManager();
                            exploreManager.setResponseCallbackGetRecordingDetails(new GetRecordingDetailsResponseCallback() {
                                @Override
                                public void onError(String message, String Type) {
                                    CustomAlertDialog.showAlert(MainActivity.this, message);
                                }

                                @Override
                                public void onHideLoading() {
                                    setLoadingVisible(false);
                                }

                                @Override
                                public void onShowLoading(String message) {
                                    setLoadingVisible(true);

                                }

                                @Override
                                public void onSuccess(GetRecordingDetailsDetailsResponse response, String Message) {
                                    // Clears the shared streaming state before filling it, so no
                                    // field left from an earlier video reaches the player.
                                    VideoStreamingConstants.setDefault();
                                    VideoStreamingConstants.VIDEO_ID = response.recordingsModelsList.get(0).recordingID;
                                    VideoStreamingConstants.VIDEO_PATH = response.recordingsModelsList.get(0).processedFile;
                                    VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_RECORDING;
                                    // A positive height marks the video as portrait when height is
                                    // at least width. For example, 1920×1080 (height×width) is
                                    // portrait, and 720×1280 is landscape. A height of 0 or less
                                    // defaults to portrait.
                                    if (response.recordingsModelsList.get(0).videoHeight > 0) {
                                        VideoStreamingConstants.IS_PROTRAIT = response.recordingsModelsList.get(0).videoHeight >= response.recordingsModelsList.get(0).videoWidth ? true : false;
                                    } else {
                                        VideoStreamingConstants.IS_PROTRAIT = true;
                                    }
                                    Lib.openMedia(MainActivity.this);
                                }
                            });
                            exploreManager.getRecordingDetails(this, recordingId, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));

                        } else {
                            profileTab.performClick();
                        }
                    } else {
                        profileTab.performClick();
                    }
                } else {
                    homeTab.performClick();
                }
            } else {
                homeTab.performClick();
            }

        } catch (Exception e) {
            Lib.logError(e);
        }

        // Built after the try, so the drawer toggle is attached even if earlier setup threw.
        // syncState matches the toggle icon to the drawer's current state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float v) {

            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                // Refreshes the header from preferences each time the drawer opens, so it reflects
                // logins and logouts made since the last open. A user counts as logged in only
                // when userId is neither "0" nor empty.
                if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0") && !SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("")) {
                    editImage.setVisibility(View.VISIBLE);
                    signInOrRegisterText.setText(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("firstName") + " " + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("lastName"));
                    userNameText.setText("@" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userName"));
                    userLogoImage.setVisibility(View.GONE);
                    userImage.setVisibility(View.VISIBLE);
                    // An empty stored profile address shows the placeholder; otherwise Lib loads
                    // the image with the same placeholder for loading and for errors.
                    if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("profile").equalsIgnoreCase("")) {
                        userImage.setImageResource(R.drawable.ic_placeholder);
                    } else {
                        Lib.loadImage(MainActivity.this, userImage, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("profile"), R.drawable.ic_placeholder, R.drawable.ic_placeholder);
                    }
                    logoutMenuItem.setVisible(true);
                } else {
                    editImage.setVisibility(View.GONE);
                    userLogoImage.setVisibility(View.VISIBLE);
                    userImage.setVisibility(View.GONE);
                    signInOrRegisterText.setText(getString(R.string.sign_in_register));
                    userNameText.setText(getString(R.string.for_all_new_zensatix_experienced));
                    logoutMenuItem.setVisible(false);
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View view) {

            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });
        // Looks up the header views after the try. onDrawerOpened and onClick use these fields.
        navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        getCoinsLayout = headerView.findViewById(R.id.llGetCoins);
        shareProfileLayout = headerView.findViewById(R.id.llShareYourProfile);
        scanQrLayout = headerView.findViewById(R.id.llScanQR);
        downloadedLessonsLayout = headerView.findViewById(R.id.llDownloadedLessions);
        signInOrRegisterText = headerView.findViewById(R.id.tvSignInOrRegister);
        profileLayout = headerView.findViewById(R.id.llProfileLayout);
        userNameText = headerView.findViewById(R.id.tvUserName);
        editImage = headerView.findViewById(R.id.imgEdit);
        userLogoImage = headerView.findViewById(R.id.imgUserLogo);
        userImage = headerView.findViewById(R.id.imgUserImage);
        TextView tvAppVersion = findViewById(R.id.tvAppVersion);
        logoutMenuItem = navigationView.getMenu().findItem(R.id.logout);
        try {
            // Shows this package's version name in the drawer. The lookup of its own package name
            // throws NameNotFoundException, which is caught here.
            tvAppVersion.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Logged-in users get the rate-and-review row loaded and a daily-reward request sent,
        // whose result arrives in onSuccess(UserDailyRewardResponse, String). The logout item is
        // shown only in that case.
        if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
            fetchRateAndReviewValueFromDB();
            gurusManager = new GurusManager();
            gurusManager.setResponsecallBackUserDailyReward(this);
            gurusManager.userDailyReward(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
            logoutMenuItem.setVisible(true);
        } else {
            logoutMenuItem.setVisible(false);
        }
        navigationView.setNavigationItemSelectedListener(this);
        // Puts custom action views on the first two drawer menu items.
        navigationView.getMenu().getItem(0).setActionView(R.layout.menu_guru);
        navigationView.getMenu().getItem(1).setActionView(R.layout.menu_events);

        // Routes every header tap to this activity's onClick.
        downloadedLessonsLayout.setOnClickListener(this);
        getCoinsLayout.setOnClickListener(this);
        shareProfileLayout.setOnClickListener(this);
        scanQrLayout.setOnClickListener(this);
        signInOrRegisterText.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        editImage.setOnClickListener(this);
    }

    /**
     * Undoes the registrations from onCreate. The null checks cover cast setup or receiver
     * creation that failed inside their try blocks and left the fields null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (notificationReceiver != null)
            unregisterReceiver(notificationReceiver);
        if (mediaRouter != null && mediaRouterCallback != null)
            mediaRouter.removeCallback(mediaRouterCallback);
        if (mCastContext != null)
            mCastContext.getSessionManager().removeSessionManagerListener(sessionManagerListener, CastSession.class);
        if (handler != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
            handler = null;
        }
    }

    /**
     * Shared by the daily-reward and device-update callbacks. Errors and loading states from both
     * are ignored.
     */
    @Override
    public void onError(String message, String error) {

    }

    @Override
    public void onHideLoading() {

    }

    /**
     * Handles drawer menu taps. Network-dependent items show an alert when offline, and account
     * items show the login sheet when userId is "0". An item that needs a new screen sets intent,
     * started once at the end if it is non-null. The drawer always closes, and returning true
     * marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.events:
                if (Lib.isNetworkAvailable(this)) {
                    if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                        loginBottomSheet = new LoginBottomSheetFragment();
                        loginBottomSheet.show(getSupportFragmentManager(), loginBottomSheet.getTag());
                    } else {
                        Intent EapplyActivity = new Intent(this, EventsActivity.class);
                        EapplyActivity.putExtra("guruId", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
                        intent = EapplyActivity;
                    }
                } else {
                    CustomAlertDialog.showAlert(this, "Network is not available.");
                }
                break;
            case R.id.community:
                if (Lib.isNetworkAvailable(this)) {
                    // The forum address carries the user's unique_id, so logged-out users still
                    // reach it with the stored value.
                    String url = "https://www.dance-app.example/Forum/index?id=" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id") + "&sh=0";
                    Lib.openWebView(this, url, getString(R.string.Community_Forum));
                } else {
                    CustomAlertDialog.showAlert(this, "Network is not available.");
                }
                break;
            case R.id.blog:
                if (Lib.isNetworkAvailable(this)) {
                    String url = "https://www.dance-app.example/blog";
                    Lib.openWebView(this, url, getString(R.string.blog));
                } else {
                    CustomAlertDialog.showAlert(this, "Network is not available.");
                }
                break;
            case R.id.leaderboard:
                if (Lib.isNetworkAvailable(this)) {
                    if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                        String url = "https://www.dance-app.example/User/LeaderBoard/" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("unique_id");
                        Lib.openWebView(this, url, getString(R.string.leaderboard));
                    } else {
                        loginBottomSheet = new LoginBottomSheetFragment();
                        loginBottomSheet.show(getSupportFragmentManager(), loginBottomSheet.getTag());
                    }
                } else {
                    CustomAlertDialog.showAlert(this, "Network is not available.");
                }
                break;
            case R.id.quiz:
                if (Lib.isNetworkAvailable(this)) {
                    if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                        Intent quizIntent = new Intent(this, QuizDetailActivity.class);
                        intent = quizIntent;
                    } else {
                        loginBottomSheet = new LoginBottomSheetFragment();
                        loginBottomSheet.show(getSupportFragmentManager(), loginBottomSheet.getTag());
                    }
                } else {
                    CustomAlertDialog.showAlert(this, "Network is not available.");
                }
                break;
            case R.id.guru_membership:
                if (Lib.isNetworkAvailable(this)) {
                    if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                        intent = new Intent(this, GuruSubscriberActivity.class);
                    } else {
                        loginBottomSheet = new LoginBottomSheetFragment();
                        loginBottomSheet.show(getSupportFragmentManager(), loginBottomSheet.getTag());
                    }
                } else {
                    CustomAlertDialog.showAlert(this, "Network is not available.");
                }
                break;

            case R.id.guru_dashboard:
                if (Lib.isNetworkAvailable(this)) {
                    if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                        // Users who are not subscribed ("1") and have no stored intro video go to
                        // the subscription steps. Everyone else goes to their guru profile. For
                        // example, "0" with an empty intro goes to the steps, while "0" with an
                        // intro set goes to the profile.
                        if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("is_guru_subscribed").equalsIgnoreCase("1")
                                && SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("is_guru_IntroVideo").equalsIgnoreCase("")) {
                            intent = new Intent(this, GuruSubscriberStepsActivity.class);
                        } else {
                            intent = new Intent(this, GuruProfileActivity.class);
                            intent.putExtra("guruId", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
                        }
                    } else {
                        loginBottomSheet = new LoginBottomSheetFragment();
                        loginBottomSheet.show(getSupportFragmentManager(), loginBottomSheet.getTag());
                    }
                } else {
                    CustomAlertDialog.showAlert(this, "Network is not available.");
                }
                break;
            case R.id.user_subscription:
                if (Lib.isNetworkAvailable(this)) {
                    if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                        intent = new Intent(this, UserSubscriptionActivity.class);
                    } else {
                        loginBottomSheet = new LoginBottomSheetFragment();
                        loginBottomSheet.show(getSupportFragmentManager(), loginBottomSheet.getTag());
                    }
                } else {
                    CustomAlertDialog.showAlert(this, "Network is not available.");
                }
                break;

            case R.id.message:
                if (Lib.isNetworkAvailable(this)) {
                    if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
                        intent = new Intent(this, MessageListActivity.class);
                    } else {
                        loginBottomSheet = new LoginBottomSheetFragment();
                        loginBottomSheet.show(getSupportFragmentManager(), loginBottomSheet.getTag());
                    }
                } else {
                    CustomAlertDialog.showAlert(this, "Network is not available.");
                }
                break;
            case R.id.settings:
                intent = new Intent(this, SettingsActivity.class);
                break;
            case R.id.faqs:
                Lib.openWebView(this, "https://www.dance-app.example/Faqs/0", getString(R.string.about_us_faqs));
                break;
            case R.id.contact_us_feedback:
                Lib.openWebView(this, "https://www.dance-app.example/Contactus/0", getString(R.string.contact_us));
                break;
            case R.id.terms_services:
                Lib.openWebView(this, "https://www.dance-app.example/TermsofService/0", getString(R.string.terms_of_service));
                break;
            case R.id.privacy_policies:
                Lib.openWebView(this, "https://www.dance-app.example/PrivacyPolicy/0", getString(R.string.privacy_policies));
                break;
            case R.id.rate_app:
                showReviewAndRatingDialog();
                break;
            case R.id.logout:
                openLogoutDialog();
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
        mDrawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Only sets the badge for a NotificationType extra. The new intent is not passed to setIntent,
     * so getIntent still returns the launch intent, and the routing in onCreate does not run
     * again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("NotificationType")) {
                ivNotificationBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears any posted runnable before the activity pauses, matching the cleanup in onDestroy.
     */
    @Override
    protected void onPause() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
            handler = null;
        }
        super.onPause();
    }

    /**
     * Refreshes Lib's cached permission state, then resumes pendingPermissionAction. isGranted is
     * true only when no result is denied. An empty grantResults, which Android delivers when a
     * request is interrupted, leaves it true. Three callables go to Lib.checkPermission, which
     * decides which to run: one finishes the action, callableMinus creates folders, and callState
     * re-runs the check for the same pending action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Lib.setPermission(MainActivity.this);
        boolean isGranted = true;
        for (int results : grantResults) {
            if (results != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                break;
            }
        }

        final Callable<Void> callableMinus = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Lib.createFolder();
                return null;
            }
        };
        final Callable<Void> callState = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                checkPermissionAndPerformAction(pendingPermissionAction);
                return null;
            }
        };
        // Storage and audio grants finish DEFAULT with folder creation and RECORDING with the
        // recorder launch. A SCANQR action is not resumed from these codes.
        if (requestCode == Lib.WRITE_EXTERNAL_STORAGE_PERMISSION_CODE || requestCode == Lib.RECORD_AUDIO_PERMISSION_CODE) {
            if (isGranted) {

                if (pendingPermissionAction == DEFAULT) {
                    Lib.checkPermission(null, callableMinus, callState, pendingPermissionAction,this);
                } else if (pendingPermissionAction == RECORDING) {
                    final Callable<Void> callablePlus = new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {

                            Lib.createFolder();
                            RecordingConstants.setDefaultRecordingData();
                            Lib.recorderId=2;
                            MainActivity.this.startActivity(new Intent(MainActivity.this,
                                    VideoRecorderActivity.class));
                            return null;
                        }
                    };
                    Lib.checkPermission(callablePlus, null, callState, pendingPermissionAction,this);

                }
            } else {
                Toast.makeText(MainActivity.this, "Permission denied", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == Lib.CAMERA_PERMISSION_CODE) {
            if (isGranted) {

                if (pendingPermissionAction == DEFAULT) {
                    Lib.checkPermission(null, callableMinus, callState, pendingPermissionAction,this);
                } else if (pendingPermissionAction != RECORDING) {
                    startActivity(new Intent(MainActivity.this, ScanQrCodeActivity.class));
                } else if (pendingPermissionAction == RECORDING) {
                    final Callable<Void> callablePlus = new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            Lib.createFolder();
                            RecordingConstants.setDefaultRecordingData();
                            Lib.recorderId=2;
                            MainActivity.this.startActivity(new Intent(MainActivity.this,
                                    VideoRecorderActivity.class));
                            return null;
                        }
                    };
                    Lib.checkPermission(callablePlus, null, callState, pendingPermissionAction,this);

                }
            } else {
                Toast.makeText(MainActivity.this, "Permission denied", Toast.LENGTH_LONG).show();
            }
        }


    }

    /**
     * With a connected cast session that has a remote media client, Lib.isCastPlaying decides
     * whether remote playback resumes or stops when this screen returns.
     */
    @Override
    protected void onResume() {

        Log.e("Session", "onResume");
        if (mCastSession != null) {
            if ((mCastSession.getRemoteMediaClient()) != null) {
                if (Lib.isCastPlaying) {
                    mCastSession.getRemoteMediaClient().play();
                } else {
                    mCastSession.getRemoteMediaClient().stop();
                }
            }
        }
        super.onResume();

    }

    @Override
    public void onShowLoading(String message) {

    }

    /**
     * Reads only the first entry of today's reward list, and a donotshow of 0 shows the reward
     * dialog. An empty list throws inside this callback.
     */
    @Override
    public void onSuccess(UserDailyRewardResponse modelObjects, String message) {

        if (modelObjects.userDailyRewardTodayCoinsList.get(0).donotshow == 0) {
            showDailyRewardDialog(modelObjects);
        }
    }

    /**
     * Called with the result of the addDevice request made by logout. All preferences are cleared,
     * and then the saved push token is written back; the reverse order would lose it. For example,
     * a saved token "abc" is wiped with everything else and then stored again. Firebase Auth UI
     * sign-out follows, and its completion shows the alert that restarts the app.
     */
    @Override
    public void onSuccess(String message, String type) {
        logoutMenuItem.setVisible(false);
        sharePrefs = SharePreferenceSingleton.getSingletonInstance();
        sharePrefs.setPref(this);
        sharePrefs.getPrefRefrence().edit().clear().apply();
        sharePrefs.setValueToPrefString("fcmtoken", savedFcmToken);
        AuthUI.getInstance()
                .signOut(MainActivity.this)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    public void onComplete(@NonNull Task<Void> task) {
                        // user is now signed out
                        showAlert();

                    }
                });
    }

    /**
     * Route callback registered in onCreate for cast-capable routes. Added routes are selected;
     * change and removal events are only logged.
     */
    public class MyMediaRouterCallback extends MediaRouter.Callback {

        public int mRouteCount = 0;

        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
            super.onRouteAdded(router, info);
            // Makes each newly discovered matching route the selected route as soon as it appears.
            router.selectRoute(info); // Select the route

            Log.i("MEDIAROUTER", "onRouteAdded ");
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo info) {
            super.onRouteChanged(router, info);
            Log.i("MEDIAROUTER", "onRouteChanged: " + info);


        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo info) {
            super.onRouteRemoved(router, info);
            Log.i("MEDIAROUTER", "onRouteRemoved ");

        }

        @Override
        public void onRouteVolumeChanged(MediaRouter router, MediaRouter.RouteInfo info) {
        }
    }
}
