/*
 * Shows search results for the query passed in the "searchText" intent extra and handles every
 * action the result rows offer. SearchViewManager fetches the results, and onSuccess flattens them
 * into one list of rows, with a header before each non-empty section, which SearchViewAdapter
 * renders and reports taps back through its callback interfaces. The methods share state:
 * playingTrack and visibleTrack hold the row whose play icon or expanded panel is active, and
 * pendingFavouriteItem and pendingTrimTrack carry a row across an async round trip. Recording and
 * trimming fill the static RecordingConstants fields before downloading and then hand off to
 * VideoRecorderActivity, either directly, after an FFmpeg audio cut in LongOperation2, or after
 * TrimmerActivity returns to onActivityResult.
 */
package com.zensatix.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.zensatix.R;
import com.zensatix.adapter.SearchViewAdapter;
import com.zensatix.database.DBHelper;
import com.zensatix.fragments.LoginBottomSheetFragment;
import com.zensatix.managers.FollowersManager;
import com.zensatix.managers.GetTracksManager;
import com.zensatix.managers.SearchViewManager;
import com.zensatix.models.RecordModel;
import com.zensatix.models.SearchViewTemporary;
import com.zensatix.models.TracksDataModel;
import com.zensatix.response.SearchViewResponse;
import com.zensatix.responsecallback.AddUpdateFavouriteTrackResponseCallback;
import com.zensatix.responsecallback.SearchViewResponseCallback;
import com.zensatix.retrofit.BaseModel;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.studio.activity.TrimmerActivity;
import com.zensatix.studio.activity.VideoRecorderActivity;
import com.zensatix.tasks.DownloadMediaTask;
import com.zensatix.utility.CommonActions;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Dialogs;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.TrimmerConstants;
import com.zensatix.utility.VideoStreamingConstants;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Implements the adapter's callback interfaces so row actions land here, and the response
 * callbacks so search, follow and favourite requests report back here; onSuccess is overloaded
 * once per response type (SearchViewResponse, String, BaseModel).
 */
public class SearchResultActivity extends RootSlide implements SearchViewResponseCallback, SearchViewAdapter.SearchResult,
        SearchViewAdapter.AddAndRemove, ResponseCallback, SearchViewAdapter.MediaCallback, SearchViewAdapter.ClickInterface, AddUpdateFavouriteTrackResponseCallback {
    RecyclerView recyclerView;
    SearchViewAdapter adapter;
    ProgressBar progressBar8;
    TextView noRecordTextView;
    FollowersManager followersManager;
    SearchViewManager searchManager;
    GetTracksManager tracksManager;
    /**
     * Current query: set from the intent, replaced by search(), and forwarded to
     * SearchSeeAllActivity by seeAll.
     */
    String searchText2 = "";
    ArrayList<TracksDataModel> songLibraryTemporaryList = new ArrayList<TracksDataModel>();
    ArrayList<TracksDataModel> localFileList = new ArrayList<TracksDataModel>();
    /**
     * Backing list handed to the adapter by reference; onSuccess clears and refills this same
     * object so the adapter sees new rows without being rebuilt.
     */
    ArrayList<SearchViewTemporary> items = new ArrayList<SearchViewTemporary>();

    public LoginBottomSheetFragment bottomSheetFragment;
    /**
     * Row whose favourite request is in flight; onSuccess(BaseModel) and onError read it to mark
     * its bookmark icon active.
     */
    SearchViewTemporary pendingFavouriteItem;
    /**
     * Track whose icon last showed pause; when another file starts playing, its icon is put back
     * to play.
     */
    TracksDataModel playingTrack;
    /**
     * Track whose extra row views are expanded; setVisible and playMediaPlayerTrack keep at most
     * one expanded.
     */
    TracksDataModel visibleTrack;
    /**
     * Set only for video tracks, just before trimVideo, and read in onActivityResult to describe
     * the track to the recorder.
     */
    TracksDataModel pendingTrimTrack;
    /**
     * Trim range and duration, in the units returned by the player's getDuration; the FFmpeg
     * command and the progress percentage both use them.
     */
    int trimStartPoint = 0;
    int trimEndPoint = 0;
    int mediaDuration = 0;
    /**
     * Request code that lets onActivityResult tell the TrimmerActivity result apart from results
     * meant for the login sheet.
     */
    static int TRIM_REQUEST_CODE = 1002;
    /**
     * Downloaded audio file that trimAudio plays and LongOperation2 uses as the FFmpeg input.
     */
    String mediaFilePath = "";
    /**
     * Time of the last progress update, used to throttle FFmpeg progress to at most one update per
     * second.
     */
    long lastProgressUpdateTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into commonContainer, which RootSlide provides, rather than set
        // as the content view.
        getLayoutInflater().inflate(R.layout.activity_search_result, commonContainer);
        DBHelper dbHelper = new DBHelper(this);
        followersManager = new FollowersManager();
        searchManager = new SearchViewManager();
        CommonActions ca = new CommonActions();
        recyclerView = findViewById(R.id.recyclerView);
        progressBar8 = findViewById(R.id.progressBar);
        noRecordTextView = findViewById(R.id.tvNoRecordFound);

        setNavigationSearchViewVisibility(false);
        setToolbarTitleVisibility(false);
        setNavigationSubToolbarTitleVisibility(true);
        setBottomNavVisible(false);
        setNavigationBack();
        setNavigationVisibilityLeftMenu(true);
        if (getIntent() != null) {
            searchText2 = getIntent().getStringExtra("searchText");
            setSubTitle(searchText2, "");
        }

        searchManager.setResponseCallbackSearch(this);
        // The request goes out before the adapter exists; the adapter is built right after over
        // the same items list, so rows added by the later response are the ones it displays.
        searchManager.getSearchResults(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), searchText2, "", "1", "3", true);

        // The activity is passed four times, once for each adapter callback interface it
        // implements.
        adapter = new SearchViewAdapter(this, items, this, this, this, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // Removing the item animator stops rows from flashing when notifyDataSetChanged is called
        // for the frequent icon and visibility toggles.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        tracksManager = new GetTracksManager();
        tracksManager.setAddUpdateFavouriteTrackResponseCallback(this);
        // Leaving through the left menu stops playback and clears the prepared callback before
        // finishing, so nothing from this screen keeps playing or fires after it closes.
        getIvLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopMediaPlayer(false);
                setMediaPreparedCallBack(null);
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestType, int resultCode, Intent data) {
        // Only the trimmer result is handled here; every other result is forwarded to the login
        // bottom sheet when one has been shown.
        if (requestType == TRIM_REQUEST_CODE) {
            stopMediaPlayer(false);
            setMediaPreparedCallBack(null);
            // A result code of 200 is the value treated as a completed trim; any other code is
            // handled as a cancel.
            if (resultCode == 200) {
                // The trimmed file path is copied into a local before setDefaultRecordingData
                // runs, and the folder prefix is then stripped to leave a bare name, e.g.
                // FOLDER_PATH_DOWNLOADS + "/clip.mp4" becomes "clip.mp4".
                String filePath = RecordingConstants.RECORDED_FILE_NAME;
                RecordingConstants.setDefaultRecordingData();
                RecordingConstants.FILE_NAME = filePath.replace(RecordingConstants.FOLDER_PATH_DOWNLOADS + "/", "");
                RecordingConstants.IS_BACKGROUND_VIDEO = true;
                // pendingTrimTrack was set in the download continuation of trimTrack, so it still
                // describes the track that was trimmed.
                RecordingConstants.TRACK_ID = String.valueOf(pendingTrimTrack.trackID);
                RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED = pendingTrimTrack.filePath;
                RecordingConstants.FILE_DOWNLOADED_TITLE = pendingTrimTrack.title;
                RecordingConstants.RECORDING_TYPE = "S";
                RecordingConstants.RECORDING_MY_PART = "0";
                Intent intentShare = new Intent(this, VideoRecorderActivity.class);
                startActivity(intentShare);
                // Finishing means back navigation from the recorder skips this screen.
                finish();
            } else {
                // On cancel the shared recording data is reset and the pending track is dropped,
                // so a later trim starts from a clean state.
                RecordingConstants.setDefaultRecordingData();
                setMediaPreparedCallBack(null);
                pendingTrimTrack = null;

            }
        } else {
            if (bottomSheetFragment != null)
                bottomSheetFragment.onActivityResult(requestType, resultCode, data);
        }
    }

    /**
     * Runs a new search on request from the adapter: it stops playback, mirrors the value into the
     * search field with the caret at the end, and repeats the same request used in onCreate.
     */
    @Override
    public void search(String searchValue) {
        stopMediaPlayer(false);
        setMediaPreparedCallBack(null);
        searchText2 = searchValue;
        searchEdit.setText(searchValue);
        searchEdit.setSelection(searchValue.length());
        searchManager.setResponseCallbackSearch(this);
        searchManager.getSearchResults(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), searchValue, "", "1", "3", true);
    }

    /**
     * The list is hidden while loading; onHideLoading only hides the spinner, and the list comes
     * back in onSuccess or stays hidden in onError.
     */
    @Override
    public void onShowLoading(String message) {
        progressBar8.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

    }

    @Override
    public void onHideLoading() {
        progressBar8.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the rows as header plus items per section, using view type 5 for headers with
     * letter codes T, R and U and types 2, 3 and 4 for tracks, recordings and users. For example,
     * 2 tracks, no recordings and 1 user give 5 rows: Tracks header, track, track, Users header,
     * user. Empty or null sections get no header, and if every section is empty the list stays
     * empty while the no-record text stays hidden.
     */
    @Override
    public void onSuccess(SearchViewResponse t, String endPoint) {
        recyclerView.setVisibility(View.VISIBLE);
        noRecordTextView.setVisibility(View.GONE);
        items.clear();
        if (t.tracksDataBean != null && !t.tracksDataBean.isEmpty()) {
            items.add(new SearchViewTemporary("Tracks", 5, "T"));

            for (int i = 0; i < t.tracksDataBean.size(); i++) {
                items.add(new SearchViewTemporary(t.tracksDataBean.get(i), 2));
            }

        }
        if (t.recordingsDataBean != null && !t.recordingsDataBean.isEmpty()) {
            items.add(new SearchViewTemporary("Recordings", 5, "R"));

            for (int i = 0; i < t.recordingsDataBean.size(); i++) {
                items.add(new SearchViewTemporary(t.recordingsDataBean.get(i), 3));
            }

        }
        if (t.usersDataBean != null && !t.usersDataBean.isEmpty()) {
            items.add(new SearchViewTemporary("Users", 5, "U"));

            for (int i = 0; i < t.usersDataBean.size(); i++) {
                items.add(new SearchViewTemporary(t.usersDataBean.get(i), 4));
            }

        }
        adapter.notifyDataSetChanged();

    }

    /**
     * String responses need no handling on this screen.
     */
    @Override
    public void onSuccess(String t, String endPoint) {

    }

    /**
     * Errors are routed by endpoint. Follow and unfollow failures show an alert. A favourite
     * failure is treated as already favourited, so the bookmark is still set active. Any other
     * failure, including the search itself, replaces the list with the server message.
     */
    @Override
    public void onError(String message, String endPoint) {
        if (endPoint.equalsIgnoreCase("Api/Follower/AddFollowing") || endPoint.equalsIgnoreCase("Api/Follower/RemoveFollowing")) {
            CustomAlertDialog.showAlert(this, message);
        } else if (endPoint.equalsIgnoreCase("Api/SongBook/AddUpdateFavouriteTrack")) {
            pendingFavouriteItem.getTracksData().setBookmarkImage(R.drawable.png_bookmark_active);
            CustomAlertDialog.showAlert(this, "You have already added it to your favourite list");
            adapter.notifyDataSetChanged();
        } else {
            progressBar8.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noRecordTextView.setVisibility(View.VISIBLE);
            noRecordTextView.setText(message);
        }
    }

    /**
     * Playback stops first, and the request is sent only when the network is available. The row's
     * progress bar, text views and layout are passed on to the manager along with both user ids.
     */
    @Override
    public void addFollow(String userID, ProgressBar progressBar, TextView followTextView, TextView followersTextView, LinearLayout mainLayout) {
        stopMediaPlayer(false);
        setMediaPreparedCallBack(null);
        if (!Lib.isNetworkAvailable(this))
            CustomAlertDialog.showAlert(this, "Network is not available.");
        else {
            progressBar.setVisibility(View.VISIBLE);
            followersManager.setResponseCallbackAddFollowings(this);
            followersManager.addFollowing(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), userID, followTextView, followersTextView, progressBar, mainLayout);
        }
    }

    /**
     * Mirrors addFollow but calls removeFollowing on the manager; the same response callback
     * serves both requests.
     */
    @Override
    public void removeFollowing(String userID, ProgressBar progressBar, TextView followTextView, TextView followersTextView, LinearLayout mainLayout) {
        stopMediaPlayer(false);
        setMediaPreparedCallBack(null);
        if (!Lib.isNetworkAvailable(this))
            CustomAlertDialog.showAlert(this, "Network is not available.");
        else {
            progressBar.setVisibility(View.VISIBLE);
            followersManager.setResponseCallbackAddFollowings(this);
            followersManager.removeFollowing(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), userID, followTextView, followersTextView, progressBar, mainLayout);
        }
    }

    /**
     * Plays a recording by filling the static VideoStreamingConstants fields and then calling
     * Lib.openMedia. Orientation is portrait when height is at least width (1080 wide by 1920 high
     * is portrait, 1920 by 1080 is landscape), and a height of 0 defaults to portrait. Any
     * exception is logged and the screen stays as it is.
     */
    @Override
    public void openMedia(RecordModel temporary) {
        try {
            stopMediaPlayer(false);
            setMediaPreparedCallBack(null);
            VideoStreamingConstants.VIDEO_ID = temporary.recordingID;
            VideoStreamingConstants.VIDEO_PATH = temporary.processedFile;
            if (temporary.videoHeight > 0.0)
                VideoStreamingConstants.IS_PROTRAIT = temporary.videoHeight >= temporary.videoWidth;
            else
                VideoStreamingConstants.IS_PROTRAIT = true;
            VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_RECORDING;

            Lib.openMedia(this);
        } catch (Exception e) {
            Lib.logError(e);
        }

    }

    @Override
    public void playMedia(TracksDataModel tracksData) {
        playMediaPlayerTrack(tracksData);
    }

    /**
     * Starts or toggles a track preview in the shared player. A different expanded track is
     * collapsed first. If the file equals lastFilePath, the same track was tapped again and its
     * icon flips between play and pause. Otherwise the previous track's icon is reset to play and
     * this one shows pause. avType "a" in any case plays as audio and every other value plays as
     * video.
     */
    private void playMediaPlayerTrack(TracksDataModel tracksData) {
        try {
            if (visibleTrack != null && (visibleTrack.trackID != tracksData.trackID)) {
                visibleTrack.setVisibility(View.GONE);
                visibleTrack = null;
            }
            TracksDataModel temporary = tracksData;
            if (lastFilePath.equalsIgnoreCase(temporary.filePath)) {
                if (temporary.getPlayPauseImage() != R.drawable.ic_play_arrow_whites)
                    temporary.setPlayPauseImage(R.drawable.ic_play_arrow_whites);
                else
                    temporary.setPlayPauseImage(R.drawable.ic_pause_arrow_white);
            } else {
                if (playingTrack != null) {
                    playingTrack.setPlayPauseImage(R.drawable.ic_play_arrow_whites);
                }
                temporary.setPlayPauseImage(R.drawable.ic_pause_arrow_white);
            }
            if (temporary.avType.equalsIgnoreCase("a")) {
                setMediaVideo(false);
            } else
                setMediaVideo(true);

            setMediaPlayer(temporary.filePath, true);

            // The pause and play listeners keep this row's icon in step with the player when it
            // changes state on its own, not only when the row is tapped.
            setMediaPlayerPauseListenerCallBack(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    temporary.setPlayPauseImage(R.drawable.ic_play_arrow_whites);
                    adapter.notifyDataSetChanged();
                    return null;
                }
            });
            setMediaPlayerPlayListenerCallBack(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    temporary.setPlayPauseImage(R.drawable.ic_pause_arrow_white);
                    adapter.notifyDataSetChanged();
                    return null;
                }
            });
            adapter.notifyDataSetChanged();
            // playingTrack is updated only at the end, so the reset above still reached the track
            // that was playing before.
            playingTrack = temporary;
        } catch (Exception e) {
            Lib.logError(e);

        }
    }

    /**
     * Toggles the expanded panel of a track row. If a different track is playing, it is stopped
     * and lastFilePath is cleared, so tapping play on it later counts as a new file rather than a
     * toggle. Tapping the expanded track again collapses it, tapping another moves the expansion
     * to it, and with none expanded the tapped track expands.
     */
    @Override
    public void setVisible(TracksDataModel tracksData) {
        if (playingTrack != null && playingTrack.trackID != tracksData.trackID) {
            stopMediaPlayer(false);
            playingTrack.setPlayPauseImage(R.drawable.ic_play_arrow_whites);
            playingTrack = null;
            lastFilePath = "";
        }
        if (visibleTrack != null) {
            visibleTrack.setVisibility(View.GONE);
            if (visibleTrack.trackID == tracksData.trackID) {
                visibleTrack = null;
            } else {
                tracksData.setVisibility(View.VISIBLE);
                visibleTrack = tracksData;
            }
        } else {
            tracksData.setVisibility(View.VISIBLE);
            visibleTrack = tracksData;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Prepares the shared recording data for a track, then downloads it. Once the download step
     * runs, tracks whose avType is not "a" go to trimVideo (with pendingTrimTrack remembered) and
     * audio tracks go to trimAudio. IS_BACKGROUND_VIDEO, which chooses the branch, is set here
     * from avType.
     */
    @Override
    public void trimTrack(TracksDataModel tracksData) {
        try {
            stopMediaPlayer(false);
            RecordingConstants.setDefaultRecordingData();
            RecordingConstants.IS_BACKGROUND_VIDEO = !tracksData.avType.equalsIgnoreCase("a");
            RecordingConstants.TRACK_ID = String.valueOf(tracksData.trackID);
            RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED = tracksData.filePath;
            RecordingConstants.FILE_DOWNLOADED_TITLE = tracksData.title;
            RecordingConstants.RECORDING_TYPE = "S";
            RecordingConstants.RECORDING_MY_PART = "0";

            DownloadMediaTask downloadMediaTask = new DownloadMediaTask(this, getString(R.string.downloading_track), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    if (RecordingConstants.IS_BACKGROUND_VIDEO) {
                        pendingTrimTrack = tracksData;
                        trimVideo();
                    } else {
                        trimAudio();
                    }
                    return null;
                }
            }, getLayoutInflater());
            downloadMediaTask.startDownload();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Loads the downloaded audio into the shared player and opens a trim dialog when it is
     * prepared. The prepared callback is registered before setMediaPlayer, so it is in place when
     * the file loads. The dialog gets four callables in order: pause, play, confirm and cancel.
     * The initial range is the whole file, from 0 to the player's duration.
     */
    private void trimAudio() {
        try {
            trimStartPoint = 0;
            trimEndPoint = 0;
            mediaDuration = 0;
            mediaFilePath = "";
            setMediaVideo(false);
            setShowProgressMedia(false);
            mediaFilePath = RecordingConstants.FOLDER_PATH_DOWNLOADS + "/" + RecordingConstants.FILE_NAME;
            setMediaPreparedCallBack(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    trimStartPoint = 0;
                    trimEndPoint = rootMediaPlayer.getDuration();
                    mediaDuration = rootMediaPlayer.getDuration();
                    Dialogs.openDialog(SearchResultActivity.this, rootMediaPlayer,
                            new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    pauseMediaPlayer();
                                    return null;
                                }
                            },
                            new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    startMediaPlayer();
                                    return null;
                                }
                            },
                            new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    // On confirm the selected range is copied from
                                    // TrimmerConstants, and the shared values are reset to 0 so
                                    // the next trim starts clean. Playback stops before the FFmpeg
                                    // cut runs in the background.
                                    trimStartPoint = TrimmerConstants.START_POINT;
                                    trimEndPoint = TrimmerConstants.END_POINT;
                                    TrimmerConstants.START_POINT = 0;
                                    TrimmerConstants.END_POINT = 0;
                                    stopMediaPlayer(false);
                                    LongOperation2 longOperation = new LongOperation2();
                                    longOperation.execute();
                                    return null;
                                }
                            },
                            new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    // On cancel all trim state is cleared and the play icon and
                                    // lastFilePath are reset, so the list shows nothing playing.
                                    trimStartPoint = 0;
                                    trimEndPoint = 0;
                                    TrimmerConstants.START_POINT = 0;
                                    TrimmerConstants.END_POINT = 0;
                                    stopMediaPlayer(false);
                                    setMediaPreparedCallBack(null);
                                    mediaFilePath = "";
                                    if (playingTrack != null) {
                                        playingTrack.setPlayPauseImage(R.drawable.ic_play_arrow_whites);
                                    }
                                    lastFilePath = "";
                                    adapter.notifyDataSetChanged();
                                    playingTrack = null;
                                    return null;
                                }
                            }
                    );
                    return null;
                }
            });
            setMediaPlayer(mediaFilePath, true);
        } catch (Exception e) {
            Lib.logError(e);

        }

    }

    /**
     * Loads the downloaded video into the shared player only to read its size and duration, then
     * opens TrimmerActivity for a result. Orientation here is portrait only when height is
     * strictly greater than width, so a square video counts as landscape.
     */
    private void trimVideo() {
        try {
            RecordingConstants.RECORDED_FILE_NAME = RecordingConstants.FOLDER_PATH_DOWNLOADS + "/" + RecordingConstants.FILE_NAME;
            setMediaVideo(false);
            setShowProgressMedia(false);
            setMediaPreparedCallBack(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    RecordingConstants.IS_PROTRAIT = (rootMediaPlayer.getVideoHeight() > rootMediaPlayer.getVideoWidth());
                    RecordingConstants.RECORDED_FILE_LENGTH = rootMediaPlayer.getDuration();
                    RecordingConstants.TRIM_LOCAL_FILE = true;
                    Intent intent = new Intent(SearchResultActivity.this, TrimmerActivity.class);
                    startActivityForResult(intent, TRIM_REQUEST_CODE);
                    return null;
                }
            });
            setMediaPlayer(RecordingConstants.RECORDED_FILE_NAME, false);
        } catch (Exception e) {
            Lib.logError(e);

        }
    }

    // Cuts the selected range out of the downloaded audio with FFmpeg, then opens the recorder.
    public class LongOperation2 extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The output name carries the current time in milliseconds, like <millis>_trimmed.mp3,
            // so each run writes a new file into the downloads folder.
            String outputFile = System.currentTimeMillis() + "_trimmed.mp3";
            String outputFileStream = RecordingConstants.FOLDER_PATH_DOWNLOADS + "/" + outputFile;

            // Cuts from the start point to the end point, formatted by Lib.getStringLengthHMS,
            // with stream copy, so the audio is not re-encoded; -y overwrites an existing output.
            String ffmpegCommand = "-i " + mediaFilePath + " -ss " + Lib.getStringLengthHMS(trimStartPoint) + " -to " + Lib.getStringLengthHMS(trimEndPoint) + " -c copy -y " + outputFileStream;
            // Progress is the encoded time over the full duration: a time of 15000 with
            // mediaDuration 60000 gives 100 * 0.25 = 25. The lastProgressUpdateTime check lets an
            // update through only when more than 1000 ms have passed since the previous one.
            Config.enableStatisticsCallback(new StatisticsCallback() {
                public void apply(Statistics newStatistics) {
                    Log.e("mobile-ffmpeg", String.format("frame: %d, time: %d", newStatistics.getVideoFrameNumber(), newStatistics.getTime()));
                    if (lastProgressUpdateTime < System.currentTimeMillis() - 1000) {
                        lastProgressUpdateTime = System.currentTimeMillis();
                        setProgressBarValue((int) (100 * (((double) newStatistics.getTime()) / ((double) mediaDuration))),
                                getString(R.string.processing_your_video));

                    }
                }
            });
            Config.enableLogCallback(new LogCallback() {
                @Override
                public void apply(LogMessage message) {
                    Log.e("mobile-ffmpeg", message.getText());
                }
            });
            // FFmpeg.execute blocks this background thread until the cut ends. Both callbacks are
            // then cleared so later FFmpeg runs do not report into this screen.
            final int retCode = FFmpeg.execute(ffmpegCommand);
            Config.enableStatisticsCallback(null);
            Config.enableLogCallback(null);

            // A return code of 0 means success. The UI work is posted to the main thread because
            // doInBackground runs off it, and RecordingConstants.FILE_NAME is pointed at the
            // trimmed output before VideoRecorderActivity starts.
            if (retCode == 0) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RecordingConstants.FILE_NAME = outputFile;
                            setProgressBarValue(100, getString(R.string.processing_your_video));
                            setProgressVisible(false);
                            Intent intentShare = new Intent(SearchResultActivity.this, VideoRecorderActivity.class);
                            startActivity(intentShare);
                            finish();
                        }
                    });
                } catch (Exception e) {
                    Lib.logError(e);

                }

            } else {
                // On a non-zero return code the user gets an alert, the progress view is hidden,
                // and the activity stays open.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomAlertDialog.showAlert(SearchResultActivity.this, "Error in stuck");
                        setProgressVisible(false);
                    }
                });

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Fills the same recording data as trimTrack, but once the download step runs it opens
     * VideoRecorderActivity with the untrimmed file and finishes this screen.
     */
    @Override
    public void goToRecording(TracksDataModel tracksData) {
        try {
            stopMediaPlayer(false);
            RecordingConstants.setDefaultRecordingData();
            RecordingConstants.IS_BACKGROUND_VIDEO = !tracksData.avType.equalsIgnoreCase("a");
            RecordingConstants.TRACK_ID = String.valueOf(tracksData.trackID);
            RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED = tracksData.filePath;
            RecordingConstants.FILE_DOWNLOADED_TITLE = tracksData.title;
            RecordingConstants.RECORDING_TYPE = "S";
            RecordingConstants.RECORDING_MY_PART = "0";

            DownloadMediaTask downloadMediaTask = new DownloadMediaTask(this, getString(R.string.downloading_track), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Intent intentShare = new Intent(SearchResultActivity.this, VideoRecorderActivity.class);
                    startActivity(intentShare);
                    finish();
                    return null;
                }
            }, getLayoutInflater());
            downloadMediaTask.startDownload();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * The row is kept in pendingFavouriteItem so the response callbacks know which bookmark icon
     * to update.
     */
    @Override
    public void addFavourite(SearchViewTemporary track) {
        try {
            pendingFavouriteItem = track;
            tracksManager.addUpdateFavouriteTrackResults(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), String.valueOf(pendingFavouriteItem.getTracksData().trackID), "1", false);
        } catch (Exception e) {
            Lib.logError(e);
        }

    }

    /**
     * Only a status of "0" from the favourite endpoint marks the bookmark and shows the server
     * message. Follow responses and other statuses reach this method too but change nothing here.
     */
    @Override
    public void onSuccess(BaseModel t, String endPoint) {
        try {
            if (t.getStatus().equalsIgnoreCase("0") && endPoint.equalsIgnoreCase("Api/SongBook/AddUpdateFavouriteTrack")) {
                pendingFavouriteItem.getTracksData().setBookmarkImage(R.drawable.png_bookmark_active);
                CustomAlertDialog.showAlert(this, t.getMessage());
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Lib.logError(e);

        }
    }

    /**
     * Shows the login sheet and keeps it in a field so onActivityResult can forward results that
     * are not from the trimmer to it.
     */
    @Override
    public void checkLoginStatus() {
        stopMediaPlayer(false);
        setMediaPreparedCallBack(null);
        bottomSheetFragment = new LoginBottomSheetFragment();
        bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());

    }

    /**
     * Opens the full list for one section with its type and the current query; playback stops
     * first so it does not continue behind the new screen.
     */
    @Override
    public void seeAll(String type) {
        stopMediaPlayer(false);
        setMediaPreparedCallBack(null);
        Intent intent = new Intent(this, SearchSeeAllActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("searchText", searchText2);
        startActivity(intent);
    }

    private void declareFFMpeg() {
    }
}
