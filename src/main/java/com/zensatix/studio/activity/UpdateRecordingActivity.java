/*
 * Screen for editing an existing recording's title, description, visibility, save-to-album flag,
 * dance type and cover image. onCreate wires UploadRecordingManager to this activity as its three
 * callbacks, then fetches the recording details. The detail callback fills the form, asks for the
 * dance-type list and probes the video's size with a MediaPlayer. The dance-type list feeds a
 * searchable picker dialog, and that dialog can open an add-type dialog. A cropped cover is saved
 * locally and sets hasNewImage, so updateRecording uploads it to the cloud before sending the
 * update; otherwise the update goes out directly, and either result arrives in onSuccess(String)
 * or onError.
 */
package com.zensatix.studio.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zensatix.R;
import com.zensatix.activity.RootSlide;
import com.zensatix.components.FieldHashtag;
import com.zensatix.managers.ExploreManager;
import com.zensatix.managers.UploadRecordingManager;
import com.zensatix.models.DanceTypeModel;
import com.zensatix.response.AddDanceTypeResponse;
import com.zensatix.response.DanceTypeListResponse;
import com.zensatix.response.GetRecordingDetailsDetailsResponse;
import com.zensatix.responsecallback.AddDanceTypeCallback;
import com.zensatix.responsecallback.DanceTypeListCallback;
import com.zensatix.responsecallback.GetRecordingDetailsResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.tasks.UploadMediaToCloudTask;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.UploadConstants;
import com.zensatix.utility.VideoStreamingConstants;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

/**
 * Serves as the add-type, list and update callback at once, so onError, onShowLoading and
 * onHideLoading handle events from every manager request started here.
 */
public class UpdateRecordingActivity extends RootSlide implements AddDanceTypeCallback, DanceTypeListCallback, ResponseCallback {

    Switch switchPublic, switchSave;
    LinearLayout agreementLayout;
    Button uploadButton;
    UploadRecordingManager uploadManager;
    /**
     * Checked after each dance-type list arrives and called only when it holds a value.
     */
    Callable<Void> afterDanceTypeLoad;
    /**
     * baseDimension is fixed at 400 once the video is prepared, and scaledDimension is 400
     * stretched or shrunk by the video's aspect ratio; SaveImage uses their quotient to size the
     * cover preview.
     */
    int baseDimension, scaledDimension;
    /**
     * uploading is cleared by both result callbacks and lets the progress timer stop; isYoutube is
     * set by isYoutubeUrl from the processed file address.
     */
    boolean uploading, isYoutube;
    EditText titleEditText;
    FieldHashtag descriptionField;
    RelativeLayout tempSurfaceLayout;
    ImageView selectedFrameView;
    RelativeLayout selectFrameLayout;
    TextView danceStyleView;
    /**
     * Holds the server cover address after loading, and the local cropped-file path once a new
     * cover is saved.
     */
    String mediaPath;
    /**
     * Backs the rows currently shown in the picker, which read it by position when clicked; it can
     * be replaced by the response's own list object.
     */
    List<DanceTypeModel> filteredDanceTypes = new ArrayList<>();
    /**
     * An empty string means no type has been chosen, and the update button then refuses to submit.
     */
    String danceTypeId = "";
    /**
     * Set only after a crop has been written to disk; it switches updateRecording to the
     * cloud-upload path.
     */
    boolean hasNewImage = false;
    int videoWidth = 0;
    int videoHeight = 0;
    String progressMessage;
    Timer progressTimer;
    /**
     * Guards the search filter in the picker so that a pass does not start while another is still
     * building rows.
     */
    boolean filtering = false;
    /**
     * The unfiltered source for every search, refilled whenever a dance-type list arrives.
     */
    List<DanceTypeModel> allDanceTypes = new ArrayList<>();
    boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into commonContainer, which belongs to the RootSlide base class, so this
        // screen reuses the upload layout inside the shared frame.
        getLayoutInflater().inflate(R.layout.activity_upload_rate_share, commonContainer);
        setNavigationBack();
        setBottomNavVisible(false);
        setToolbarTitle("Update");

        setLeftCallback(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                finish();
                return null;
            }
        });
        // The callbacks must be registered before getRecordingDetail runs, because its success
        // handler calls GetDanceType, which reports back through this activity.
        uploadManager = new UploadRecordingManager();
        uploadManager.setDanceTypeListCallback(this);
        uploadManager.setAddDanceTypeCallback(this);
        uploadManager.setUpdateUploadCallback(this);
        declaration();
        getRecordingDetail();
    }

    private void declaration() {
        titleEditText = (EditText)findViewById(R.id.edtTitle);
        descriptionField = (FieldHashtag)findViewById(R.id.edtDescription);
        tempSurfaceLayout = (RelativeLayout)findViewById(R.id.relTempSurface);
        selectedFrameView = (ImageView)findViewById(R.id.ivSelectedFrame);
        selectFrameLayout = (RelativeLayout)findViewById(R.id.relSelectFrame);
        danceStyleView = (TextView)findViewById(R.id.tvDanceStyle);
        switchPublic = (Switch)findViewById(R.id.switchPublic);
        switchSave = (Switch)findViewById(R.id.switchSave);
        agreementLayout = (LinearLayout)findViewById(R.id.llAgreement);
        uploadButton= (Button) findViewById(R.id.btnUpload);

        // The agreement section is part of the shared upload layout and is hidden for edits.
        agreementLayout.setVisibility(View.GONE);

        descriptionField.setMaxLimit(250);
        descriptionField.setCustom(true);

        selectFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkFramesDone();
            }
        });

        danceStyleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog();
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order: title, then description, then dance type. A form
                // with a title but an empty description only reports the description, and
                // updateRecording runs only when all three are filled.
                if (titleEditText.getText().toString().equalsIgnoreCase("")){
                    CustomAlertDialog.showAlert(UpdateRecordingActivity.this,getString(R.string.please_enter_title));
                }else if (descriptionField.getValue().equalsIgnoreCase("")) {
                    CustomAlertDialog.showAlert(UpdateRecordingActivity.this,getString(R.string.describe_your_video));
                }else if (!danceTypeId.equalsIgnoreCase("")) {
                    updateRecording();
                }else {
                    CustomAlertDialog.showAlert(UpdateRecordingActivity.this,getString(R.string.select_your_video_type));
                }


            }
        });

    }

    /**
     * The details are requested for the static VideoStreamingConstants.VIDEO_ID, with the userId
     * stored in shared preferences.
     */
    private void getRecordingDetail() {
        ExploreManager exploreManager = new ExploreManager();
        exploreManager.setResponseCallbackGetRecordingDetails(new GetRecordingDetailsResponseCallback() {
            @Override
            public void onError(String s, String requestCode) {
                CustomAlertDialog.showAlert(UpdateRecordingActivity.this, s);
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
            public void onSuccess(GetRecordingDetailsDetailsResponse response, String requestCode) {
                // Only the first entry of recordingsModelsList is read. The flags use the string
                // "1" for on, so "0" or any other value leaves a switch off.
                titleEditText.setText(response.recordingsModelsList.get(0).title);
                descriptionField.setValue(response.recordingsModelsList.get(0).message);
                switchPublic.setChecked(response.recordingsModelsList.get(0).isPublic.equalsIgnoreCase("1"));
                switchSave.setChecked(response.recordingsModelsList.get(0).saveToAlbum.equalsIgnoreCase("1"));
                // danceTypeId is assigned before GetDanceType is called below, so the list
                // callback can find the matching entry and show its name.
                danceTypeId = response.recordingsModelsList.get(0).danceTypeId;
                mediaPath = response.recordingsModelsList.get(0).displayImage;
                // The call's return value is ignored; the isYoutube field it sets decides whether
                // the save switch is usable and how the update sends the cover name.
                isYoutubeUrl(response.recordingsModelsList.get(0).processedFile);
                if (isYoutube) {
                    switchSave.setEnabled(false);
                } else {
                    switchSave.setEnabled(true);
                }
                if (response.recordingsModelsList.get(0).displayImage != null && !response.recordingsModelsList.get(0).displayImage.isEmpty()) {
                    Lib.loadImage(UpdateRecordingActivity.this, selectedFrameView,response.recordingsModelsList.get(0).displayImage);
                }
                uploadManager.GetDanceType(UpdateRecordingActivity.this, "", true);
                // The player is used only to learn the video's width and height. It is released on
                // prepare or on error, and is never started.
                MediaPlayer mediaPlayer = null;
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(response.recordingsModelsList.get(0).processedFile);
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Returning true marks the error as handled by this listener after the
                            // player has been released.
                            mp.release();
                            return true;
                        }
                    });
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            videoWidth = mp.getVideoWidth();
                            videoHeight = mp.getVideoHeight();
                            mp.release();
                            // These are static fields, so the orientation and ratio outlive this
                            // screen. The ratio is always folded to 1 or less: 1080x1920 gives
                            // 1920/1080 ≈ 1.78, which is then replaced by 1080/1920 = 0.5625.
                            RecordingConstants.IS_PROTRAIT = videoWidth <= videoHeight;
                            RecordingConstants.VIDEO_DIMENSION_RATIO = (double) videoHeight/(double) videoWidth;
                            if (RecordingConstants.VIDEO_DIMENSION_RATIO > 1) RecordingConstants.VIDEO_DIMENSION_RATIO = (double) videoWidth/(double) videoHeight;
                            scaledDimension = 0;
                            baseDimension = 400;

                            // Landscape 1920x1080 has ratio 0.5625, so scaled = 400 × 0.5625 =
                            // 225. Portrait 1080x1920 has the same ratio, so scaled = 400 / 0.5625
                            // ≈ 711.
                            if (!RecordingConstants.IS_PROTRAIT) {
                                scaledDimension = (int) (baseDimension *  RecordingConstants.VIDEO_DIMENSION_RATIO);
                            } else {
                                scaledDimension = (int) (baseDimension /  RecordingConstants.VIDEO_DIMENSION_RATIO);
                            }

                        }
                    });

                } catch (Exception e) {
                    Lib.logError(e);
                    if (mediaPlayer != null) mediaPlayer.release();
                }




            }
        });
        exploreManager.getRecordingDetails(this, VideoStreamingConstants.VIDEO_ID, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));

    }

    /**
     * Sends the edited fields through updateUploadRecordingNew, with visibility and save flags
     * encoded as "1" or "0". Only the cover argument differs between the three branches.
     */
    private void updateRecording() {
        try {
            progressMessage = getString(R.string.updating_your_recording);
            // This stays true until onSuccess(String) or onError clears it, and the progress timer
            // will not stop while it is true.
            uploading = true;
            if (hasNewImage) {
                // The cropped file is copied under a generated upload name using type code 6, the
                // same code given to the upload task. mediaPath then points to that name, so only
                // its last path segment is sent as the filename.
                String fileName = Lib.getUploadNameWithExtension(mediaPath, 6);
                Lib.copyFileToDownload(mediaPath, fileName);
                mediaPath = fileName;
                String[] split = mediaPath.split("/");
                // The first callable runs the metadata update once the upload finishes, so the
                // server never gets a filename before the file exists; the second handles a failed
                // upload.
                UploadMediaToCloudTask uploadMediaToCloudTask = new UploadMediaToCloudTask(6, null, mediaPath, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        uploadManager.updateUploadRecordingNew(
                                UpdateRecordingActivity.this,
                                SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                                VideoStreamingConstants.VIDEO_ID,
                                descriptionField.getValue(),
                                switchPublic.isChecked() ? "1" : "0",
                                danceTypeId,
                                split[split.length - 1], //filename
                                titleEditText.getText().toString(),
                                switchSave.isChecked() ? "1" : "0");
                        return null;
                    }
                }, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // A failed cover upload ends the progress (100 with uploading cleared)
                        // and shows the failure.
                        UploadConstants.UPLOAD_PERCENTAGE = 100;
                        onError(getString(R.string.network_problem), "");
                        return null;
                    }
                });
                uploadMediaToCloudTask.startUploading();
                // Only this branch shows the progress bar. The timer then polls
                // UploadConstants.UPLOAD_PERCENTAGE until it reaches 100 and uploading has been
                // cleared.
                setProgressVisible(true);
                uploadProgressStart();
            } else {
                if (isYoutube) {
                    // For a YouTube recording without a new cover, mediaPath still holds the
                    // display image address from the details, and it is sent whole.
                    uploadManager.updateUploadRecordingNew(
                            this,
                            SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                            VideoStreamingConstants.VIDEO_ID,
                            descriptionField.getValue(),
                            switchPublic.isChecked() ? "1" : "0",
                            danceTypeId,
                            mediaPath,//filename
                            titleEditText.getText().toString(),
                            switchSave.isChecked() ? "1" : "0");
                } else {
                    // Only the last path segment is sent, so "a/b/cover.jpg" goes out as
                    // "cover.jpg".
                    String[] split = mediaPath.split("/");
                    uploadManager.updateUploadRecordingNew(
                            this,
                            SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                            VideoStreamingConstants.VIDEO_ID,
                            descriptionField.getValue(),
                            switchPublic.isChecked() ? "1" : "0",
                            danceTypeId,
                            split[split.length - 1], //filename
                            titleEditText.getText().toString(),
                            switchSave.isChecked() ? "1" : "0");
                }
            }
        } catch (Exception e) {
            Lib.logError(e);
        }

    }

    @Override
    public void onError(String s, String requestCode) {
        uploading = false;
        CustomAlertDialog.showAlert(UpdateRecordingActivity.this, s);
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
    public void onSuccess(AddDanceTypeResponse addDanceTypeResponse, String requestCode) {
        try {
            if (addDanceTypeResponse != null) {
                danceTypeId = addDanceTypeResponse.addDanceTypeModelArrayList.get(0).danceTypeId;
            }
            uploadManager.GetDanceType(UpdateRecordingActivity.this, "", true);
        } catch (Exception e) {
            Lib.logError(e);
        }

    }

    @Override
    public void onSuccess(final DanceTypeListResponse danceTypeListResponse, String requestCode) {
        try {
            // The old list is cleared first, so a null response leaves both lists empty after the
            // copy below.
            filteredDanceTypes.clear();
            if (danceTypeListResponse != null) {
                filteredDanceTypes = danceTypeListResponse.danceTypeModelArrayList;
            }
            // Every entry whose id matches the selected id sets the label, so if ids repeat, the
            // last match wins.
            for (int i = 0; i < filteredDanceTypes.size(); i++) {
                if (filteredDanceTypes.get(i).danceTypeId.equalsIgnoreCase(danceTypeId)) {
                    danceStyleView.setText(filteredDanceTypes.get(i).name);
                }
            }
            // Every list received becomes the search source, so later reloads, such as the one
            // after adding a type, reach search as well.
            if (firstLoad) {
                firstLoad = false;
                allDanceTypes.addAll(filteredDanceTypes);
            } else {
                allDanceTypes.clear();
                allDanceTypes.addAll(filteredDanceTypes);
            }
            if (afterDanceTypeLoad != null) {
                afterDanceTypeLoad.call();
            }
        } catch (Exception e) {
            Lib.logError(e);
        }

    }

    @Override
    public void onSuccess(String s, String requestCode) {
        uploading = false;
        CustomAlertDialog.showAlert(UpdateRecordingActivity.this, s, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                finish();
                return null;
            }
        });
    }

    /**
     * Builds the picker from filteredDanceTypes as it is at opening time. Typing or pressing
     * search rebuilds the rows from allDanceTypes, matched by case-insensitive substring. Any
     * close of the dialog restores filteredDanceTypes to the full list.
     */
    public void openDialog() {
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            View subView = inflater.inflate(R.layout.dialog_linear_layout, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(subView);
            final LinearLayout listLayout = (LinearLayout) subView.findViewById(R.id.llList);
            final LinearLayout searchLayout = (LinearLayout) subView.findViewById(R.id.llSearch);
            ImageView ivAddDanceType = (ImageView) subView.findViewById(R.id.ivAdd);
            final EditText edtSearch = (EditText) subView.findViewById(R.id.edtSearch);

            searchLayout.setVisibility(View.VISIBLE);
            TextView customTitle = ((TextView) subView.findViewById(R.id.dialog_title));
            customTitle.setText(getString(R.string.select) + " " + getString(R.string.dance_type));
            edtSearch.setHint(getString(R.string.search_by_dance_style));

            final AlertDialog dialog = builder.create();

            // Every close path (row pick, add icon, back or outside touch) runs this, so the next
            // picker opens with the full list even after a search.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    filteredDanceTypes.clear();
                    filteredDanceTypes.addAll(allDanceTypes);
                }
            });

            ivAddDanceType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing here also fires the restore above before the add dialog is used.
                    openAddTypeDialog();
                    dialog.dismiss();
                }
            });

            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty search text restores the full list. The filtering flag
                    // blocks a second pass from starting while one is still building rows, and it
                    // is reset only once rows are built or no match is found.
                    if (!edtSearch.getText().toString().equalsIgnoreCase("")){
                        if (!filtering) {
                            filtering = true;
                            filteredDanceTypes.clear();
                            // Rows are built only on the last pass of the loop, once every entry
                            // has been tested. Searching "hip" over "Hip Hop", "Ballet" and
                            // "hip-house" keeps two rows, and tapping the second selects
                            // "hip-house".
                            for (int i = 0; i < allDanceTypes.size(); i++) {
                                if (allDanceTypes.get(i).name.toLowerCase().contains(edtSearch.getText().toString().toLowerCase())){
                                    filteredDanceTypes.add(allDanceTypes.get(i));
                                }
                                if (i == allDanceTypes.size()-1) {
                                    // Old rows are cleared even when nothing matches, so an
                                    // unmatched search leaves an empty list.
                                    listLayout.removeAllViews();
                                    if (filteredDanceTypes.size() > 0) {
                                        for (int j = 0; j < filteredDanceTypes.size(); j++) {
                                            View rowView = inflater.inflate(R.layout.row_title, null, false);

                                            TextView typeTitle = (TextView) rowView.findViewById(R.id.tvTitle);
                                            typeTitle.setText(filteredDanceTypes.get(j).name);

                                            final int finalJ = j;
                                            rowView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // The name and id are read before the list is
                                                    // cleared and restored, because the captured index
                                                    // refers to the filtered list.
                                                    danceStyleView.setText(filteredDanceTypes.get(finalJ).name);
                                                    danceTypeId = filteredDanceTypes.get(finalJ).danceTypeId;
                                                    dialog.dismiss();
                                                    filteredDanceTypes.clear();
                                                    filteredDanceTypes.addAll(allDanceTypes);
                                                }
                                            });

                                            listLayout.addView(rowView);
                                            if (j == filteredDanceTypes.size()-1) {
                                                filtering = false;
                                            }
                                        }
                                    } else {
                                        filtering = false;
                                    }
                                }

                            }
                        }

                    } else if (!filtering) {
                        // Clearing the search rebuilds every row. These rows do not restore the
                        // list on click, since it already holds all entries and the dismiss
                        // listener restores it anyway.
                        filteredDanceTypes.clear();
                        filteredDanceTypes.addAll(allDanceTypes);
                        listLayout.removeAllViews();
                        for (int j = 0; j < filteredDanceTypes.size(); j++) {
                            View rowView = inflater.inflate(R.layout.row_title, null, false);
                            TextView typeTitle = (TextView) rowView.findViewById(R.id.tvTitle);
                            typeTitle.setText(filteredDanceTypes.get(j).name);
                            final int finalJ = j;
                            rowView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    danceStyleView.setText(filteredDanceTypes.get(finalJ).name);
                                    danceTypeId = filteredDanceTypes.get(finalJ).danceTypeId;
                                    dialog.dismiss();
                                }
                            });
                            listLayout.addView(rowView);
                        }
                    }

                }
            });

            edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                    // Only the keyboard's search action is handled. It repeats the typed-text
                    // filter, or warns when the field is empty, then hides the keyboard and
                    // returns true so the action is consumed; other actions return false.
                    if (id == EditorInfo.IME_ACTION_SEARCH) {

                        if (!edtSearch.getText().toString().equalsIgnoreCase("")) {
                            if (!filtering) {
                                filtering = true;
                                filteredDanceTypes.clear();
                                for (int i = 0; i < allDanceTypes.size(); i++) {
                                    if (allDanceTypes.get(i).name.toLowerCase().contains(edtSearch.getText().toString().toLowerCase())){
                                        filteredDanceTypes.add(allDanceTypes.get(i));
                                    }
                                    if (i == allDanceTypes.size()-1) {
                                        listLayout.removeAllViews();
                                        if (filteredDanceTypes.size() > 0) {
                                            for (int j = 0; j < filteredDanceTypes.size(); j++) {
                                                View rowView = inflater.inflate(R.layout.row_title, null, false);

                                                TextView typeTitle = (TextView) rowView.findViewById(R.id.tvTitle);
                                                typeTitle.setText(filteredDanceTypes.get(j).name);

                                                final int finalJ = j;
                                                rowView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        danceStyleView.setText(filteredDanceTypes.get(finalJ).name);
                                                        danceTypeId = filteredDanceTypes.get(finalJ).danceTypeId;
                                                        dialog.dismiss();
                                                        filteredDanceTypes.clear();
                                                        filteredDanceTypes.addAll(allDanceTypes);
                                                    }
                                                });

                                                listLayout.addView(rowView);
                                                if (j == filteredDanceTypes.size()-1) {
                                                    filtering = false;
                                                }

                                            }
                                        } else {
                                            filtering = false;
                                        }
                                    }

                                }
                            }

                        } else {
                            CustomAlertDialog.showAlert(UpdateRecordingActivity.this, getString(R.string.pleasr_enter_search_text));
                        }
                        Lib.hideKeyboard(UpdateRecordingActivity.this, edtSearch);
                        return true;
                    }
                    return false;
                }
            });


            // The first rows index into filteredDanceTypes, which holds all entries here unless an
            // earlier search changed it without the dialog closing.
            for (int i = 0; i < filteredDanceTypes.size(); i++) {
                View rowView = inflater.inflate(R.layout.row_title, null, false);

                TextView typeTitle = (TextView) rowView.findViewById(R.id.tvTitle);
                typeTitle.setText(filteredDanceTypes.get(i).name);

                final int finalI = i;
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        danceStyleView.setText(filteredDanceTypes.get(finalI).name);
                        danceTypeId = filteredDanceTypes.get(finalI).danceTypeId;
                        dialog.dismiss();
                    }
                });

                listLayout.addView(rowView);
            }

            dialog.show();
            Window window = dialog.getWindow();
            // After the dialog is shown, its window is sized to its content and centred on screen.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            Lib.logError(e);
        }


    }

    /**
     * Takes a new dance type name. Done with text adds it, and Cancel returns to the picker.
     */
    public void openAddTypeDialog() {
        try {
            LayoutInflater li = LayoutInflater.from(this);
            View subView = li.inflate(R.layout.dialog_add_dance_type, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(subView);
            TextView tvTitle = (TextView) subView.findViewById(R.id.tvTitleDialog);
            TextView tvCancel = (TextView) subView.findViewById(R.id.tvCancel);
            TextView tvDone = (TextView) subView.findViewById(R.id.tvDone);
            final EditText edtDanceType = (EditText) subView.findViewById(R.id.edtInput);
            tvTitle.setText(getString(R.string.add) + " " + getString(R.string.dance_type));

            final AlertDialog dialog = builder.create();

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Reopening the picker rebuilds it from the current lists, so the user returns
                    // to the selection without losing loaded types.
                    openDialog();
                }
            });

            tvDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input only shows an alert and leaves this dialog open.
                    if (edtDanceType.getText().toString().isEmpty()) {
                        CustomAlertDialog.showAlert(UpdateRecordingActivity.this,getString(R.string.enter_dance_type));
                    } else {
                        dialog.dismiss();
                        // The label shows the typed name straight away. danceTypeId changes only
                        // when the add response arrives, and until then it keeps its earlier
                        // value.
                        danceStyleView.setText(edtDanceType.getText().toString());
                        uploadManager.addDanceType(UpdateRecordingActivity.this, edtDanceType.getText().toString(), true);
                    }

                }
            });

            dialog.show();
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            Lib.logError(e);
        }

    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 203: crop activity request, 204: crop activity error result
        if (requestCode == 203) {
            // The crop library packs its result into the returned intent; the cropped image is
            // read back from the URI it gives.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Bitmap bitmap = null;
                try {
                    // Try-with-resources closes the stream right after decoding, before the bitmap
                    // is written out again.
                    try (InputStream in = getContentResolver().openInputStream(result.getUri())) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    SaveImage(bitmap, false);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 204) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the recordings folder, under a
     * millisecond-timestamped name so each crop gets a new file. The croppedImage parameter is not
     * read.
     */
    private void SaveImage(Bitmap finalBitmap, boolean croppedImage) {
        String root = RecordingConstants.FOLDER_PATH_MY_RECORDING;
        File myDir = new File(root);
        String fname = "updated" + System.currentTimeMillis() + "image" + ".jpg";
        File file = new File(myDir, fname);
        // A file with the same timestamp name is removed first, so the stream below starts from an
        // empty file.
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // YouTube covers get the bitmap directly. Other covers are first resized to the
            // video's shape.
            if (isYoutube) {
                selectedFrameView.setImageBitmap(finalBitmap);
            } else {
                // The preview is 170 dp tall, and its width is 170 divided by scaled/base.
                // Landscape gives 170 / (225/400) ≈ 302 dp and portrait gives 170 / (711/400) ≈ 95
                // dp.
                double h = 170d;
                int height = (int) Lib.dpToPX((int) h, UpdateRecordingActivity.this);
                int width = (int) (170 / ((double) scaledDimension / (double) baseDimension));
                width = (int) Lib.dpToPX(width, UpdateRecordingActivity.this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                selectedFrameView.setLayoutParams(params);
            }

            // hasNewImage is set last, so if any step above throws, the next update keeps the old
            // cover and skips the upload.
            mediaPath = RecordingConstants.FOLDER_PATH_MY_RECORDING + "/" + fname;

            // Loading without caching matters because the preview view is reused, and a cached
            // image could show the previous cover.
            Lib.GlideLoadImageWithoutCaching(UpdateRecordingActivity.this, selectedFrameView, mediaPath);

            hasNewImage = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the crop screen with guidelines and a 6:4 frame. Its result returns to
     * onActivityResult under request code 203.
     */
    private void checkFramesDone() {
        try {
            CropImage.activity(null)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setAspectRatio(6, 4).start(this);
        } catch (Exception e) { Lib.logError(e);}
    }

    /**
     * url must not be null, because isEmpty is called on it. The pattern takes an optional http or
     * https scheme, an optional www, "youtu" followed by "be" or any one character and "be", an
     * optional ".com", then a slash and at least one character.
     */
    public boolean isYoutubeUrl(String url) {
        if (!url.isEmpty() && url.matches("^(http(s)?:\\/\\/)?((w){3}.)?youtu(be|.be)?(\\.com)?\\/.+")) {
            isYoutube = true;
            return true;
        } else {
            isYoutube = false;
            return false;
        }
    }

    /**
     * The timer starts after one second and fires every 100 ms. Each tick hops to the UI thread,
     * because Timer runs on its own thread.
     */
    public void uploadProgressStart() {
        try {
            progressTimer = null;
            progressTimer = new Timer();
            progressTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int percentage = UploadConstants.UPLOAD_PERCENTAGE;
                            // Both branches show the current value. Only the 100 case can stop the
                            // timer, and only once uploading is false, so the bar stays at 100
                            // until the update call returns.
                            if (percentage < 100) {
                                setProgressBarValue(percentage, progressMessage);
                            } else {
                                setProgressBarValue(percentage, progressMessage);
                                if (progressTimer != null && !uploading) {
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
