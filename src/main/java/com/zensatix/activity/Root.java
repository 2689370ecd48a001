/*
 * Hosts the app's shared screen shell: a toolbar, bottom navigation, loading and progress
 * overlays, an upload-status box and one media player, all driven by callers through public
 * setters and Callable callbacks. Tab and menu taps are routed to whichever callbacks were
 * registered, so a callback must be set before its control is tapped. Upload state lives in shared
 * preferences and in static UploadConstants fields. checkUploadInQueue reads it, checkStatusNew
 * picks a branch by status, and a 100 ms timer polls until a failure, completion or stall. Media
 * runs through setMediaPlayer, startMediaPlayer, pauseMediaPlayer and stopMediaPlayer, with a
 * countdown timer moving the seek bar.
 */
package com.zensatix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.mediarouter.app.MediaRouteButton;

import com.zensatix.R;
import com.zensatix.managers.SubscriptionManager;
import com.zensatix.response.GetUserSubscriptionDetailsResponse;
import com.zensatix.responsecallback.GetUserSubscriptionDetailsCallback;
import com.zensatix.services.UploadRecordingServiceNew;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.UploadConstants;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

/**
 * Keeps its state in instance fields, plus the static PORTRAIT_MODE and static fields on Lib and
 * UploadConstants. Every view it touches is looked up once in initControls, so a setter that
 * touches a view must not be called before onCreate has run.
 */
public class Root extends AppCompatActivity {
    public DrawerLayout mDrawerLayout;
    public LinearLayout mainAppContainer;
    public FrameLayout mainContainer, commonContainer;
    public BottomAppBar bar;
    public MediaRouteButton cast;
    /**
     * Coarse orientation bucket 1 to 4, written only by setOrientationListener. Readings in the
     * gaps (100 to 120, exactly 190, exactly 290) leave the previous value in place.
     */
    public int cond;

    RelativeLayout toolbarLayout, progressLayout, rightMenuTextLayout, leftMenuTextLayout,uploadBox;
    ImageView homeIcon, exploreIcon, profileIcon, learnIcon, leftMenu2Icon, newAnnouncementIcon, playPauseButton, rightMenu2Icon;
    ImageButton clearButton;
    LinearLayout homeTab, exploreTab, profileTab, learnTab, rightMenuLayout, rightMenu2Layout, loadingLayout, castLayout, mediaProgressLayout, switchLayout;
    TextView leftMenuText, rightMenuText, homeLabel, exploreLabel, notificationLabel, learnLabel, startTimeText, endTimeText, progressText, progressMessageText, uploadTitleText, uploadProgressText,searchText, subTitleText,toolbarTitleText,onOffText;
    SeekBar mediaSeekBar;
    ProgressBar progressBar,uploadProgressBar;
    public ImageView ivLeftMenu, ivRightMenu, ivNotificationBottom;
    FloatingActionButton fab;
    public LinearLayout llLeftMenu, llLeftMenu2, llSearchView, llSubTitle;
    Timer uploadTimer;
    /**
     * Snapped rotation of 0, 90, 180 or 270, written by setOrientationListener only after its
     * orientation callback has run.
     */
    public int orientationInDegree = 0;
    MyCountDownTimer countDownTimer;
    SharePreferenceSingleton prefSingleton;
    OrientationEventListener orientationListener;
    /**
     * Static, so it is shared across instances and outlives this activity. Both orientation
     * listeners set it true for a snapped 0 or 180 and false for 90 or 270.
     */
    public static boolean PORTRAIT_MODE = true;
    public MediaPlayer rootMediaPlayer;
    Callable<Void> homeCallback, leftCallback, mediaPlayCallback, mediaPauseCallback, mediaPreparedCallback, rightCallback, rightCallback2, letsDanceCallback,
            exploreCallback, learnCallback, profileCallback, orientationCallback;
    /**
     * Snapped rotation written only by setOrientationListenerFFMPEG. setOrientationListener
     * declares a local of the same name and leaves this field untouched.
     */
    public int ori = 0;
    /**
     * Last seek-bar progress, in milliseconds because the bar's max is the media duration. It is
     * applied when a drag is released.
     */
    int seekPosition = 0;
    /**
     * Set before the player starts and cleared on pause or stop. setMediaPlayer reads it to decide
     * whether a repeat call with the same path pauses or resumes.
     */
    public boolean isMediPlaying = false;
    TextureView backgroundTextureView;
    /**
     * backgroundVideoEnabled comes from setBackgroundVideo. showProgressMedia gates the media
     * progress row. showUploadBox gates whether upload checks may make the upload box visible.
     */
    boolean backgroundVideoEnabled, showProgressMedia= true, showUploadBox=true;
    Switch commentSwitch;
    EditText searchEdit;
    /**
     * Screen width in pixels captured at creation, the same value stored into Lib.width at that
     * moment.
     */
    public int widthRoot = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_root);
            // The screen size is published to the static Lib.height and Lib.width. onPrepared
            // later sizes video views from Lib.width, so the sizes reflect the orientation at
            // creation time.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            Lib.height = displayMetrics.heightPixels;
            Lib.width = displayMetrics.widthPixels;
            widthRoot = displayMetrics.widthPixels;
            // From Lollipop on, content is laid out behind the status bar. On older versions
            // initControls instead pushes mainContainer down by a fixed margin.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            // initControls must run first because addListeners attaches to the views it looks up.
            // initControls also already triggers the upload check.
            initControls();
            addListeners();
            Log.e("RootNav", "boolean : " + isNavigationBarAvailable());
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Looks up every view into its field, then applies the default backgrounds and checks for a
     * pending upload. An exception is logged and skips the remaining steps of this method.
     */
    private void initControls() {
        try {
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            toolbarTitleText = (TextView) findViewById(R.id.tvToolbarTitle);
            ivRightMenu = (ImageView) findViewById(R.id.ivRightMenu);
            rightMenuText = (TextView) findViewById(R.id.tvRightMenuText);
            leftMenuText = (TextView) findViewById(R.id.tvLeftMenuText);
            ivLeftMenu = (ImageView) findViewById(R.id.ivLeftMenu);
            mainAppContainer = (LinearLayout) findViewById(R.id.mainAppContainer);
            mainContainer = (FrameLayout) findViewById(R.id.mainContainer);
            commonContainer = (FrameLayout) findViewById(R.id.commonContainer);
            toolbarLayout = (RelativeLayout) findViewById(R.id.relToolbar);
            bar = findViewById(R.id.bar);
            ivNotificationBottom = findViewById(R.id.ivNotificationBottom);
            homeIcon = findViewById(R.id.ivHome);
            exploreIcon = findViewById(R.id.ivExplore);
            profileIcon = findViewById(R.id.ivProfile);
            learnIcon = findViewById(R.id.ivLearn);
            llLeftMenu = findViewById(R.id.llLeftMenu);
            llLeftMenu2 = findViewById(R.id.llLeftMenu2);
            leftMenu2Icon = (ImageView) findViewById(R.id.ivLeftMenu2);
            newAnnouncementIcon = findViewById(R.id.ivNewAnnouncement);
            homeLabel = findViewById(R.id.tvHome);
            exploreLabel = findViewById(R.id.tvExplore);
            notificationLabel = findViewById(R.id.tvNotification);
            learnLabel = findViewById(R.id.tvLearn);
            homeTab = (LinearLayout) findViewById(R.id.llHome);
            exploreTab = (LinearLayout) findViewById(R.id.llExplore);
            fab = findViewById(R.id.fab);
            profileTab = (LinearLayout) findViewById(R.id.llProfile);
            learnTab = (LinearLayout) findViewById(R.id.llLearn);
            rightMenuLayout = (LinearLayout) findViewById(R.id.llRightMenu);
            rightMenu2Layout = (LinearLayout) findViewById(R.id.llRightMenu2);
            rightMenu2Icon = (ImageView) findViewById(R.id.ivRightMenu2);
            rightMenuTextLayout = (RelativeLayout) findViewById(R.id.relRightMenuText);
            leftMenuTextLayout = (RelativeLayout) findViewById(R.id.relLeftMenuText);
            mediaProgressLayout = (LinearLayout) findViewById(R.id.llProgress);
            startTimeText = (TextView) findViewById(R.id.tvStart);
            endTimeText = (TextView) findViewById(R.id.tvEnd);
            mediaSeekBar = (SeekBar) findViewById(R.id.mediaPlayerSeekBar);
            playPauseButton = (ImageView) findViewById(R.id.ivPlayPause);
            progressLayout = (RelativeLayout) findViewById(R.id.relProgress);
            progressBar = (ProgressBar) findViewById(R.id.progressBarPercent);
            progressText = (TextView) findViewById(R.id.tvProgress);
            progressMessageText = (TextView) findViewById(R.id.tvProgressMessage);
            loadingLayout = (LinearLayout) findViewById(R.id.llLoading);
            castLayout = (LinearLayout) findViewById(R.id.llCast);
            llSearchView = (LinearLayout) findViewById(R.id.llSearchView);
            clearButton = (ImageButton) findViewById(R.id.ivbClear);
            searchEdit = (EditText) findViewById(R.id.edtSearchBase);
            llSubTitle = findViewById(R.id.llSubTitle);
            searchText = findViewById(R.id.tvSearchText);
            subTitleText = findViewById(R.id.tvSubTitle);
            uploadBox = (RelativeLayout) findViewById(R.id.relUpload);
            uploadTitleText = (TextView) findViewById(R.id.tvUploadProgressTitle);
            uploadProgressBar = (ProgressBar) findViewById(R.id.progressBarUpload);
            uploadProgressText = (TextView) findViewById(R.id.tvProgressUpload);
            switchLayout = (LinearLayout) findViewById(R.id.llSwitch);
            onOffText = (TextView) findViewById(R.id.tvOnOff);
            commentSwitch = (Switch) findViewById(R.id.switchComment);
            // The upload state is checked during creation, so an upload recorded as pending in
            // preferences is shown as soon as the screen appears.
            setUpDefault();
            checkUploadInQueue();
            // Pre-Lollipop devices do not get the full-screen layout flags, so a fixed 24 px top
            // margin is used instead. The new params replace any existing layout params on
            // mainContainer.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                p.setMargins(0, 24, 0, 0);
                mainContainer.setLayoutParams(p);
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels upload polling, releases the player and stops the seek-bar countdown.
        // lastFilePath is cleared so a later setMediaPlayer with the same path builds a new player
        // instead of toggling.
        if (uploadTimer != null) {
            uploadTimer.cancel();
            uploadTimer = null;
        }
        stopMediaPlayer(false);
        lastFilePath = "";
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pausing keeps the player and its position and only stops the seek-bar countdown. onStop
        // releases the player completely.
        pauseMediaPlayer();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Clearing lastFilePath means the next setMediaPlayer call with the same path goes through
        // full preparation. rootMediaPlayer is null by then anyway, after stopMediaPlayer.
        lastFilePath = "";
        stopMediaPlayer(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onStop();
    }

    /**
     * When true, releasing the seek bar restarts playback from 0 instead of from the dragged
     * position. It is set through setRecordingConfigureDelayCaseHandle.
     */
    boolean recordingConfigureDelay = false;

    @Override
    public void onBackPressed() {
        // Playback and the countdown are stopped before the default back handling runs.
        stopMediaPlayer(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onBackPressed();
    }

    /**
     * Each tab maps to a fixed number for updateTab: home 1, explore 2, fab 3, profile 4, learn 5.
     * Menu taps call the registered Callables, and a callback that was never set throws on the
     * tap; the exception is caught and logged.
     */
    private void addListeners() {
        try {
            homeTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateTab(1);
                }
            });
            exploreTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateTab(2);
                }
            });
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateTab(3);
                }
            });
            profileTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateTab(4);
                }
            });
            learnTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateTab(5);
                }
            });
            llLeftMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        leftCallback.call();
                    } catch (Exception e) {
                        Lib.logError(e);
                    }
                }
            });
            rightMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        rightCallback.call();
                    } catch (Exception e) {
                        Lib.logError(e);
                    }
                }
            });
            rightMenu2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        rightCallback2.call();
                    } catch (Exception e) {
                        Lib.logError(e);
                    }
                }
            });
            // The right text label and the right icon area both use rightCallback, so one
            // registration serves both. Likewise, leftCallback serves both the left icon area and
            // the left text.
            rightMenuTextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        rightCallback.call();
                    } catch (Exception e) {
                        Lib.logError(e);
                    }
                }
            });
            leftMenuTextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        leftCallback.call();
                    } catch (Exception e) {
                        Lib.logError(e);
                    }
                }
            });
            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles on the player's real isPlaying state rather than on isMediPlaying.
                    // With no player, the tap does nothing.
                    if (rootMediaPlayer != null) {
                        if (rootMediaPlayer.isPlaying()) {
                            pauseMediaPlayer();
                        } else {
                            startMediaPlayer();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Binds the preference singleton to this context first, because every later read and write
     * goes through it. A non-empty BACKGROUND_TASK_DATA marks an upload in progress: the box is
     * shown if allowed, the screen is kept on until finishUploading clears the flag, and
     * checkStatusNew decides what happens next. An empty value hides the box and starts nothing.
     */
    public void checkUploadInQueue() {
        try {
            prefSingleton = SharePreferenceSingleton.getSingletonInstance();
            prefSingleton.setPref(this);
            prefSingleton.setEditor1();
            if (SharePreferenceSingleton.getSingletonInstance() != null) {
                if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString(UploadConstants.BACKGROUND_TASK_DATA).equalsIgnoreCase("")) {
                    if (showUploadBox) {
                        uploadBox.setVisibility(View.VISIBLE);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    checkStatusNew();
                } else {
                    uploadBox.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Branches on the stored status. DEFAULT_STATUS restarts the service and polls. Status 2, and
     * the set 3, 5, 6, 8, 9 and 11, stop the service, show a failure with a tap-to-retry listener
     * and return without polling. Status 12 finishes the upload. Any other value raises the static
     * percentage floor and starts polling. The method is re-entered from the timer and from a
     * cancelled retry dialog, and it re-reads the status each time.
     */
    private void checkStatusNew() {
        try {
            int value = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefInt(UploadConstants.BACKGROUND_TASK_STATUS);
            if (value == UploadConstants.DEFAULT_STATUS) {
                uploadTitleText.setText("Processing");
                // The service is stopped before being started again, so it goes through a fresh
                // start rather than keeping an already running instance as it is.
                stopService(new Intent(getBaseContext(), UploadRecordingServiceNew.class));
                startService(new Intent(getBaseContext(), UploadRecordingServiceNew.class));
            } else if (value == 2) {
                stopService(new Intent(getBaseContext(), UploadRecordingServiceNew.class));
                uploadTitleText.setText("Processing Failed.");
                uploadProgressText.setText("Retry !");
                // The listener removes itself after the first tap, and cancelling the retry dialog
                // sets it again. The failure branches return without starting the timer.
                uploadBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openRetryTerminateDialog(getString(R.string.processing_video_has_failed_retry));
                        uploadBox.setOnClickListener(null);
                    }
                });
                return;
            } else if (value == 5 || value == 3 || value == 8 || value == 6 || value == 11 || value == 9) {
                stopService(new Intent(getBaseContext(), UploadRecordingServiceNew.class));
                uploadTitleText.setText("Uploading Failed.");
                uploadProgressText.setText("Retry !");
                uploadBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openRetryTerminateDialog(getString(R.string.uploading_video_has_failed_retry));
                        uploadBox.setOnClickListener(null);
                    }
                });
                return;
            } else if (value == 12) {
                finishUploading();
                return;
            } else {
                // The floors only raise the percentage, and later checks overwrite earlier ones.
                // Status 4 gives 60, 7 gives 90, and 10 gives 95. Lower values that reach this
                // branch leave the percentage unchanged.
                if (value > 3) {
                    UploadConstants.UPLOAD_PERCENTAGE = 60;
                }
                if (value > 6) {
                    UploadConstants.UPLOAD_PERCENTAGE = 90;
                }
                if (value > 9) {
                    UploadConstants.UPLOAD_PERCENTAGE = 95;
                }
            }
            startTimerUpdating();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Reuses the dialog_upload_retry layout: the reshoot action is hidden, tvExit becomes Retry
     * and tvCancel becomes Terminate. The box tap that opens this dialog also removes the box's
     * listener, so the choice made here decides whether that listener comes back.
     */
    private void openRetryTerminateDialog(String message) {
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogBox = inflater.inflate(R.layout.dialog_upload_retry, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogBox);
            TextView reshootTxt = (TextView) dialogBox.findViewById(R.id.tvReshoot);
            TextView cancelTxt = (TextView) dialogBox.findViewById(R.id.tvCancel);
            TextView exitTxt = (TextView) dialogBox.findViewById(R.id.tvExit);
            TextView title = (TextView) dialogBox.findViewById(R.id.tvTitleDialog);
            TextView subTitle = (TextView) dialogBox.findViewById(R.id.tvMessage);
            title.setText(getString(R.string.app_name));
            subTitle.setText(message);
            final AlertDialog exitDialog = builder.create();
            // Cancelling with the back key or an outside tap re-runs checkStatusNew, which
            // installs the retry listener on the box again if the status is still failed.
            // dismiss() from the two buttons does not fire this listener.
            exitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    checkStatusNew();
                }
            });
            reshootTxt.setVisibility(View.INVISIBLE);
            exitTxt.setText("Retry");
            cancelTxt.setText("Terminate");
            exitTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Retry restarts the service, then stores the current time and percentage
                        // as the last progress point. This makes the stall check in
                        // startTimerUpdating measure from now.
                        stopService(new Intent(getBaseContext(), UploadRecordingServiceNew.class));
                        startService(new Intent(getBaseContext(), UploadRecordingServiceNew.class));
                        SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt("LastUpdateTime", (int) System.currentTimeMillis());
                        SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt("LastUpdatePercent", UploadConstants.UPLOAD_PERCENTAGE);
                        startTimerUpdating();
                    } catch (Exception e) {
                        Lib.logError(e);
                    }
                    exitDialog.dismiss();
                }
            });
            cancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Terminate discards the pending upload entirely through finishUploading.
                    finishUploading();
                    exitDialog.dismiss();
                }
            });
            exitDialog.show();
            // The window size and gravity are applied after show(), once the dialog's window has
            // been set up with its content.
            Window window = exitDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    private void checkStatus() {
        try {
            int value = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefInt(UploadConstants.BACKGROUND_TASK_STATUS);
            if (value == UploadConstants.DEFAULT_STATUS) {
                uploadTitleText.setText("Processing");
                stopService(new Intent(getBaseContext(), UploadRecordingServiceNew.class));
                startService(new Intent(getBaseContext(), UploadRecordingServiceNew.class));
            } else if (value == UploadConstants.UPLOADING_STUCKED || value == UploadConstants.PROCESSING_STUCKED || value == UploadConstants.PROCESSING_COMPLETED) {
                stopService(new Intent(getBaseContext(), UploadRecordingServiceNew.class));
                if (value == UploadConstants.PROCESSING_STUCKED) {
                    uploadTitleText.setText("Processing Failed.");
                } else {
                    uploadTitleText.setText("Uploading Failed.");
                }
                uploadProgressText.setText("Retry !");
                uploadBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        uploadBox.setOnClickListener(null);
                    }
                });
                return;
            } else if (value == UploadConstants.UPLOADING_COMPLETED) {
                finishUploading();
                return;
            } else if (value > UploadConstants.PROCESSING_COMPLETED) {
                UploadConstants.UPLOAD_PERCENTAGE = 60;
            }
            startTimerUpdating();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Polls every 100 ms. The work is posted to the UI thread because a TimerTask runs on the
     * Timer's own thread and the body touches views. Both guard flags are reset on each start, and
     * the 15-second stuck check is armed first. The timer is cancelled here on a failed status,
     * and by finishUploading on completion.
     */
    private void startTimerUpdating() {
        try {
            if (showUploadBox) {
                uploadBox.setVisibility(View.VISIBLE);
            }
            checkStuckFailure();
            uploadTimer = new Timer();
            statusCheckDone = false;
            staleTimeoutHandled = false;
            uploadTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!statusCheckDone) {
                                // Each tick mirrors the static percentage into the text and the
                                // bar. The title reads Processing below 59 and Uploading from 59
                                // up.
                                uploadProgressText.setText(String.valueOf(UploadConstants.UPLOAD_PERCENTAGE) + " %");
                                uploadProgressBar.setProgress(UploadConstants.UPLOAD_PERCENTAGE);
                                if (UploadConstants.UPLOAD_PERCENTAGE < 59) {
                                    uploadTitleText.setText("Processing");
                                } else {
                                    uploadTitleText.setText("Uploading");
                                }
                                int value = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefInt(UploadConstants.BACKGROUND_TASK_STATUS);
                                // Stall detection compares the current percentage with the last
                                // stored one. Any change re-stamps both the time and the value. An
                                // unchanged value is measured against the stored time.
                                if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefInt("LastUpdatePercent") == UploadConstants.UPLOAD_PERCENTAGE) {
                                    int currentTimestamp = (int) System.currentTimeMillis();
                                    int savedTimeStamp = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefInt("LastUpdateTime");
                                    // progress unchanged for more than five minutes: mark the current stage as failed
                                    if (currentTimestamp - savedTimeStamp > 300000) {
                                        if (!staleTimeoutHandled) {
                                            // The checks run in order, and later ones overwrite
                                            // earlier ones, so the final status follows the
                                            // highest threshold passed. A stalled status of 7 ends
                                            // at percentage 90 with status 8. Status 10 ends at 95
                                            // with status 11. Status 1 ends at 0 with status 2.
                                            // Exactly 3 matches none of the checks and only
                                            // re-stamps the time.
                                            if (value < 3) {
                                                UploadConstants.UPLOAD_PERCENTAGE = 0;
                                                SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, 2);
                                            }
                                            if (value > 3) {
                                                UploadConstants.UPLOAD_PERCENTAGE = 60;
                                                SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, 5);
                                            }
                                            if (value > 6) {
                                                UploadConstants.UPLOAD_PERCENTAGE = 90;
                                                SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, 8);
                                            }
                                            if (value > 9) {
                                                UploadConstants.UPLOAD_PERCENTAGE = 95;
                                                SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, 11);
                                            }
                                            // Re-stamping and setting staleTimeoutHandled keep
                                            // this block from running again on later ticks of the
                                            // same timer.
                                            SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt("LastUpdateTime", (int) System.currentTimeMillis());
                                            SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt("LastUpdatePercent", UploadConstants.UPLOAD_PERCENTAGE);
                                            staleTimeoutHandled = true;
                                        }
                                    }
                                } else {
                                    SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt("LastUpdateTime", (int) System.currentTimeMillis());
                                    SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt("LastUpdatePercent", UploadConstants.UPLOAD_PERCENTAGE);
                                }
                                // value was read before the stall block wrote a new status. A
                                // newly marked failure is therefore acted on by the next tick,
                                // which reads it back and hands over to checkStatusNew.
                                if (value == 2 || value == 8 || value == 5 || value == 11) {
                                    // Only act once: cancel the timer first, then re-check the status
                                    if (!statusCheckDone) {
                                        statusCheckDone = true;
                                        uploadTimer.cancel();
                                        uploadTimer = null;
                                        checkStatusNew();
                                    }
                                }
                                // Reaching exactly 100 ends the upload. finishUploading cancels
                                // this timer and resets the shared state.
                                if (UploadConstants.UPLOAD_PERCENTAGE == 100) {
                                    finishUploading();
                                }
                            }
                        }
                    });
                }
            }, 100, 100);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    // set once the timer has handed a failed status back to checkStatusNew
    boolean statusCheckDone = false;
    // set once a stalled upload has been marked as failed
    boolean staleTimeoutHandled = false;


    /**
     * Posts a one-shot check 15 seconds later on the calling thread's looper. If the status is
     * still 1 and the percentage is still 0, the status is rewritten to 2. The polling timer then
     * picks this up as a processing failure.
     */
    private void checkStuckFailure() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int value = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefInt(UploadConstants.BACKGROUND_TASK_STATUS);
                    if (value == 1 && UploadConstants.UPLOAD_PERCENTAGE == 0) {
                        SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, 2);
                    }
                }
            }, 15000);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Ends an upload from any state. It stops the service and the timer and empties
     * BACKGROUND_TASK_DATA, so checkUploadInQueue sees nothing pending. It resets the status and
     * retry count, lets the screen sleep again and restores the static recording and upload
     * defaults. With no timer running, the cancel is simply skipped.
     */
    private void finishUploading() {
        try {
            stopService(new Intent(getBaseContext(), UploadRecordingServiceNew.class));
            if (uploadTimer != null) {
                uploadTimer.cancel();
                uploadTimer = null;
            }
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString(UploadConstants.BACKGROUND_TASK_DATA, "");
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_STATUS, UploadConstants.DEFAULT_STATUS);
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt(UploadConstants.BACKGROUND_TASK_RETRY_COUNT, 0);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            RecordingConstants.setDefaultRecordingData();
            UploadConstants.setDefault();
            uploadBox.setVisibility(View.GONE);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * The callback setters only store the reference, so the last registration wins and stays in
     * force until it is replaced.
     */
    public void setHomeCallback(Callable<Void> callback) {
        homeCallback = callback;
    }

    public void setLetsDanceCallback(Callable<Void> callback) {
        letsDanceCallback = callback;
    }

    public void setExploreCallback(Callable<Void> callback) {
        exploreCallback = callback;
    }

    public void setLearnCallback(Callable<Void> callback) {
        learnCallback = callback;
    }

    public void setProfileCallback(Callable<Void> callback) {
        profileCallback = callback;
    }

    public void setOrientationListenerCallBack(Callable<Void> callback) {
        orientationCallback = callback;
    }

    /**
     * Returns the left menu container layout, whose tap runs leftCallback, rather than the
     * ivLeftMenu image.
     */
    public LinearLayout getIvLeftMenu() {
        return llLeftMenu;
    }

    public LinearLayout getIvLeftMenu2() {
        return llLeftMenu2;
    }

    public void setLeftCallback2(Callable<Void> callback) {
    }

    public void setRightCallback2(Callable<Void> callback) {
        rightCallback2 = callback;
    }

    public void setRightMenu2Visibility(boolean visibile) {
        rightMenu2Layout.setVisibility(visibile ? View.VISIBLE : View.GONE);
    }


    public void setIvNewAnnouncement(boolean visible) {
        this.newAnnouncementIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }



    public void setCastVisibility(boolean visible) {
        castLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setToolbarVisibility(boolean visible) {
        toolbarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows both the label and its tappable wrapper. No method in this class hides them again.
     */
    public void setNavigationLeftMenuTitle(String text) {
        leftMenuText.setVisibility(View.VISIBLE);
        leftMenuTextLayout.setVisibility(View.VISIBLE);
        leftMenuText.setText(text);
    }

    /**
     * Matching is case-insensitive, and an unknown type leaves the current icon in place.
     */
    public void setNavigationLeftMenu(String type) {
        if (type.equalsIgnoreCase("Notification")) {
            ivLeftMenu.setImageResource(R.drawable.notification);
        } else if (type.equalsIgnoreCase("Coin")) {
            ivLeftMenu.setImageResource(R.drawable.ic_coin);
        }
    }

    public void setNavigationVisibilityLeftMenu(boolean isVisible) {
        ivLeftMenu.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setNavigationVisibilityLeftMenu2(boolean isVisible) {
        llLeftMenu2.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setNavigationSubToolbarTitleVisibility(boolean isVisible) {
        llSubTitle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setNavigationSearchViewVisibility(boolean isVisible) {

        llSearchView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty bigTitle hides the second line instead of showing blank text. bigTitle must be
     * non-null because equalsIgnoreCase is called on it.
     */
    public void setSubTitle(String smallTitle,String bigTitle)
    {
        searchText.setText(smallTitle);
        if(bigTitle.equalsIgnoreCase(""))
            subTitleText.setVisibility(View.GONE);
        else {
            subTitleText.setVisibility(View.VISIBLE);
            subTitleText.setText(bigTitle);
        }
    }

    public void setNavigationVisibilityRightMenu(boolean isVisible) {
        ivRightMenu.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setNavigationRightMenuTitle(String text) {
        rightMenuText.setVisibility(View.VISIBLE);
        rightMenuTextLayout.setVisibility(View.VISIBLE);
        rightMenuText.setText(text);
    }

    /**
     * Matching is case-insensitive, and a type not listed here leaves the current icon unchanged.
     * setNavigationRightMenu2 follows the same rule for the second icon.
     */
    public void setNavigationRightMenu(String type) {
        if (type.equalsIgnoreCase("Search")) {
            ivRightMenu.setImageResource(R.drawable.png_search_black);
        } else if (type.equalsIgnoreCase("Setting")) {
            ivRightMenu.setImageResource(R.drawable.setting);
        } else if (type.equalsIgnoreCase("addUser")) {
            ivRightMenu.setImageResource(R.drawable.ic_adduser);
        } else if (type.equalsIgnoreCase("History")) {
            ivRightMenu.setImageResource(R.drawable.ic_history);
        } else if (type.equalsIgnoreCase("Media_Downloaded")) {
            ivRightMenu.setImageResource(R.drawable.media_downloaded);
        } else if (type.equalsIgnoreCase("DONE")) {
            ivRightMenu.setImageResource(R.drawable.ic_submit_checked);
        } else if (type.equalsIgnoreCase("ScanQR")) {
            ivRightMenu.setImageResource(R.drawable.ic_qr_code);
        } else if (type.equalsIgnoreCase("Edit")) {
            ivRightMenu.setImageResource(R.drawable.ic_edit);
        } else if (type.equalsIgnoreCase("More_icon")) {
            ivRightMenu.setImageResource(R.drawable.more_option);
        } else if (type.equalsIgnoreCase("profile")) {
            ivRightMenu.setImageResource(R.drawable.ic_user);
        } else if (type.equalsIgnoreCase("Share")) {
            ivRightMenu.setImageResource(R.drawable.png_share_gray);
        } else if (type.equalsIgnoreCase("Add")) {
            ivRightMenu.setImageResource(R.drawable.ic_add_black);
        }
    }

    public void setNavigationRightMenu2(String type) {
        if (type.equalsIgnoreCase("Preferences")) {
            rightMenu2Icon.setImageResource(R.drawable.ic_preferences);
        } else if (type.equalsIgnoreCase("Settings")) {
            rightMenu2Icon.setImageResource(R.drawable.setting);
        } else if (type.equalsIgnoreCase("Filter")) {
            rightMenu2Icon.setImageResource(R.drawable.ic_filter);
        } else if (type.equalsIgnoreCase("ScanQR")) {
            rightMenu2Icon.setImageResource(R.drawable.ic_qr_code);
        } else if (type.equalsIgnoreCase("Share")) {
            rightMenu2Icon.setImageResource(R.drawable.png_share_gray);
        } else if (type.equalsIgnoreCase("QuestionMark")) {
            rightMenu2Icon.setImageResource(R.drawable.png_question_mark);
        }
    }

    /**
     * The bottom bar and the floating button are shown or hidden together.
     */
    public void setBottomNavVisible(boolean visible) {
        bar.setVisibility(visible ? View.VISIBLE : View.GONE);
        fab.setVisibility(visible ? View.VISIBLE : View.GONE);
        bar.getBehavior();
    }

    public void setLeftCallback(Callable<Void> callback) {
        leftCallback = callback;
    }


    public void setLeftMenu2() {
        leftMenu2Icon.setImageResource(R.drawable.svg_announcement);
    }

    public void setRightCallback(Callable<Void> callback) {
        rightCallback = callback;
    }

    /**
     * While the overlay is up, the whole window ignores touches through FLAG_NOT_TOUCHABLE.
     * setProgressVisible toggles the same flag, so hiding either overlay makes the window
     * touchable again.
     */
    public void setLoadingVisible(boolean isVisible) {
        Window window = getWindow();
        if (isVisible) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        loadingLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Turning the box off hides it at once. Turning it on only allows later upload checks to show
     * it.
     */
    public void setShowUploadBox(boolean visible)
    {
        showUploadBox = visible;
        if(!showUploadBox)uploadBox.setVisibility(View.GONE);
    }

    /**
     * This flag gates the media progress row only in startMediaPlayer and stopMediaPlayer.
     * updateProgressVisibility ignores it.
     */
    public void setShowProgressMedia(boolean showProgressMedia) {
        this.showProgressMedia = showProgressMedia;
    }

    /**
     * When set, onPrepared builds a TextureView for the video inside llTextureView and adds a
     * bottom margin to commonContainer to leave room for it.
     */
    public void setMediaVideo(boolean mediaVideo)
    {
        this.mediaVideo = mediaVideo;
    }
    public void setProgressVisible(boolean isVisible) {
        Window window = getWindow();
        if (isVisible) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        progressLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }


    public void setMediaPreparedCallBack(Callable<Void> callback) {
        mediaPreparedCallback = callback;
    }

    public void setMediaPlayerPlayListenerCallBack(Callable<Void> callback) {
        mediaPlayCallback = callback;
    }

    public void setMediaPlayerPauseListenerCallBack(Callable<Void> callback) {
        mediaPauseCallback = callback;
    }


    public void setToolbarTitle(String title) {
        toolbarTitleText.setText(title);
    }

    public void setToolbarTitleVisibility(boolean visible)
    {
        toolbarTitleText.setVisibility(visible ? View.VISIBLE:View.GONE);
    }

    /**
     * Refreshes the stored "is_user_subscribed" flag ("1" or "") from the signed-in user's
     * subscription on the server.
     */
    public void getSubscriptionData() {
        SubscriptionManager subscriptionManager = new SubscriptionManager();
        // The callback is registered before the request is made. Only onSuccess writes the flag,
        // taking the first model's isSubscribedUser value, so an error leaves the stored value
        // unchanged.
        subscriptionManager.getUserSubscriptionDetailsCallBack(new GetUserSubscriptionDetailsCallback() {
            @Override
            public void onSuccess(GetUserSubscriptionDetailsResponse response, String endPoint) {
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("is_user_subscribed",
                        response.getUserSubscriptionDetailsModels.get(0).isSubscribedUser.equalsIgnoreCase("1") ? "1" : "");
            }

            @Override
            public void onError(String errorMsg, String endPoint) {
            }

            @Override
            public void onShowLoading(String message) {
            }

            @Override
            public void onHideLoading() {
            }
        });
        // The request uses the userId stored in preferences.
        subscriptionManager.getUserSubscriptionDetails(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
    }

    /**
     * A repeat call with the path already loaded only toggles play and pause and ignores
     * autoStart; the path comparison is case-insensitive. Any other path tears down the old player
     * and prepares a new one asynchronously. Duration, seek-bar range and video views are set only
     * once onPrepared fires.
     */
    public void setMediaPlayer(String filePath, boolean autoStart) {
        try {
            if (lastFilePath.equalsIgnoreCase(filePath) && rootMediaPlayer != null) {
                if (isMediPlaying) {
                    pauseMediaPlayer();
                } else {
                    startMediaPlayer();
                }
                return;
            }

            // The old player is released and its texture views are removed before the new player
            // exists, so only the new video surface ends up in llTextureView.
            stopMediaPlayer(false);
            LinearLayout llTextureView = (LinearLayout) findViewById(R.id.llTextureView);
            llTextureView.removeAllViews();
            lastFilePath = filePath;
            rootMediaPlayer = new MediaPlayer();
            rootMediaPlayer.reset();
            rootMediaPlayer.setDataSource(filePath);
            // prepareAsync returns at once, and playback can only start from onPrepared, which is
            // why autoStart is applied there.
            rootMediaPlayer.prepareAsync();
            rootMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    rootMediaPlayer.seekTo(0);
                    endTimeText.setText(Lib.getStringLength(rootMediaPlayer.getDuration()));
                    mediaSeekBar.setMax(rootMediaPlayer.getDuration());

                    if (mediaPreparedCallback != null) {
                        try {
                            mediaPreparedCallback.call();
                        } catch (Exception e) {
                            Lib.logError(e);
                        }
                    }
                    // result is the long side divided by the short side, at least 1 for non-zero
                    // sizes. isPortrait picks which screen dimension it scales.
                    boolean isPortrait = false;
                    double result = 0.0;


                    if (rootMediaPlayer.getVideoHeight() > rootMediaPlayer.getVideoWidth()) {
                        isPortrait = true;
                        result = (double) rootMediaPlayer.getVideoHeight() / (double) rootMediaPlayer.getVideoWidth();
                    } else {
                        result = (double) rootMediaPlayer.getVideoWidth() / (double) rootMediaPlayer.getVideoHeight();
                    }

                    // Inline video sizing. On a 1080 px screen, a portrait 720x1280 clip gets w =
                    // 360 and h = 1.778 × 360 = 640. A landscape 1920x1080 clip gets w = 1020 and
                    // h = 1020 / 1.778 ≈ 573.
                    if (mediaVideo) {
                        double w = Lib.width;
                        double h = 0.0;

                        if (isPortrait) {
                            w = Lib.width;
                            w = w / 3;
                            h = result * w;
                        } else {
                            w = (double) Lib.width - 60;
                            h = w / result;
                        }

                        TextureView textureView = new TextureView(Root.this);
                        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llTextureView);
                        linearLayout.addView(textureView);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) w, (int) h);
                        textureView.setLayoutParams(layoutParams);

                        setTextureListener(textureView);
                        // commonContainer gets a bottom margin of the video height plus 50 dp.
                        // stopMediaPlayer resets this margin to 0.
                        double newH = Lib.dpToPX(50, Root.this) + h;

                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        layoutParams1.setMargins(0, 0, 0, (int) newH);
                        commonContainer.setLayoutParams(layoutParams1);
                    }

                    // The background video uses a smaller box aligned bottom-end, with a 10 dp end
                    // margin and a 150 dp bottom margin. On a 1080 px screen, a portrait clip is
                    // 216 by 384 px and a landscape one 432 by 243 px.
                    if (backgroundVideoEnabled) {
                        double w = 0.0;
                        double h = 0.0;

                        if (isPortrait) {
                            w = Lib.width;
                            w = w / 5;
                            h = result * w;
                        } else {
                            w = Lib.width;
                            w = w / 2.5;
                            h = w / result;
                        }
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) w, (int) h);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams.setMargins(0, 0, (int) Lib.dpToPX(10, Root.this), (int) Lib.dpToPX(150, Root.this));
                        backgroundTextureView.setLayoutParams(layoutParams);
                        backgroundTextureView.setVisibility(View.VISIBLE);
                        setTextureListener(backgroundTextureView);
                    }
                    if (autoStart) startMediaPlayer();
                }
            });
            // The seek-bar listener is reinstalled for each new player. Its values are
            // milliseconds because onPrepared sets the max to the duration.
            mediaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The label shows the player's current position, not the dragged value. During
                    // playback the countdown's setProgress calls also land here, which keeps the
                    // label moving.
                    seekPosition = progress;
                    if (rootMediaPlayer != null)
                        startTimeText.setText(Lib.getStringLength(rootMediaPlayer.getCurrentPosition()));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    pauseMediaPlayer();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // With recordingConfigureDelay set, any drag snaps back to the start.
                    if (recordingConfigureDelay) {
                        seekPosition = 0;
                        startTimeText.setText(Lib.getStringLength(seekPosition));
                    }
                    if (rootMediaPlayer != null) {
                        rootMediaPlayer.seekTo(seekPosition);
                        startMediaPlayer();
                    }
                }
            });
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Marks playback as wanted before anything else. With a player, it starts playback and a
     * countdown for the remaining time. Without one, it rebuilds from lastFilePath with autoStart,
     * which is how playback resumes after stopMediaPlayer released the player.
     */
    public void startMediaPlayer() {
        try {
            isMediPlaying = true;
            if (loadingLayout.getVisibility() == View.VISIBLE)
                setLoadingVisible(false);

            if (rootMediaPlayer != null) {
                playPauseButton.setImageResource(R.drawable.ic_pause_arrow_white);
                if(showProgressMedia)
                    mediaProgressLayout.setVisibility(View.VISIBLE);

                rootMediaPlayer.start();
                setMediaProgress(1);
                if (mediaPlayCallback != null) mediaPlayCallback.call();
            } else {
                setMediaPlayer(lastFilePath, true);
            }
            // If Lib.startedOn is within the last 5 seconds, the gap is stored in Lib.delay. For
            // example, a startedOn 1,200 ms ago gives a delay of 1200. Older marks leave the delay
            // unchanged.
            if (Lib.startedOn > System.currentTimeMillis() - 5000) {
                Lib.delay = (int) (System.currentTimeMillis() - Lib.startedOn);
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Acts only on a player that is currently playing. Repeated calls, or calls with no player, do
     * nothing.
     */
    public void pauseMediaPlayer() {
        try {
            if (rootMediaPlayer != null) {
                if (rootMediaPlayer.isPlaying()) {
                    playPauseButton.setImageResource(R.drawable.ic_play_arrow_white);
                    isMediPlaying = false;
                    rootMediaPlayer.pause();
                    if (mediaPauseCallback != null) mediaPauseCallback.call();
                    setMediaProgress(2);
                }
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Undoes what onPrepared set up: the commonContainer margin goes back to 0, the controls reset
     * and the position returns to 0, then the player is stopped, reset and released. With replay,
     * the same path is prepared again without starting, leaving a player ready at 0.
     */
    public void stopMediaPlayer(boolean replay) {
        try {
            if (rootMediaPlayer != null) {
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams1.setMargins(0, 0, 0, 0);
                commonContainer.setLayoutParams(layoutParams1);

                isMediPlaying = false;
                playPauseButton.setImageResource(R.drawable.ic_play_arrow_white);

                if(showProgressMedia)
                    mediaProgressLayout.setVisibility(View.GONE);

                mediaSeekBar.setProgress(0);
                setMediaProgress(2);
                rootMediaPlayer.seekTo(0);
                mediaSeekBar.setProgress(0);
                startTimeText.setText(Lib.getStringLength(0));
                rootMediaPlayer.stop();
                rootMediaPlayer.reset();
                // release frees the native player, and the field is nulled so later calls see no
                // player.
                rootMediaPlayer.release();
                rootMediaPlayer = null;
                if (replay) {
                    setMediaPlayer(lastFilePath, false);
                }
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Type 1 starts a countdown for the time left, ticking every 100 ms. For example, a 180,000 ms
     * track at 30,000 ms gives a 150,000 ms countdown. Type 2 cancels the current countdown. Other
     * values do nothing.
     */
    public void setMediaProgress(int progressType) {
        try {
            if (progressType == 1) {
                if (rootMediaPlayer != null) {
                    countDownTimer = new MyCountDownTimer(rootMediaPlayer.getDuration() - rootMediaPlayer.getCurrentPosition(), 100);
                    countDownTimer.start();
                }
            } else if (progressType == 2) {
                if (countDownTimer != null) countDownTimer.cancel();
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Attaches the player to the view's surface right away if the texture already exists, or later
     * when it becomes available. Both paths use rootMediaPlayer as it is at that moment. Returning
     * false from onSurfaceTextureDestroyed leaves releasing the SurfaceTexture to the app rather
     * than to the view.
     */
    private void setTextureListener(TextureView backgroundTextureView) {
        try {
            backgroundTextureView.setSurfaceTextureListener(null);
            backgroundTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
                    Surface s = new Surface(surface);
                    rootMediaPlayer.setSurface(s);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
            if (backgroundTextureView.isAvailable()) {
                rootMediaPlayer.setSurface(new Surface(backgroundTextureView.getSurfaceTexture()));
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Expects one of the two setters to have created a listener. Otherwise the resulting exception
     * is printed and ignored.
     */
    public void disableOrientationListener() {
        try {
            orientationListener.disable();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Snaps the sensor angle to 0, 90, 180 or 270 and stores it in the ori field and
     * PORTRAIT_MODE. Unlike setOrientationListener, it calls no callback and leaves cond and
     * orientationInDegree alone. Each call creates a new listener and replaces the reference to
     * the previous one.
     */
    public void setOrientationListenerFFMPEG() {
        try {
            orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // Bands: 0 to 45 and above 315 give 0, 46 to 135 give 90, 136 to 225 give 180,
                    // and 226 to 315 give 270. ORIENTATION_UNKNOWN, which is -1, falls through to
                    // 0.
                    if ((orientation >= 0) && (orientation <= 45) || (orientation > 315)) {
                        ori = 0;
                    } else {
                        if ((orientation > 45) && (orientation <= 135)) {
                            ori = 90;
                        } else {
                            if ((orientation > 135) && (orientation <= 225)) {
                                ori = 180;
                            } else {
                                if ((orientation > 225) && (orientation <= 315)) {
                                    ori = 270;
                                } else {
                                    ori = 0;
                                }
                            }
                        }
                    }
                    if (ori == 0 || ori == 180) {
                        PORTRAIT_MODE = true;
                    } else {
                        PORTRAIT_MODE = false;
                    }
                    Log.e("Orient", orientation + " PORTRAIT_MODE = " + PORTRAIT_MODE);
                }
            };

            orientationListener.enable();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Uses the same snapping as setOrientationListenerFFMPEG, but into a local ori and
     * orientationInDegree, and it also sets the coarse cond buckets. The registered
     * orientationCallback runs on every sensor change before orientationInDegree is updated, so
     * the callback sees the previous snapped value.
     */
    public void setOrientationListener() {
        try {

            orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {

                    // A reading of -1 also lands in bucket 1 because it is below 100.
                    if (orientation < 100) {
                        cond = 1;
                    }

                    if (orientation > 120 && orientation < 190) {
                        cond = 2;
                    }

                    if (orientation > 190 && orientation < 290) {
                        cond = 3;
                    }

                    if (orientation > 290) {
                        cond = 4;
                    }

                    int ori = 0;

                    if ((orientation >= 0) && (orientation <= 45) || (orientation > 315)) {
                        ori = 0;
                    } else {
                        if ((orientation > 45) && (orientation <= 135)) {
                            ori = 90;
                        } else {
                            if ((orientation > 135) && (orientation <= 225)) {
                                ori = 180;
                            } else {
                                if ((orientation > 225) && (orientation <= 315)) {
                                    ori = 270;
                                } else {
                                    ori = 0;
                                }
                            }
                        }
                    }

                    if (ori == 0 || ori == 180) {
                        PORTRAIT_MODE = true;
                    } else {
                        PORTRAIT_MODE = false;
                    }

                    if (orientationCallback != null) {
                        try {
                            orientationCallback.call();
                        } catch (Exception er) {
                            er.printStackTrace();
                        }
                    }
                    orientationInDegree = ori;
                }
            };

            orientationListener.enable();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Unlocking lets the drawer open by swipe. disableDrawer's LOCK_MODE_LOCKED_CLOSED closes the
     * drawer and blocks swipes.
     */
    public void enableDrawer() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void disableDrawer() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void setNavigationDrawer() {
        ivLeftMenu.setImageResource(R.drawable.png_menu);
    }

    public void setNavigationBack() {
        ivLeftMenu.setImageResource(R.drawable.ic_back);
    }

    public void setNavigationBackWhite() {
        ivLeftMenu.setImageResource(R.drawable.ic_back_white);
    }

    boolean mediaVideo;

    /**
     * Drives the seek bar during playback. Each tick copies the player position into the bar, and
     * the countdown running out is handled as the end of the track.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            try {
                Log.e("Karaoke", "inFinish");
                // performClick goes through the play-pause listener, which pauses the player if it
                // is still playing. Playback is then rewound to 0, the bar is reset, and the pause
                // callback is invoked.
                playPauseButton.performClick();
                rootMediaPlayer.seekTo(0);
                mediaSeekBar.setProgress(0);
                if (mediaPauseCallback != null) mediaPauseCallback.call();
            } catch (Exception e) {
                Lib.logError(e);
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (rootMediaPlayer != null) {
                // A position past the duration is treated as the end and pauses playback instead
                // of moving the bar.
                if (rootMediaPlayer.getCurrentPosition() > rootMediaPlayer.getDuration()) {
                    pauseMediaPlayer();
                } else {
                    mediaSeekBar.setProgress(rootMediaPlayer.getCurrentPosition());
                }
            }
        }
    }


    /**
     * Numbers outside 1 to 5 do nothing. A callback that was never set throws, and the exception
     * is caught and logged.
     */
    public void updateTab(int num) {
        try {
            switch (num) {
                case 1:
                    homeCallback.call();
                    break;
                case 2:
                    exploreCallback.call();
                    break;
                case 3:
                    letsDanceCallback.call();
                    break;
                case 4:
                    profileCallback.call();
                    break;
                case 5:
                    learnCallback.call();
                    break;
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Only stores the settings. They take effect at the next onPrepared, so call this before
     * setMediaPlayer.
     */
    public void setBackgroundVideo(boolean isEnabled, TextureView backgroundTextureView) {
        this.backgroundVideoEnabled = isEnabled;
        this.backgroundTextureView = backgroundTextureView;
    }

    /**
     * The three presets differ in backgrounds, in the status-bar helper used and, for the black
     * preset, in the toolbar title color. The other two presets do not reset that title color.
     */
    public void setUpDefault() {
        try {
            mainAppContainer.setBackground(getResources().getDrawable(R.drawable.drawable_bg_app_root));
            mainContainer.setBackground(getResources().getDrawable(R.drawable.drawable_bg_app_view));
            Lib.setStatusBarColor(this, getWindow(), R.color.colorTransparent);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    public void setUpCameraDefault() {
        try {
            mainAppContainer.setBackground(getResources().getDrawable(R.drawable.drawable_bg_app_view));
            mainContainer.setBackground(getResources().getDrawable(R.drawable.drawable_bg_app_view));
            Lib.setStatusBarColor2(this, getWindow(), R.color.colorTransparent);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    public void setUpBlackDefault() {
        try {
            toolbarTitleText.setTextColor(getResources().getColor(R.color.colorTextWhite));
            mainAppContainer.setBackground(getResources().getDrawable(R.drawable.drawable_bg_app_view_black));
            mainContainer.setBackground(getResources().getDrawable(R.drawable.drawable_bg_app_view_black));
            Lib.setStatusBarColor(this, getWindow(), R.color.colorTransparent);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    public void setSwitchVisibility(boolean visibility)
    {
        switchLayout.setVisibility(visibility ? View.VISIBLE:View.GONE);
    }

    /**
     * Returns true unless the device reports both a back key and a home key.
     */
    public boolean isNavigationBarAvailable() {
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        if (!(hasBackKey && hasHomeKey)) {
            return true;
        } else {
            return false;
        }
    }

    public void updateProgressVisibility(boolean visibility) {
        mediaProgressLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * The value is shown as given with a % sign; it is not clamped to 0 to 100 here.
     */
    public void setProgressBarValue(int value, String progressText) {
        progressBar.setProgress(value);
        this.progressText.setText(String.valueOf(value) + "%");
        progressMessageText.setText(progressText);
    }

    public void setRecordingConfigureDelayCaseHandle(boolean recordingConfigureDelay) {
        this.recordingConfigureDelay = recordingConfigureDelay;
    }

    /**
     * Path of the loaded media. setMediaPlayer compares it case-insensitively, and
     * startMediaPlayer and stopMediaPlayer with replay reuse it. onStop and onDestroy reset it to
     * an empty string.
     */
    public String lastFilePath = "";
}
