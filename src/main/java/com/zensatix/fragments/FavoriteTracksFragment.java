/*
 * Shows a paged list of a user's favourite tracks inside a profile screen, and lets each row be
 * played, bookmarked, recorded against or trimmed. Pages come from GetRecordManager into the
 * shared tracks list, which the adapter draws. A scroll listener appends a null loading row and
 * asks for the next page from startFrom, and onSuccess or onError then removes that row. Playback
 * goes through the parent ProfileFragment's activity player, with playingTrack and visibleTrack
 * marking which row shows the pause icon and which row is expanded. Recording and trimming both
 * reset RecordingConstants and download the track through DownloadMediaTask, then open the
 * recorder, TrimmerActivity for video, or a trim dialog plus an FFmpeg stream copy for audio.
 */
package com.zensatix.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.zensatix.adapter.FavoriteTracksAdapter;
import com.zensatix.managers.GetRecordManager;
import com.zensatix.managers.GetTracksManager;
import com.zensatix.models.TempList;
import com.zensatix.models.TracksDataModel;
import com.zensatix.response.GetSongsResponse;
import com.zensatix.responsecallback.AddUpdateFavouriteTrackResponseCallback;
import com.zensatix.responsecallback.GetSongsResponseCallback;
import com.zensatix.retrofit.BaseModel;
import com.zensatix.studio.activity.TrimmerActivity;
import com.zensatix.studio.activity.VideoRecorderActivity;
import com.zensatix.tasks.DownloadMediaTask;
import com.zensatix.utility.CommonActions;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Dialogs;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.RecyclerViewPositionHelper;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.TrimmerConstants;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Acts as the callback for three sources: song pages, row clicks from the adapter, and the
 * add-favourite request. Its fields hold the list state and the track involved in each action, so
 * a response can update the row that started it.
 */
public class FavoriteTracksFragment extends Fragment implements GetSongsResponseCallback, FavoriteTracksAdapter.ClickInterface, AddUpdateFavouriteTrackResponseCallback {

    RecyclerView recyclerView;
    TextView noRecordText;
    ProgressBar progressBar;
    RecyclerViewPositionHelper positionHelper;
    ProfileFragment profileFragment;
    private GetRecordManager getRecordManager;
    FavoriteTracksAdapter adapter;
    /**
     * Rows shared by reference with the adapter: a header (type 0) at index 0, track rows (type
     * 1), a null placeholder while a page loads, and message rows (type 2) for empty or error
     * results.
     */
    ArrayList<TempList> tracks = new ArrayList<>();
    GetTracksManager tracksManager;

    /**
     * Set by addFavourite so the later response can switch that row's bookmark icon.
     */
    TempList favouriteTrack;
    /**
     * Row whose icon shows pause; cleared when another row is expanded or an audio trim is
     * cancelled.
     */
    TempList playingTrack;
    /**
     * Row whose hidden panel is currently shown; expanding another row collapses this one first.
     */
    TempList visibleTrack;

    /**
     * ForUserID is sent with every page request, so it has to be assigned before onCreateView
     * runs; songsCount feeds the header text.
     */
    public String ForUserID = "", bookmarkSongsCount = "0", songsCount = "0";
    /**
     * 1-based offset of the next page. The header takes one slot in tracks, so tracks.size() after
     * a page equals the next offset: header plus 10 tracks gives 11.
     */
    private int startFrom = 1;
    /**
     * Stops the scroll listener from queuing a second request while one is pending.
     */
    private boolean isLoading = false;

    /**
     * Cut points and length for the audio trim; trimStart and trimEnd are read by LongOperation2
     * when it builds the FFmpeg command and the progress percent.
     */
    int trimStart = 0, trimEnd = 0, mediaDuration = 0;
    static int trimRequestCode = 1002;
    /**
     * Local path of the downloaded audio that LongOperation2 cuts.
     */
    String filePath = "";
    TempList trimTrack;
    /**
     * Time of the last progress push, used to throttle the statistics callback.
     */
    long lastProgressTime = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the container's context, so the fragment has to be attached with a parent
        // container.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_favorite_tracks, container, false);

        // The parent has to be a ProfileFragment; its profileActivity owns the player used by
        // every play, record and trim action.
        profileFragment = (ProfileFragment) getParentFragment();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        noRecordText = (TextView) view.findViewById(R.id.tvNoRecordFound);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        new CommonActions();

        getRecordManager = new GetRecordManager();
        getRecordManager.setResponseCallbackGetSongs(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                getContext(),
                DividerItemDecoration.VERTICAL
        );
        recyclerView.addItemDecoration(mDividerItemDecoration);
        // With no item animator, the frequent notifyDataSetChanged calls for icon changes redraw
        // rows without animation.
        recyclerView.setItemAnimator(null);
        // The adapter gets this same list instance, so appending to tracks and notifying is enough
        // to show new rows.
        adapter = new FavoriteTracksAdapter(getContext(), tracks, FavoriteTracksFragment.this);
        recyclerView.setAdapter(adapter);
        // First page of 10 from offset 1; the result arrives in onSuccess or onError.
        getRecordManager.getSongs(getContext(), ForUserID, "" + startFrom, "10", true);

        final LinearLayoutManager layoutManager1 = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last row, whether a track, the placeholder or a message row, is
                // on screen and no request is pending.
                if (layoutManager1.findLastVisibleItemPosition() == layoutManager1.getItemCount() - 1 && !isLoading) {
                    // this is to add loading view in list
                    tracks.add(null);
                    adapter.notifyItemInserted(tracks.size() - 1);
                    // set that is loading now for scroll
                    isLoading = true;
                    // Asks for the next 10 from startFrom; the response handler removes the
                    // placeholder added above.
                    getRecordManager.getSongs(getContext(), ForUserID, "" + startFrom, "10", false);
                }

                positionHelper = RecyclerViewPositionHelper.createHelper(recyclerView);

                if (ForUserID != null) {
                    if (ForUserID.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"))) {
                    }

                }

            }

        });

        // Handles add-favourite requests; replies come back through onSuccess(BaseModel, String)
        // and onError.
        tracksManager = new GetTracksManager();
        tracksManager.setAddUpdateFavouriteTrackResponseCallback(this);
        return view;
    }

    @Override
    public void onShowLoading(String title) {
        // Only toggles the progress bar; the title argument is not shown.
        Log.e("mixBoats", "onShowLoading");
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideLoading() {
        Log.e("mixBoats", "onHideLoading");
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(GetSongsResponse object, String apiName) {
        // Clears the guard first so the next scroll to the end can request again.
        isLoading = false;
        // add the header row on the first page
        if (tracks == null || tracks.isEmpty()) {
            tracks.add(new TempList(songsCount + " Tracks", 0));
        }
        // load is completed, remove the last (loading) row
        if (tracks != null && tracks.size() > 1 && tracks.size() - 1 >= 0) {
            // On the first page the list holds just the header, size 1, so nothing is removed; on
            // later pages the last row is the null placeholder from the scroll listener.
            tracks.remove(tracks.size() - 1);
            adapter.notifyItemRemoved(tracks.size());
        }

        if (object.tracksDataList != null && !object.tracksDataList.isEmpty()) {
            for (int i = 0; i < object.tracksDataList.size(); i++) {
                TracksDataModel model = object.tracksDataList.get(i);

                // Track rows are built with type 1, unlike the header (0) and message rows (2).
                TempList list = new TempList(model.seq, model.trackID, model.title, model.genres, model.likeCount, model.totalVote,
                        model.artist, model.percentLiked, model.userName, model.filePath,
                        model.profileImage, model.albumArt, model.orignalTrackPath, model.duration, 1, model.avType);
                tracks.add(list);
            }

        }
        // A page with no tracks leaves the size, and so the offset, as it was before the
        // placeholder was added.
        startFrom = tracks.size();
        adapter.updateList(tracks);

        // Only the header is left, so the first page was empty and a message row is appended below
        // it.
        if (tracks == null || tracks.size() <= 1) {
            TempList list = new TempList("No record found", 2);
            tracks.add(list);
            adapter.updateList(tracks);
        }

    }


    @Override
    public void onError(String description, String apiName) {
        // A failed favourite request is treated as the track already being bookmarked, so the row
        // still shows the active icon.
        if (apiName.equalsIgnoreCase("Api/SongBook/AddUpdateFavouriteTrack")) {
            favouriteTrack.setBookmarkImage(R.drawable.png_bookmark_active);
            CustomAlertDialog.showAlert(getContext(), "You have already added it to your favourite list");
        } else {
            // Leaves the guard set, so the scroll listener sends no further page requests after a
            // failed load.
            isLoading = true;
            if (tracks != null && !tracks.isEmpty()) {
                if (tracks.size() - 1 >= 0) {
                    // Removes the last row, which on a paging failure is the loading placeholder.
                    tracks.remove(tracks.size() - 1);
                    adapter.notifyItemRemoved(tracks.size());
                }
            }

            // When nothing is left, as on a failed first page, the error text becomes the only
            // row.
            if (tracks == null || tracks.isEmpty()) {
                TempList list = new TempList(description, 2);
                tracks.add(list);
            }
        }
        // Runs on both branches, redrawing either the bookmark icon or the shortened list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addFavourite(TempList track) {
        try {
            // Kept so the reply can update this row's icon; a second click before the reply
            // replaces it.
            this.favouriteTrack = track;
            // Sends the stored user id, the track id and the flag "1".
            tracksManager.addUpdateFavouriteTrackResults(getContext(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), String.valueOf(favouriteTrack.trackID), "1", false);
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    @Override
    public void goToRecording(final TempList track) {
        try {
            // Stops the shared player before the shared recording settings are reset.
            profileFragment.profileActivity.stopMediaPlayer(false);
            RecordingConstants.setDefaultRecordingData();
            // Any type other than "a" counts as a video backing track.
            RecordingConstants.IS_BACKGROUND_VIDEO = !track.AVtype.equalsIgnoreCase("a");
            RecordingConstants.TRACK_ID = String.valueOf(track.trackID);
            RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED = track.filePath;
            RecordingConstants.FILE_DOWNLOADED_TITLE = track.title;
            RecordingConstants.RECORDING_TYPE = "S";
            RecordingConstants.RECORDING_MY_PART = "0";

            // The callback that opens VideoRecorderActivity is handed to DownloadMediaTask, which
            // decides when it runs.
            new DownloadMediaTask(getContext(), getString(R.string.downloading_track), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    startActivity(new Intent(getContext(), VideoRecorderActivity.class));
                    return null;
                }
            }, getLayoutInflater()).startDownload();
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    @Override
    public void trimTrack(final TempList track) {
        try {
            // Same setup as goToRecording, so a trimmed result feeds the same recording settings.
            profileFragment.profileActivity.stopMediaPlayer(false);

            RecordingConstants.setDefaultRecordingData();
            RecordingConstants.IS_BACKGROUND_VIDEO = !track.AVtype.equalsIgnoreCase("a");
            RecordingConstants.TRACK_ID = String.valueOf(track.trackID);
            RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED = track.filePath;
            RecordingConstants.FILE_DOWNLOADED_TITLE = track.title;
            RecordingConstants.RECORDING_TYPE = "S";
            RecordingConstants.RECORDING_MY_PART = "0";

            new DownloadMediaTask(getContext(), getString(R.string.downloading_track), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Video goes to TrimmerActivity through trimVideo; audio is trimmed here with
                    // a dialog and FFmpeg.
                    if (RecordingConstants.IS_BACKGROUND_VIDEO) {
                        trimTrack = track;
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

    @Override
    public void playMedia(TempList track) {
        playMediaPlayerTrack(track);
    }

    private void playMediaPlayerTrack(final TempList track) {
        try {
            // Collapses the expanded panel of a different row before this one plays.
            if (visibleTrack != null) {
                if (visibleTrack.trackID != track.trackID) {
                    visibleTrack.setVisibility(View.GONE);
                    visibleTrack = null;
                }
            }


            // If this file was the last one loaded, the click toggles play and pause, so only the
            // icon flips; a new file resets the previous row to play and shows pause here.
            if (profileFragment.profileActivity.lastFilePath.equalsIgnoreCase(track.filePath)) {
                if (track.getPlayPauseImage() != R.drawable.ic_play_arrow_whites) {
                    track.setPlayPauseImage(R.drawable.ic_play_arrow_whites);
                } else {
                    track.setPlayPauseImage(R.drawable.ic_pause_arrow_white);
                }
            } else {
                if (playingTrack != null) {
                    playingTrack.setPlayPauseImage(R.drawable.ic_play_arrow_whites);
                }
                track.setPlayPauseImage(R.drawable.ic_pause_arrow_white);
            }

            // Type "a" runs the player in audio mode, anything else as video.
            if (track.AVtype.equalsIgnoreCase("a")) {
                profileFragment.profileActivity.setMediaVideo(false);
            } else {
                profileFragment.profileActivity.setMediaVideo(true);
            }
            // Loads the file into the parent's player; the pause and play callbacks below keep
            // this row's icon in step when playback changes elsewhere.
            profileFragment.profileActivity.setMediaPlayer(track.filePath, true);
            profileFragment.profileActivity.setMediaPlayerPauseListenerCallBack(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    track.setPlayPauseImage(R.drawable.ic_play_arrow_whites);
                    adapter.notifyDataSetChanged();
                    return null;
                }
            });
            profileFragment.profileActivity.setMediaPlayerPlayListenerCallBack(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    track.setPlayPauseImage(R.drawable.ic_pause_arrow_white);
                    adapter.notifyDataSetChanged();
                    return null;
                }
            });
            adapter.notifyDataSetChanged();
            // Stored last so the next click on another file can reset this row's icon.
            playingTrack = track;
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    @Override
    public void setVisible(TempList track) {
        // Expanding a different row stops playback, resets its icon and clears lastFilePath, so
        // playing that track again counts as a new file rather than a toggle.
        if (playingTrack != null) {
            if (playingTrack.trackID != track.trackID) {
                profileFragment.profileActivity.stopMediaPlayer(false);
                playingTrack.setPlayPauseImage(R.drawable.ic_play_arrow_whites);
                playingTrack = null;
                profileFragment.profileActivity.lastFilePath = "";
            }
        }
        // Clicking the expanded row collapses it; clicking another row collapses the old one and
        // expands the new one.
        if (visibleTrack != null) {
            visibleTrack.setVisibility(View.GONE);
            if (visibleTrack.trackID == track.trackID) {
                visibleTrack = null;
            } else {
                track.setVisibility(View.VISIBLE);
                visibleTrack = track;
            }
        } else {
            track.setVisibility(View.VISIBLE);
            visibleTrack = track;
        }
        adapter.notifyDataSetChanged();
    }

    private void trimAudio() {
        try {
            // Clears values from any earlier trim before a new file is loaded.
            trimStart = 0;
            trimEnd = 0;
            mediaDuration = 0;
            filePath = "";

            profileFragment.profileActivity.setMediaVideo(false);
            profileFragment.profileActivity.setShowProgressMedia(false);
            // Path of the downloaded file, built from the folder and name held in
            // RecordingConstants.
            filePath = RecordingConstants.FOLDER_PATH_DOWNLOADS + "/" + RecordingConstants.FILE_NAME;
            // This runs once the player has loaded the downloaded file. Its duration becomes the
            // default trim end.
            profileFragment.profileActivity.setMediaPreparedCallBack(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    trimStart = 0;
                    trimEnd = profileFragment.profileActivity.rootMediaPlayer.getDuration();
                    mediaDuration = profileFragment.profileActivity.rootMediaPlayer.getDuration();
                    // Opens the trim dialog on the loaded player with four callbacks in order:
                    // pause, continue, save and cancel.
                    Dialogs.openDialog(getContext(), profileFragment.profileActivity.rootMediaPlayer, new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            //on pause
                            profileFragment.profileActivity.pauseMediaPlayer();
                            return null;
                        }
                    }, new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            //on continue
                            profileFragment.profileActivity.startMediaPlayer();
                            return null;
                        }
                    }, new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            //on save
                            trimStart = TrimmerConstants.START_POINT;
                            trimEnd = TrimmerConstants.END_POINT;

                            // The shared points are zeroed after being copied so the next dialog
                            // starts from zero.
                            TrimmerConstants.START_POINT = 0;
                            TrimmerConstants.END_POINT = 0;

                            profileFragment.profileActivity.stopMediaPlayer(false);
                            // Unregistering the prepared callback stops later loads of the player
                            // from reopening this dialog.
                            profileFragment.profileActivity.setMediaPreparedCallBack(null);
                            // Cuts trimStart to trimEnd of filePath on a background thread.
                            new LongOperation2().execute();
                            return null;
                        }
                    }, new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            //on cancel
                            trimStart = 0;
                            trimEnd = 0;
                            TrimmerConstants.START_POINT = 0;
                            TrimmerConstants.END_POINT = 0;

                            profileFragment.profileActivity.stopMediaPlayer(false);
                            profileFragment.profileActivity.setMediaPreparedCallBack(null);
                            // Cancel drops the downloaded path and resets play state so no row
                            // shows as playing.
                            filePath = "";
                            if(playingTrack != null) {
                                playingTrack.setPlayPauseImage(R.drawable.ic_play_arrow_whites);
                            }
                            profileFragment.profileActivity.lastFilePath = "";
                            adapter.notifyDataSetChanged();
                            playingTrack = null;
                            return null;
                        }
                    });
                    return null;
                }
            });
            // Loading the file is what fires the prepared callback, so the callback has to be
            // registered before this call.
            profileFragment.profileActivity.setMediaPlayer(filePath, true);
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    private void trimVideo() {
        try {
            // The downloaded file becomes the recorded file handed on to the trimmer.
            RecordingConstants.RECORDED_FILE_NAME = RecordingConstants.FOLDER_PATH_DOWNLOADS + "/" + RecordingConstants.FILE_NAME;
            profileFragment.profileActivity.setMediaVideo(false);
            profileFragment.profileActivity.setShowProgressMedia(false);
            profileFragment.profileActivity.setMediaPreparedCallBack(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Portrait when the video is taller than wide; the length and TRIM_LOCAL_FILE
                    // flag are left in RecordingConstants before TrimmerActivity opens.
                    RecordingConstants.IS_PROTRAIT = (profileFragment.profileActivity.rootMediaPlayer.getVideoHeight() > profileFragment.profileActivity.rootMediaPlayer.getVideoWidth());
                    RecordingConstants.RECORDED_FILE_LENGTH = profileFragment.profileActivity.rootMediaPlayer.getDuration();
                    RecordingConstants.TRIM_LOCAL_FILE = true;
                    // Unregistered first so only this load starts the trimmer.
                    profileFragment.profileActivity.setMediaPreparedCallBack(null);
                    Intent intent = new Intent(getContext(), TrimmerActivity.class);
                    // Started for a result with request code 1002.
                    startActivityForResult(intent, trimRequestCode);
                    return null;
                }
            });
            // Loads with false as the second argument, unlike the audio path; loading fires the
            // prepared callback above.
            profileFragment.profileActivity.setMediaPlayer(RecordingConstants.RECORDED_FILE_NAME, false);
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    /**
     * Runs the FFmpeg cut on a background thread and reports progress and the result through the
     * parent activity.
     */
    public class LongOperation2 extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // A timestamp name gives each cut a new file; -y lets FFmpeg overwrite if one exists.
            String fileName = System.currentTimeMillis() + "_trimmed.mp3";
            String outputFilePath1 = RecordingConstants.FOLDER_PATH_DOWNLOADS + "/" + fileName;

            // spaces inside the input path are masked so the split keeps the path as one argument
            String command = "-i " + filePath.replace(" ", "~~") + " -ss " + Lib.getStringLengthHMS(trimStart) + " -to " + Lib.getStringLengthHMS(trimEnd) + " -c copy -y " + outputFilePath1;
            // -ss and -to take the cut points as formatted by Lib.getStringLengthHMS, and -c copy
            // copies the streams without re-encoding.
            String[] commands = command.split(" ");
            // Example: input "/a b/x.mp3" becomes "/a~~b/x.mp3", stays one token after the split,
            // and this loop puts the space back.
            for (int i = 0; i < commands.length; i++) {
                commands[i] = commands[i].replace("~~", " ");
            }

            Config.enableStatisticsCallback(new StatisticsCallback() {
                public void apply(Statistics newStatistics) {
                    Log.e("mobile-ffmpeg", String.format("frame: %d, time: %d", newStatistics.getVideoFrameNumber(), newStatistics.getTime()));

                    // Progress is pushed at most once per second. The percent is time over
                    // the cut length, so 15000 of 60000 gives 25.
                    if (lastProgressTime < System.currentTimeMillis() - 1000) {
                        lastProgressTime = System.currentTimeMillis();
                        double time = newStatistics.getTime();
                        double duration = trimEnd - trimStart;

                        // The percent goes to the parent activity's progress bar with the
                        // processing label.
                        profileFragment.profileActivity.setProgressBarValue((int) ((time / duration) * 100), getString(R.string.processing_your_video));
                    }
                }
            });
            Config.enableLogCallback(new LogCallback() {
                public void apply(LogMessage message) {
                    Log.e("mobile-ffmpeg", message.getText());
                }
            });
            // Blocks this background thread until FFmpeg finishes; 0 means success.
            final int rc = FFmpeg.execute(commands);
            // Both callbacks are cleared so later FFmpeg runs don't report into this fragment.
            Config.enableStatisticsCallback(null);
            Config.enableLogCallback(null);

            // Result handling runs on the UI thread because it changes views and starts an
            // activity.
            profileFragment.profileActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rc == 0) {
                        try {
                            // Points the recording settings at the trimmed output instead of the
                            // downloaded file before the recorder opens.
                            RecordingConstants.FILE_NAME = fileName;
                            profileFragment.profileActivity.setProgressBarValue(100, getString(R.string.processing_your_video));
                            profileFragment.profileActivity.setProgressVisible(false);
                            startActivity(new Intent(getContext(), VideoRecorderActivity.class));
                        } catch (Exception ex) {
                            Lib.logError(ex);
                        }
                    } else {
                        // Any nonzero code hides the progress and shows a generic alert.
                        profileFragment.profileActivity.setProgressVisible(false);
                        Log.e("FFMPEG", "error:");
                        CustomAlertDialog.showAlert(getContext(), "ERROR");
                    }
                }
            });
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

    @Override
    public void onSuccess(BaseModel baseModel, String apiName) {
        try {
            // Only status "0" replies for the favourite API are handled: the server message is
            // shown and the row's icon switches to active.
            if (baseModel.getStatus().equalsIgnoreCase("0")) {
                if (apiName.equalsIgnoreCase("Api/SongBook/AddUpdateFavouriteTrack")) {
                    favouriteTrack.setBookmarkImage(R.drawable.png_bookmark_active);
                    CustomAlertDialog.showAlert(getContext(), baseModel.getMessage());
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }
}
