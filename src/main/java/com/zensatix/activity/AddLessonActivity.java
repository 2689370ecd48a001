/*
 * Lets a user create a new lesson from a local video, or edit an existing lesson's details, and
 * submits the form through GurusManager. In new mode the video goes from a file picker to a
 * trimmer, then plays in an ExoPlayer view. A background task samples fifteen frames from it and
 * saves one as the default thumbnail. On Upload the video is shrunk, the video and thumbnail go
 * through UploadMediaToCloudTask, and only then is the add request made. In edit mode the form is
 * filled from intent extras, the thumbnail can be replaced through a square crop, and a local
 * thumbnail is uploaded before the update request. Dance types, difficulty levels and CPM options
 * are requested at start into lists the pick dialogs read, Callable fields hold work waiting for
 * frames or a dance type reply, and a timer polls the static upload percentage to drive the
 * progress bar.
 */
package com.zensatix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.adapter.CPMIDArrayAdapter;
import com.zensatix.adapter.DifficultyLevelAdapter;
import com.zensatix.managers.GurusManager;
import com.zensatix.managers.UploadRecordingManager;
import com.zensatix.managers.UserPreferencesManager;
import com.zensatix.models.DanceTypeModel;
import com.zensatix.models.GetDifficultyLevelListModels;
import com.zensatix.models.GetLessonCPMsModels;
import com.zensatix.response.AddDanceTypeResponse;
import com.zensatix.response.DanceTypeListResponse;
import com.zensatix.response.GetDifficultyLevelListResponse;
import com.zensatix.response.GetLessonCPMsResponse;
import com.zensatix.responsecallback.AddDanceTypeCallback;
import com.zensatix.responsecallback.DanceTypeListCallback;
import com.zensatix.responsecallback.GetDifficultyLevelListResponseCallback;
import com.zensatix.responsecallback.GetLessonCPMsResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.studio.activity.ChooseThumbnailActivity;
import com.zensatix.studio.activity.LocalFileActivity;
import com.zensatix.studio.activity.TrimmerActivity;
import com.zensatix.tasks.ShrinkMediaTask;
import com.zensatix.tasks.UploadMediaToCloudTask;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.UploadConstants;
import com.zensatix.utility.VideoStreamingConstants;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import okhttp3.MultipartBody;

/**
 * Acts as click listener for its own widgets and as the callback for each request kind, so each
 * server reply lands in the onSuccess overload matching its response type, while onError shows
 * error text.
 */
public class AddLessonActivity extends RootSlide implements View.OnClickListener,
        GetDifficultyLevelListResponseCallback, DifficultyLevelAdapter.DifficultyLevelCallBack,
        DanceTypeListCallback, AddDanceTypeCallback, GetLessonCPMsResponseCallback,
        CPMIDArrayAdapter.CPMIDCallBackInterface, ResponseCallback {
    EditText titleInput, descriptionInput;
    TextView danceStyleText, difficultyText, visibilityText, termsText, cpmText;
    LinearLayout uploadVideoLayout, cpmDropDownLayout, termsLayout;
    Switch visibilitySwitch;
    ImageView cpmInfoIcon, danceStyleDropDown, difficultyDropDown, thumbnailImage, videoPlayIcon;
    CheckBox termsCheckBox;
    Button uploadButton;
    UploadRecordingManager uploadRecordingManager;
    UserPreferencesManager userPreferencesManager;
    Dialog difficultyDialog, cpmDialog;
    GurusManager gurusManager;
    /**
     * CPM options from the server; each opening of the CPM dialog builds a fresh adapter over this
     * same list.
     */
    ArrayList<GetLessonCPMsModels> cpmList = new ArrayList<>();
    CPMIDArrayAdapter cpmAdapter;
    /**
     * Request codes for the three child screens started for a result; onActivityResult tells their
     * replies apart by these, while the crop screen uses the library's own request code.
     */
    static int REQUEST_LOCAL_FILE = 1001, REQUEST_TRIM_VIDEO = 1002,
            REQUEST_CHOOSE_THUMBNAIL = 1003;
    /**
     * hasRecordedVideo and hasThumbnail gate the new-lesson checks; framesExtracted is false while
     * getFramesTask runs, and a thumbnail tap during that time is queued in
     * pendingThumbnailAction.
     */
    boolean hasRecordedVideo, hasThumbnail, framesExtracted;
    /**
     * Pairs of original and current values: the original ones hold what the lesson had when the
     * screen opened or at the last saved update and are what the back result reports, the current
     * ones follow the user's picks and go into requests. difficultyLevelId plays the original role
     * for difficultyId.
     */
    String actionType = "AddNewLesson", resultType = "noAction", danceStyleNames = "",
            originalDanceStyleNames = "", originalDanceStyleIds = "", danceStyleIds = "",
            difficultyLevelName = "", originalDifficultyLevelName = "", difficultyLevelId = "",
            difficultyId = "", originalCpmId = "", cpmId = "", originalIsPublic = "1",
            isPublic = "1";
    ArrayList<GetDifficultyLevelListModels> difficultyLevels = new ArrayList<>();
    List<DanceTypeModel> filteredDanceTypes = new ArrayList<>();
    PlayerView playerView;
    SimpleExoPlayer player;
    /**
     * videoPath is the remote URL in edit mode and a local file path after trimming in new mode;
     * durationSeconds holds whole seconds as text and is passed as is to the add and update
     * requests; thumbnailPath starts with http while the edit-mode thumbnail is still the remote
     * one, which updateLesson checks.
     */
    String videoPath = "", lessonId = "", durationSeconds = "", thumbnailPath = "",
            originalThumbnailPath = "";
    /**
     * Size of the saved default thumbnail, set by getFramesTask: width fixed at 400 and height
     * derived from the video ratio.
     */
    int frameHeight, frameWidth;
    /**
     * Receives one part per picked video or thumbnail through multipartsRecordedVideo; parts are
     * only appended, never removed here.
     */
    List<MultipartBody.Part> multipartParts = new ArrayList<>();
    /**
     * uploadInProgress is true from the start of addLesson or updateLesson until onHideLoading,
     * and the progress timer stops only once it is false; searchInProgress keeps the local dance
     * type filter from starting again while it rebuilds the rows.
     */
    boolean uploadInProgress = false, searchInProgress = false;
    /**
     * Full dance type list taken from the first list reply only; the local search filters this
     * list.
     */
    List<DanceTypeModel> allDanceTypes = new ArrayList<>();
    /**
     * Cleared by the first dance type reply so later replies, which may be server search results,
     * do not add to allDanceTypes.
     */
    boolean firstDanceTypeLoad = true;
    TextView coinRequiredText;
    LinearLayout coinRequiredLayout;
    /**
     * Timer behind the upload progress bar, created in uploadProgressStart and cancelled by its
     * own tick once the upload is over.
     */
    Timer progressTimer;
    /**
     * Label shown with the progress bar; addLesson switches it from the processing text to the
     * uploading text once shrinking has finished.
     */
    String progressMessage;
    /**
     * Work deferred to a later event: pendingDanceTypeCallback runs after the next dance type list
     * reply, pendingThumbnailAction after frame extraction, and getFramesTask calls pendingAction
     * when no thumbnail action is waiting.
     */
    Callable<Void> pendingAction, pendingDanceTypeCallback, pendingThumbnailAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_add_lesson, commonContainer);
        initViews();
        try {
            // Edit mode is chosen when the toolbarTitle extra equals the edit-lesson string; if
            // that extra is absent the call throws, the catch at the end logs it and none of the
            // setup after this point runs.
            if (getIntent() != null && getIntent().getStringExtra("toolbarTitle").equalsIgnoreCase(getString(R.string.edit_lesson))) {
                uploadButton.setText(getString(R.string.update));
                actionType = getIntent().getStringExtra("action");
                setToolBar(getIntent().getStringExtra("toolbarTitle"));
                titleInput.setText(getIntent().getStringExtra("title"));
                descriptionInput.setText(getIntent().getStringExtra("description"));
                // Chained assignments seed the original and the current copy from the same extra,
                // so nothing counts as changed until the user picks something.
                originalDifficultyLevelName = difficultyLevelName = getIntent().getStringExtra("difficultyLevel");
                difficultyText.setText(difficultyLevelName);
                originalDanceStyleNames = danceStyleNames = getIntent().getStringExtra("danceStyleNames");
                danceStyleText.setText(danceStyleNames);
                originalThumbnailPath = thumbnailPath = getIntent().getStringExtra("thumbnail");
                Lib.GlideLoadImageVideo(this, thumbnailImage, originalThumbnailPath);
                // A missing duration extra gives "0".
                durationSeconds = String.valueOf(getIntent().getIntExtra("duration", 0));
                videoPath = getIntent().getStringExtra("videoUrl");
                lessonId = getIntent().getStringExtra("lessonID");
                difficultyId = difficultyLevelId = getIntent().getStringExtra("difficultyLevelId");
                originalDanceStyleIds = danceStyleIds = getIntent().getStringExtra("danceStyleIDs");
                originalIsPublic = isPublic = getIntent().getStringExtra("isPublic");
                originalCpmId = cpmId = getIntent().getStringExtra("CPMID");
                // Only the text "0" turns the switch off; any other value shows the lesson as
                // public.
                if (originalIsPublic.equalsIgnoreCase("0"))
                    visibilitySwitch.setChecked(false);
                else
                    visibilitySwitch.setChecked(true);
                // An empty video URL leaves the player unprepared; otherwise the path goes through
                // the static VIDEO_PATH that setUp reads.
                if (!videoPath.equalsIgnoreCase("")) {
                    VideoStreamingConstants.VIDEO_PATH = videoPath;
                    setUp(playerView);
                }
                // The video and terms sections are hidden in edit mode: the video cannot be
                // replaced here, and the edit checks do not ask for the terms box.
                uploadVideoLayout.setVisibility(View.GONE);
                termsLayout.setVisibility(View.GONE);
            } else if (getIntent() != null) {
                setToolBar(getString(R.string.new_lesson));
                uploadVideoLayout.setVisibility(View.VISIBLE);
                termsLayout.setVisibility(View.VISIBLE);
                actionType = getIntent().getStringExtra("action");
                visibilitySwitch.setChecked(true);
                // New mode: the CPM text and id start from values stored in preferences, and the
                // CPM reply replaces the text if it finds an entry with that id.
                cpmText.setText(SharePreferenceSingleton.getSingletonInstance(). getValueFromPrefString("localCpmValue"));
                originalCpmId = cpmId = SharePreferenceSingleton.getSingletonInstance(). getValueFromPrefString("defaultCPMID");
            }
            // All three lists are requested here at start; each reply arrives in its onSuccess
            // overload, and a dialog opened before its reply shows an empty or partial list.
            userPreferencesManager = new UserPreferencesManager();
            userPreferencesManager.setResponseCallbackGetDifficultyLevelList(this);
            userPreferencesManager.getDifficultyLevelList(this);
            uploadRecordingManager = new UploadRecordingManager();
            uploadRecordingManager.setDanceTypeListCallback(this);
            uploadRecordingManager.setAddDanceTypeCallback(this);
            // An empty search text asks for the full dance type list; its first reply fills
            // allDanceTypes.
            uploadRecordingManager.GetDanceType(this, "", false);
            gurusManager = new GurusManager();
            gurusManager.setResponseCallbackGetLessonCPMs(this);
            // CPM options are requested for the stored user id and currency id; the reply marks
            // the one matching originalCpmId.
            gurusManager.getLessonCPMs(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), SharePreferenceSingleton.getSingletonInstance(). getValueFromPrefString("currencyID"));
            // Two ranges of the terms text become links that open the terms page and the privacy
            // page through Lib.openWebView.
            String completeString = getString(R.string.Check_this_box_to_accept_our_terms_and_conditions);
            SpannableString spannableString = new SpannableString(completeString);
            ClickableSpan restrictTypesClick = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    String url = "https://www.lessons.example/TermsofService/0";
                    Lib.openWebView(AddLessonActivity.this, url, getString(R.string.terms_and_conditions));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(getResources().getColor(R.color.colorGradientStart));
                }
            };
            // The span covers characters 29 up to 49 of the string resource, so a reworded or
            // translated string needs new offsets.
            spannableString.setSpan(restrictTypesClick, 29, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan unsubscribeClick = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    String url = "https://www.lessons.example/PrivacyPolicy/0";
                    Lib.openWebView(AddLessonActivity.this, url, getString(R.string.privacy_policies));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(getResources().getColor(R.color.colorGradientStart));
                }
            };
            // Offsets 99 to 113 are tied to the same resource text as the first span.
            spannableString.setSpan(unsubscribeClick, 99, 113, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsText.setText(spannableString);
            // Without LinkMovementMethod the TextView would not pass taps on to the clickable
            // spans.
            termsText.setMovementMethod(LinkMovementMethod.getInstance());
            // Checks the title when the keyboard's Done key is pressed: empty text or more than 80
            // characters after trimming raises an alert, but the text is kept.
            titleInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!titleInput.getText().toString().trim().equalsIgnoreCase("")) {
                            if (titleInput.getText().toString().trim().length() > 80) {
                                CustomAlertDialog.showAlert(AddLessonActivity.this, getString(R.string.maximum_word_should_be_80));
                            }
                        } else {
                            CustomAlertDialog.showAlert(AddLessonActivity.this, getString(R.string.enter_status));
                        }
                    }
                    // Returning false lets the system carry on with its default Done handling.
                    return false;
                }
            });
            (getIvLeftMenu()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors onBackPressed.
                    UploadConstants.IS_LESSON = false;
                    Intent intent = new Intent();
                    intent.putExtra("type", resultType);
                    intent.putExtra("description", descriptionInput.getText().toString());
                    intent.putExtra("thumbnail", originalThumbnailPath);
                    intent.putExtra("lessonID", lessonId);
                    intent.putExtra("difficultyLevel", difficultyLevelName);
                    intent.putExtra("difficultyLevelId", difficultyLevelId);
                    intent.putExtra("danceStyleIDs", originalDanceStyleIds);
                    intent.putExtra("danceStyleNames", danceStyleNames);
                    intent.putExtra("isPublic", originalIsPublic);
                    intent.putExtra("CPMID", originalCpmId);
                    // Same result code 9 and extras as the back key, but the screen closes with
                    // finish() instead of super.onBackPressed().
                    setResult(9, intent);
                    finish();
                    // finish() only schedules the close, so the static recording data is still
                    // reset after it.
                    RecordingConstants.setDefaultRecordingData();
                }
            });
            termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
            // All eleven clickable widgets share onClick, which tells them apart by view id.
            uploadVideoLayout.setOnClickListener(AddLessonActivity.this);
            cpmInfoIcon.setOnClickListener(AddLessonActivity.this);
            danceStyleText.setOnClickListener(AddLessonActivity.this);
            danceStyleDropDown.setOnClickListener(AddLessonActivity.this);
            difficultyText.setOnClickListener(AddLessonActivity.this);
            difficultyDropDown.setOnClickListener(AddLessonActivity.this);
            visibilitySwitch.setOnClickListener(AddLessonActivity.this);
            cpmDropDownLayout.setOnClickListener(AddLessonActivity.this);
            thumbnailImage.setOnClickListener(AddLessonActivity.this);
            videoPlayIcon.setOnClickListener(AddLessonActivity.this);
            uploadButton.setOnClickListener(AddLessonActivity.this);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Binds every view field the class uses to the inflated layout; onCreate calls it before
     * touching any of them.
     */
    private void initViews() {
        try {
            titleInput = findViewById(R.id.edtTitle);
            coinRequiredLayout = findViewById(R.id.llCoinRequired);
            coinRequiredText = findViewById(R.id.tvCurrencyCoinRequired);
            descriptionInput = findViewById(R.id.edtDescription);
            uploadVideoLayout = findViewById(R.id.llUploadVideo);
            danceStyleText = findViewById(R.id.tvDanceStyle);
            danceStyleDropDown = findViewById(R.id.imgDanceStyleDropDown);
            difficultyText = findViewById(R.id.tvDifficultyLevel);
            difficultyDropDown = findViewById(R.id.imgDifficultyLevelDropDown);
            visibilityText = findViewById(R.id.tvVisibility);
            termsText = findViewById(R.id.tvTerms);
            cpmText = findViewById(R.id.tvCpim);
            visibilitySwitch = findViewById(R.id.switchVisibility);
            cpmInfoIcon = findViewById(R.id.ivCPMInfo);
            termsCheckBox = findViewById(R.id.chkAccept);
            playerView = findViewById(R.id.playerView);
            cpmDropDownLayout = findViewById(R.id.llCpmDropdown);
            termsLayout = findViewById(R.id.llTermsAndConditions);
            thumbnailImage = findViewById(R.id.imgThumnail);
            videoPlayIcon = findViewById(R.id.imgVideoPlay);
            uploadButton = findViewById(R.id.btnUpload);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvDanceStyle || v.getId() == R.id.imgDanceStyleDropDown) {
            openDanceStyleDialog();
        } else if (v.getId() == R.id.tvDifficultyLevel || v.getId() == R.id.imgDifficultyLevelDropDown) {
            openDifficultyLevelDialog();
        } else if (v.getId() == R.id.ivCPMInfo) {
            Lib.openWebView(this, "https://www.lessons.example/Helpcpm", "Help");
        } else if (v.getId() == R.id.switchVisibility) {
            // The switch's own state decides, so isPublic follows each tap; setChecked calls in
            // onCreate do not change isPublic.
            if (visibilitySwitch.isChecked()) {
                isPublic = "1";
            } else {
                isPublic = "0";
            }
        } else if (v.getId() == R.id.llCpmDropdown) {
            // Empty CPM text means no value came from preferences or from a match in the CPM
            // reply, so the dialog is refused and the user is asked to set a currency.
            if (!cpmText.getText().toString().equalsIgnoreCase("")) {
                openCurrencyCPMIDDropDownDialog();
            } else {
                CustomAlertDialog.showAlert(AddLessonActivity.this, getString(R.string.please_update_currency_in_guru_profile));
            }
        } else if (v.getId() == R.id.imgVideoPlay) {
            // the play icon has no action of its own
        } else if (v.getId() == R.id.imgThumnail) {
            // New mode picks from extracted frames; edit mode picks any image through the cropper.
            if (actionType.equalsIgnoreCase("AddNewLesson")) {
                if (hasRecordedVideo) {
                    // Frames ready: a fresh timestamp goes into RECORDED_FILE_NAME_IMAGE_TIME
                    // before ChooseThumbnailActivity opens.
                    if (framesExtracted) {
                        RecordingConstants.RECORDED_FILE_NAME_IMAGE_TIME = String.valueOf(System.currentTimeMillis());
                        Intent intent = new Intent(AddLessonActivity.this, ChooseThumbnailActivity.class);
                        startActivityForResult(intent, REQUEST_CHOOSE_THUMBNAIL);
                    } else {
                        // opened once the frames are extracted
                        setLoadingVisible(true);
                        // Stored instead of run: getFramesTask calls it on the UI thread after
                        // extraction, hiding the loading view first, and the callable clears
                        // itself; onFramesFailed drops it if extraction fails. A second tap while
                        // waiting replaces the first callable.
                        pendingThumbnailAction = new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                RecordingConstants.RECORDED_FILE_NAME_IMAGE_TIME = String.valueOf(System.currentTimeMillis());
                                Intent intent = new Intent(AddLessonActivity.this, ChooseThumbnailActivity.class);
                                startActivityForResult(intent, REQUEST_CHOOSE_THUMBNAIL);
                                pendingThumbnailAction = null;
                                return null;
                            }
                        };
                    }
                } else {
                    CustomAlertDialog.showAlert(AddLessonActivity.this, getString(R.string.please_select_lesson_video));
                }
            } else {
                // A 1:1 crop with guidelines; the result comes back under
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1)
                        .start(this);
            }
        } else if (v.getId() == R.id.llUploadVideo) {
            // Set true while a local video is being chosen; cleared again once the trimmer returns
            // a file, on leaving the screen and after a lesson is added.
            UploadConstants.IS_LESSON = true;
            Intent intent = new Intent(AddLessonActivity.this, LocalFileActivity.class).putExtra("AVType", "Video");
            startActivityForResult(intent, REQUEST_LOCAL_FILE);
        } else if (v.getId() == R.id.btnUpload) {
            // Any actionType other than AddNewLesson is handled as an edit.
            if (actionType.equalsIgnoreCase("AddNewLesson")) {
                if (checkValidationsForAddNewLesson()) {
                    gurusManager.setResponsecallBackAddLesson(this);
                    // thumbnailPath is replaced by the path Lib.compressImage returns before the
                    // request starts.
                    thumbnailPath = Lib.compressImage(thumbnailPath);
                    // The delay view shows for 500 ms, then addLesson runs on the main thread.
                    findViewById(R.id.progressBarDelay).setVisibility(View.VISIBLE);
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.progressBarDelay).setVisibility(View.GONE);
                                    addLesson();
                                }
                            });

                        }
                    }, 500);
                }
            } else {
                if (checkValidationsForEditLesson()) {
                    gurusManager.setResponsecallBackUpdateLesson(this);
                    // A thumbnail still starting with http is the remote one from the intent, not
                    // a local file, so it is left as it is.
                    if (!thumbnailPath.startsWith("http"))
                    thumbnailPath = Lib.compressImage(thumbnailPath);
                    findViewById(R.id.progressBarDelay).setVisibility(View.VISIBLE);
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.progressBarDelay).setVisibility(View.GONE);
                                    updateLesson();
                                }
                            });

                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Builds a new dialog on each call over difficultyLevels; a row pick calls getDifficultyLevel,
     * which closes it. If the list reply has not arrived yet, the dialog opens empty.
     */
    private void openDifficultyLevelDialog() {
        difficultyDialog = new Dialog(this);
        difficultyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        difficultyDialog.setContentView(R.layout.dialog_country_list);
        RecyclerView countryListRecyclerView = difficultyDialog.findViewById(R.id.recyclerView);
        LinearLayout llDoneLayout = difficultyDialog.findViewById(R.id.llDoneLayout);
        LinearLayout llDoneButton = difficultyDialog.findViewById(R.id.llDoneButton);
        // The Done bar is hidden, so the dialog closes by a pick or by being dismissed.
        llDoneLayout.setVisibility(View.GONE);
        difficultyDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DifficultyLevelAdapter difficultyLevelAdapter = new DifficultyLevelAdapter(this, difficultyLevels, this);
        countryListRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        countryListRecyclerView.setItemAnimator(null);
        countryListRecyclerView.setAdapter(difficultyLevelAdapter);
        llDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                difficultyDialog.dismiss();
            }
        });
        difficultyDialog.show();
    }

    /**
     * Picking a row calls cPMIDCallback, which closes this dialog and applies the choice.
     */
    private void openCurrencyCPMIDDropDownDialog() {
        cpmDialog = new Dialog(this);
        cpmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cpmDialog.setContentView(R.layout.dialog_country_list);
        RecyclerView countryListRecyclerView = cpmDialog.findViewById(R.id.recyclerView);
        cpmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cpmAdapter = new CPMIDArrayAdapter(this, cpmList, this);
        countryListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        countryListRecyclerView.setItemAnimator(null);
        countryListRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        countryListRecyclerView.setAdapter(cpmAdapter);
        cpmDialog.show();
    }

    /**
     * Only the id and the shown name change here. difficultyLevelName, which the back result
     * carries, takes the shown name once an update is saved.
     */
    @Override
    public void getDifficultyLevel(String value, String id) {
        difficultyDialog.dismiss();
        difficultyText.setText(value);
        difficultyId = id;
    }

    /**
     * Shows the chosen CPM's local value and required coins and stores its id for the next add or
     * update; originalCpmId only moves after an update succeeds.
     */
    @Override
    public void cPMIDCallback(GetLessonCPMsModels currencyModel) {
        // cpmDialog is null until the CPM dialog has been opened once.
        if (cpmDialog != null)
            cpmDialog.dismiss();
        cpmText.setText(currencyModel.localValue);
        coinRequiredLayout.setVisibility(View.VISIBLE);
        coinRequiredText.setText(" "+currencyModel.numberOfCoinsRequired);
        cpmId = currencyModel.CPMID;
    }

    /**
     * Shows the dance types as plain rows in an AlertDialog with a search box and an add button.
     * Rows read filteredDanceTypes by index when tapped, so whatever replaces that list later
     * changes what a tap picks. Typing filters allDanceTypes locally, and the search key asks the
     * server.
     */
    public void openDanceStyleDialog() {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View promptView = layoutInflater.inflate(R.layout.dialog_linear_layout, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(promptView);
            LinearLayout listLayout = promptView.findViewById(R.id.llList);
            LinearLayout searchLayout = promptView.findViewById(R.id.llSearch);
            ImageView addView = promptView.findViewById(R.id.ivAdd);
            EditText searchInput = promptView.findViewById(R.id.edtSearch);
            searchLayout.setVisibility(View.VISIBLE);
            TextView dialogTitle = promptView.findViewById(R.id.dialog_title);
            dialogTitle.setText(getString(R.string.select) + " " + getString(R.string.dance_type));
            searchInput.setHint(getString(R.string.search_by_dance_style));
            final AlertDialog alertDialog = builder.create();
            // Opens the add dialog and closes this one; the add dialog's cancel builds a fresh
            // list dialog.
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddTypeDialog();
                    alertDialog.dismiss();
                }
            });
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                // Filters allDanceTypes by case-insensitive substring after each edit. Example:
                // typing "sal" keeps every type whose name contains "sal" in any case. Clearing
                // the box does nothing, so the rows from the last filter stay.
                @Override
                public void afterTextChanged(Editable editable) {
                    if (!searchInput.getText().toString().equalsIgnoreCase("") && !searchInProgress) {
                        // The flag only goes true when there is something to filter; with an empty
                        // allDanceTypes the loop never runs and so could not reset it.
                        searchInProgress = !allDanceTypes.isEmpty();
                        filteredDanceTypes.clear();
                        for (int i = 0; i < allDanceTypes.size(); i++) {
                            if (allDanceTypes.get(i).name.toLowerCase().contains(searchInput.getText().toString().toLowerCase()))
                                filteredDanceTypes.add(allDanceTypes.get(i));
                            // Rows are redrawn once, when the loop reaches the last index, after
                            // filteredDanceTypes is complete.
                            if (i == (allDanceTypes.size() - 1)) {
                                listLayout.removeAllViews();
                                if (filteredDanceTypes.size() > 0) {
                                    for (int j = 0; j < filteredDanceTypes.size(); j++) {
                                        View view = layoutInflater.inflate(R.layout.row_title, null, false);
                                        TextView title = view.findViewById(R.id.tvTitle);
                                        title.setText(filteredDanceTypes.get(j).name);
                                        final int position = j;
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                danceStyleText.setText(filteredDanceTypes.get(position).name);
                                                danceStyleIds = filteredDanceTypes.get(position).danceTypeId;
                                                alertDialog.dismiss();
                                                // After a pick the filtered list is reset to the
                                                // full list, so the next dialog opens with every
                                                // type.
                                                filteredDanceTypes.clear();
                                                filteredDanceTypes.addAll(allDanceTypes);
                                            }
                                        });
                                        listLayout.addView(view);
                                        if (j == (filteredDanceTypes.size() - 1)) {
                                            // The flag drops after the last row is added, or at
                                            // once when nothing matched, which leaves the dialog
                                            // with no rows.
                                            searchInProgress = false;
                                        }
                                    }
                                } else
                                    searchInProgress = false;
                            }
                        }
                    }
                }
            });
            searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (!searchInput.getText().toString().equalsIgnoreCase("")) {
                            if (!searchInProgress) {
                                searchInProgress = true;
                                filteredDanceTypes.clear();
                                for (int i = 0; i < allDanceTypes.size(); i++) {
                                    if (allDanceTypes.get(i).name.toLowerCase().contains(searchInput.getText().toString().toLowerCase()))
                                        filteredDanceTypes.add(allDanceTypes.get(i));
                                    if (i == (allDanceTypes.size() - 1)) {
                                        listLayout.removeAllViews();
                                        if (filteredDanceTypes.size() > 0) {
                                            for (int j = 0; j < filteredDanceTypes.size(); j++) {
                                                View view = layoutInflater.inflate(R.layout.row_title, null, false);
                                                TextView title = view.findViewById(R.id.tvTitle);
                                                title.setText(filteredDanceTypes.get(j).name);
                                                final int position = j;
                                                view.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        danceStyleText.setText(filteredDanceTypes.get(position).name);
                                                        danceStyleIds = filteredDanceTypes.get(position).danceTypeId;
                                                        alertDialog.dismiss();
                                                        filteredDanceTypes.clear();
                                                        filteredDanceTypes.addAll(allDanceTypes);
                                                    }
                                                });
                                                listLayout.addView(view);
                                                if (j == (filteredDanceTypes.size() - 1)) {
                                                    searchInProgress = false;
                                                }
                                            }
                                        } else
                                            searchInProgress = false;
                                    }
                                }
                            }
                        } else {
                            CustomAlertDialog.showAlert(AddLessonActivity.this, getString(R.string.pleasr_enter_search_text));
                        }
                        Lib.hideKeyboard(AddLessonActivity.this, searchInput);
                        return true;
                    }
                    return false;
                }
            });
            // Search key: asks the server for types matching the text and stores a callable that
            // redraws the rows from filteredDanceTypes after onSuccess has replaced it with the
            // reply. An empty box raises an alert instead; the keyboard is hidden either way.
            searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (!searchInput.getText().toString().equalsIgnoreCase("")) {
                            pendingDanceTypeCallback = null;
                            pendingDanceTypeCallback = new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    listLayout.removeAllViews();
                                    for (int i = 0; i < filteredDanceTypes.size(); i++) {
                                        View view = layoutInflater.inflate(R.layout.row_title, null, false);
                                        TextView title = view.findViewById(R.id.tvTitle);
                                        title.setText(filteredDanceTypes.get(i).name);
                                        final int position = i;
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                danceStyleText.setText(filteredDanceTypes.get(position). name);
                                                danceStyleIds = filteredDanceTypes.get(position). danceTypeId;
                                                alertDialog.dismiss();
                                                // A pick asks for the full list again so later
                                                // dialogs do not open with the search result;
                                                // pendingDanceTypeCallback is null by then, so that
                                                // reload redraws nothing.
                                                uploadRecordingManager.GetDanceType(AddLessonActivity.this, "", true);
                                            }
                                        });
                                        listLayout.addView(view);
                                    }
                                    // Clearing itself keeps later list replies, such as the reload
                                    // after a pick, from redrawing this dialog.
                                    pendingDanceTypeCallback = null;
                                    return null;
                                }
                            };
                            uploadRecordingManager.GetDanceType(AddLessonActivity.this, searchInput.getText().toString(), true);
                        } else {
                            CustomAlertDialog.showAlert(AddLessonActivity.this, getString(R.string.pleasr_enter_search_text));
                        }
                        Lib.hideKeyboard(AddLessonActivity.this, searchInput);
                        return true;
                    }
                    return false;
                }
            });
            // Initial rows come from filteredDanceTypes as the last dance type reply, or the last
            // pick, left it.
            for (int i = 0; i < filteredDanceTypes.size(); i++) {
                View view = layoutInflater.inflate(R.layout.row_title, null, false);
                TextView title = view.findViewById(R.id.tvTitle);
                title.setText(filteredDanceTypes.get(i).name);
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        danceStyleText.setText(filteredDanceTypes.get(position).name);
                        danceStyleIds = filteredDanceTypes.get(position).danceTypeId;
                        alertDialog.dismiss();
                    }
                });
                listLayout.addView(view);
            }
            alertDialog.show();
            Window window = alertDialog.getWindow();
            window.setLayout(AdapterView.LayoutParams.WRAP_CONTENT, AdapterView.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    /**
     * Asks for a new dance type name. Save shows the name at once and sends it to the server; the
     * reply sets danceStyleIds and reloads the list. Cancel goes back to the list dialog.
     */
    public void openAddTypeDialog() {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View promptView = layoutInflater.inflate(R.layout.dialog_add_dance_type, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(promptView);
            TextView dialogTitle = promptView.findViewById(R.id.tvTitleDialog);
            TextView cancelDialog = promptView.findViewById(R.id.tvCancel);
            TextView saveDialog = promptView.findViewById(R.id.tvDone);
            EditText input = promptView.findViewById(R.id.edtInput);
            dialogTitle.setText(getString(R.string.add) + " " + getString(R.string.dance_type));
            final AlertDialog alertDialog = builder.create();
            cancelDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    openDanceStyleDialog();
                }
            });
            saveDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field raises an alert and keeps the dialog open.
                    if (input.getText().toString().isEmpty()) {
                        CustomAlertDialog.showAlert(AddLessonActivity.this, getString(R.string.enter_dance_type));
                    } else {
                        alertDialog.dismiss();
                        // danceStyleText is set before the request; danceStyleIds is only set when
                        // the AddDanceTypeResponse reply arrives.
                        danceStyleText.setText(input.getText().toString());
                        uploadRecordingManager.addDanceType(AddLessonActivity.this, input.getText().toString(), true);
                    }
                }
            });
            alertDialog.show();
            Window window = alertDialog.getWindow();
            window.setLayout(AdapterView.LayoutParams.WRAP_CONTENT, AdapterView.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    /**
     * Replaces filteredDanceTypes with the reply's list; a null reply leaves it cleared and empty.
     * The clear empties the list object held before, not allDanceTypes, which is a separate list
     * holding its own references to the first reply's items.
     */
    @Override
    public void onSuccess(DanceTypeListResponse response, String errorTag) {
        try {
            filteredDanceTypes.clear();
            if (response != null) {
                filteredDanceTypes = response.danceTypeModelArrayList;
            }
            if (firstDanceTypeLoad) {
                firstDanceTypeLoad = false;
                allDanceTypes.addAll(filteredDanceTypes);
            }
            // Runs the redraw queued by the search key, if one is waiting.
            if (pendingDanceTypeCallback != null) {
                pendingDanceTypeCallback.call();
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Takes the id of the first item in the reply as the new type's id, then asks for the full
     * list again; that reload changes allDanceTypes only if no list reply has arrived before it.
     */
    @Override
    public void onSuccess(AddDanceTypeResponse response, String errorTag) {
        try {
            if (response != null) {
                danceStyleIds = response.addDanceTypeModelArrayList.get(0).danceTypeId;

            }
            uploadRecordingManager.GetDanceType(this, "", true);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Swaps the contents rather than the list object, so the same list keeps feeding each new
     * difficulty dialog.
     */
    @Override
    public void onSuccess(GetDifficultyLevelListResponse response, String errorTag) {
        difficultyLevels.clear();
        difficultyLevels.addAll(response.difficultyLevelList);
    }

    /**
     * Fills cpmList and looks for the entry whose CPMID matches originalCpmId, ignoring case, to
     * show its local value and coin count. That id is the lesson's own in edit mode and the stored
     * default in new mode; without a match cpmText keeps its earlier text, which in edit mode is
     * empty.
     */
    @Override
    public void onSuccess(GetLessonCPMsResponse response, String errorTag) {
        cpmList.clear();
        if (response.getLessonCPMsModelsList != null && response.getLessonCPMsModelsList.size() > 0)
            cpmList.addAll(response.getLessonCPMsModelsList);
        for (int i = 0; i < cpmList.size(); i++) {
            if (cpmList.get(i).CPMID.equalsIgnoreCase(originalCpmId)) {
                cpmText.setText(cpmList.get(i).localValue);
                coinRequiredLayout.setVisibility(View.VISIBLE);
                coinRequiredText.setText(" "+cpmList.get(i).numberOfCoinsRequired);
                break;
            }
        }
    }

    /**
     * Handles the plain string replies, told apart by the API path passed as the tag.
     */
    @Override
    public void onSuccess(String responseString, String errorTag) {
        // A saved update: the message is shown, resultType marks an edit, and each current value
        // becomes the new original, so a later back press reports what was saved.
        if (errorTag.equalsIgnoreCase("Api/Lesson/UpdateLesson")) {
            CustomAlertDialog.showAlert(this, responseString);
            resultType = "EditLesson";
            if (!thumbnailPath.equalsIgnoreCase(originalThumbnailPath))
                originalThumbnailPath = thumbnailPath;
            if (!cpmId.equalsIgnoreCase(originalCpmId))
                originalCpmId = cpmId;
            if (!isPublic.equalsIgnoreCase(originalIsPublic))
                originalIsPublic = isPublic;
            if (!difficultyId.equalsIgnoreCase(difficultyLevelId))
                difficultyLevelId = difficultyId;
            if (!danceStyleIds.equalsIgnoreCase(originalDanceStyleIds))
                originalDanceStyleIds = danceStyleIds;
            // The names advance with the ids to the picks the screen shows, so the back result
            // carries the names of what was saved.
            if (!difficultyText.getText().toString().equalsIgnoreCase(difficultyLevelName))
                difficultyLevelName = difficultyText.getText().toString();
            if (!danceStyleText.getText().toString().equalsIgnoreCase(danceStyleNames))
                danceStyleNames = danceStyleText.getText().toString();
        } else if (errorTag.equalsIgnoreCase("Api/Lesson/AddLesson")) {
            // A created lesson: the static recording data is reset and the screen closes with
            // result code 9 and type AddNewLesson, with no other extras.
            UploadConstants.IS_LESSON = false;
            CustomAlertDialog.showAlert(this, responseString);
            RecordingConstants.setDefaultRecordingData();
            resultType = "AddNewLesson";
            Intent intent = new Intent();
            intent.putExtra("type", resultType);
            setResult(9, intent);
            finish();
        }
    }

    /**
     * Shows the message whatever the tag; failureCallback passes an empty tag.
     */
    @Override
    public void onError(String errorString, String errorTag) {
        CustomAlertDialog.showAlert(this, errorString);
    }

    /**
     * The shrink and upload tasks call this on failure, maybe on a background thread. The
     * progress ends as after a finished request and the message is shown, so Upload can be tapped
     * again.
     */
    private Callable<Void> failureCallback(final int message) {
        return new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onHideLoading runs first, so the next timer tick sees 100 with
                        // uploadInProgress false and stops.
                        onHideLoading();
                        onError(getString(message), "");
                    }
                });
                return null;
            }
        };
    }

    /**
     * Scales a bitmap to an exact size with separate x and y factors, so the aspect ratio can
     * change. Example: 800x600 to height 400 and width 400 gives factors 0.5 and about 0.67 and a
     * 400x400 result. The parameters take height before width.
     */
    public Bitmap getResizedBitmap(Bitmap image, int bitmapHeight, int bitmapWidth) {
        int width = image.getWidth();
        int height = image.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) bitmapWidth / width), ((float) bitmapHeight / height));
        Bitmap newImage = Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
        return newImage;
    }

    /**
     * Builds a multipart file part under the given key through Lib.prepareFilePart and appends it;
     * a failure is logged and nothing is added.
     */
    public void multipartsRecordedVideo(String key, String path) {
        try {
            multipartParts.add(Lib.prepareFilePart(key, path));
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Releases the retriever, ignoring errors from that, then on the UI thread drops a waiting
     * thumbnail action and hides the loading view so the user can tap again. When nothing is
     * waiting, the loading view is left as it is.
     */
    private void onFramesFailed(MediaMetadataRetriever retriever) {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pendingThumbnailAction != null) {
                    pendingThumbnailAction = null;
                    setLoadingVisible(false);
                }
            }
        });
    }

    /**
     * Runs in the background after a trimmed video comes back: reads the duration, grabs 15 frames
     * into RecordingConstants.THUMBNAIL_LIST, saves the second as the default thumbnail, then runs
     * a queued thumbnail tap. framesExtracted turns true only after all 15 frames are stored.
     */
    public class getFramesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Reset on the UI thread before the background work, so any thumbnail tap from now on
            // waits for this run.
            framesExtracted = false;
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            try {
                // Width is fixed at 400; height follows VIDEO_DIMENSION_RATIO, multiplied for
                // landscape and divided for portrait. Example: a ratio of 0.6 gives 240 in
                // landscape and 666 in portrait, since the cast drops the fraction of 666.67.
                frameHeight = 0;
                frameWidth = 400;
                if (!RecordingConstants.IS_PROTRAIT)
                    frameHeight = (int) ((double) frameWidth * RecordingConstants.VIDEO_DIMENSION_RATIO);
                else
                    frameHeight = (int) ((double) frameWidth / RecordingConstants.VIDEO_DIMENSION_RATIO);
            } catch (Throwable ignored) {
                return null;
            }
            MediaMetadataRetriever retriever = null;
            int videoDuration;
            try {
                retriever = new MediaMetadataRetriever();
                try {
                    // A failure to open the source is only logged; if the duration then cannot be
                    // read, the catch around it sends the retriever to onFramesFailed.
                    retriever.setDataSource(AddLessonActivity.this, Uri.parse(RecordingConstants.RECORDED_FILE_NAME));
                } catch (Exception e) {
                    Lib.logError(e);
                }

                // Milliseconds from the metadata, cut to whole seconds. Example: 30999 ms gives
                // 30.
                videoDuration = (Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))) / 1000;
            } catch (Throwable ignored) {
                onFramesFailed(retriever);
                return null;
            }

            try {
                // 15 frames spread evenly over the video
                long metrics = (long) ((((double) videoDuration) / (double) 15) * 1000 * 1000);
                // Example: a 30 s video gives a step of 2,000,000 microseconds, so frames are
                // taken at 0, 2, 4 and so on up to 28 seconds. A video under one second gives a
                // step of 0, and all 15 frames come from the start.
                for (int i = 0; i < 15; i++) {
                    long frameTime = i * metrics;
                    // OPTION_CLOSEST_SYNC returns the nearest key frame, so the image can come
                    // from a little before or after frameTime; a null result is stored as it is.
                    final Bitmap bitmap = retriever.getFrameAtTime(frameTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC); //unit in microsecond
                    final Bitmap thumbBitmap = bitmap;
                    // Keys 0 to 14 are written in order as the frames are read, replacing the
                    // entries of an earlier run.
                    RecordingConstants.THUMBNAIL_LIST.put((long) i, thumbBitmap);
                    // Frame index 1 becomes the default thumbnail, scaled to frameWidth by
                    // frameHeight and saved through SaveImage on the UI thread.
                    if (i == 1 && thumbBitmap != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap thumb = Bitmap.createScaledBitmap(thumbBitmap, frameWidth, frameHeight, false);
                                SaveImage(thumb);
                            }
                        });
                    }
                }
                // The retriever is released before the UI step; framesExtracted is set from this
                // background thread.
                retriever.release();
                framesExtracted = true;
                // Back on the UI thread, a waiting thumbnail tap takes precedence over
                // pendingAction, and the loading view is hidden before the chooser opens.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (pendingThumbnailAction != null) {
                                setLoadingVisible(false);
                                pendingThumbnailAction.call();
                            } else if (pendingAction == null)
                                return;
                            else
                                pendingAction.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Throwable ignored) {
                onFramesFailed(retriever);
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into the recordings folder under the name from
     * Lib.getImageName(), replacing any file of that name, then makes it the current thumbnail. If
     * writing fails the exception is only printed and hasThumbnail keeps its value.
     */
    private void SaveImage(Bitmap finalBitmap) {

        File myDir = new File(RecordingConstants.FOLDER_PATH_MY_RECORDING);

        String fname = Lib.getImageName();
        File file = new File(myDir, fname);
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
            // thumbnailPath now points at the written file; addLesson later copies the upload file
            // from this path.
            thumbnailPath = RecordingConstants.FOLDER_PATH_MY_RECORDING + "/" + fname;
            multipartsRecordedVideo("picturesFIles", thumbnailPath);
            Lib.GlideLoadImageVideo(AddLessonActivity.this, thumbnailImage, thumbnailPath);

            hasThumbnail = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the player on first use and prepares it with the URI in
     * VideoStreamingConstants.VIDEO_PATH; errors are logged and leave the player unprepared.
     */
    private void setUp(PlayerView playerView) {
        try {
            initializePlayer(playerView);
            Uri playerViewLink = Uri.parse(VideoStreamingConstants.VIDEO_PATH);
            buildMediaSource(playerViewLink);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * A progressive extractor source over the default data source factory, which reads both the
     * local trimmed file and the edit-mode URL.
     */
    private void buildMediaSource(Uri vidUri) {
        try {
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "com.zensatix"));
            ExtractorMediaSource videoSrc = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(vidUri);
            // The play icon is hidden once a source is prepared; prepare alone does not start
            // playback, which waits for playWhenReady.
            videoPlayIcon.setVisibility(View.GONE);
            player.prepare(videoSrc);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Builds the player only once; later calls keep it and only the media source changes.
     */
    private void initializePlayer(PlayerView playerView) {
        if (player == null) {
            // Buffer settings in ms: at least 3000 and at most 60000 buffered, 1500 before
            // playback starts and 3000 after a rebuffer; -1 leaves the byte target unset, and time
            // thresholds take priority over size.
            DefaultLoadControl loadControl = new DefaultLoadControl(
                    new DefaultAllocator(true, 16),
                    3000,
                    60000,
                    1500,
                    3000, -1, true);
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), trackSelector, loadControl);
            playerView.setPlayer(player);
        }
    }

    /**
     * Sets the toolbar title and back navigation and hides the bottom navigation for this screen.
     */
    private void setToolBar(String titleText) {
        setNavigationBack();
        setBottomNavVisible(false);
        setToolbarTitle(titleText);
        setNavigationVisibilityLeftMenu(true);
        setNavigationBack();
    }

    /**
     * New-lesson submit in three steps, each started from the callback of the one before:
     * ShrinkMediaTask reduces the video, UploadMediaToCloudTask sends the shrunk video and the
     * thumbnail, then addLessonNew sends the form. A failure in the shrink or upload step hides
     * the progress and shows a message through failureCallback.
     */
    private void addLesson() {
        try {
            uploadInProgress = true;
            // The thumbnail is copied to an upload name from Lib.getUploadNameWithExtension with
            // type 3, and that name replaces thumbnailPath; the same 3 goes to both tasks, while
            // updateLesson uses 4.
            String extension = Lib.getUploadNameWithExtension(thumbnailPath, 3);
            Lib.copyFileToDownload(thumbnailPath, extension);
            thumbnailPath = extension;
            // Duration goes in as milliseconds: "42" becomes 42000. A non-numeric durationSeconds
            // throws here, and the catch only logs it, before any progress is shown.
            ShrinkMediaTask shrinkMediaTask = new ShrinkMediaTask(this, 3, videoPath,
                    Integer.parseInt(durationSeconds) * 1000, RecordingConstants.IS_PROTRAIT, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // The shrunk file's path is read from UploadConstants.FILE_NAME and replaces
                    // videoPath.
                    videoPath = UploadConstants.FILE_NAME;
                    // Only the last path segment, the file name, goes to the server. Example: a
                    // path ending in /lessons/clip.mp4 sends clip.mp4.
                    final String[] videoSegments = videoPath.split("/");
                    final String[] thumbnailSegments = thumbnailPath.split("/");
                    UploadMediaToCloudTask uploadMediaToCloudTask = new UploadMediaToCloudTask(3, videoPath, thumbnailPath, new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // Form values are read when the upload task calls back, not when
                            // Upload was tapped, so edits made while uploading are sent.
                            gurusManager.addLessonNew(AddLessonActivity.this, videoSegments[videoSegments.length - 1],
                                    thumbnailSegments[thumbnailSegments.length - 1],
                                    SharePreferenceSingleton.getSingletonInstance(). getValueFromPrefString("userId"),
                                    titleInput.getText().toString(), durationSeconds, descriptionInput.getText().toString(),
                                    danceStyleIds, difficultyId, isPublic, cpmId);
                            return null;
                        }
                    }, failureCallback(R.string.network_problem));
                    uploadMediaToCloudTask.startUploading();
                    // Relabels the bar once the upload has been started.
                    progressMessage = getString(R.string.uploading_lesson);
                    return null;
                }
            }, failureCallback(R.string.processing_video_has_failed_retry));
            // Reset before shrinking, so a 100 left from an earlier upload cannot end the new
            // progress at its first tick.
            UploadConstants.UPLOAD_PERCENTAGE = 0;
            shrinkMediaTask.startShrinking();
            progressMessage = getString(R.string.processing_your_video);
            setProgressVisible(true);
            uploadProgressStart();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Edit submit. A thumbnail still at its http address is sent by file name with no upload and
     * no progress bar; a local one is copied, uploaded alone with no video, and the update request
     * follows from the upload's callback.
     */
    private void updateLesson() {
        try {
            uploadInProgress = true;
            if (thumbnailPath.startsWith("http")) {
                final String[] pathSegments = thumbnailPath.split("/");
                gurusManager.updateLessonNew(AddLessonActivity.this, pathSegments[pathSegments.length - 1],
                        SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                        titleInput.getText().toString(), durationSeconds, descriptionInput.getText().toString(),
                        danceStyleIds, difficultyId, isPublic, cpmId, lessonId);
            } else {
                String extension = Lib.getUploadNameWithExtension(thumbnailPath, 4);
                Lib.copyFileToDownload(thumbnailPath, extension);
                thumbnailPath = extension;
                final String[] pathSegments = thumbnailPath.split("/");
                UploadMediaToCloudTask uploadMediaToCloudTask = new UploadMediaToCloudTask(4, null, thumbnailPath, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        gurusManager.updateLessonNew(AddLessonActivity.this, pathSegments[pathSegments.length - 1],
                                SharePreferenceSingleton.getSingletonInstance(). getValueFromPrefString("userId"),
                                titleInput.getText().toString(), durationSeconds, descriptionInput.getText().toString(),
                                danceStyleIds, difficultyId, isPublic, cpmId, lessonId);
                        return null;
                    }
                }, failureCallback(R.string.network_problem));
                uploadMediaToCloudTask.startUploading();
                // The progress bar only appears for a local thumbnail, since the http branch makes
                // no upload.
                setProgressVisible(true);
                uploadProgressStart();
            }
        } catch (Exception e) {
            Lib.logError(e);
        }

    }

    /**
     * Checks fields in a fixed order and shows only the first failing message. The length limits
     * count characters after trimming: a title of 82 characters with one space at each end counts
     * as 80 and passes.
     */
    private boolean checkValidationsForAddNewLesson() {
        String message = "";
        if (titleInput.getText().toString().equalsIgnoreCase(""))
            message = getString(R.string.please_enter_title);
        else if (titleInput.getText().toString().trim().length() > 80)
            message = getString(R.string.maximum_word_should_be_80);
        else if (descriptionInput.getText().toString().equalsIgnoreCase(""))
            message = getString(R.string.please_enter_description);
        else if (descriptionInput.getText().toString().trim().length() > 250)
            message = getString(R.string.maximum_description_word_should_be_250);
        else if (!hasRecordedVideo)
            message = getString(R.string.please_select_recorded_video);
        else if (!hasThumbnail)
            message = getString(R.string.please_select_thumbnail);
        else if (danceStyleText.getText().toString().equalsIgnoreCase(""))
            message = getString(R.string.please_select_dance_type);
        else if (difficultyText.getText().toString().equalsIgnoreCase(""))
            message = getString(R.string.please_select_difficulty_level);
        else if (thumbnailPath.equalsIgnoreCase(""))
            message = getString(R.string.please_select_thumbnail);
        else if (cpmText.getText().toString().equalsIgnoreCase(""))
            message = getString(R.string.please_select_cpm_for_this_lesson);
        else if (!termsCheckBox.isChecked())
            message = getString(R.string.please_check_terms_and_conditions);
        else
            return true;
        CustomAlertDialog.showAlert(AddLessonActivity.this, message);
        return false;
    }

    /**
     * Same order as the new-lesson checks, but it tests the stored thumbnail and video paths
     * instead of the flags and leaves out the terms box, whose layout is hidden in edit mode.
     */
    private boolean checkValidationsForEditLesson() {
        String message = "";
        if (titleInput.getText().toString().equalsIgnoreCase(""))
            message = getString(R.string.please_enter_title);
        else if (titleInput.getText().toString().trim().length() > 80)
            message = getString(R.string.maximum_word_should_be_80);
        else if (descriptionInput.getText().toString().equalsIgnoreCase(""))
            message = getString(R.string.please_enter_description);
        else if (descriptionInput.getText().toString().trim().length() > 250)
            message = getString(R.string.maximum_description_word_should_be_250);
        else if (thumbnailPath.equalsIgnoreCase(""))
            message = getString(R.string.please_select_thumbnail);
        else if (videoPath.equalsIgnoreCase(""))
            message = getString(R.string.please_select_lesson_video);
        else if (danceStyleText.getText().toString().equalsIgnoreCase(""))
            message = getString(R.string.please_select_dance_type);
        else if (difficultyText.getText().toString().equalsIgnoreCase(""))
            message = getString(R.string.please_select_difficulty_level);
        else if (cpmText.getText().toString().equalsIgnoreCase(""))
            message = getString(R.string.please_select_cpm_for_this_lesson);
        else
            return true;
        CustomAlertDialog.showAlert(AddLessonActivity.this, message);
        return false;
    }

    /**
     * Chains the new-lesson video flow: local file pick, then the trimmer, then player setup and
     * frame extraction. Thumbnail and crop results set the current thumbnail. Any exception, such
     * as from a null data intent, is logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The file screen reports success with code 200; its path and length go into
            // RecordingConstants for the trimmer, with a length of 10 when the extra is missing.
            if (requestCode == REQUEST_LOCAL_FILE && resultCode == 200) {
                RecordingConstants.RECORDED_FILE_NAME = data.getStringExtra("FilePath");
                RecordingConstants.RECORDED_FILE_LENGTH = (data.getIntExtra("FileLength", 10));
                RecordingConstants.TRIM_LOCAL_FILE = true;
                Intent intent = new Intent(AddLessonActivity.this, TrimmerActivity.class);
                startActivityForResult(intent, REQUEST_TRIM_VIDEO);
            } else if (requestCode == REQUEST_TRIM_VIDEO) {
                // Any result code is accepted here; the trimmer's output is read from
                // RECORDED_FILE_NAME, and an empty name means nothing was chosen.
                if (!RecordingConstants.RECORDED_FILE_NAME.equalsIgnoreCase("")) {
                    UploadConstants.IS_LESSON = false;
                    videoPath = RecordingConstants.RECORDED_FILE_NAME;
                    // The length is taken as milliseconds and cut to seconds: 45600 gives "45".
                    durationSeconds = String.valueOf(RecordingConstants.RECORDED_FILE_LENGTH / 1000);
                    if (!videoPath.equalsIgnoreCase("")) {
                        VideoStreamingConstants.VIDEO_PATH = videoPath;
                        RecordingConstants.RECORDED_FILE_NAME = videoPath;
                        setUp(playerView);
                        // Frame extraction starts after the player is set up and reads the same
                        // RECORDED_FILE_NAME.
                        new getFramesTask().execute();

                    }
                    multipartsRecordedVideo("recordedFile", videoPath);
                    // From here the video counts as chosen, so thumbnail taps and the add checks
                    // accept it.
                    hasRecordedVideo = true;
                    Log.e("RECORDED_FILE_NAME", "  " + RecordingConstants.RECORDED_FILE_NAME);
                }
            } else if (requestCode == REQUEST_CHOOSE_THUMBNAIL) {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                } else {
                    // The path is rebuilt from the recordings folder and Lib.getImageName() rather
                    // than read from the result intent.
                    thumbnailPath = RecordingConstants.FOLDER_PATH_MY_RECORDING + "/" + Lib.getImageName();
                    multipartsRecordedVideo("picturesFIles", thumbnailPath);
                    Lib.GlideLoadImageVideo(AddLessonActivity.this, thumbnailImage, thumbnailPath);
                }
                // Reached only on RESULT_OK, since other results return early.
                hasThumbnail = true;
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // Edit-mode crop: on success the cropped file's path becomes the thumbnail, so
                // updateLesson will upload it; a crop error shows a toast and keeps the old
                // thumbnail.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    thumbnailPath = resultUri.getPath();
                    multipartsRecordedVideo("picturesFIles", thumbnailPath);
                    Lib.GlideLoadImageVideo(AddLessonActivity.this, thumbnailImage, thumbnailPath);
                    hasThumbnail = true;
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    Toast.makeText(this, "Cropping failed: " + error, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Pauses playback when the screen leaves the foreground but keeps the player and its prepared
     * source.
     */
    @Override
    protected void onPause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        super.onPause();
    }

    /**
     * Releases the player and nulls it so no later call reaches a released instance.
     */
    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * Returns result code 9 with the lesson's saved state: the original ids and the names, which
     * only advance on a successful update, so unsaved picks are not reported. The description is
     * the exception and carries the current text whether saved or not.
     */
    @Override
    public void onBackPressed() {
        UploadConstants.IS_LESSON = false;
        Intent intent = new Intent();
        intent.putExtra("type", resultType);
        intent.putExtra("description", descriptionInput.getText().toString());
        intent.putExtra("thumbnail", originalThumbnailPath);
        intent.putExtra("lessonID", lessonId);
        intent.putExtra("difficultyLevel", difficultyLevelName);
        intent.putExtra("difficultyLevelId", difficultyLevelId);
        intent.putExtra("danceStyleIDs", originalDanceStyleIds);
        intent.putExtra("danceStyleNames", danceStyleNames);
        intent.putExtra("isPublic", originalIsPublic);
        intent.putExtra("CPMID", originalCpmId);
        setResult(9, intent);
        // Resets the static recording data so values from this screen do not carry over to the
        // next recording.
        RecordingConstants.setDefaultRecordingData();
        super.onBackPressed();
    }

    /**
     * Nothing is shown here; the timer drives the progress bar.
     */
    @Override
    public void onShowLoading(String message) {

    }

    /**
     * Ends an upload: clears the flag and forces the percentage to 100, which the timer takes as
     * the signal to hide the bar and stop. A call while no upload is running changes nothing.
     */
    @Override
    public void onHideLoading() {
        try {
            if (uploadInProgress) {
                uploadInProgress = false;
                UploadConstants.UPLOAD_PERCENTAGE = 100;
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Polls UploadConstants.UPLOAD_PERCENTAGE every 100 ms after a 1 s delay and shows it with
     * progressMessage. The timer stops itself only when the percentage is at least 100 and
     * uploadInProgress is false; at 100 with the flag still set, the bar stays full until
     * onHideLoading.
     */
    public void uploadProgressStart() {
        try {
            progressTimer = null;
            progressTimer = new Timer();
            progressTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // The Timer thread must not touch views, so each tick posts its work to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int percentage = UploadConstants.UPLOAD_PERCENTAGE;
                            if (percentage < 100) {
                                setProgressBarValue(percentage, progressMessage);
                            } else {
                                setProgressBarValue(percentage, progressMessage);
                                if (progressTimer != null && !uploadInProgress) {
                                    setProgressVisible(false);
                                    progressTimer.cancel();
                                    progressTimer = null;
                                }
                            }
                        }
                    });
                }
            }, 1000, 100);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }
}
