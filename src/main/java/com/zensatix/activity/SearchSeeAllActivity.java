/*
 * Shows one category of search results (users, recordings or tracks), chosen by the "type" intent
 * extra, as a list that loads ten items per page through SearchViewManager. Scrolling to the last
 * row appends a null placeholder row and requests the next page. The response handlers remove that
 * last row before adding the new items and advance the startFrom offset. The isLoading flag gates
 * these requests. For tracks, the activity also favourites a track, plays it with the inherited
 * media player, and downloads it before opening the recorder. It can instead trim the download:
 * video goes through TrimmerActivity, and audio goes through a range dialog and an FFmpeg cut that
 * runs off the main thread.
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
import com.zensatix.adapter.ChannelAdapter;
import com.zensatix.adapter.FavoriteTracksAdapter;
import com.zensatix.adapter.FollowerAdapter;
import com.zensatix.managers.FollowersManager;
import com.zensatix.managers.GetTracksManager;
import com.zensatix.managers.SearchViewManager;
import com.zensatix.models.FollowerDataModel;
import com.zensatix.models.RecordModel;
import com.zensatix.models.TempList;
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
import java.util.List;
import java.util.concurrent.Callable;

public class SearchSeeAllActivity extends RootSlide implements SearchViewResponseCallback, FollowerAdapter.AddAndRemove, ResponseCallback, ChannelAdapter.MediaCallback, FollowerAdapter.OpenProfileInterface, FavoriteTracksAdapter.ClickInterface, AddUpdateFavouriteTrackResponseCallback {
    FollowersManager followersManager;
    /**
     * Offset sent with each page request. The response handlers set it to the list size plus one.
     */
    private int startFrom = 0;
    SearchViewManager searchViewManager;
    /**
     * Starts true so the scroll listener cannot request a second page before the first response
     * arrives.
     */
    private boolean isLoading = true;
    RecyclerView recyclerView;
    /**
     * searchType holds the category code from the intent ("U", "R" or "T"). searchText3 is the
     * query text sent with every page request.
     */
    String searchType = "", searchText3 = "";
    FollowerAdapter followerAdapter;
    ChannelAdapter channelAdapter;
    FavoriteTracksAdapter favoriteTracksAdapter;
    ArrayList<TempList> trackList = new ArrayList<>();
    List<RecordModel> recordList = new ArrayList<>();
    List<FollowerDataModel> followerList = new ArrayList<>();
    ProgressBar progressBar9;
    TextView noRecordTextView;
    GetTracksManager getTracksManager;
    /**
     * Track rows this screen tracks across callbacks. pendingFavouriteTrack is the row awaiting a
     * favourite response. visibleTrack is the row whose options panel is shown. playingTrack is
     * the row loaded in the player. trimmingTrack is the video track sent to trimming.
     */
    TempList pendingFavouriteTrack, visibleTrack, playingTrack, trimmingTrack;
    /**
     * Trim bounds and mediaDuration use the units returned by rootMediaPlayer.getDuration(). The
     * bounds are converted with Lib.getStringLengthHMS only when the FFmpeg command is built.
     */
    int trimRequestCode = 1002, trimStartPoint = 0, trimEndPoint = 0, mediaDuration = 0;
    String trimSourcePath = "";
    /**
     * Wall-clock time of the last FFmpeg progress update. Used to limit progress bar updates to
     * about one per second.
     */
    long lastProgressTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutInflater().inflate(R.layout.activity_search_see_all, commonContainer);
        setNavigationSearchViewVisibility(false);
        setToolbarTitleVisibility(false);
        setNavigationSubToolbarTitleVisibility(true);
        setNavigationBack();
        setNavigationVisibilityLeftMenu(true);
        setBottomNavVisible(false);
        setNavigationVisibilityLeftMenu(true);
        followersManager = new FollowersManager();
        CommonActions commonActions = new CommonActions();

        // The type code picks the subtitle label: "U" is users, "R" is recordings and "T" is
        // tracks, compared ignoring case.
        if (getIntent() != null) {
            searchText3 = getIntent().getStringExtra("searchText");
            searchType = getIntent().getStringExtra("type");
            if (!searchType.isEmpty() && searchType.equalsIgnoreCase("U")) {
                setSubTitle(searchText3, "USER");
            } else if (!searchType.isEmpty() && searchType.equalsIgnoreCase("R")) {
                setSubTitle(searchText3, "RECORDINGS");
            } else if (!searchType.isEmpty() && searchType.equalsIgnoreCase("T")) {
                setSubTitle(searchText3, "TRACKS");
            }
        }
        recyclerView = findViewById(R.id.recyclerView);
        progressBar9 = findViewById(R.id.progressBar);
        noRecordTextView = findViewById(R.id.tvNoRecordFound);
        searchViewManager = new SearchViewManager();
        searchViewManager.setResponseCallbackSearch(this);
        // Requests the first page at offset 0 with a page size of "10". This first call passes
        // true as the last argument, while the scroll listener's later calls pass false.
        searchViewManager.getSearchResults(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), searchText3, searchType, startFrom + "", "10", true);
        // All three adapters are built over their own lists, but only the one matching searchType
        // is attached below. The other two lists stay empty.
        channelAdapter = new ChannelAdapter(this, recordList, this);
        favoriteTracksAdapter = new FavoriteTracksAdapter(this, trackList, this);
        followerAdapter = new FollowerAdapter(this, followerList, this, this, "showFollowIcon", "SearchSeeAllActivity");
        final LinearLayoutManager linearManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearManager);
        // Removes item animations, so the frequent notifyDataSetChanged calls from play, pause and
        // panel toggles redraw rows without animating them.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        if (!searchType.isEmpty() && searchType.equalsIgnoreCase("U")) {
            recyclerView.setAdapter(followerAdapter);
        } else if (!searchType.isEmpty() && searchType.equalsIgnoreCase("R")) {
            recyclerView.setAdapter(channelAdapter);
        } else if (!searchType.isEmpty() && searchType.equalsIgnoreCase("T")) {
            recyclerView.setAdapter(favoriteTracksAdapter);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Load the next page once the last item is visible; a null entry shows the loading row
                if (linearManager.findLastVisibleItemPosition() == linearManager.getItemCount() - 1) {
                    // Runs only when no page request is outstanding. Without this check, every
                    // scroll event at the bottom would add another placeholder row and another
                    // request.
                    if (!isLoading) {
                        if (!searchType.isEmpty() && searchType.equalsIgnoreCase("U")) {
                            followerList.add(null);
                            followerAdapter.notifyItemInserted(followerList.size() - 1);
                        } else if (!searchType.isEmpty() && searchType.equalsIgnoreCase("R")) {
                            recordList.add(null);
                            channelAdapter.notifyItemInserted(recordList.size() - 1);
                        } else if (!searchType.isEmpty() && searchType.equalsIgnoreCase("T")) {
                            trackList.add(null);
                            favoriteTracksAdapter.notifyItemInserted(trackList.size() - 1);
                        }
                        // Set before the request so scroll events that arrive while it is in
                        // flight are ignored. A response handler changes the flag again.
                        isLoading = true;
                        searchViewManager.getSearchResults(SearchSeeAllActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), searchText3, searchType, startFrom + "", "10", false);

                    }
                }
            }
        });

        getIvLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Favourite requests in addFavourite go through this manager, and their results come back
        // to the BaseModel onSuccess or onError in this activity.
        getTracksManager = new GetTracksManager();
        getTracksManager.setAddUpdateFavouriteTrackResponseCallback(this);
    }

    /**
     * Remembers the tapped row so the response handlers know which bookmark icon to turn active.
     * The "1" argument is passed with the track id on every favourite request.
     */
    @Override
    public void addFavourite(TempList tempList) {
        try {
            pendingFavouriteTrack = tempList;
            getTracksManager.addUpdateFavouriteTrackResults(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), pendingFavouriteTrack.trackID + "", "1", false);
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    @Override
    public void onError(String message, String apiPath) {
        // Errors are routed by apiPath. Follow and unfollow errors only show the server message.
        if (apiPath.equalsIgnoreCase("Api/Follower/AddFollowing") || apiPath.equalsIgnoreCase("Api/Follower/RemoveFollowing")) {
            CustomAlertDialog.showAlert(SearchSeeAllActivity.this, message);
        } else if (apiPath.equalsIgnoreCase("Api/SongBook/AddUpdateFavouriteTrack")) {
            pendingFavouriteTrack.setBookmarkImage(R.drawable.png_bookmark_active);
            CustomAlertDialog.showAlert(SearchSeeAllActivity.this, "You have already added it to your favourite list");
            favoriteTracksAdapter.notifyDataSetChanged();
        } else {
            // Any other error is treated as a failed page load. The last row, normally the null
            // placeholder, is removed and isLoading stays true, so scrolling makes no further page
            // requests.
            if (!searchType.isEmpty() && searchType.equalsIgnoreCase("U")) {
                isLoading = true;
                if (followerList != null && !followerList.isEmpty()) {
                    if (followerList.size() - 1 >= 0) {
                        followerList.remove(followerList.size() - 1);
                        // After the removal the size equals the removed index. For example, 11
                        // rows with the placeholder at index 10 become 10 rows, and position 10 is
                        // notified.
                        followerAdapter.notifyItemRemoved(followerList.size());
                    }
                }
                followerAdapter.notifyDataSetChanged();
            } else if (!searchType.isEmpty() && searchType.equalsIgnoreCase("R")) {
                isLoading = true;
                if (recordList != null && !recordList.isEmpty()) {
                    if (recordList.size() - 1 >= 0) {
                        recordList.remove(recordList.size() - 1);
                        channelAdapter.notifyItemRemoved(recordList.size());
                    }
                }
                channelAdapter.notifyDataSetChanged();
            } else if (!searchType.isEmpty() && searchType.equalsIgnoreCase("T")) {
                isLoading = true;
                if (trackList != null && !trackList.isEmpty()) {
                    if (trackList.size() - 1 >= 0) {
                        trackList.remove(trackList.size() - 1);
                        favoriteTracksAdapter.notifyItemRemoved(trackList.size());
                    }
                }
                favoriteTracksAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onHideLoading() {
        progressBar9.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoading(String s) {
        progressBar9.setVisibility(View.VISIBLE);
    }

    /**
     * On the first page the list is empty, so nothing is removed. On later pages the last row is
     * the null placeholder added by the scroll listener. Clearing isLoading lets the next scroll
     * to the bottom request another page.
     */
    @Override
    public void onSuccess(SearchViewResponse response, String apiPath) {
        if (!searchType.isEmpty() && searchType.equalsIgnoreCase("U")) {
            isLoading = false;
            if (followerList != null && !followerList.isEmpty()) {
                if (followerList.size() - 1 >= 0) {
                    followerList.remove(followerList.size() - 1);
                    followerAdapter.notifyItemRemoved(followerList.size());
                }
            }
            if (response.usersDataBean != null) {
                followerList.addAll(response.usersDataBean);
            }
            // The next offset is the item count plus one. After a first page of 10 users,
            // startFrom becomes 11 and is sent as "11" on the next request.
            startFrom = followerList.size() + 1;
            followerAdapter.updateList(followerList);
        } else if (!searchType.isEmpty() && searchType.equalsIgnoreCase("R")) {
            isLoading = false;
            if (recordList != null && !recordList.isEmpty()) {
                if (recordList.size() - 1 >= 0) {
                    recordList.remove(recordList.size() - 1);
                    channelAdapter.notifyItemRemoved(recordList.size());
                }
            }
            if (response.recordingsDataBean != null) {
                recordList.addAll(response.recordingsDataBean);
            }
            startFrom = recordList.size() + 1;
            channelAdapter.updateList(recordList);
        } else if (!searchType.isEmpty() && searchType.equalsIgnoreCase("T")) {
            isLoading = false;
            if (trackList != null && !trackList.isEmpty()) {
                if (trackList.size() - 1 >= 0) {
                    trackList.remove(trackList.size() - 1);
                    favoriteTracksAdapter.notifyItemRemoved(trackList.size());
                }
            }

            // Track results are converted to TempList rows, the type the tracks adapter and the
            // player code work with. The literal 1 is passed for every row.
            if (response.tracksDataBean != null && !response.tracksDataBean.isEmpty()) {
                for (int i = 0; i < response.tracksDataBean.size(); i++) {
                    TracksDataModel trackModel = response.tracksDataBean.get(i);
                    TempList tempList = new TempList(trackModel.seq, trackModel.trackID, trackModel.title,
                            trackModel.genres, trackModel.likeCount, trackModel.totalVote, trackModel.artist,
                            trackModel.percentLiked, trackModel.userName, trackModel.filePath,
                            trackModel.profileImage, trackModel.albumArt, trackModel.orignalTrackPath, trackModel.duration, 1, trackModel.avType);
                    trackList.add(tempList);
                }
            }
            startFrom = trackList.size() + 1;
            favoriteTracksAdapter.notifyDataSetChanged();
        }
        // All three lists are created when the activity is constructed, so the else branch is the
        // one that runs and keeps the list shown.
        if (trackList == null && followerList == null && recordList == null) {
            recyclerView.setVisibility(View.GONE);
            noRecordTextView.setVisibility(View.VISIBLE);
            noRecordTextView.setText("No Record Found");
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noRecordTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(String s, String apiPath) {
    }


    /**
     * Checks the network first and shows an alert without calling the manager when it is down. The
     * row's progress bar, labels and layout are handed to the manager, and the manager updates
     * them itself.
     */
    @Override
    public void addFollow(String followingUserID, ProgressBar progressBar, TextView textView, TextView followingTextView, int pos, LinearLayout linearLayout) {
        if (!Lib.isNetworkAvailable(this)) {
            CustomAlertDialog.showAlert(this, "Network is not available.");
        } else {
            progressBar.setVisibility(View.VISIBLE);
            followersManager.setResponseCallbackAddFollowings(this);
            followersManager.addFollowing(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), followingUserID, textView, followingTextView, progressBar, linearLayout);
        }
    }

    @Override
    public void removeFollowing(String followingUserID, ProgressBar progressBar, TextView textView, TextView followingTextView, int pos, LinearLayout linearLayout) {
        if (!Lib.isNetworkAvailable(this)) {
            CustomAlertDialog.showAlert(this, "Network is not available.");
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // Registers this activity for the follow response on every call, before the request is
            // sent.
            followersManager.setResponseCallbackAddFollowings(this);
            followersManager.removeFollowing(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), followingUserID, textView, followingTextView, progressBar, linearLayout);
        }
    }

    /**
     * Only a status of "0" on the favourite endpoint changes anything: the row's bookmark turns
     * active and the server message is shown. Other statuses and endpoints are ignored.
     */
    @Override
    public void onSuccess(BaseModel baseModel, String apiPath) {
        try {
            if (baseModel.getStatus().equalsIgnoreCase("0")) {
                if (apiPath.equalsIgnoreCase("Api/SongBook/AddUpdateFavouriteTrack")) {
                    pendingFavouriteTrack.setBookmarkImage(R.drawable.png_bookmark_active);
                    CustomAlertDialog.showAlert(SearchSeeAllActivity.this, baseModel.getMessage());
                    favoriteTracksAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    @Override
    public void openMedia(RecordModel recordModel) {
        try {
            // Passes the recording to the player through static VideoStreamingConstants fields,
            // which are set before Lib.openMedia is called.
            VideoStreamingConstants.VIDEO_ID = recordModel.recordingID;
            VideoStreamingConstants.VIDEO_PATH = recordModel.processedFile;
            // Portrait when the height is unknown (zero or less) or at least the width. For
            // example, width 1080 and height 1920 gives portrait, while width 1280 and height 720
            // gives landscape.
            VideoStreamingConstants.IS_PROTRAIT = !(recordModel.videoHeight > 0) || recordModel.videoHeight >= recordModel.videoWidth;
            VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_RECORDING;
            Lib.openMedia(SearchSeeAllActivity.this);
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    @Override
    public void profile(String userId, String profileImage, String userName, String screenName) {
        Lib.openProfile(SearchSeeAllActivity.this, userId, profileImage, userName, screenName);
    }

    @Override
    public void playMedia(TempList tempList) {
        playMediaPlayerTrack(tempList);
    }

    /**
     * Stops playback and resets the shared RecordingConstants before filling them. The track is
     * treated as background video unless its AVtype is "a". Once DownloadMediaTask finishes, the
     * callable opens VideoRecorderActivity and closes this screen.
     */
    @Override
    public void goToRecording(TempList tempList) {
        try {
            stopMediaPlayer(false);
            RecordingConstants.setDefaultRecordingData();
            RecordingConstants.IS_BACKGROUND_VIDEO = !tempList.AVtype.equalsIgnoreCase("a");
            RecordingConstants.TRACK_ID = tempList.trackID + "";
            RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED = tempList.filePath;
            RecordingConstants.FILE_DOWNLOADED_TITLE = tempList.title;
            RecordingConstants.RECORDING_TYPE = "S";
            RecordingConstants.RECORDING_MY_PART = "0";

            new DownloadMediaTask(this, getString(R.string.downloading_track), new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    Intent intent = new Intent(SearchSeeAllActivity.this, VideoRecorderActivity.class);
                    startActivity(intent);
                    finish();
                    return null;
                }
            }, getLayoutInflater()).startDownload();
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    @Override
    public void setVisible(TempList tempList) {
        if (playingTrack != null && playingTrack.trackID != tempList.trackID) {
            stopMediaPlayer(false);
            playingTrack.setPlayPauseImage(R.drawable.ic_play_arrow_whites);
            playingTrack = null;
            lastFilePath = "";
        }

        if (visibleTrack != null) {
            visibleTrack.setVisibility(View.GONE);
            // Tapping the row whose panel is already open closes it. Tapping another row closes
            // the old panel and opens the new one.
            if (visibleTrack.trackID == tempList.trackID) {
                visibleTrack = null;
            } else {
                tempList.setVisibility(View.VISIBLE);
                visibleTrack = tempList;
            }
        } else {
            tempList.setVisibility(View.VISIBLE);
            visibleTrack = tempList;
        }
        favoriteTracksAdapter.notifyDataSetChanged();
    }

    @Override
    public void trimTrack(TempList tempList) {
        try {
            stopMediaPlayer(false);
            RecordingConstants.setDefaultRecordingData();
            RecordingConstants.IS_BACKGROUND_VIDEO = !tempList.AVtype.equalsIgnoreCase("a");
            RecordingConstants.TRACK_ID = tempList.trackID + "";
            RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED = tempList.filePath;
            RecordingConstants.FILE_DOWNLOADED_TITLE = tempList.title;
            RecordingConstants.RECORDING_TYPE = "S";
            RecordingConstants.RECORDING_MY_PART = "0";

            new DownloadMediaTask(this, getString(R.string.downloading_track), new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    if (RecordingConstants.IS_BACKGROUND_VIDEO) {
                        trimmingTrack = tempList;
                        trimVideo();
                    } else {
                        trimAudio();
                    }

                    return null;
                }
            }, getLayoutInflater()).startDownload();
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    /**
     * Hides the options panel of any other track before playback changes.
     */
    private void playMediaPlayerTrack(final TempList tempList) {
        try {
            if (visibleTrack != null && visibleTrack.trackID != tempList.trackID) {
                visibleTrack.setVisibility(View.GONE);
                visibleTrack = null;
            }

            // Playing the file already loaded (same lastFilePath) only flips that row's icon
            // between play and pause. A new file resets the previous row's icon to play and shows
            // pause on the tapped row.
            if (lastFilePath.equalsIgnoreCase(tempList.filePath)) {
                if (tempList.getPlayPauseImage() == R.drawable.ic_play_arrow_whites) {
                    tempList.setPlayPauseImage(R.drawable.ic_pause_arrow_white);
                } else {
                    tempList.setPlayPauseImage(R.drawable.ic_play_arrow_whites);
                }
            } else {
                if (playingTrack != null) {
                    playingTrack.setPlayPauseImage(R.drawable.ic_play_arrow_whites);
                }
                tempList.setPlayPauseImage(R.drawable.ic_pause_arrow_white);
            }

            if (tempList.AVtype.equalsIgnoreCase("a")) {
                setMediaVideo(false);
            } else {
                setMediaVideo(true);
            }
            setMediaPlayer(tempList.filePath, true);

            // The pause and play listeners keep the row icon in step with the player's own state
            // changes, not just with taps.
            setMediaPlayerPauseListenerCallBack(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    tempList.setPlayPauseImage(R.drawable.ic_play_arrow_whites);
                    favoriteTracksAdapter.notifyDataSetChanged();
                    return null;
                }
            });

            setMediaPlayerPlayListenerCallBack(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    tempList.setPlayPauseImage(R.drawable.ic_pause_arrow_white);
                    favoriteTracksAdapter.notifyDataSetChanged();
                    return null;
                }
            });

            favoriteTracksAdapter.notifyDataSetChanged();
            // Recorded last, so the next call can reset this row's icon when a different file is
            // played.
            playingTrack = tempList;
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    /**
     * Clears the previous trim state, then plays the downloaded file at
     * RecordingConstants.FOLDER_PATH_DOWNLOADS joined with FILE_NAME. The range dialog opens from
     * the prepared callback.
     */
    private void trimAudio() {
        try {
            trimStartPoint = 0;
            trimEndPoint = 0;
            mediaDuration = 0;
            trimSourcePath = "";
            setMediaVideo(false);
            setShowProgressMedia(false);
            trimSourcePath = RecordingConstants.FOLDER_PATH_DOWNLOADS + "/" + RecordingConstants.FILE_NAME;

            // Registered before setMediaPlayer so the callback is in place when the source is
            // loaded. It sets the default range to the whole track, from 0 to the duration.
            setMediaPreparedCallBack(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    trimStartPoint = 0;
                    trimEndPoint = rootMediaPlayer.getDuration();
                    mediaDuration = rootMediaPlayer.getDuration();
                    // The four callables are, in order: pause the player, start the player,
                    // confirm the range and cancel.
                    Dialogs.openDialog(SearchSeeAllActivity.this, rootMediaPlayer, new Callable<Void>() {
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
                            // Copies the chosen range out of the static TrimmerConstants and
                            // zeroes them, so a later trim does not start from stale bounds. The
                            // FFmpeg cut then runs on LongOperation2.
                            trimStartPoint = TrimmerConstants.START_POINT;
                            trimEndPoint = TrimmerConstants.END_POINT;
                            TrimmerConstants.START_POINT = 0;
                            TrimmerConstants.END_POINT = 0;
                            stopMediaPlayer(false);
                            new LongOperation2().execute();
                            return null;
                        }
                    }, new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // Cancel resets the trim state and removes the prepared callback, so a
                            // later setMediaPlayer does not reopen the dialog. It also clears
                            // lastFilePath and playingTrack, so the next play starts fresh.
                            trimStartPoint = 0;
                            trimEndPoint = 0;
                            TrimmerConstants.START_POINT = 0;
                            TrimmerConstants.END_POINT = 0;
                            stopMediaPlayer(false);
                            setMediaPreparedCallBack(null);
                            trimSourcePath = "";
                            if (playingTrack != null) {
                                playingTrack.setPlayPauseImage(R.drawable.ic_play_arrow_whites);
                            }
                            lastFilePath = "";
                            favoriteTracksAdapter.notifyDataSetChanged();
                            playingTrack = null;
                            return null;
                        }
                    });
                    return null;
                }
            });

            setMediaPlayer(trimSourcePath, true);
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    /**
     * Loads the downloaded video into the player without showing it, only to read its size and
     * length. The prepared callback stores the orientation, duration and TRIM_LOCAL_FILE flag in
     * RecordingConstants, then starts TrimmerActivity with trimRequestCode.
     */
    private void trimVideo() {
        try {
            RecordingConstants.RECORDED_FILE_NAME = RecordingConstants.FOLDER_PATH_DOWNLOADS + "/" + RecordingConstants.FILE_NAME;
            setMediaVideo(false);
            setShowProgressMedia(false);
            setMediaPreparedCallBack(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Portrait only when the height is strictly greater than the width, so a
                    // square video counts as landscape.
                    RecordingConstants.IS_PROTRAIT = rootMediaPlayer.getVideoHeight() > rootMediaPlayer.getVideoWidth();
                    RecordingConstants.RECORDED_FILE_LENGTH = rootMediaPlayer.getDuration();
                    RecordingConstants.TRIM_LOCAL_FILE = true;
                    Intent intent = new Intent(SearchSeeAllActivity.this, TrimmerActivity.class);
                    startActivityForResult(intent, trimRequestCode);
                    return null;
                }
            });
            setMediaPlayer(RecordingConstants.RECORDED_FILE_NAME, false);
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    /**
     * Cuts trimSourcePath between trimStartPoint and trimEndPoint with an FFmpeg stream copy (-c
     * copy) into a new mp3 in the downloads folder. doInBackground blocks on FFmpeg, and UI
     * changes are posted back with runOnUiThread.
     */
    public class LongOperation2 extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // The current time in the name gives each trim a new output file. The -y flag
            // overwrites a file if the name already exists.
            String fileName = System.currentTimeMillis() + "_trimmed" + ".mp3";
            String outputFileBuild = RecordingConstants.FOLDER_PATH_DOWNLOADS + "/" + fileName;
            // Spaces in the source path are masked so the command can be split into arguments on spaces
            String s = "-i " + trimSourcePath.replace(" ", "~~") + " -ss " + Lib.getStringLengthHMS(trimStartPoint) + " -to " + Lib.getStringLengthHMS(trimEndPoint) + " -c copy -y " + outputFileBuild;

            // Splitting on spaces builds the FFmpeg argument array, and each "~~" is then turned
            // back into a space. For example, "/d/my song.mp3" travels as "/d/my~~song.mp3" and
            // stays one argument.
            String part[] = s.split(" ");
            for (int a = 0; a < part.length; a++) {
                part[a] = part[a].replace("~~", " ");
            }
            // Progress is the encoded time as a percentage of the track duration. For example,
            // 15000 against a mediaDuration of 60000 shows 25. Updates are limited to one per
            // second through lastProgressTime.
            Config.enableStatisticsCallback(new StatisticsCallback() {
                @Override
                public void apply(Statistics newStatistics) {
                    Log.e("mobile-ffmpeg", String.format("frame: %d, time: %d", newStatistics.getVideoFrameNumber(), newStatistics.getTime()));
                    if (lastProgressTime < System.currentTimeMillis() - 1000) {
                        lastProgressTime = System.currentTimeMillis();
                        setProgressBarValue((int) (newStatistics.getTime() / (double) mediaDuration * 100), getString(R.string.processing_your_video));
                    }
                }
            });
            Config.enableLogCallback(new LogCallback() {
                @Override
                public void apply(LogMessage message) {
                    Log.e("mobile-ffmpeg", message.getText());
                }
            });
            // Blocks this background thread until FFmpeg finishes. A return code of 0 means
            // success.
            int rc = FFmpeg.execute(part);
            // The callbacks are registered globally on Config, so they are cleared after the run.
            Config.enableStatisticsCallback(null);
            Config.enableLogCallback(null);
            if (rc == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Points FILE_NAME at the trimmed file before VideoRecorderActivity
                            // opens, so the recorder gets the cut audio and not the full download.
                            RecordingConstants.FILE_NAME = fileName;
                            setProgressBarValue(100, getString(R.string.processing_your_video));
                            setProgressVisible(false);
                            Intent intent = new Intent(SearchSeeAllActivity.this, VideoRecorderActivity.class);
                            startActivity(intent);
                            finish();
                        } catch (Exception ex) {
                            Lib.logError(ex);
                        }
                    }
                });
            } else {
                // On a non-zero return code, the progress view is hidden and a generic alert is
                // shown on the main thread. The user stays on this screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressVisible(false);
                        Log.e("FFMPEG", "error:");
                        CustomAlertDialog.showAlert(SearchSeeAllActivity.this, "ERROR");
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
