/*
 * Lets the user pick an audio or video file, preview and trim it, attach a square cropped
 * thumbnail, enter a title and genre, accept the terms and upload the result. A picked file
 * returns through onActivityResult to trimMedia. Audio is cut by FFmpeg in LongOperation2 and
 * previewed by playMedia(false), while video goes to TrimmerActivity and comes back to
 * playMedia(true) through RecordingConstants. The upload button checks the form and calls
 * uploadFile, which shrinks video first, then hands the files to UploadMediaToCloudTask and
 * UploadFileManager, whose callbacks end in onSuccess or onError. State is shared through
 * filePath, thumbnailPath, mediaType, the trim window and static fields in RecordingConstants,
 * UploadConstants and TrimmerConstants, while two Timers poll the player position and the upload
 * percentage.
 */
package com.zensatix.studio.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.zensatix.R;
import com.zensatix.activity.RootSlide;
import com.zensatix.managers.UploadFileManager;
import com.zensatix.response.UploadFileResponse;
import com.zensatix.responsecallback.UploadFileCallBack;
import com.zensatix.tasks.ShrinkMediaTask;
import com.zensatix.tasks.UploadMediaToCloudTask;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Dialogs;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.TrimmerConstants;
import com.zensatix.utility.UploadConstants;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

/**
 * Registered with UploadFileManager as its callback, so onShowLoading, onHideLoading, onSuccess
 * and onError below receive the upload's progress and outcome.
 */
public class AddAudioVideoFileActivity extends RootSlide implements UploadFileCallBack {
    /**
     * These request codes tell onActivityResult which screen answered: the file picker for audio
     * or video, or TrimmerActivity for the video trim. Results from these three are only handled
     * when the result code is 200.
     */
    static int audioRequestCode = 1001;
    static int videoRequestCode = 1002;
    static int recordRequestCode = 1003;
    LinearLayout videoActiveLayout, chooseFileLayout, audioProgressLayout, videoSurfaceLayout, textureContainer;
    EditText titleField, genreField;
    TextView seekStartText, seekEndText, termsText;
    RelativeLayout playPauseAudioLayout, chooseThumbnailLayout, tempSurfaceLayout, surfaceLayout;
    ImageView playPauseAudioButton, thumbnailImage, playPauseVideoButton;
    SeekBar audioSeekBar;
    Button uploadButton;
    CheckBox acceptCheckBox;
    /**
     * Length reported by the picker for a chosen video, passed on to ShrinkMediaTask when the
     * upload starts.
     */
    int fileLength;
    /**
     * Label shown with the upload progress; it moves from the processing text to the uploading
     * text once a video has been shrunk.
     */
    String statusMessage;
    /**
     * recordTimer drives the audio seek bar and the stop at trimEnd; uploadProgressTimer mirrors
     * UploadConstants.UPLOAD_PERCENTAGE into the progress bar.
     */
    Timer recordTimer, uploadProgressTimer;
    /**
     * Playback window in the player's position units; playback is pulled back to trimStart when it
     * starts outside the window, and recordTime pauses it at trimEnd.
     */
    int trimStart;
    int trimEnd;
    TextView audioTabText;
    LinearLayout videoTab, audioTab;
    /**
     * Either "A" or "V", compared without case; it picks the picker request code and the upload
     * branch, and it is sent with the upload.
     */
    String mediaType = "A";
    /**
     * Last seek bar position, applied to the player only when the finger is lifted.
     */
    private int seekTo = 0;

    /**
     * An empty string means nothing has been chosen yet; the upload button checks both for
     * emptiness.
     */
    String filePath = "", thumbnailPath = "";

    /**
     * Length of the picked audio before trimming, used as the denominator of the FFmpeg progress
     * percentage; it stays 0 until an audio file has been prepared.
     */
    int mediaDuration = 0;
    /**
     * Time of the last FFmpeg progress update, used to limit updates to one per second.
     */
    long lastProgressTime = 0L;
    /**
     * Writes the cropped bitmap as a full quality JPEG into the downloads folder under a
     * millisecond-stamped name, then points thumbnailPath at it and shows it. thumbnailPath is
     * only changed after the file was written, so a null bitmap or a failed write throws, gets
     * printed, and leaves the previous thumbnail in place.
     */
    private void SaveImage(Bitmap finalBitmap, boolean isRecent) {

        String root = RecordingConstants.FOLDER_PATH_DOWNLOADS;
        File myDir = new File(root);
        String fname = "Image" + System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // Built from the same folder and name as the file just written, so the preview and the
            // later upload both read that file.
            thumbnailPath = (RecordingConstants.FOLDER_PATH_DOWNLOADS + "/" + fname);
            Lib.GlideLoadImageWithoutCaching(AddAudioVideoFileActivity.this, thumbnailImage, thumbnailPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wires every control of the form. It dereferences the views found by declaration, so it must
     * run after it; an exception while wiring skips the remaining listeners and is only logged.
     */
    private void addListener() {
        {
            try {
                videoTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only when leaving audio mode, so tapping the active tab does
                        // nothing. The picked file, thumbnail, title and genre are cleared, so
                        // nothing chosen for audio carries into a video upload.
                        if (mediaType.equalsIgnoreCase("A")) {
                            if (recordTimer != null) {
                                recordTimer.cancel();
                            }
                            stopMediaPlayer(false);
                            mediaType = "V";
                            filePath = "";
                            thumbnailPath = "";
                            thumbnailImage.setImageResource(0);
                            genreField.setText("");
                            titleField.setText("");
                            titleField.clearFocus();
                            genreField.clearFocus();
                            // The placeholder surface stays visible until a video has been
                            // prepared and playMedia(true) swaps in the real surface.
                            tempSurfaceLayout.setVisibility(View.VISIBLE);
                            surfaceLayout.setVisibility(View.GONE);
                            videoTab.setVisibility(View.GONE);
                            videoActiveLayout.setVisibility(View.VISIBLE);
                            audioTab.setBackground(ContextCompat.getDrawable(AddAudioVideoFileActivity.this, R.drawable.rounded_cornor_layout));
                            audioTabText.setTextColor(getResources().getColor(R.color.colorTextSwitchTab));
                        }
                    }
                });

                audioTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors the video tab handler; the orange background and white text mark
                        // audio as the active tab.
                        if (mediaType.equalsIgnoreCase("V")) {
                            if (recordTimer != null) {
                                recordTimer.cancel();
                            }
                            stopMediaPlayer(false);
                            mediaType = "A";
                            filePath = "";
                            thumbnailPath = "";
                            thumbnailImage.setImageResource(0);
                            genreField.setText("");
                            titleField.setText("");
                            titleField.clearFocus();
                            genreField.clearFocus();
                            videoTab.setVisibility(View.VISIBLE);
                            videoActiveLayout.setVisibility(View.GONE);
                            audioTab.setBackground(ContextCompat.getDrawable(AddAudioVideoFileActivity.this, R.drawable.rounded_cornor_layout_orange));
                            audioTabText.setTextColor(getResources().getColor(R.color.colorTextWhite));
                        }

                    }
                });

                // Stops any preview and clears filePath before opening LocalFileActivity, so a
                // cancelled pick leaves no stale file. The request code follows mediaType, and the
                // mode is also passed as the AVType extra.
                chooseFileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recordTimer != null) {
                            recordTimer.cancel();
                            recordTimer = null;
                        }
                        stopMediaPlayer(false);
                        filePath = "";
                        int requestCode = mediaType.equalsIgnoreCase("V") ? videoRequestCode : audioRequestCode;
                        startActivityForResult(new Intent(AddAudioVideoFileActivity.this, LocalFileActivity.class).putExtra("AVType", mediaType), requestCode);
                    }
                });
                // Pauses playback and opens the CropImage cropper fixed to a 1:1 ratio; the crop
                // comes back to onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE and is
                // saved by SaveImage.
                thumbnailImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isMediPlaying) {
                            pauseMediaPlayer();
                        }
                        CropImage.activity(null)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setAspectRatio(1, 1)
                                .start(AddAudioVideoFileActivity.this);
                    }
                });

                // isMediPlaying, from the base activity, decides whether a tap pauses or starts
                // the preview.
                playPauseAudioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isMediPlaying) {
                            pauseMediaPlayer();
                        } else {
                            startMediaPlayer();
                        }
                    }
                });

                // onProgressChanged also fires for the timer's setProgress calls, so seekTo and
                // the start label follow playback as well as dragging. Playback pauses while the
                // thumb is held so recordTime does not move it, and on release it resumes from the
                // last position.
                audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        seekTo = i;
                        seekStartText.setText(Lib.getStringLength(i));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        pauseMediaPlayer();
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // With no player loaded, releasing the thumb only moves the bar and the
                        // label.
                        if (rootMediaPlayer != null) {
                            rootMediaPlayer.seekTo(seekTo);
                            startMediaPlayer();
                        }
                    }
                });

                // Checks the form in a fixed order and shows only the first problem. With a title
                // but no genre, the genre message appears even when no file or thumbnail was
                // chosen.
                uploadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        pauseMediaPlayer();
                        if (recordTimer != null) {
                            recordTimer.cancel();
                        }
                        String stringId = "";
                        if (titleField.getText().toString().isEmpty()) {
                            stringId = getString(R.string.enter_title);
                        } else if (genreField.getText().toString().isEmpty()) {
                            stringId = getString(R.string.enter_genres);
                        } else if (filePath.isEmpty()) {
                            stringId = getString(R.string.select_file_to_upload);
                        } else if (thumbnailPath.isEmpty()) {
                            stringId = getString(R.string.select_thumbnail);
                        } else if (!acceptCheckBox.isChecked()) {
                            stringId = getString(R.string.accept_terms_and_condition);
                        }
                        if (stringId.isEmpty()) {
                            // The thumbnail is compressed once here, before the spinner shows. A
                            // Handler created on the UI thread then waits 500 ms, hides the
                            // spinner and starts uploadFile.
                            thumbnailPath = Lib.compressImage(thumbnailPath);
                            final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBarDelay);
                            progressBar.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setVisibility(View.GONE);
                                            uploadFile();
                                        }
                                    });
                                }
                            }, 500);
                        } else {
                            CustomAlertDialog.showAlert(AddAudioVideoFileActivity.this, stringId);
                        }
                    }
                });

                // Only starts playback; a video is paused by tapping the TextureView added in
                // playMedia.
                playPauseVideoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startMediaPlayer();
                    }
                });
            } catch (Exception e) {
                Lib.logError(e);
            }
        }
    }


    /**
     * Binds the layout's views and turns two parts of the terms label into links. The layout must
     * already be inflated into commonContainer, which onCreate does before calling this.
     */
    private void declaration() {
        try {
            titleField = (EditText) findViewById(R.id.edtTitle);
            genreField = (EditText) findViewById(R.id.edtGenreMoodStyle);
            audioTabText = (TextView) findViewById(R.id.tvAudio);
            videoTab = (LinearLayout) findViewById(R.id.llVideo);
            audioTab = (LinearLayout) findViewById(R.id.llAudio);
            videoActiveLayout = (LinearLayout) findViewById(R.id.llVideoActive);
            chooseFileLayout = (LinearLayout) findViewById(R.id.llChooseFile);
            audioProgressLayout = (LinearLayout) findViewById(R.id.llAudioProgress);
            videoSurfaceLayout = (LinearLayout) findViewById(R.id.llVideoSurface);
            playPauseAudioLayout = (RelativeLayout) findViewById(R.id.relPlayPauseAudio);
            playPauseAudioButton = (ImageView) findViewById(R.id.ivPlayPauseAudio);
            seekStartText = (TextView) findViewById(R.id.tvSeekAudioStart);
            audioSeekBar = (SeekBar) findViewById(R.id.seekBarAudio);
            seekEndText = (TextView) findViewById(R.id.tvSeekAudioEnd);
            chooseThumbnailLayout = (RelativeLayout) findViewById(R.id.relChooseThumbnail);
            thumbnailImage = (ImageView) findViewById(R.id.ivThumbnail);
            uploadButton = (Button) findViewById(R.id.btnUpload);
            playPauseVideoButton = findViewById(R.id.ivPlayPauseVideo);
            surfaceLayout = findViewById(R.id.relSurface);
            tempSurfaceLayout = findViewById(R.id.relTempSurface);
            textureContainer = findViewById(R.id.llTextureContainer);
            acceptCheckBox = (CheckBox) findViewById(R.id.chkAccept);
            termsText = (TextView) findViewById(R.id.tvTerms);
            titleField.clearFocus();
            genreField.clearFocus();

            String termsAndConditionText = getString(R.string.Check_this_box_to_accept_our_terms_and_conditions);
            SpannableString spannableString = new SpannableString(termsAndConditionText);
            // The links sit at fixed character offsets into the string resource. Every translation
            // of that string must keep the linked words at these positions and be at least as long
            // as the last end offset.
            int termsStartIndex = 29;
            int termsEndIndex = 49;
            int privacyStartIndex = 99;
            int privacyEndIndex = 113;
            ClickableSpan clickableSpanTerms = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    // Opens the terms page in the app's web view under the terms title; the
                    // privacy span below does the same for the privacy page.
                    Lib.openWebView(AddAudioVideoFileActivity.this, "https://www.music-studio.example/TermsofService/0", getString(R.string.terms_and_conditions));
                }

                @Override
                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true); // set to false to remove underline
                    ds.setColor(getResources().getColor(R.color.colorGradientStart));
                }
            };
            ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Lib.openWebView(AddAudioVideoFileActivity.this, "https://www.music-studio.example/PrivacyPolicy/0", getString(R.string.privacy_policies));

                }

                @Override
                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true); // set to false to remove underline
                    ds.setColor(getResources().getColor(R.color.colorGradientStart));
                }
            };

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
            spannableString.setSpan(clickableSpanTerms, termsStartIndex, termsEndIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpanPrivacy, privacyStartIndex, privacyEndIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            termsText.setText(spannableString);
            // Without LinkMovementMethod the TextView would draw the spans but never pass taps to
            // their onClick.
            termsText.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            Lib.logError(e);
        }
    }


    /**
     * Loads the final file into the player for preview and registers callbacks for prepare, play
     * and pause. The callbacks capture isVideo, so each call handles one file type. For video,
     * textureContainer is emptied first so only one TextureView exists at a time.
     */
    private void playMedia(boolean isVideo) {
        try {
            if (recordTimer != null) {
                recordTimer.cancel();
            }
            if (isVideo) {
                // RECORDED_FILE_NAME, filled by trimMedia and the trimmer, is copied into filePath
                // before setDefaultRecordingData runs.
                filePath = RecordingConstants.RECORDED_FILE_NAME;
                RecordingConstants.setDefaultRecordingData();
                textureContainer.removeAllViews();
                audioProgressLayout.setVisibility(View.GONE);
                tempSurfaceLayout.setVisibility(View.GONE);
                videoSurfaceLayout.setVisibility(View.VISIBLE);
                surfaceLayout.setVisibility(View.VISIBLE);
                playPauseVideoButton.setVisibility(View.VISIBLE);
            } else {
                audioProgressLayout.setVisibility(View.VISIBLE);
                tempSurfaceLayout.setVisibility(View.GONE);
                videoSurfaceLayout.setVisibility(View.GONE);
                surfaceLayout.setVisibility(View.GONE);
            }
            setMediaVideo(false);
            setShowProgressMedia(false);
            setMediaPreparedCallBack(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Every preparation resets the window to the whole file; for audio the file is
                    // already the FFmpeg cut, so the whole file is the trimmed part.
                    trimStart = 0;
                    trimEnd = rootMediaPlayer.getDuration();
                    if (isVideo) {
                        double dimension, width;
                        int orientation;

                        // Sizes the TextureView to keep the video's aspect ratio, with ratio =
                        // long side / short side. With Lib.width 1080 and the 32 dp margin at 96
                        // px, a 1080x1920 portrait video gets width (1080-96)/3 = 328 and height
                        // 328*1.78 ≈ 583. A 1920x1080 landscape video gets width 984 and height
                        // 984/1.78 ≈ 553.
                        if (rootMediaPlayer.getVideoHeight() > rootMediaPlayer.getVideoWidth()) {
                            orientation = 1;
                            dimension = rootMediaPlayer.getVideoHeight();
                            width = rootMediaPlayer.getVideoWidth();
                        } else {
                            orientation = 0;
                            dimension = rootMediaPlayer.getVideoWidth();
                            width = rootMediaPlayer.getVideoHeight();
                        }
                        double ratio = dimension / width, thumbnailWidth, thumbnailHeight;
                        if (orientation != 0) {
                            thumbnailWidth = ((Lib.width - Lib.dpToPX(32, AddAudioVideoFileActivity.this)) / 3);
                            thumbnailHeight = thumbnailWidth * ratio;//ratioHeight
                        } else {
                            thumbnailWidth = (Lib.width - Lib.dpToPX(32, AddAudioVideoFileActivity.this));
                            thumbnailHeight = thumbnailWidth / ratio;//ratioHeight
                        }
                        TextureView dynamicTextureView = new TextureView(AddAudioVideoFileActivity.this);
                        textureContainer.addView(dynamicTextureView);
                        dynamicTextureView.setLayoutParams(new LinearLayout.LayoutParams((int) thumbnailWidth, (int) thumbnailHeight));
                        // The surface is attached when the new TextureView's texture becomes
                        // available, not here.
                        setTextureListenerCurrent(dynamicTextureView);
                        dynamicTextureView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isMediPlaying) {
                                    pauseMediaPlayer();
                                }
                            }
                        });
                        // Paints the container black around the sized view.
                        textureContainer.setBackgroundColor(getResources().getColor(R.color.colorBlack));
                    } else {
                        // The seek bar max equals the duration, so its progress maps one to one
                        // onto player positions; recordTime then keeps it moving.
                        playPauseAudioButton.setImageResource(R.drawable.png_play_white);
                        seekEndText.setText(Lib.getStringLength(rootMediaPlayer.getDuration()));
                        seekStartText.setText(Lib.getStringLength(0));
                        audioSeekBar.setMax(rootMediaPlayer.getDuration());
                        audioSeekBar.setProgress(0);
                        recordTime();
                    }
                    return null;
                }
            });

            // Runs when playback starts. A position outside the window is sent back to trimStart
            // before playing: with trimEnd 30000 and position 30100, playback restarts at
            // trimStart.
            setMediaPlayerPlayListenerCallBack(new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    if (isVideo) {
                        if (rootMediaPlayer.getCurrentPosition() < trimStart || rootMediaPlayer.getCurrentPosition() > trimEnd) {
                            pauseMediaPlayer();
                            rootMediaPlayer.seekTo(trimStart);
                            startMediaPlayer();
                        }
                        // The play button hides while the video plays; tapping the video brings it
                        // back through the pause callback.
                        playPauseVideoButton.setVisibility(View.GONE);
                    } else {
                        if (rootMediaPlayer.getCurrentPosition() < trimStart || rootMediaPlayer.getCurrentPosition() > trimEnd) {
                            pauseMediaPlayer();
                            rootMediaPlayer.seekTo(trimStart);
                            startMediaPlayer();
                        }
                        playPauseAudioButton.setImageResource(R.drawable.ic_pause_arrow_white);
                    }
                    return null;
                }
            });

            // Restores the play controls that the play callback hid or swapped.
            setMediaPlayerPauseListenerCallBack(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    if (isVideo) {
                        playPauseVideoButton.setVisibility(View.VISIBLE);
                    } else {
                        playPauseAudioButton.setImageResource(R.drawable.png_play_white);
                    }
                    return null;
                }
            });

            if (isVideo) {
                setMediaPlayer(filePath, false);
            } else {
                setMediaPlayer(filePath, true);
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Gives the player a Surface built from the TextureView's SurfaceTexture as soon as the
     * texture is available; if no player exists at that moment, no surface is set. The Surface is
     * kept in the listener so that onSurfaceTextureDestroyed can release it.
     */
    private void setTextureListenerCurrent(TextureView mTextureView) {
        try {
            mTextureView.setSurfaceTextureListener(null);
            mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                private Surface surface1;

                @Override
                public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
                    if (rootMediaPlayer != null) {
                        surface1 = new Surface(surface);
                        rootMediaPlayer.setSurface(surface1);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // The Surface is released here, and returning true lets the TextureView
                    // release the SurfaceTexture.
                    if (surface1 != null) {
                        surface1.release();
                        surface1 = null;
                    }
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Handles three kinds of results: the cropper, TrimmerActivity under recordRequestCode, and
     * the file picker under the audio or video code. The last two count only with result code 200,
     * not RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    try {
                        // The cropped Uri is decoded into a bitmap and copied into the downloads
                        // folder by SaveImage; the stream is closed only after the copy.
                        InputStream inputStream = getContentResolver().openInputStream(result.getUri());

                        Bitmap selectedImage = BitmapFactory.decodeStream(inputStream);

                        SaveImage(selectedImage, false);
                        inputStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    Toast.makeText(this, "Cropping failed: " + error, Toast.LENGTH_LONG).show();

                }
            } else if (resultCode == 200) {
                if (requestCode == recordRequestCode) {
                    // An empty RECORDED_FILE_NAME means the trimmer produced no file, so the file
                    // name label is cleared and no preview starts.
                    if (RecordingConstants.RECORDED_FILE_NAME.equalsIgnoreCase("")) {
                        ((TextView) findViewById(R.id.tvFileName)).setText("");
                    } else {
                        playMedia(true);
                    }
                } else {
                    // The picker's FileName extra labels the choice. Audio goes to the trim dialog
                    // and video to TrimmerActivity, and the video length is kept for
                    // ShrinkMediaTask.
                    if (data != null) {
                        ((TextView) findViewById(R.id.tvFileName)).setText(data.getStringExtra("FileName"));
                        if (requestCode == audioRequestCode) {
                            trimMedia(data, false);
                        } else {
                            trimMedia(data, true);
                            fileLength = data.getIntExtra("FileLength", 0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }
    /**
     * Cancels the seek bar timer so it stops polling once the screen is left.
     */
    @Override
    public void onBackPressed() {
        if (recordTimer != null)
            recordTimer.cancel();
        recordTimer = null;
        super.onBackPressed();
    }

    /**
     * Sets up the inherited toolbar without drawer or bottom bar and inflates the form into
     * commonContainer. It then binds views and listeners in that order and resets UploadConstants
     * for a fresh upload. The toolbar's back action pauses playback and stops the timer before
     * going back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setNavigationVisibilityLeftMenu(true);
            setNavigationBack();
            disableDrawer();
            setToolbarTitle(getString(R.string.Upload_track));
            setBottomNavVisible(false);
            setLeftCallback(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    pauseMediaPlayer();
                    if (recordTimer != null)
                        recordTimer.cancel();
                    onBackPressed();
                    return null;
                }
            });
            getLayoutInflater().inflate(R.layout.activity_upload_your_media, commonContainer);
            declaration();
            addListener();
            UploadConstants.setDefault();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Stops the seek bar timer and the player when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        if (recordTimer != null)
            recordTimer.cancel();
        if (rootMediaPlayer != null) {
            stopMediaPlayer(false);
        }
        super.onDestroy();
    }

    @Override
    public void onError(String errorText, String errorCode) {
        CustomAlertDialog.showAlert(AddAudioVideoFileActivity.this, errorText);
    }

    /**
     * Setting the percentage to 100 is what ends the progress display: the next
     * uploadProgressStart tick hides the bar and cancels its timer.
     */
    @Override
    public void onHideLoading() {
        UploadConstants.UPLOAD_PERCENTAGE = 100;
    }

    /**
     * titleField is null when declaration never ran, and genreField is bound right after it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (titleField != null) {
            titleField.clearFocus();
            genreField.clearFocus();
        }
    }

    @Override
    public void onShowLoading(String loaderText) {
        setProgressVisible(true);
    }

    /**
     * Publishes the uploaded track through RecordingConstants and closes the form with result 200;
     * setDefaultRecordingData runs before the fields are filled. The track id comes from the first
     * list entry, and an empty list throws, is logged and leaves the form open. FILE_NAME is the
     * text after the last slash, so "/dl/up_1.mp3" gives "up_1.mp3". A null response is ignored.
     */
    @Override
    public void onSuccess(UploadFileResponse serviceResponse, String endPoint) {
        if (serviceResponse != null) {
            try {
                UploadConstants.UPLOAD_PERCENTAGE = 100;
                RecordingConstants.setDefaultRecordingData();
                RecordingConstants.TRACK_ID = serviceResponse.uploadFileList.get(0).trackID;
                RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED = filePath;
                RecordingConstants.FILE_DOWNLOADED_TITLE = titleField.getText().toString();
                if (mediaType.equalsIgnoreCase("A")) {
                    RecordingConstants.IS_BACKGROUND_VIDEO = false;
                } else {
                    RecordingConstants.IS_BACKGROUND_VIDEO = true;
                }
                RecordingConstants.FILE_NAME = RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED.substring(RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED.lastIndexOf('/') + 1);
                setResult(200);
                finish();
            } catch (Exception e) {
                Lib.logError(e);
            }
        }
    }

    /**
     * Builds a centred, non-cancelable dialog titled with the given type that lists an Audio row
     * and a Video row, each inflated from row_title and sized to wrap its content.
     */
    public void openDialog(String dialogType) {
        try {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_trim_track, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(dialogView);
            TextView dialogTitleText = dialogView.findViewById(R.id.dialog_title);
            dialogTitleText.setText(getString(R.string.select) + " " + dialogType);
            LinearLayout listLayout = dialogView.findViewById(R.id.llList);


            View listRowAudio = getLayoutInflater().inflate(R.layout.row_title, null, false);
            TextView titleAudio = listRowAudio.findViewById(R.id.tvTitle);
            titleAudio.setText(getString(R.string.Audio));
            listLayout.addView(listRowAudio);

            View listRowVideo = getLayoutInflater().inflate(R.layout.row_title, null, false);
            TextView titleVideo = listRowVideo.findViewById(R.id.tvTitle);
            titleVideo.setText(getString(R.string.Video));
            listLayout.addView(listRowVideo);

            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
            alertDialog.setCancelable(false);
            Window window = alertDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Every 100 ms after an initial 100 ms, reads the player position on the Timer thread and
     * posts it to the seek bar on the UI thread. Once the position reaches trimEnd it also posts a
     * pause: with trimEnd 30000, a position of 30050 pauses playback. Callers such as playMedia
     * cancel the old timer first, since this only replaces the reference.
     */
    public void recordTime() {
        try {
            recordTimer = null;

            recordTimer = new Timer();
            recordTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (rootMediaPlayer != null) {
                        final int position = rootMediaPlayer.getCurrentPosition();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                audioSeekBar.setProgress(position);
                            }
                        });
                        if (position >= trimEnd) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pauseMediaPlayer();
                                }
                            });
                        }
                    }
                }
            }, 100, 100);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * For audio, loads the picked file and, once prepared, opens the trim dialog with four
     * callables that pause, play, confirm and cancel. Confirm copies the chosen points from
     * TrimmerConstants, stops the player and runs LongOperation2 to cut the file; cancel clears
     * the whole choice. For video, passes the path and length to TrimmerActivity through
     * RecordingConstants with TRIM_LOCAL_FILE set, and the result returns under recordRequestCode.
     */
    public void trimMedia(Intent data, boolean isVideo) {
        if (!isVideo) {
            filePath = data.getStringExtra("FilePath");
            setMediaVideo(false);
            setShowProgressMedia(false);
            setMediaPreparedCallBack(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    trimStart = 0;
                    trimEnd = rootMediaPlayer.getDuration();
                    // mediaDuration keeps the untrimmed length, which LongOperation2 divides by to
                    // show progress.
                    mediaDuration = rootMediaPlayer.getDuration();
                    Dialogs.openDialog(AddAudioVideoFileActivity.this, rootMediaPlayer, new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            pauseMediaPlayer();
                            return null;
                        }
                    }, new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            startMediaPlayer();
                            return null;
                        }
                    }, new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            trimStart = TrimmerConstants.START_POINT;
                            trimEnd = TrimmerConstants.END_POINT;
                            // The shared trim points are zeroed after copying so a later trim
                            // dialog does not start from them.
                            TrimmerConstants.START_POINT = 0;
                            TrimmerConstants.END_POINT = 0;
                            stopMediaPlayer(false);
                            new LongOperation2().execute();
                            return null;
                        }
                    }, new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            ((TextView) findViewById(R.id.tvFileName)).setText("");
                            trimStart = 0;
                            trimEnd = 0;
                            TrimmerConstants.START_POINT = 0;
                            TrimmerConstants.END_POINT = 0;
                            stopMediaPlayer(false);
                            lastFilePath = "";
                            filePath = "";
                            return null;
                        }
                    });
                    return null;
                }
            });
            setMediaPlayer(filePath, true);
        } else {
            RecordingConstants.RECORDED_FILE_NAME = data.getStringExtra("FilePath");
            RecordingConstants.RECORDED_FILE_LENGTH = data.getIntExtra("FileLength", 0);
            RecordingConstants.TRIM_LOCAL_FILE = true;
            startActivityForResult(new Intent(AddAudioVideoFileActivity.this, TrimmerActivity.class), recordRequestCode);
        }
    }

    /**
     * Copies the thumbnail and the media to upload names in the downloads folder, then uploads.
     * Audio goes straight to UploadMediaToCloudTask. Video is first shrunk by ShrinkMediaTask,
     * whose callable takes the shrunk file from UploadConstants.FILE_NAME before uploading. Each
     * upload task gets a callable that registers the files with UploadFileManager plus
     * failureCallback for errors, and uploadProgressStart then mirrors the progress.
     */
    public void uploadFile() {
        try {
            UploadFileManager uploadFileManager = new UploadFileManager();
            uploadFileManager.setResponsecallBack(AddAudioVideoFileActivity.this);
            String outputThumbName = Lib.getUploadNameWithExtension(thumbnailPath, 1);
            Lib.copyFileToDownload(thumbnailPath, outputThumbName);
            thumbnailPath = outputThumbName;
            if (mediaType.equalsIgnoreCase("A")) {
                String outputAudioName = Lib.getUploadNameWithExtension(filePath, 1);
                Lib.copyFileToDownload(filePath, outputAudioName);
                filePath = outputAudioName;
                // Only the last path segment is sent, so "/dl/up_1.mp3" yields "up_1.mp3". Title
                // and genre are read when the callable runs, not when Upload was tapped.
                String[] audioPathArray = filePath.split("/");
                String[] thumbnailPathArray = thumbnailPath.split("/");
                new UploadMediaToCloudTask(1, filePath, thumbnailPath, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        uploadFileManager.uploadFileNew(AddAudioVideoFileActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token")
                                , audioPathArray[audioPathArray.length - 1], thumbnailPathArray[thumbnailPathArray.length - 1],
                                SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId")
                                , mediaType, titleField.getText().toString().trim(), genreField.getText().toString().trim());
                        return null;
                    }
                }, failureCallback(R.string.network_problem)).startUploading();
                statusMessage = getString(R.string.uploading_track);
                setProgressVisible(true);
            } else {
                // The video branch passes 2 to both tasks where audio passes 1; the status text
                // switches to uploading once shrinking hands over.
                ShrinkMediaTask shrinkMediaTask = new ShrinkMediaTask(AddAudioVideoFileActivity.this, 2, filePath
                        , fileLength, RecordingConstants.IS_PROTRAIT, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        filePath = UploadConstants.FILE_NAME;
                        String[] videoPathArray = filePath.split("/");
                        String[] thumbnailPathArray = thumbnailPath.split("/");
                        new UploadMediaToCloudTask(2, filePath, thumbnailPath, new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                uploadFileManager.uploadFileNew(AddAudioVideoFileActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token")
                                        , videoPathArray[videoPathArray.length - 1], thumbnailPathArray[thumbnailPathArray.length - 1],
                                        SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId")
                                        , mediaType, titleField.getText().toString().trim(), genreField.getText().toString().trim());
                                return null;
                            }
                        }, failureCallback(R.string.network_problem)).startUploading();
                        statusMessage = getString(R.string.uploading_track);
                        return null;
                    }
                }, failureCallback(R.string.processing_video_has_failed_retry));
                // Resetting to 0 before shrinking stops a 100 left by an earlier attempt from
                // ending the progress display on the first tick.
                UploadConstants.UPLOAD_PERCENTAGE = 0;
                shrinkMediaTask.startShrinking();
                statusMessage = getString(R.string.processing_your_video);
                setProgressVisible(true);
            }
            uploadProgressStart();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * The shrink and upload tasks call this on failure, maybe on a background thread. The progress
     * ends as after a finished request and the message is shown, so Upload can be tapped again.
     */
    private Callable<Void> failureCallback(final int message) {
        return new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onHideLoading();
                        onError(getString(message), "");
                    }
                });
                return null;
            }
        };
    }

    /**
     * After one second, starts a 100 ms loop on the UI thread that pushes
     * UploadConstants.UPLOAD_PERCENTAGE and statusMessage into the progress bar. At 100 or more it
     * shows the final value, hides the bar and cancels itself. Any earlier loop is cancelled first
     * so two never run together.
     */
    public void uploadProgressStart() {
        try {
            if (uploadProgressTimer != null) {
                uploadProgressTimer.cancel();
            }
            uploadProgressTimer = null;
            uploadProgressTimer = new Timer();
            uploadProgressTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (UploadConstants.UPLOAD_PERCENTAGE < 100) {
                                setProgressBarValue(UploadConstants.UPLOAD_PERCENTAGE, statusMessage);
                            } else {
                                setProgressBarValue(UploadConstants.UPLOAD_PERCENTAGE, statusMessage);
                                // A tick posted before the timer was cancelled finds the field
                                // null and does not hide the bar again.
                                if (uploadProgressTimer != null) {
                                    setProgressVisible(false);
                                    uploadProgressTimer.cancel();
                                    uploadProgressTimer = null;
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

    /**
     * Cuts the picked audio to [trimStart, trimEnd] with FFmpeg off the UI thread. It copies the
     * streams without re-encoding into a new mp3 in the downloads folder, overwriting any file
     * there (-y), and reports every result back on the UI thread.
     */
    public class LongOperation2 extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... strings) {
            // The millisecond stamp gives each cut its own file name.
            final String outputPath = RecordingConstants.FOLDER_PATH_DOWNLOADS + "/" + System.currentTimeMillis() + "_trimmed.mp3";
            // spaces inside the path are masked so that splitting on " " keeps the path in one argument
            String cmd = "-i " + (filePath.replace(" ", "~~")) + " -ss " + Lib.getStringLengthHMS(trimStart) + " -to " + Lib.getStringLengthHMS(trimEnd) + " -c copy -y " + outputPath;

            Log.e("FFMPEG", "arguements: " + cmd);
            // "/sd/My Song.mp3" is masked to "/sd/My~~Song.mp3", stays one token after the split,
            // and is restored to "/sd/My Song.mp3" in the loop below.
            String[] arguments = cmd.split(" ");
            for (int i=0;i<arguments.length;i++){
                arguments[i]= arguments[i].replace("~~", " ");
            }

            // Progress is the FFmpeg time over mediaDuration: a time of 15000 against a duration
            // of 60000 shows 25 percent.
            Config.enableStatisticsCallback(new StatisticsCallback() {
                public void apply(Statistics newStatistics) {
                    Log.e(Config.TAG, String.format("frame: %d, time: %d", newStatistics.getVideoFrameNumber(), newStatistics.getTime()));
                    // lastProgressTime is a field, so the once-per-second limit also spans
                    // consecutive trims.
                    if (lastProgressTime < System.currentTimeMillis() - 1000) {
                        lastProgressTime = System.currentTimeMillis();
                        setProgressBarValue((int) (((newStatistics.getTime() * 1.0) / (mediaDuration * 1.0)) * 100.0), getString(R.string.processing_your_video));
                    }
                }
            });

            Config.enableLogCallback(new LogCallback() {
                @Override
                public void apply(LogMessage message) {
                    Log.e(Config.TAG, message.getText());
                }
            });

            // execute blocks this background thread until FFmpeg ends, then returns its exit code.
            final int rc = FFmpeg.execute(arguments);


            // On success filePath switches to the cut file and playMedia(false) previews it, with
            // the trim window reset to the cut file's full length.
            if (rc == Config.RETURN_CODE_SUCCESS) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            filePath = outputPath;
                            setProgressBarValue(100, getString(R.string.processing_your_video));
                            setProgressVisible(false);
                            playMedia(false);
                            Log.e("FFMPEG", "complete:");
                        }
                    });

                } catch (Exception e) {
                    Lib.logError(e);
                }
            } else if (rc == Config.RETURN_CODE_CANCEL) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressVisible(false);
                        CustomAlertDialog.showAlert(AddAudioVideoFileActivity.this,"ERROR");
                    }
                });
                Log.e("FFMPEG", "error:");
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressVisible(false);
                        CustomAlertDialog.showAlert(AddAudioVideoFileActivity.this,"ERROR");
                    }
                });
                Log.e("FFMPEG", "error:");
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
