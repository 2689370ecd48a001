/*
 * Shows the device's videos, images or audio from the media store in a list or grid, then hands
 * the chosen item on: either back to the caller as a result, or into the trimming screen through
 * shared recording constants. onCreate reads the launch extras to set pick, audio and standalone
 * modes and inflates the layout. declaration and setUpLayout then build the views and adapter, and
 * a permission check triggers fn_video, which refills the shared mediaList and refreshes the tabs
 * and adapter. Item taps go through the adapter's click listener, a gallery button routes outside
 * picks through onActivityResult, and audio rows use playMedia with player methods inherited from
 * RootSlide. Tab labels, selectedTab and mediaList are state that fn_video and setTabs both
 * rewrite.
 */
package com.zensatix.studio.activity;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zensatix.R;
import com.zensatix.activity.RootSlide;
import com.zensatix.studio.MediaModel;
import com.zensatix.studio.adapters.LocalFileAdapter;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.UploadConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the adapter's play callback so audio rows can start, pause and resume playback
 * through playMedia.
 */
public class LocalFileActivity extends RootSlide implements LocalFileAdapter.PlayMediaInterface {

    RecyclerView recyclerView;
    LocalFileAdapter adapter;
    LinearLayout tabsLayout;
    LinearLayoutManager linearLayoutManager;
    StaggeredGridLayoutManager staggeredLayoutManager;

    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to the storage
     * permission request.
     */
    private static final int REQUEST_PERMISSIONS = 100;
    /**
     * Backing list shared with the adapter; fn_video clears and refills it in place, so the
     * adapter is notified of changes rather than handed a new list.
     */
    List<MediaModel> mediaList = new ArrayList<>();
    /**
     * Row currently playing, kept so that a tap on a different row can reset its icon.
     */
    MediaModel playingModel;
    /**
     * Labels double as tab matchers: fn_video rewrites the selected label with a count, e.g. after
     * finding 5 videos both tabTitles[0] and selectedTab become "Videos(5)", so later
     * equalsIgnoreCase checks still match.
     */
    String[] tabTitles = new String[]{"Video", "Images"};
    /**
     * Name of the active tab; onCreate may set it to "Audio", which matches neither title, so
     * fn_video takes its audio branch.
     */
    String selectedTab = tabTitles[0];
    /**
     * Set from the AVType extra "A"; chooses a vertical list instead of the grid.
     */
    boolean isAudioMode = false;

    /**
     * True whenever an AVType extra is present; taps then return a result to the caller instead of
     * opening the trimmer.
     */
    boolean isPickMode = false;
    /**
     * True only when launched without extras while both TRACK_ID and RECORDING_ID are empty.
     */
    boolean isStandalone = false;
    /**
     * Request code for the gallery pick started from the right menu; onActivityResult acts only on
     * this code.
     */
    int pickRequestCode = 2024;
    /**
     * Number of rows added by the current fn_video run, shown in the tab label.
     */
    int mediaCount = 0;

    /**
     * Looks up the list and the tab container in the inflated layout, so it must run after
     * onCreate adds that layout to commonContainer.
     */
    private void declaration() {
        try {
            recyclerView = findViewById(R.id.recyclerView);
            tabsLayout = findViewById(R.id.llTabs);
            // Tabs stay visible only for a standalone launch that is not in pick mode.
            if(isPickMode||!isStandalone)
                tabsLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Asks for storage access only when both write and read are currently denied; otherwise it
     * loads media at once, and after a request the load happens in onRequestPermissionsResult.
     */
    private void fn_checkpermission() {

        if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
        } else {
            fn_video();
        }
    }

    /**
     * Resolves a content URI string to a file path by reading the DATA column of the first row of
     * the query result. When the resolver returns no cursor, the URI's own path is used, and any
     * exception yields an empty string, which onActivityResult treats as a failed pick. The
     * finally block closes the cursor on every path.
     */
    private String getRealPathFromURI(String contentURI) {
        Cursor cursor = null;
        try {
            Uri contentUri = Uri.parse(contentURI);
            cursor = getContentResolver().query(contentUri, null, null, null, null);
            if (cursor == null) {
                return contentUri.getPath();
            } else {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                return cursor.getString(index);
            }
        } catch (Exception e) {
            Lib.logError(e);
            return "";
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Releases a retriever and logs any failure instead of throwing it, so callers can release
     * inside finally blocks or just before showing alerts.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Rebuilds the tab strip from tabTitles, highlighting the one equal to selectedTab and giving
     * each tab an equal weight.
     */
    private void setTabs() {
        try {
            // Clearing first keeps each child's index equal to its title's index, which the click
            // handler depends on.
            tabsLayout.removeAllViews();

            tabsLayout.setWeightSum(tabTitles.length);

            for (int a = 0; a < tabTitles.length; a++) {

                View view = getLayoutInflater().inflate(R.layout.template_tab, null, false);
                TextView tvTabTitle = view.findViewById(R.id.tvTabTitle);
                View viewSelected = view.findViewById(R.id.viewSelected);

                if (selectedTab.equalsIgnoreCase(tabTitles[a])) {
                    tvTabTitle.setTextColor(getResources().getColor(R.color.colorGradientEnd));
                    viewSelected.setVisibility(View.VISIBLE);
                } else
                    viewSelected.setVisibility(View.GONE);

                tvTabTitle.setText(tabTitles[a]);

                tabsLayout.addView(view);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The clicked view's index among the children picks the title, e.g. the
                        // second child selects tabTitles[1]; the strip is then redrawn and media
                        // reloaded for that tab.
                        selectedTab = tabTitles[tabsLayout.indexOfChild(view)];
                        setTabs();
                        fn_video();
                    }
                });

                // Zero width with weight 1, against a weight sum equal to the tab count, splits
                // the strip evenly: half each for two tabs.
                view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

            }

        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Picks the layout manager, creates the adapter with the click logic for each row type, then
     * draws the tabs and starts the permission check that leads to the first load.
     */
    private void setUpLayout() {
        try {

            RecyclerView.LayoutManager layoutManager;

            if (isAudioMode) {
                // Audio rows use a single vertical column; everything else uses a four-column
                // staggered grid.
                layoutManager = linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            } else {
                layoutManager = staggeredLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
            }

            recyclerView.setLayoutManager(layoutManager);
            // With no item animator, the frequent notifyDataSetChanged calls from play and pause
            // icon updates redraw rows without animation.
            recyclerView.setItemAnimator(null);
            adapter = new LocalFileAdapter(this, mediaList, this, new LocalFileAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final MediaModel model) {

                    Intent nextIntent;
                    if (model.getRowType() == 2) { // Video

                        boolean isEvaluated = true;

                        // Lesson uploads accept only videos from 60000 ms to 1,800,000 ms (30 × 60
                        // × 1000); a length outside that range shows an alert and stops here.
                        // Lengths are parsed from the model's string value.
                        if (UploadConstants.IS_LESSON) {
                            if (Integer.parseInt(model.getLength()) < 60000) {
                                isEvaluated = false;
                                CustomAlertDialog.showAlert(LocalFileActivity.this, getString(R.string.choose_video_of_minimum_length_of_two_minute));
                            }

                            if (Integer.parseInt(model.getLength()) > (30 * 60 * 1000)) {
                                isEvaluated = false;
                                CustomAlertDialog.showAlert(LocalFileActivity.this, getString(R.string.choose_video_of_maximum_length_of_thirty_minute));
                            }
                        }

                        if (isEvaluated) {
                            try {
                                // Reads rotation metadata from the content URI. The finally block
                                // releases the retriever even if setDataSource throws, and any
                                // such failure reaches the catch below, which shows the
                                // cannot-retrieve alert.
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                String rotation;
                                try {
                                    retriever.setDataSource(LocalFileActivity.this, model.getUri());
                                    rotation = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) ? retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                                            : "0";
                                } finally {
                                    releaseRetriever(retriever);
                                }

                                // Defaults are reset and a type "S", part "0" recording is set up
                                // only when no download path is stored; this happens before the
                                // orientation and ratio below are written, so those are the last
                                // values stored.
                                if (RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED.equalsIgnoreCase("")) {
                                    RecordingConstants.setDefaultRecordingData();
                                    RecordingConstants.RECORDING_TYPE = "S";
                                    RecordingConstants.RECORDING_MY_PART = "0";
                                }

                                // A video counts as portrait when it is taller than wide, or when
                                // its metadata rotation is 90 or 270, e.g. a 1920×1080 video with
                                // rotation 90 counts as portrait.
                                RecordingConstants.IS_PROTRAIT = model.getVideoHeight() > model.getVideoWidth();
                                if ((Integer.parseInt(rotation) == 90 || Integer.parseInt(rotation) == 270) && !RecordingConstants.IS_PROTRAIT)
                                    RecordingConstants.IS_PROTRAIT = true;

                                if (isPickMode) {
                                    if (UploadConstants.IS_LESSON) {
                                        // The ratio is the shorter side over the longer, e.g. 1080
                                        // and 1920 give 0.5625 whichever one is the height; in
                                        // pick mode it is stored only for lessons.
                                        RecordingConstants.VIDEO_DIMENSION_RATIO =
                                                model.getVideoHeight() < model.getVideoWidth() ?
                                                        (double) model.getVideoHeight() / (double) model.getVideoWidth() :
                                                        (double) model.getVideoWidth() / (double) model.getVideoHeight();
                                    }

                                    // Returns the name, the path and the length in milliseconds to
                                    // the caller with result code 200, then closes.
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("FileName", model.getName());
                                    returnIntent.putExtra("FilePath", model.getStr_path());
                                    returnIntent.putExtra("FileLength", Integer.parseInt(model.getLength()));
                                    setResult(200, returnIntent);
                                    finish();
                                } else {

                                    // Outside pick mode the ratio, path, length and URI are stored
                                    // in RecordingConstants before TrimmerActivity is started and
                                    // this screen closes.
                                    RecordingConstants.VIDEO_DIMENSION_RATIO = model.getVideoHeight() < model.getVideoWidth() ? (double) model.getVideoHeight() / (double) model.getVideoWidth() : (double) model.getVideoWidth() / (double) model.getVideoHeight();

                                    RecordingConstants.RECORDED_FILE_NAME = model.getStr_path();
                                    RecordingConstants.RECORDED_FILE_LENGTH = Integer.parseInt(model.getLength());
                                    RecordingConstants.RECORDED_FILE_URI = model.getUri();

                                    nextIntent = new Intent(LocalFileActivity.this, TrimmerActivity.class);
                                    startActivity(nextIntent);
                                    finish();
                                }
                            } catch (Exception e) {
                                CustomAlertDialog.showAlert(LocalFileActivity.this, getString(R.string.toast_cannot_retrieve_selected_video));
                                Lib.logError(e);
                            }
                        }
                    } else if (model.getRowType() == 3) { // Image
                        // Images return only their path, whatever the mode.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("FilePath", model.getStr_path());
                        setResult(200, returnIntent);
                        finish();
                    } else if (model.getRowType() == 4) { // Audio
                        // Playback is stopped before leaving; a result is set only in pick mode,
                        // but the screen closes either way.
                        stopMediaPlayer(false);
                        if(isPickMode) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("FileName", model.getName());
                            returnIntent.putExtra("FilePath", model.getStr_path());
                            returnIntent.putExtra("FileLength", Integer.parseInt(model.getLength()));
                            setResult(200, returnIntent);
                        }
                        finish();
                    }
                }
            });

            recyclerView.setAdapter(adapter);

            // Tabs are drawn before loading, so the first fn_video run finds the container ready;
            // fn_checkpermission may defer loading until the permission request is answered.
            setTabs();
            fn_checkpermission();

        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Reloads mediaList for the active tab from the media store, newest first, then relabels the
     * tab with the row count and refreshes the tabs and the adapter. The list and the count are
     * reset first, so repeated calls replace rows rather than append them. The branch depends on
     * selectedTab: a match with tabTitles[0] loads videos, a match with tabTitles[1] loads images,
     * and anything else loads audio.
     */
    public void fn_video() {
        //// Get recent items

        try {

            mediaList.clear();
            mediaCount = 0;

            if (selectedTab.equalsIgnoreCase(tabTitles[0])) { //// Videos
                Uri uri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {MediaStore.Video.VideoColumns.DATA,
                        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Video.Media.WIDTH,
                        MediaStore.Video.Media.HEIGHT,
                        MediaStore.Video.Media.TITLE,
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION};
                // Videos are sorted by date taken, descending, so the most recent come first.
                Cursor c = getApplicationContext().getContentResolver().query(uri, projection, null,
                        null, "datetaken DESC");
                int column_index_data = c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                c.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                int column_index_name = c
                        .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
                int column_id = c
                        .getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                int column_data = c
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                int column_len = c
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                int column_width = c
                        .getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH);
                int column_height = c
                        .getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT);

                while (c.moveToNext()) {
                    String path = c.getString(column_index_data);
                    Log.e("Column", path);
                    Log.e("Width", "A " + c.getString(column_width));
                    Log.e("Height", "B " + c.getString(column_height));
                    Log.e("len", "" + c.getString(column_len));
                    final long id = c.getLong(column_id);
                    final Uri contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    c.getInt(column_len);
                    // Rows without a height are skipped and not counted, so the label counts only
                    // the videos that are listed.
                    if(c.getString(column_height)!=null) {
                        mediaCount++;
                        mediaList.add(new MediaModel(path, contentUri, c.getString(column_data), c.getString(column_len), c.getString(column_index_name), false, c.getInt(column_height), c.getInt(column_width)));
                    }
                }

                c.close();

                // Writing the count into both the title and selectedTab keeps them equal, e.g.
                // "Videos(12)", so the next reload still takes this branch.
                tabTitles[0] = selectedTab = "Videos(" + mediaCount + ")";
            } else if (selectedTab.equalsIgnoreCase(tabTitles[1])) { //// Images
                Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {MediaStore.Images.ImageColumns.DATA};
                Cursor c = getApplicationContext().getContentResolver().query(uri, projection, null,
                        null, "datetaken DESC");
                int column_index_data = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Every image row is listed and counted; only the file path is kept.
                while (c.moveToNext()) {
                    mediaCount++;
                    String path = c.getString(column_index_data);
                    Log.e("Column", path);
                    mediaList.add(new MediaModel(path, false));
                }

                c.close();
                tabTitles[1] = selectedTab = "Images(" + mediaCount + ")";

            } else { //// Audios
                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.DURATION};
                // Audio is sorted by date added, newest first.
                Cursor c = getApplicationContext().getContentResolver().query(uri, projection, null,
                        null, "date_added DESC");
                int column_index_data = c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                int column_index_folder_name = c
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                int column_id = c
                        .getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                int column_len = c
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);

                while (c.moveToNext()) {
                    mediaCount++;
                    String path = c.getString(column_index_data);
                    Log.e("Column", path);
                    Log.e("Folder", c.getString(column_index_folder_name));
                    Log.e("column_id", c.getString(column_id));
                    Log.e("len", c.getString(column_len));
                    c.getInt(column_len);
                    mediaList.add(new MediaModel(path, c.getString(column_index_folder_name), false, c.getString(column_len)));
                }
                c.close();

                // Only selectedTab gets the count; since "Audio(n)" equals neither title, later
                // reloads take this branch again.
                selectedTab = "Audio(" + mediaCount + ")";
            }

            // setTabs redraws the labels with the new count before the adapter picks up the
            // refilled list.
            setTabs();
            adapter.notifyDataSetChanged();
            //// End get recent items
        } catch (Exception e) {
            Lib.logError(e);
        }

    }

    /**
     * Handles a video chosen from the gallery that the right menu launches. The URI is resolved to
     * a path, then a retriever reads the duration, a frame and the rotation. A null or empty path,
     * a data-source failure, or a null duration or frame ends in the cannot-retrieve alert with
     * the retriever released. Valid picks either go back to the caller for lessons or move into
     * the trimmer for recording.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on this screen's pick request and only when data came back; a result with no
        // data is ignored.
        if (requestCode == pickRequestCode && data != null) {
            Uri selectedVideoUri = data.getData();
            String selectedVideoPath = getRealPathFromURI(selectedVideoUri.toString());

            int width, height;
            String rotation;
            boolean isEvaluated = false;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            if (selectedVideoPath != null) {
                isEvaluated = !selectedVideoPath.equalsIgnoreCase("");

                if (!isEvaluated) {
                    CustomAlertDialog.showAlert(LocalFileActivity.this, getString(R.string.toast_cannot_retrieve_selected_video));
                } else {
                    try {
                        retriever.setDataSource(this, selectedVideoUri);
                    } catch (Exception e) {
                        Lib.logError(e);
                        isEvaluated = false;
                    }
                }
            }

            if (isEvaluated) {
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                Bitmap single_img = retriever.getFrameAtTime();
                if (time == null || single_img == null) {
                    releaseRetriever(retriever);
                    CustomAlertDialog.showAlert(LocalFileActivity.this, getString(R.string.toast_cannot_retrieve_selected_video));
                    return;
                }
                // The duration is in milliseconds and drives the lesson length limits below.
                long timeInMilliSecond = Long.parseLong(time);

                // The size comes from the decoded frame, not from stored metadata, and sets the
                // ratio, e.g. 720×1280 gives 720/1280 = 0.5625.
                width = single_img.getWidth();
                height = single_img.getHeight();


                Log.e("SS", "WIDTH:  " + width + "  HEIGHT:  " + height);

                RecordingConstants.VIDEO_DIMENSION_RATIO = height < width ? (double) height / (double) width : (double) width / (double) height;
                rotation = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) ? retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                        : "0";
                releaseRetriever(retriever);
                // A missing rotation value counts as 0, so parseInt below has a number to read.
                if (rotation == null)
                    rotation = "0";

                RecordingConstants.IS_PROTRAIT = height > width;
                if ((Integer.parseInt(rotation) == 90 || Integer.parseInt(rotation) == 270) && !RecordingConstants.IS_PROTRAIT)
                    RecordingConstants.IS_PROTRAIT = true;

                // The last path segment becomes the returned file name, e.g. ".../Camera/clip.mp4"
                // gives "clip.mp4".
                String[] arr = selectedVideoPath.split("/");

                // Lessons use the same 60000 ms to 1,800,000 ms window as list taps; outside it an
                // alert is shown and the screen stays open.
                if (UploadConstants.IS_LESSON) {

                    if (timeInMilliSecond < 60000) {
                        isEvaluated = false;
                        CustomAlertDialog.showAlert(LocalFileActivity.this, getString(R.string.choose_video_of_minimum_length_of_two_minute));
                    }

                    if (timeInMilliSecond > (30 * 60 * 1000)) {
                        isEvaluated = false;
                        CustomAlertDialog.showAlert(LocalFileActivity.this, getString(R.string.choose_video_of_maximum_length_of_thirty_minute));
                    }

                    if (isEvaluated) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("FileName", arr[arr.length - 1]);
                        returnIntent.putExtra("FilePath", selectedVideoPath);
                        returnIntent.putExtra("FileLength", (int)timeInMilliSecond);
                        setResult(200, returnIntent);
                    } else
                        return;
                } else { // For Recording App
                    // The recording flow continues only while this flag is set; clearing it here
                    // means it is consumed once.
                    if (!UploadConstants.IS_GETTING_FILE_FROM_LOCAL)
                        return;
                    UploadConstants.IS_GETTING_FILE_FROM_LOCAL = false;

                    // The orientation and ratio just computed are saved and restored around the
                    // default reset, so this video's values are the ones left in
                    // RecordingConstants.
                    double savedRatio = RecordingConstants.VIDEO_DIMENSION_RATIO;
                    boolean savedProtrait = RecordingConstants.IS_PROTRAIT;

                    if (RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED.equalsIgnoreCase("")) {
                        RecordingConstants.setDefaultRecordingData();
                        RecordingConstants.RECORDING_TYPE = "S";
                        RecordingConstants.RECORDING_MY_PART = "0";
                        RecordingConstants.IS_PROTRAIT = savedProtrait;
                        RecordingConstants.VIDEO_DIMENSION_RATIO = savedRatio;
                    }

                    RecordingConstants.RECORDED_FILE_NAME = selectedVideoPath;
                    RecordingConstants.RECORDED_FILE_URI = selectedVideoUri;
                    RecordingConstants.RECORDED_FILE_LENGTH = (int) timeInMilliSecond;

                    Intent nextIntent = new Intent(LocalFileActivity.this, TrimmerActivity.class);
                    startActivity(nextIntent);
                }
                // Both successful paths close this screen; the early returns above leave it open.
                finish();
            } else {
                releaseRetriever(retriever);
                CustomAlertDialog.showAlert(LocalFileActivity.this, getString(R.string.toast_cannot_retrieve_selected_video));
            }
        }
    }

    /**
     * Stops playback, then returns to the recorder screen in normal mode or performs the default
     * back in pick mode; any failure still falls back to the default back.
     */
    @Override
    public void onBackPressed() {
        try {
            stopMediaPlayer(false);

            if (!isPickMode) {
                startActivity(new Intent(LocalFileActivity.this, VideoRecorderActivity.class));
                finish();
            } else
                super.onBackPressed();
        } catch (Exception e) {
            Lib.logError(e);
            super.onBackPressed();
        }
    }

    /**
     * Sets up the toolbar and navigation, decides the mode from the launch extras or the recording
     * state, inflates the content and builds the list. The layout must be inflated into
     * commonContainer before declaration and setUpLayout run, since both look up its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setNavigationVisibilityLeftMenu(true);
            setNavigationBack();
            setNavigationVisibilityRightMenu(false);
            // The gallery button appears only for lessons or local-file recording; it launches a
            // system pick for videos, whose result arrives in onActivityResult under
            // pickRequestCode.
            if(UploadConstants.IS_LESSON || UploadConstants.IS_GETTING_FILE_FROM_LOCAL) {
                setNavigationRightMenuTitle(getString(R.string.gallery));
                setRightCallback(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, pickRequestCode);
                        return null;
                    }
                });
            }

            // Extras that lack AVType leave both pick mode and standalone mode off.
            if (getIntent().getExtras() != null) {
                // An AVType extra means pick mode: "A" selects audio, "P" images, and any other
                // value videos.
                if (getIntent().hasExtra("AVType")) {
                    isAudioMode = getIntent().getStringExtra("AVType").equalsIgnoreCase("A") ? true : false;
                    selectedTab = getIntent().getStringExtra("AVType").equalsIgnoreCase("A") ? "Audio" : (getIntent().getStringExtra("AVType").equalsIgnoreCase("P") ? "Images" : "Video");
                    isPickMode = true;
                }
            }
            else {
                // Without extras, the screen is standalone only when both IDs are empty.
                if(RecordingConstants.TRACK_ID.equalsIgnoreCase("") && RecordingConstants.RECORDING_ID.equalsIgnoreCase(""))
                    isStandalone = true;
            }

            setToolbarTitle(getString(R.string.upload));
            setBottomNavVisible(false);
            disableDrawer();
            // The left button acts like back: outside pick mode it reopens the recorder before
            // closing.
            setLeftCallback(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    if(!isPickMode)
                        startActivity(new Intent(LocalFileActivity.this, VideoRecorderActivity.class));
                    finish();
                    return null;
                }
            });
            getLayoutInflater().inflate(R.layout.activity_local_file, commonContainer);

            declaration();
            setUpLayout();
        } catch (Exception e) {
            Lib.logError(e);
        }

    }

    /**
     * Each grant result is handled on its own: each granted entry triggers a reload and each
     * denied one shows a toast. Granting both storage permissions therefore runs fn_video twice,
     * and the second run replaces the first run's rows.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            for (int a = 0; a < grantResults.length; a++) {
                if (grantResults.length > 0 && grantResults[a] == PackageManager.PERMISSION_GRANTED) {
                    fn_video();
                } else {
                    Toast.makeText(this, "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Toggles the row's play or pause icon, starts or resumes playback through the inherited
     * player, and keeps the icons in step with later play and pause events. Tapping the row whose
     * path equals lastFilePath flips its icon between play_h and the pause image. Tapping another
     * row resets the previous playingModel to the audio-track icon and marks the new row as
     * playing.
     */
    @Override
    public void playMedia(final MediaModel model) {
        if (lastFilePath.equalsIgnoreCase(model.getStr_path())) {
            if (model.getPlayPauseImage() != R.drawable.play_h) {
                model.setPlayPauseImage(R.drawable.play_h);
            } else {
                model.setPlayPauseImage(R.drawable.png_pause_gray);
            }
        } else {
            if (playingModel != null)
                playingModel.setPlayPauseImage(R.drawable.png_audio_track);

            model.setPlayPauseImage(R.drawable.png_pause_gray);
        }

        // The callbacks are set after the player call and capture this model, so later pause and
        // play events update this row's icon and refresh the list.
        setMediaPlayer(model.getStr_path(), true);
        setMediaPlayerPauseListenerCallBack(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                model.setPlayPauseImage(R.drawable.play_h);
                adapter.notifyDataSetChanged();
                return null;
            }
        });

        setMediaPlayerPlayListenerCallBack(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                model.setPlayPauseImage(R.drawable.png_pause_gray);
                adapter.notifyDataSetChanged();
                return null;
            }
        });

        adapter.notifyDataSetChanged();

        // Remembered so that the next tap on another row can reset this one.
        playingModel = model;
    }
}
