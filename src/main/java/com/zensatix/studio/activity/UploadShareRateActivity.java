/*
 * Runs the post-recording screen: it gathers a title, description, dance type, public and save
 * flags and a thumbnail, hands the upload off, then moves through a share panel and a rate panel.
 * For a local recording, a background task pulls 15 frames into RecordingConstants.THUMBNAIL_LIST
 * and saves the second as the default thumbnail. Taps on thumbnail choice or upload made before
 * that task finishes are parked in callable fields and run when it ends. Upload stores the
 * metadata as JSON in shared preferences and restarts UploadRecordingServiceNew, or for a YouTube
 * video calls the manager directly. Much of the state is passed through static RecordingConstants
 * fields, which divertToMain resets.
 */
package com.zensatix.studio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.zensatix.R;
import com.zensatix.activity.MainActivity;
import com.zensatix.activity.RootSlide;
import com.zensatix.components.FieldHashtag;
import com.zensatix.managers.AddRemoveFollowersManager;
import com.zensatix.managers.UploadRecordingManager;
import com.zensatix.models.DanceTypeModel;
import com.zensatix.models.YoutubeDataModel;
import com.zensatix.response.AddDanceTypeResponse;
import com.zensatix.response.DanceTypeListResponse;
import com.zensatix.response.UploadRecordingResponse;
import com.zensatix.responsecallback.AddDanceTypeCallback;
import com.zensatix.responsecallback.DanceTypeListCallback;
import com.zensatix.responsecallback.UploadRecordingCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.services.UploadRecordingServiceNew;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Dialogs;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.UploadConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MultipartBody;

import org.json.JSONObject;

/**
 * Receives upload, like/dislike, dance-type list and add-dance-type results through the
 * implemented callback interfaces; onCreate registers this activity as the callback on both
 * managers it creates.
 */
public class UploadShareRateActivity extends RootSlide implements UploadRecordingCallback, ResponseCallback, DanceTypeListCallback, AddDanceTypeCallback {
    /**
     * Set only when the user acts before framesReady is true. The frames task runs
     * pendingChooseThumbnail if present, otherwise pendingUpload, so a single extraction finish
     * runs at most one of them.
     */
    Callable<Void> pendingChooseThumbnail, pendingUpload;
    /**
     * Request codes that let onActivityResult tell a returning share chooser from a returning
     * thumbnail chooser.
     */
    static int shareRequestCode = 1001;
    static int chooseThumbnailRequestCode = 1002;
    RelativeLayout uploadLayout;
    FieldHashtag descriptionField;
    /**
     * Pixel size of the extracted default thumbnail. The frames task fills these, and they also
     * set the aspect ratio of the preview image box.
     */
    int frameWidth, frameHeight;
    ImageView selectedFrameImage;
    EditText titleField;
    RelativeLayout selectFrameLayout;
    TextView danceStyleText, termsText;
    Switch publicSwitch, saveSwitch;
    CheckBox acceptCheckBox;
    Button uploadButton;
    LinearLayout shareLayout, rateLayout;
    ImageView userImage;
    TextView skipText, skipRateText;
    NestedScrollView scrollView;
    ImageView shareImage, downImage, upImage;
    /**
     * Holds the recording id, replaced by the track id when that is also non-empty. When it is
     * null, the skip and wait paths go straight to the main screen instead of the rate panel.
     */
    String contentId;
    /**
     * False from onPreExecute until all 15 frames are stored. It is written on the background
     * thread and read by click handlers on the UI thread.
     */
    boolean framesReady = false;
    /**
     * Stops the upload click from compressing the same thumbnail twice. It is reset to false every
     * time thumbnailPath points at a new local image.
     */
    boolean thumbnailCompressed = false;
    AddRemoveFollowersManager followersManager;
    UploadRecordingManager uploadManager;
    /**
     * An empty selectedTypeId means no dance type is chosen, which blocks upload validation.
     * thumbnailPath is either a local file path or, in YouTube mode, the video's thumbnail
     * address.
     */
    String selectedTypeId = "", thumbnailPath = "";
    /**
     * Read from the launching intent in onCreate. When non-null, the whole screen runs in YouTube
     * mode: no frame extraction, no compression, and a direct upload call.
     */
    private YoutubeDataModel youtubeDataModel;
    /**
     * True while a search rebuild of the dance-type rows is in progress, so another text change or
     * search action does not start a second rebuild at the same time.
     */
    boolean filtering = false;
    /**
     * displayedDanceTypes backs the rows in the picker and may be a filtered subset. allDanceTypes
     * is the full list that every search filters from.
     */
    List<DanceTypeModel> displayedDanceTypes = new ArrayList<>();
    List<DanceTypeModel> allDanceTypes = new ArrayList<>();
    /**
     * Called after each dance-type list response if it has been set.
     */
    Callable<Void> pendingDanceTypeLoad;
    boolean firstLoad = true;

    /**
     * Extracts 15 evenly spaced frames from the recorded file off the UI thread, saves frame 1 as
     * the default thumbnail, then runs whichever action was parked while extraction was still
     * running.
     */
    public class getFramesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... strings) {

            try {
                // Width is fixed at 600 px. Height is derived from the ratio: with a ratio of
                // 0.75, portrait gives 600 / 0.75 = 800 and landscape gives 600 * 0.75 = 450.
                frameHeight = 0;
                frameWidth = 600;
                if (RecordingConstants.IS_PROTRAIT) {
                    frameHeight = (int) (frameWidth / RecordingConstants.VIDEO_DIMENSION_RATIO);
                } else {
                    frameHeight = (int) (frameWidth * RecordingConstants.VIDEO_DIMENSION_RATIO);
                }

                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(UploadShareRateActivity.this, Uri.parse(RecordingConstants.RECORDED_FILE_NAME));
                // The duration metadata is in milliseconds and is truncated to whole seconds, so
                // 12,700 ms becomes 12. The step is then 12 / 15 s = 800,000 µs, giving frames at
                // 0, 0.8 s and so on up to 11.2 s. A clip under one second yields a step of 0, so
                // every frame is taken at time 0.
                int duration =
                        (int) ((int) Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
                // step between the 15 frames, in microseconds
                long time = (long) ((double) duration / 15.0 * 1000.0 * 1000.0);
                // Frames are keyed 0 to 14 as longs in the shared thumbnail map; the chooser
                // screen can read from that map.
                for (int i = 0; i < 15; i++) {
                    // OPTION_CLOSEST_SYNC returns the sync frame nearest each time, so
                    // neighbouring keys can hold the same image when keyframes are sparse.
                    Bitmap bitmap = media.getFrameAtTime(i * time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    RecordingConstants.THUMBNAIL_LIST.put((long) i, bitmap);
                    // Frame 1 is used rather than frame 0, which always sits at the very start.
                    // Scaling and saving are posted to the UI thread because SaveImage resizes and
                    // fills selectedFrameImage.
                    if (i == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Bitmap bmp = Bitmap.createScaledBitmap(bitmap, frameWidth, frameHeight, false);
                                    SaveImage(bmp);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                // The retriever is released only after the loop, and framesReady is set only after
                // that, so a parked action never runs while frames are still being read.
                media.release();
                framesReady = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loading is hidden only before opening the chooser. The parked upload
                        // keeps the loading view up, because uploadTask and its follow-ups hide it
                        // later.
                        if (pendingChooseThumbnail != null) {
                            setLoadingVisible(false);
                            try {
                                pendingChooseThumbnail.call();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (pendingUpload != null) {
                            try {
                                pendingUpload.call();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Throwable e) {
                // Any failure, including one from setDataSource or a missing duration, is passed
                // to the default uncaught-exception handler. In that case framesReady stays false
                // and parked actions never run.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so a re-run of the task makes thumbnail
            // and upload taps park again.
            framesReady = false;
            super.onPreExecute();
        }

    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into the recording folder under
     * Lib.getImageName(), points thumbnailPath at it and sizes the preview box. The box is 170 dp
     * tall and as wide as the frame ratio allows: a 600×800 frame gives ratio 1.333 and a width of
     * 170 / 1.333 = 127 dp.
     */
    private void SaveImage(Bitmap finalBitmap) {
        File myDir = new File(RecordingConstants.FOLDER_PATH_MY_RECORDING);

        String fileName = Lib.getImageName();
        File file = new File(myDir, fileName);
        // Any earlier file with that name is replaced. onActivityResult later rebuilds this same
        // folder-plus-name path to show the chosen frame.
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            thumbnailPath = RecordingConstants.FOLDER_PATH_MY_RECORDING + "/" + fileName;
            // A fresh file is uncompressed, so the next upload click compresses it once.
            thumbnailCompressed = false;
            double heightpx = Lib.dpToPX(170, this);
            double ratio = ((double) frameHeight / frameWidth);
            int widthCalc = (int) ((double) 170 / ratio);
            double widthpx = Lib.dpToPX(widthCalc, this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) widthpx, (int) heightpx);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            selectedFrameImage.setLayoutParams(params);
            selectedFrameImage.setImageBitmap(finalBitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves contentId from the recording constants, then wires every button on the upload,
     * share and rate panels.
     */
    private void addListener() {
        try {
            if (!RecordingConstants.RECORDING_ID.equalsIgnoreCase("")) {
                contentId = RecordingConstants.RECORDING_ID;
            }
            // Checked after RECORDING_ID, so a non-empty TRACK_ID wins when both are set.
            if (!RecordingConstants.TRACK_ID.equalsIgnoreCase("")) {
                contentId = RecordingConstants.TRACK_ID;
            }
            uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only local thumbnails are compressed, and only once. In YouTube mode
                    // thumbnailPath is an address and is sent as is. The compressed result
                    // replaces thumbnailPath.
                    if (youtubeDataModel == null && !thumbnailCompressed) {
                        String compressedImage = Lib.compressImage(thumbnailPath);
                        thumbnailPath = compressedImage;
                        thumbnailCompressed = true;
                    }
                    ((ProgressBar) findViewById(R.id.progressBarDelay)).setVisibility(View.VISIBLE);
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    ((ProgressBar) findViewById(R.id.progressBarDelay)).setVisibility(View.GONE);
                                    // Checks run in order: title, description, dance type, then
                                    // the terms box. The first one that fails shows its alert and
                                    // stops the upload.
                                    if (titleField.getText().toString().equalsIgnoreCase("")) {
                                        CustomAlertDialog.showAlert(UploadShareRateActivity.this, getString(R.string.please_enter_title));
                                    } else if (descriptionField.getValue().equalsIgnoreCase("")) {
                                        CustomAlertDialog.showAlert(UploadShareRateActivity.this, getString(R.string.describe_your_video));
                                    } else if (selectedTypeId.equalsIgnoreCase("")) {
                                        CustomAlertDialog.showAlert(UploadShareRateActivity.this, getString(R.string.select_your_video_type));
                                    } else {
                                        if (acceptCheckBox.isChecked()) {
                                            // The form values are copied into the static constants
                                            // first, because uploadTask builds its JSON from these
                                            // fields rather than from the views.
                                            RecordingConstants.RECORDED_FILE_THUMB = thumbnailPath;
                                            RecordingConstants.RECORDED_MESSAGE = descriptionField.getValue();
                                            RecordingConstants.RECORDED_TITLE = titleField.getText().toString();
                                            RecordingConstants.RECORDED_IS_PUBLIC = publicSwitch.isChecked() ? "1" : "0";
                                            RecordingConstants.RECORDED_SELECTED_TYPE_ID = selectedTypeId;
                                            setLoadingVisible(true);
                                            // YouTube uploads never wait for frames. A local
                                            // upload before extraction ends is parked, and the
                                            // frames task runs it later.
                                            if (youtubeDataModel != null) {
                                                uploadTask();
                                            } else {
                                                if (!framesReady) {
                                                    // upload once the frame extraction has finished
                                                    pendingUpload = new Callable<Void>() {
                                                        @Override
                                                        public Void call() throws Exception {
                                                            // Clears itself before uploading, so a later run of
                                                            // the frames task cannot repeat the upload.
                                                            pendingUpload = null;
                                                            uploadTask();
                                                            return null;
                                                        }
                                                    };
                                                } else {
                                                    uploadTask();
                                                }
                                            }
                                        } else
                                            CustomAlertDialog.showAlert(UploadShareRateActivity.this, getString(R.string.accept_terms_and_condition));
                                    }
                                }
                            });
                        }
                    }, 500);

                }
            });
            shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share();
                }
            });
            skipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Performs the same transition that startWaitLog performs after an upload:
                    // hide the toolbar and both panels, switch to the splash background and show
                    // the rate panel. Without a contentId there is nothing to rate, so it goes to
                    // the main screen.
                    if (contentId != null) {
                        setToolbarVisibility(false);
                        // FLAG_LAYOUT_NO_LIMITS lets the window draw under the system bars; it is
                        // applied only on API 19 and above.
                        if (Build.VERSION.SDK_INT >= 19) {
                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        }
                        uploadLayout.setVisibility(View.GONE);
                        shareLayout.setVisibility(View.GONE);
                        mainAppContainer.setBackground(getResources().getDrawable(R.drawable.splash_final));
                        rateLayout.setVisibility(View.VISIBLE);
                    } else divertToMain();
                }
            });
            upImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Sends a like, "1", for contentId with the stored user id. The dislike
                    // handler below sends "0". The response comes back to this activity, which was
                    // registered as the manager's callback in onCreate.
                    followersManager.trackLikeDislike(UploadShareRateActivity.this, SharePreferenceSingleton.
                                    getSingletonInstance().getValueFromPrefString("userId"),
                            contentId, "1");
                }
            });
            downImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    followersManager.trackLikeDislike(UploadShareRateActivity.this, SharePreferenceSingleton.
                                    getSingletonInstance().getValueFromPrefString("userId"),
                            contentId, "0");
                }
            });
            skipRateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    divertToMain();
                }
            });
            selectFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the frame chooser now, or parks it until extraction finishes.
                    checkFramesDone();
                }
            });
            danceStyleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDialog();
                }
            });
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * When frames are ready, the chooser opens at once. Otherwise a loading view is shown and a
     * callable is stored; the frames task calls it, and it clears the field itself after opening
     * the chooser.
     */
    private void checkFramesDone() {
        try {
            if (framesReady) {
                startActivityForResult(new Intent(UploadShareRateActivity.this, ChooseThumbnailActivity.class), chooseThumbnailRequestCode);
            } else {
                setLoadingVisible(true);
                pendingChooseThumbnail = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        startActivityForResult(new Intent(UploadShareRateActivity.this, ChooseThumbnailActivity.class), chooseThumbnailRequestCode);
                        pendingChooseThumbnail = null;
                        return null;
                    }
                };
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Binds the views, switches the form between YouTube and local modes, and builds the terms
     * text with two tappable links. It must run after the layout is inflated and after
     * youtubeDataModel is read.
     */
    private void declaration() {
        try {
            uploadLayout = findViewById(R.id.relUpload);
            descriptionField = findViewById(R.id.edtDescription);
            titleField = findViewById(R.id.edtTitle);
            // The description is capped at 250 characters.
            descriptionField.setMaxLimit(250);
            // Keeps the description field scrolled into view while a hashtag is being typed in it.
            descriptionField.setCallbackHashTagTyping(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    scrollView.smoothScrollTo(0, descriptionField.getTop());
                    return null;
                }
            });
            selectedFrameImage = findViewById(R.id.ivSelectedFrame);
            selectFrameLayout = findViewById(R.id.relSelectFrame);
            danceStyleText = findViewById(R.id.tvDanceStyle);
            termsText = findViewById(R.id.tvTerms);
            publicSwitch = findViewById(R.id.switchPublic);
            saveSwitch = findViewById(R.id.switchSave);
            acceptCheckBox = findViewById(R.id.chkAccept);
            uploadButton = findViewById(R.id.btnUpload);
            shareLayout = findViewById(R.id.llShare);
            userImage = findViewById(R.id.ivUserImage);
            skipText = findViewById(R.id.tvSkip);
            shareImage = findViewById(R.id.ivShare);
            shareImage = findViewById(R.id.ivShare);
            rateLayout = findViewById(R.id.llRate);
            skipRateText = findViewById(R.id.tvSkipRate);
            downImage = findViewById(R.id.ivDown);
            upImage = findViewById(R.id.ivUp);
            scrollView = findViewById(R.id.nestedSV);


            descriptionField.setCustom(true);
            // YouTube mode turns off and locks the save-to-album switch, disables frame choice,
            // and pre-fills the title and thumbnail. It also overwrites RECORDED_FILE_NAME with
            // the video address. If getVideoTime is not numeric, parseInt throws and the rest of
            // this method is skipped.
            if (youtubeDataModel != null) {
                saveSwitch.setChecked(false);
                saveSwitch.setEnabled(false);
                selectFrameLayout.setEnabled(false);
                titleField.setText(youtubeDataModel.getTitle());
                Glide.with(this).load(youtubeDataModel.getThumbnail()).into(selectedFrameImage);
                thumbnailPath = youtubeDataModel.getThumbnail();
                RecordingConstants.RECORDED_FILE_LENGTH = Integer.parseInt(youtubeDataModel.getVideoTime());
                RecordingConstants.RECORDED_FILE_NAME = youtubeDataModel.getYoutubeUrl();

            } else {
                // Local mode defaults to saving to the album and lets the user pick a frame.
                saveSwitch.setChecked(true);
                saveSwitch.setEnabled(true);
                selectFrameLayout.setEnabled(true);
            }
            String termsMessage = getString(R.string.Check_this_box_to_accept_our_terms_and_conditions);
            SpannableString ss = new SpannableString(termsMessage);

            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Lib.openWebView(UploadShareRateActivity.this, "https://www.dance-studio.example/TermsofService/0", getString(R.string.terms_and_conditions));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(getResources().getColor(R.color.colorGradientStart));
                }
            };
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Lib.openWebView(UploadShareRateActivity.this, "https://www.dance-studio.example/PrivacyPolicy/0", getString(R.string.privacy_policies));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(getResources().getColor(R.color.colorGradientStart));
                }
            };

            // The two spans cover fixed character ranges of the string resource, so its wording
            // and every translation must keep those ranges. A string shorter than 113 characters
            // makes setSpan throw, and the terms text is then never set.
            ss.setSpan(clickableSpan1, 29, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(clickableSpan2, 99, 113, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsText.setText(ss);
            // LinkMovementMethod is what passes taps on the TextView to the clickable spans.
            termsText.setMovementMethod(LinkMovementMethod.getInstance());
            // The profile picture is loaded only when the stored value is present and non-empty;
            // otherwise the view keeps its layout default.
            if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("profile") != null
                    && !SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("profile").isEmpty())
                Lib.loadImage(this, userImage, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("profile"),
                        R.drawable.ic_placeholder, R.drawable.ic_placeholder);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Resets the shared recording constants before leaving, so the next recording starts clean.
     * finishAffinity closes this task's activities, so Back from the main screen cannot return
     * here.
     */
    private void divertToMain() {
        try {
            RecordingConstants.setDefaultRecordingData();
            Intent intentActivity = new Intent(UploadShareRateActivity.this, MainActivity.class);
            startActivity(intentActivity);
            finishAffinity();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Waits one second after the upload service is started. It then hides loading and shows the
     * rate panel, or goes to the main screen when there is no contentId.
     */
    private void startWaitLog() {
        try {
            final int time = 1000;
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (contentId != null) {
                                setLoadingVisible(false);
                                setToolbarVisibility(false);
                                if (Build.VERSION.SDK_INT >= 19) {
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                                }
                                uploadLayout.setVisibility(View.GONE);
                                shareLayout.setVisibility(View.GONE);
                                mainAppContainer.setBackground(getResources().getDrawable(R.drawable.splash_final));
                                rateLayout.setVisibility(View.VISIBLE);
                            } else
                                divertToMain();

                        }
                    });
                }
            }, time);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Builds a multipart upload request directly through the manager. The recorded file part is
     * added only when a file name is set; the thumbnail part is always added.
     */
    private void uploadRecording() {
        AssetManager mg = getAssets();

        String[] files = null;
        try {
            files = mg.list("");
        } catch (IOException e) {
            Log.e("FFMPEG", "Failed to get asset file list.");
        }
        for (int i = 0; i < files.length; i++)
            Log.e("FFMPEG", "NAME:" + files[i]);

        try {
            List<MultipartBody.Part> parts = new ArrayList<>();
            if (!RecordingConstants.RECORDED_FILE_NAME.equalsIgnoreCase(""))
                parts.add(Lib.prepareFilePart("recordedFile", RecordingConstants.RECORDED_FILE_NAME));
            parts.add(Lib.prepareFilePart("picturesFIles", thumbnailPath));
            // The string parts are positional and must stay in the order the manager's
            // uploadRecording parameters expect. Blank strings and fixed "0"/"1" values fill
            // fields this screen does not set. The two volumes are joined as "v1,v2".
            uploadManager.uploadRecording(UploadShareRateActivity.this,
                    SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                    Lib.createPartFromString(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId")),
                    Lib.createPartFromString(RecordingConstants.RECORDING_TYPE),
                    Lib.createPartFromString(RecordingConstants.TRACK_ID),
                    Lib.createPartFromString(RecordingConstants.RECORDING_AV_TYPE),
                    Lib.createPartFromString(RecordingConstants.RECORDING_MY_PART),
                    Lib.createPartFromString(RecordingConstants.RECORDING_ID),
                    Lib.createPartFromString(RecordingConstants.RECORDING_COLOR_EFFECT),
                    Lib.createPartFromString(""),
                    Lib.createPartFromString("0"),
                    Lib.createPartFromString(RecordingConstants.RECORDING_VOLUME_1 + "," + RecordingConstants.RECORDING_VOLUME_2),
                    Lib.createPartFromString(""),
                    Lib.createPartFromString(""),
                    Lib.createPartFromString(""),
                    Lib.createPartFromString(""),
                    Lib.createPartFromString(""),
                    Lib.createPartFromString(descriptionField.getValue()),
                    Lib.createPartFromString(publicSwitch.isChecked() ? "1" : "0"),
                    Lib.createPartFromString("0"),
                    Lib.createPartFromString("1"),
                    Lib.createPartFromString(selectedTypeId),
                    parts);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Resets the upload constants and packs the recording settings and form values into one JSON
     * object saved in preferences. It then either restarts the background upload service, for
     * local files, or calls the manager's direct upload, for YouTube.
     */
    private void uploadTask() {
        try {
            UploadConstants.setDefault();
            JSONObject objBackground = new JSONObject();
            objBackground.put("recordedFilename", RecordingConstants.RECORDED_FILE_NAME);
            objBackground.put("trackID", RecordingConstants.TRACK_ID);
            objBackground.put("recordingID", RecordingConstants.RECORDING_ID);
            objBackground.put("backgroundFileName", RecordingConstants.FILE_NAME);
            objBackground.put("isBackgroundVideo", RecordingConstants.IS_BACKGROUND_VIDEO);
            objBackground.put("isPortrait", RecordingConstants.IS_PROTRAIT);
            objBackground.put("recordedFileLength", RecordingConstants.RECORDED_FILE_LENGTH);
            objBackground.put("volumeOne", RecordingConstants.RECORDING_VOLUME_1);
            objBackground.put("volumeTwo", RecordingConstants.RECORDING_VOLUME_2);
            objBackground.put("colorEffect", RecordingConstants.RECORDING_COLOR_EFFECT);
            objBackground.put("selectedThumb", RecordingConstants.RECORDED_FILE_THUMB);
            objBackground.put("recordingType", RecordingConstants.RECORDING_TYPE);
            objBackground.put("avType", RecordingConstants.RECORDING_AV_TYPE);
            objBackground.put("myPart", RecordingConstants.RECORDING_MY_PART);
            objBackground.put("message", RecordingConstants.RECORDED_MESSAGE);
            objBackground.put("title", RecordingConstants.RECORDED_TITLE);
            objBackground.put("isPublic", RecordingConstants.RECORDED_IS_PUBLIC);
            objBackground.put("danceTypeID", RecordingConstants.RECORDED_SELECTED_TYPE_ID);
            objBackground.put("rotationDegree", RecordingConstants.VIDEO_ROTATION_DEGREE);
            // Unlike the other keys, this one is read from the switch rather than from the
            // constants.
            objBackground.put("saveToAlbum", saveSwitch.isChecked() ? "1" : "0");
            // The key depends on the mode: YouTube data is stored under BACKGROUND_NO_TASK, and
            // local data under BACKGROUND_TASK_DATA, which is written before the service below is
            // started.
            if (youtubeDataModel != null)
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString(
                        UploadConstants.BACKGROUND_NO_TASK, objBackground.toString());
            else
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString(
                        UploadConstants.BACKGROUND_TASK_DATA, objBackground.toString());
            if (youtubeDataModel == null) {
                final int time = 500;
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Records a start time and 0 percent progress in preferences
                                // before the service starts.
                                SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt("LastUpdateTime", (int) System.currentTimeMillis());
                                SharePreferenceSingleton.getSingletonInstance().setValueToPrefInt("LastUpdatePercent", 0);
                                // Stopping before starting means the service is created afresh and
                                // begins from the data just saved, rather than continuing an
                                // instance that is already running. startWaitLog then moves the
                                // screen on while the upload continues in the service.
                                stopService(new Intent(getBaseContext(), UploadRecordingServiceNew.class));
                                startService(new Intent(getBaseContext(), UploadRecordingServiceNew.class));
                                startWaitLog();

                            }
                        });
                    }
                }, time);
            } else {
                // The direct call adds the video address, thumbnail address, title, save flag,
                // duration and size to the same positional fields the multipart upload uses. Its
                // response arrives in onSuccess(UploadRecordingResponse, String), which goes to
                // the main screen in this mode.
                uploadManager.uploadRecordingNew(UploadShareRateActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                        SharePreferenceSingleton.getSingletonInstance()
                                .getValueFromPrefString("userId"), RecordingConstants.RECORDING_TYPE, RecordingConstants.TRACK_ID,
                        RecordingConstants.RECORDING_AV_TYPE, RecordingConstants.RECORDING_MY_PART, RecordingConstants.RECORDING_ID, RecordingConstants.RECORDING_COLOR_EFFECT,
                        "", "0", RecordingConstants.RECORDING_VOLUME_1 + "," + RecordingConstants.RECORDING_VOLUME_2, "", "", "", ""
                        , "", descriptionField.getValue(), publicSwitch.isChecked() ? "1" : "0", "0", "1", selectedTypeId, youtubeDataModel.getYoutubeUrl(), thumbnailPath, titleField.getText().toString()
                        , saveSwitch.isChecked() ? "1" : "0", youtubeDataModel.getVideoTime(), youtubeDataModel.getHeight(), youtubeDataModel.getWidth());
            }

        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any return from the share chooser, whatever its result code, moves on to the rate
            // panel by reusing the skip button's handler.
            if (requestCode == shareRequestCode) {
                skipText.performClick();
            }
            // On a confirmed frame choice, the preview box is resized with the same 170 dp rule as
            // SaveImage and loaded from the rebuilt path. The compressed flag is cleared so the
            // new image is compressed on upload.
            if (requestCode == chooseThumbnailRequestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    double heightpx = Lib.dpToPX(170, this);
                    double ratio = ((double) frameHeight / frameWidth);
                    int widthCalc = (int) ((double) 170 / ratio);
                    double widthpx = Lib.dpToPX(widthCalc, this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) widthpx, (int) heightpx);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    selectedFrameImage.setLayoutParams(params);
                    thumbnailPath = RecordingConstants.FOLDER_PATH_MY_RECORDING + "/" + Lib.getImageName();
                    thumbnailCompressed = false;
                    Lib.GlideLoadImageWithoutCaching(this, selectedFrameImage, thumbnailPath);
                }
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation before discarding. On confirm it stops the base activity's media
        // player and goes to the main screen, which also resets the recording constants.
        Dialogs.openDialog(UploadShareRateActivity.this, null, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                stopMediaPlayer(false);
                if (rootMediaPlayer != null) {
                    rootMediaPlayer.stop();
                }
                divertToMain();
                return null;
            }
        }, getString(R.string.discard_current_recording));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here: the layout must be inflated into commonContainer before
        // declaration looks up views, and youtubeDataModel must be read before declaration
        // branches on it.
        super.onCreate(savedInstanceState);
        try {
            getLayoutInflater().inflate(R.layout.activity_upload_rate_share, commonContainer);
            setToolbarVisibility(true);
            setBottomNavVisible(false);
            setToolbarTitle(getString(R.string.Post));
            // Stamps the current time into the shared constants each time the screen opens.
            RecordingConstants.RECORDED_FILE_NAME_IMAGE_TIME = String.valueOf(System.currentTimeMillis());
            if (getIntent() != null) {
                // getSerializableExtra returns null when the extra is absent, which puts the
                // screen in local mode.
                youtubeDataModel = (YoutubeDataModel) getIntent().getSerializableExtra("isFromeYouTube");
            }
            declaration();
            addListener();
            disableDrawer();
            // Stops any upload service still running from before, so it cannot upload stale
            // preference data while this form is being filled in.
            stopService(new Intent(getBaseContext(), UploadRecordingServiceNew.class));
            followersManager = new AddRemoveFollowersManager();
            followersManager.setResponseCallbackTrackLikeDislike(this);
            uploadManager = new UploadRecordingManager();
            uploadManager.setResponsecallBack(this);
            uploadManager.setDanceTypeListCallback(this);
            uploadManager.setAddDanceTypeCallback(this);
            // Requests the dance-type list right away, so the picker has entries; the result
            // arrives in onSuccess(DanceTypeListResponse, String).
            uploadManager.GetDanceType(this, "", true);
            if (youtubeDataModel == null) {
                // Frame extraction runs only for local recordings; YouTube mode already has its
                // thumbnail.
                new getFramesTask().execute();
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    @Override
    public void onShowLoading(String message) {
        setLoadingVisible(true);
    }

    @Override
    public void onHideLoading() {
        setLoadingVisible(false);
    }

    @Override
    public void onError(String errorMsg, String endPoint) {
        CustomAlertDialog.showAlert(UploadShareRateActivity.this, errorMsg);
    }

    /**
     * A success from the like/dislike request ends the flow on the main screen.
     */
    @Override
    public void onSuccess(String message, String status) {
        divertToMain();
    }

    /**
     * A YouTube upload is finished once this returns. A local one reaches this only through the
     * direct multipart path, after which the share panel is shown.
     */
    @Override
    public void onSuccess(UploadRecordingResponse uploadRecordingResponse, String status) {
        try {
            if (youtubeDataModel != null) {
                divertToMain();
            } else {
                uploadLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
                setToolbarVisibility(false);
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    @Override
    public void onSuccess(DanceTypeListResponse danceTypeListResponse, String message) {
        try {
            // Clearing first empties the old list object. With a null response both lists end
            // empty.
            displayedDanceTypes.clear();
            if (danceTypeListResponse != null) {
                // displayedDanceTypes now refers to the response's own list, so later clears and
                // adds in the picker change that list object.
                displayedDanceTypes = danceTypeListResponse.danceTypeModelArrayList;
            }
            // allDanceTypes is refreshed from every response and is the source the search
            // filters.
            firstLoad = false;
            allDanceTypes.clear();
            allDanceTypes.addAll(displayedDanceTypes);
            if (pendingDanceTypeLoad != null) pendingDanceTypeLoad.call();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    @Override
    public void onSuccess(AddDanceTypeResponse addDanceTypeResponse, String message) {
        try {
            if (addDanceTypeResponse != null) {
                // The new type becomes the selection as soon as the server confirms it. An empty
                // result list makes get(0) throw, and then the reload below is skipped.
                selectedTypeId = addDanceTypeResponse.addDanceTypeModelArrayList.get(0).danceTypeId;
            }
            // Reloads the full list so the new type appears in the picker and in the search
            // source.
            uploadManager.GetDanceType(this, "", true);

        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Shows a small dialog for naming a new dance type. Cancel goes back to the picker. Done
     * requires text, shows the name at once, and sends the add request; selectedTypeId keeps its
     * previous value until the response arrives.
     */
    public void openAddTypeDialog() {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View promptView = layoutInflater.inflate(R.layout.dialog_add_dance_type, null);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(promptView);
            TextView title = ((TextView) promptView.findViewById(R.id.tvTitleDialog));
            TextView cancel = ((TextView) promptView.findViewById(R.id.tvCancel));
            TextView done = ((TextView) promptView.findViewById(R.id.tvDone));
            EditText input = ((EditText) promptView.findViewById(R.id.edtInput));

            title.setText(getString(R.string.add) + " " + getString(R.string.dance_type));
            final AlertDialog dialog = builder.create();
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    openDialog();
                }
            });
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (input.getText().toString().isEmpty()) {
                        CustomAlertDialog.showAlert(UploadShareRateActivity.this, getString(R.string.enter_dance_type));
                    } else {
                        dialog.dismiss();
                        danceStyleText.setText(input.getText().toString());
                        uploadManager.addDanceType(UploadShareRateActivity.this, input.getText().toString(), true);
                    }
                }
            });

            dialog.show();
            // The size and gravity are set after show, when the dialog window exists, so they
            // override the builder's default layout.
            Window window = dialog.getWindow();
            window.setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            window.setGravity(Gravity.CENTER);
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    /**
     * Shows the dance-type picker, with a list of rows and a search box. Rows come first from
     * displayedDanceTypes; typing or pressing search rebuilds them from a filter over
     * allDanceTypes. Tapping a row sets the label text and selectedTypeId.
     */
    public void openDialog() {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View promptView = layoutInflater.inflate(R.layout.dialog_linear_layout, null);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(promptView);
            LinearLayout linearLayout = ((LinearLayout) promptView.findViewById(R.id.llList));
            LinearLayout llSearch = ((LinearLayout) promptView.findViewById(R.id.llSearch));
            ImageView add = ((ImageView) promptView.findViewById(R.id.ivAdd));
            EditText search = ((EditText) promptView.findViewById(R.id.edtSearch));

            llSearch.setVisibility(View.VISIBLE);
            ((TextView) promptView.findViewById(R.id.dialog_title)).
                    setText(getString(R.string.select) + " " + getString(R.string.dance_type));

            search.setHint(getString(R.string.search_by_dance_style));

            final AlertDialog dialog = builder.create();
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switching to the add dialog dismisses the picker; cancelling the add dialog
                    // reopens a fresh picker.
                    openAddTypeDialog();
                    dialog.dismiss();
                }
            });
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // A non-empty query keeps each type whose name contains it, ignoring case.
                    // With Salsa, Hip Hop and Tango, the query "an" keeps only Tango.
                    if (!search.getText().toString().equalsIgnoreCase("")) {
                        if (!filtering) {
                            filtering = true;
                            displayedDanceTypes.clear();
                            for (int i = 0; i < allDanceTypes.size(); i++) {
                                if (allDanceTypes.get(i).name.toLowerCase().contains(search.getText().toString().toLowerCase())) {
                                    displayedDanceTypes.add(allDanceTypes.get(i));
                                }
                                // The rows are rebuilt only once the scan reaches the last type,
                                // so the list is redrawn once per query rather than once per
                                // match.
                                if (i == allDanceTypes.size() - 1) {
                                    linearLayout.removeAllViews();
                                    if (displayedDanceTypes.size() > 0) {
                                        for (int j = 0; j < displayedDanceTypes.size(); j++) {
                                            View row = layoutInflater.inflate(R.layout.row_title, null, false);
                                            ((TextView) row.findViewById(R.id.tvTitle)).setText(displayedDanceTypes.get(j).name);

                                            // Each row keeps its own index, but the click reads
                                            // displayedDanceTypes when tapped, so the index refers
                                            // to whatever that list holds at that moment.
                                            int position = j;
                                            row.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    danceStyleText.setText(displayedDanceTypes.get(position).name);
                                                    selectedTypeId = displayedDanceTypes.get(position).danceTypeId;
                                                    dialog.dismiss();
                                                    // After a pick from filtered results, the displayed
                                                    // list is restored to every type, so the next picker
                                                    // opens with the full list.
                                                    displayedDanceTypes.clear();
                                                    displayedDanceTypes.addAll(allDanceTypes);
                                                }
                                            });
                                            linearLayout.addView(row);
                                            // filtering is released after the last row is added,
                                            // or right away when nothing matched.
                                            if (j == displayedDanceTypes.size() - 1) {
                                                filtering = false;
                                            }
                                        }
                                    } else
                                        filtering = false;
                                }
                            }
                        }
                    } else if (!filtering) {
                        // Clearing the search shows every dance type again.
                        displayedDanceTypes.clear();
                        displayedDanceTypes.addAll(allDanceTypes);
                        // Rows are rebuilt from the full list. Picks here need no restore, because
                        // the list is already complete.
                        linearLayout.removeAllViews();
                        for (int j = 0; j < displayedDanceTypes.size(); j++) {
                            View row = layoutInflater.inflate(R.layout.row_title, null, false);
                            ((TextView) row.findViewById(R.id.tvTitle)).setText(displayedDanceTypes.get(j).name);

                            int position = j;
                            row.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    danceStyleText.setText(displayedDanceTypes.get(position).name);
                                    selectedTypeId = displayedDanceTypes.get(position).danceTypeId;
                                    dialog.dismiss();
                                }
                            });
                            linearLayout.addView(row);
                        }
                    }

                }
            });
            // The keyboard's search action runs the same filter as typing. An empty query shows an
            // alert instead. The keyboard is hidden in both cases, and only the search action is
            // consumed.
            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (!search.getText().toString().equalsIgnoreCase("")) {

                            if (!filtering) {
                                filtering = true;
                                displayedDanceTypes.clear();
                                for (int i = 0; i < allDanceTypes.size(); i++) {
                                    if (allDanceTypes.get(i).name.toLowerCase().contains(search.getText().toString().toLowerCase())) {
                                        displayedDanceTypes.add(allDanceTypes.get(i));
                                    }
                                    if (i == allDanceTypes.size() - 1) {
                                        linearLayout.removeAllViews();
                                        if (displayedDanceTypes.size() > 0) {
                                            for (int j = 0; j < displayedDanceTypes.size(); j++) {
                                                View row = layoutInflater.inflate(R.layout.row_title, null, false);
                                                ((TextView) row.findViewById(R.id.tvTitle)).setText(displayedDanceTypes.get(j).name);

                                                int position = j;
                                                row.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        danceStyleText.setText(displayedDanceTypes.get(position).name);
                                                        selectedTypeId = displayedDanceTypes.get(position).danceTypeId;
                                                        dialog.dismiss();
                                                        displayedDanceTypes.clear();
                                                        displayedDanceTypes.addAll(allDanceTypes);
                                                    }
                                                });
                                                linearLayout.addView(row);
                                                if (j == displayedDanceTypes.size() - 1) {
                                                    filtering = false;
                                                }
                                            }
                                        } else {
                                            filtering = false;
                                        }

                                    }
                                }
                            }
                        } else
                            CustomAlertDialog.showAlert(UploadShareRateActivity.this, getString(R.string.pleasr_enter_search_text));
                        Lib.hideKeyboard(UploadShareRateActivity.this, search);
                        return true;
                    } else
                        return false;
                }
            });

            // The first rows use whatever displayedDanceTypes holds when the picker opens, which
            // is the full list after a load or after a filtered pick.
            for (int i = 0; i < displayedDanceTypes.size(); i++) {
                View row = layoutInflater.inflate(R.layout.row_title, null, false);
                ((TextView) row.findViewById(R.id.tvTitle)).setText(displayedDanceTypes.get(i).name);

                int position = i;
                row.setOnClickListener(v -> {
                    danceStyleText.setText(displayedDanceTypes.get(position).name);
                    selectedTypeId = displayedDanceTypes.get(position).danceTypeId;
                    dialog.dismiss();
                });
                linearLayout.addView(row);
            }

            // As in the add dialog, the window is sized after show so the wrap-content size and
            // centring take effect.
            dialog.show();
            Window window = dialog.getWindow();
            window.setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            window.setGravity(Gravity.CENTER);
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    /**
     * Offers a plain-text share through the system chooser. It is started for a result so that
     * returning from the chooser moves the screen on to the rate panel.
     */
    public void share() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareTitle = "Share";
        String shareTags = "Share my Recording";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareTags);
        startActivityForResult(Intent.createChooser(sharingIntent, "Dance Studio"), shareRequestCode);
    }
}
