/*
 * Shows the user's following feed in a RecyclerView and plays one recording inline at a time
 * through a single ExoPlayer that the fragment owns. FollowingManager.getFeeds loads pages, and
 * onSuccess appends them, adding ad placeholder rows for non-subscribers. Two scroll listeners
 * request the next page and start or pause playback according to how much of a row is visible.
 * openMedia chooses between pause, resume and a fresh start; setRowView, timer and recordTime then
 * bind the row's controls and a 100 ms timer that copies player position into the seek bar and the
 * row's model. Row actions go to the managers and return through onSuccess and onError, told apart
 * by API path.
 */
package com.zensatix.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensatix.R;
import com.zensatix.adapter.FollowingAdapter;
import com.zensatix.components.BlurImageView;
import com.zensatix.managers.FollowersManager;
import com.zensatix.managers.FollowingManager;
import com.zensatix.models.FollowingModels;
import com.zensatix.response.FollowingResponse;
import com.zensatix.responsecallback.FollowingResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.studio.ExoplayerActivity;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecyclerViewPositionHelper;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.VideoStreamingConstants;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the callback target for feed results, generic API results, the adapter's media and row
 * actions, and the row menu dialog, so the adapter and managers all call back into this one
 * object; playback state is kept in the fields below rather than in the rows.
 */
public class FollowingFragment extends Fragment implements FollowingResponseCallback, ResponseCallback, FollowingAdapter.MediaCallback, CustomAlertDialog.MenuCallback, FollowingAdapter.CommonInteface {
    RecyclerView recyclerView;
    RecyclerViewPositionHelper positionHelper;
    FollowingAdapter adapter;
    /**
     * Rows shown by the adapter: FollowingModels for recordings and for ad placeholders, a
     * trailing null while a page loads, and native ad objects when they are inserted.
     */
    List<Object> items = new ArrayList<>();
    ProgressBar progressBar;
    SwipeRefreshLayout refreshLayout;
    LinearLayout reloadLayout;
    ImageView reloadButton;
    private AdLoader adLoader;
    SharePreferenceSingleton prefs;
    /**
     * 1-based index of the first feed item to ask for next; refreshList resets it to 1, and each
     * page advances it by the count of real items returned, ad rows excluded.
     */
    private int startFrom = 1;
    TextView noRecordText;
    /**
     * True while a page request is outstanding, so onScrolled does not append a second placeholder
     * and request the same page twice; onSuccess clears it.
     */
    private boolean isLoading = false;
    private FollowingManager followingManager;
    // The row whose menu is open and the privacy status sent for it; the row takes it on success.
    private FollowingModels menuModel;
    private String sentVisibilityStatus;
    /**
     * Gap in rows between Native Express ads; loadNativeExpressAd steps adInterval + 1 positions
     * per ad.
     */
    int adInterval = 5;
    /**
     * Native ads delivered by the AdLoader; insertAdsInMenuItems places the newest one.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    SimpleExoPlayer player;
    PlayerView playerView;
    /**
     * Row whose recording was sent to full screen, read back by changeSeekPosition; -1 when there
     * is none.
     */
    int pendingSeekIndex = -1;
    FollowersManager followersManager;
    /**
     * Adapter position of the row the player is attached to or was last asked to play; -1 when
     * there is none.
     */
    int playingPosition = -1;
    /**
     * Row that setRowView last bound the player and controls to. openMedia compares it with
     * playingPosition to choose pause or resume over a fresh start, so it is reset to -1 when
     * playback ends, on stop and on refresh.
     */
    int lastPlayedPosition = -1;
    /**
     * True from a start or resume until the next pause, end or refresh; the tap, scroll and pause
     * handlers branch on it.
     */
    boolean isPlaying = false;
    /**
     * Controls of the playing row, bound by timer() and cleared whenever the player is released;
     * the progress timer skips its update while seekBar is null.
     */
    static SeekBar seekBar;
    static TextView startTimeView;
    static TextView endTimeView;
    /**
     * Last seek bar progress in milliseconds, set by drags, by the timer's updates and by
     * double-tap seeks.
     */
    int currentSeekPosition = 0;
    /**
     * Repeating timer that mirrors playback progress; it is cancelled before each state change and
     * recreated through setRowView, timer and recordTime.
     */
    Timer progressTimer;
    /**
     * Lets the scroll-idle listener start a row automatically; openMediaCopy and onDestroy switch
     * it off, and a fresh start through openMedia switches it back on.
     */
    boolean autoPlayEnabled = true;
    GestureDetector gestureDetector;
    /**
     * Recordings this fragment instance has already reported as viewed, so each ID is sent to
     * addRecordingView at most once.
     */
    List<String> viewedRecordingIds = new ArrayList<>();
    /**
     * Whether the current playback has been counted yet; it is cleared on every fresh start.
     */
    boolean viewCounted = false;
    /**
     * Row whose like state likeUnlikeRecording changed last.
     */
    int likedPosition = -1;

    /**
     * Hands the row's recording to the full-screen player. The row's orientation, stored position,
     * ID and file are copied into static VideoStreamingConstants fields, inline playback is
     * paused, and the activity is started with request code 1001 only when a network is available.
     */
    @Override
    public void playFullScreenVideo(int position) {
        // Kept so that changeSeekPosition can write the full-screen position back to this row.
        pendingSeekIndex = position;
        boolean isOnline = true;
        try {
            // A row is portrait when its height is at least its width: 1080 wide by 1920 high is
            // portrait, and 1920 by 1080 is not. A height of 0 means no size is known and defaults
            // to portrait.
            if (((FollowingModels) items.get(position)).videoHeight > 0) {
                ((FollowingModels) items.get(position)).setPortrait(((FollowingModels) items.get(position)).videoHeight >= ((FollowingModels) items.get(position)).videoWidth);
            } else {
                ((FollowingModels) items.get(position)).setPortrait(true);
            }
        } catch (Exception ex) {
            Lib.logError(ex);
        }
        VideoStreamingConstants.VIDEO_SEEK_TO = ((FollowingModels) items.get(position)).getSeekTo();
        VideoStreamingConstants.VIDEO_ID = ((FollowingModels) items.get(position)).recordingID;
        VideoStreamingConstants.VIDEO_PATH = ((FollowingModels) items.get(position)).processedFile;
        VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_RECORDING;
        VideoStreamingConstants.IS_PROTRAIT = ((FollowingModels) items.get(position)).isPortrait();
        // While the same row is still playing (status 1), openMedia takes its pause branch, which
        // never touches the view argument, so null is passed.
        if (isPlaying) {
            openMedia(null, playingPosition);
        }


        if (!Lib.isNetworkAvailable(getContext())) {
            isOnline = false;
            CustomAlertDialog.showAlert(getContext(), "Network is not available.");

        }
        if (isOnline) {
            Intent intent = ExoplayerActivity.getStartIntent(getContext());
            // Started from the activity, so the result with code 1001 goes to the activity's
            // onActivityResult and not to this fragment's.
            getActivity().startActivityForResult(intent, 1001);
        }
    }

    /**
     * Copies the position that the full-screen player left in VIDEO_SEEK_TO into the row sent
     * there, then clears pendingSeekIndex and resets the shared constants. It needs a prior
     * playFullScreenVideo; with pendingSeekIndex at -1, items.get throws.
     */
    public void changeSeekPosition() {
        ((FollowingModels) items.get(pendingSeekIndex)).goSeekTo(VideoStreamingConstants.VIDEO_SEEK_TO);
        pendingSeekIndex = -1;
        VideoStreamingConstants.setDefault();
    }

    @Override
    public void recordingVisibilityStatus(String recordingID, String recordingState) {
        // Saved for onSuccess, which applies it to menuModel only once the server accepts it.
        sentVisibilityStatus = recordingState;
        // The callback is registered before each request so that the result reaches this
        // fragment's onSuccess or onError.
        followingManager.setResponseCallbackUpdateRecordingVisibilityStatus(this);
        followingManager.updateRecordingVisibilityStatus(getActivity(), recordingID, recordingState);
    }

    @Override
    public void deleteRecording(String userRecordingID) {
        // A successful delete reloads the whole feed through refreshList in onSuccess.
        followingManager.setResponseCallbackDeleteRecording(this);
        followingManager.deleteRecording(getActivity(), userRecordingID);

    }

    @Override
    public void reportUserCallback(String messge) {
        CustomAlertDialog.showAlert(getActivity(), messge);
    }

    @Override
    public void addFollow(String userId, ProgressBar progressBar, TextView txtFollow, FollowingModels followingModels) {
        // Ignored while the fragment is hidden or detached, which also keeps getActivity usable
        // below.
        if (isVisible()) {
            if (!Lib.isNetworkAvailable(getActivity())) {
                Lib.showSnackBar(recyclerView, "Network is not available.");
            } else {
                progressBar.setVisibility(View.VISIBLE);
                // The row's spinner and label are passed along so the manager can update that row
                // itself.
                followersManager.setResponseCallbackAddFollowings(this);
                followersManager.addFollowingImage(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), userId, txtFollow, progressBar, followingModels);
            }
        }
    }

    /**
     * Makes the same three-way choice as openMedia, but every call here turns autoplay off. After
     * a tap, the scroll-idle listener stops starting rows until openMedia makes a fresh start.
     * Unlike openMedia, this method catches no exceptions at its top level.
     */
    @Override
    public void openMediaCopy(PlayerView videoFullScreenPlayer, int positionClicked) {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        autoPlayEnabled = false;
        this.playingPosition = positionClicked;
        VideoStreamingConstants.VIDEO_PATH = ((FollowingModels) items.get(positionClicked)).processedFile;
        // Same row already bound and playing: it is paused, and the player and position are kept.
        if (lastPlayedPosition == playingPosition && lastPlayedPosition > -1 && ((FollowingModels) items.get(playingPosition)).getPlayerStatus() == 1) {
            ((FollowingModels) items.get(playingPosition)).playerStatus(2);
            isPlaying = false;
            player.setPlayWhenReady(false);
            setRowView(2);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else if (lastPlayedPosition == playingPosition && lastPlayedPosition > -1 && ((FollowingModels) items.get(playingPosition)).getPlayerStatus() == 2) {
            ((FollowingModels) items.get(playingPosition)).playerStatus(1);
            // Same row bound but paused: playback resumes and seeks back to the position the model
            // stored, which a double tap or a seek bar drag may have moved.
            player.setPlayWhenReady(true);
            isPlaying = true;
            player.seekTo(((FollowingModels) items.get(playingPosition)).getSeekTo());
            setRowView(2);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        } else {
            // A different row, or no row bound (lastPlayedPosition is -1 after an end, stop or
            // refresh): the old player is released and a new one is built for this row.
            viewCounted = false;
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            isPlaying = true;
            if (lastPlayedPosition > -1) {
                ((FollowingModels) items.get(lastPlayedPosition)).playerStatus(2);
                // The static controls are cleared so the timer cannot write to the previous row
                // before timer() rebinds them.
                seekBar = null;
                endTimeView = null;
                startTimeView = null;
                if (player != null) {
                    player.release();
                }
                player = null;
            }
            ((FollowingModels) items.get(playingPosition)).playerStatus(1);
            // setUp attaches the new player to the player view given by the caller.
            playerView = videoFullScreenPlayer;
            setUp();
            try {
                // The row's own player view and spinner are made visible; if the row is not laid
                // out, findViewByPosition returns null and the exception is only printed.
                View rowToStart = recyclerView.getLayoutManager().findViewByPosition(playingPosition);
                videoFullScreenPlayer = rowToStart.findViewById(R.id.videoFullScreenPlayer);
                videoFullScreenPlayer.setVisibility(View.VISIBLE);
                ProgressBar imageLoadingProgress = rowToStart.findViewById(R.id.progressbarDisplayImage);
                imageLoadingProgress.setVisibility(View.VISIBLE);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Main play and pause entry, used by taps, scrolling, seek bar drags and onPause. When the row
     * is already bound, it pauses at status 1 and resumes at status 2. Otherwise it releases any
     * old player, builds one for this row and turns autoplay back on. Row status 1 means playing,
     * and 2 means paused or stopped. Any exception, such as a position past the end of items, is
     * logged.
     */
    @Override
    public void openMedia(PlayerView videoFullScreenPlayer, int positionClicked) {
        try {
            // Stopped before any change; setRowView restarts it through timer and recordTime.
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
            this.playingPosition = positionClicked;
            // setUp reads the file path from this static field, not from an argument.
            VideoStreamingConstants.VIDEO_PATH = ((FollowingModels) items.get(positionClicked)).processedFile;
            if (lastPlayedPosition == playingPosition && lastPlayedPosition > -1 && ((FollowingModels) items.get(playingPosition)).getPlayerStatus() == 1) {
                ((FollowingModels) items.get(playingPosition)).playerStatus(2);
                isPlaying = false;
                player.setPlayWhenReady(false);
                setRowView(2);

                // The screen may sleep again once playback is paused.
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (lastPlayedPosition == playingPosition && lastPlayedPosition > -1 && ((FollowingModels) items.get(playingPosition)).getPlayerStatus() == 2) {
                ((FollowingModels) items.get(playingPosition)).playerStatus(1);
                player.setPlayWhenReady(true);
                isPlaying = true;
                player.seekTo(((FollowingModels) items.get(playingPosition)).getSeekTo());
                setRowView(2);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            } else {
                // A fresh start turns autoplay back on after openMediaCopy or onDestroy switched
                // it off.
                autoPlayEnabled = true;
                // View counting starts over for this playback; viewedRecordingIds still blocks a
                // second report of the same recording.
                viewCounted = false;
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                isPlaying = true;
                // The previous row is marked stopped and its player released before playerView and
                // the new player replace them.
                if (lastPlayedPosition > -1) {
                    ((FollowingModels) items.get(lastPlayedPosition)).playerStatus(2);
                    seekBar = null;
                    endTimeView = null;
                    startTimeView = null;
                    if (player != null) {
                        player.release();
                    }
                    player = null;
                }
                ((FollowingModels) items.get(playingPosition)).playerStatus(1);
                playerView = videoFullScreenPlayer;
                setUp();
                try {
                    View rowToStart = recyclerView.getLayoutManager().findViewByPosition(playingPosition);
                    videoFullScreenPlayer = rowToStart.findViewById(R.id.videoFullScreenPlayer);
                    videoFullScreenPlayer.setVisibility(View.VISIBLE);
                    ProgressBar imageLoadingProgress = rowToStart.findViewById(R.id.progressbarDisplayImage);
                    imageLoadingProgress.setVisibility(View.VISIBLE);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    /**
     * Creates a fresh player with adaptive track selection and custom buffering, and attaches it
     * to playerView, which must already be set. If creation throws, the error is logged and player
     * stays null.
     */
    private void initializePlayer() {
        try {
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            // Buffers at least 3 s and at most 60 s, starts playback after 1.5 s of data and after
            // 3 s following a rebuffer. The -1 leaves the byte target to be computed from the
            // selected tracks, true makes the time limits win over the size limit, and the
            // allocator trims its memory on reset.
            LoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(true, 16), 3000, 60000, 1500, 3000, -1, true);
            player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(getActivity()), trackSelector, loadControl);
            playerView.setPlayer(player);
        } catch (Exception ex) {
            Lib.logError(ex);
        }

    }

    /**
     * Builds a new player, then prepares it with the file in VIDEO_PATH; with no path, the player
     * exists but stays unprepared and the row's controls are not bound.
     */
    private void setUp() {
        initializePlayer();
        if (VideoStreamingConstants.VIDEO_PATH == null) {
            return;
        }
        Uri videoUri = Uri.parse(VideoStreamingConstants.VIDEO_PATH);
        buildMediaSource(videoUri);
    }

    /**
     * Prepares the URL as a progressive source, starts it, and attaches a listener that drives the
     * row's thumbnail, spinner and end-of-playback reset. The player then seeks to the row's
     * stored position, so a row played before resumes where it stopped. It takes its volume from
     * the saved VOLUME preference, and setRowView(0) binds the row's controls and starts the
     * progress timer.
     */
    private void buildMediaSource(Uri url) {
        // The user agent string is built from the activity and a fixed application label.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "com.zensatix"));
        MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(url);
        player.prepare(videoSource);
        player.setPlayWhenReady(true);
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        // The player does not have any media to play.
                        Log.e("STATE", "IDLE");
                        break;
                    case Player.STATE_BUFFERING:
                        // The player not able to immediately play from its current position. This state typically occurs when more data needs to be loaded.
                        Log.e("STATE", "BUFFERING");
                        try {
                            // The spinner is shown on the playing row whenever the player waits
                            // for data.
                            View findView11 = recyclerView.getLayoutManager().findViewByPosition(playingPosition);
                            ((ProgressBar) findView11.findViewById(R.id.progressbarDisplayImage)).setVisibility(View.VISIBLE);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        break;
                    case Player.STATE_READY:
                        // The player able to immediately play from its current position
                        Log.e("STATE", "READY");
                        try {
                            // Once frames can play, the thumbnail and blurred background are
                            // hidden so the video surface shows through.
                            View findView11 = recyclerView.getLayoutManager().findViewByPosition(playingPosition);
                            ((BlurImageView) findView11.findViewById(R.id.imgDisplayBackgroundTemp)).setVisibility(View.GONE);
                            ((ImageView) findView11.findViewById(R.id.imgDisplayImage)).setVisibility(View.GONE);
                            ((ImageView) findView11.findViewById(R.id.imgDisplayImage)).setVisibility(View.GONE);
                            ((ProgressBar) findView11.findViewById(R.id.progressbarDisplayImage)).setVisibility(View.GONE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        break;
                    case Player.STATE_ENDED:
                        Log.e("STATE", "ENDED");
                        try {
                            // At the end, the row is reset to paused at position 0 and the player
                            // is released, so tapping the row again goes through a fresh start.
                            if (progressTimer != null) {
                                progressTimer.cancel();
                                progressTimer = null;
                            }
                            isPlaying = false;
                            ((FollowingModels) items.get(playingPosition)).playerStatus(2);
                            ((FollowingModels) items.get(playingPosition)).goSeekTo(0);
                            setRowView(2);
                            seekBar = null;
                            endTimeView = null;
                            startTimeView = null;
                            if (player != null) {
                                player.release();
                            }
                            player = null;
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            // Set after setRowView, which copies playingPosition into
                            // lastPlayedPosition; -1 here makes the next openMedia for this row
                            // build a new player instead of resuming a released one.
                            lastPlayedPosition = -1;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        break;
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.e("OnRepeat", "READY" + repeatMode);
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.e("onPositionDiscontinuity", "READY" + reason);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
        // Restores the row's stored position in milliseconds, which is 0 for a row never played.
        player.seekTo(((FollowingModels) items.get(playingPosition)).getSeekTo());
        player.setRepeatMode(Player.REPEAT_MODE_OFF);
        // The saved VOLUME flag is all or nothing: full volume when true, muted when false.
        player.setVolume(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefBoolean("VOLUME") ? 1f : 0f);
        // 0 selects setRowView's first-bind branch.
        setRowView(0);

    }

    /**
     * Updates the playing row's controls, then calls timer to bind the seek views and restart the
     * progress timer. Status 2 switches the controls for a pause or resume according to isPlaying.
     * Any other value is a first bind, which asks the adapter to redraw the previously bound row
     * and shows this row's progress area. Both paths set lastPlayedPosition to playingPosition. If
     * the row is off screen, the exception is logged and timer is not reached.
     */
    private void setRowView(int playStatus) {
        try {
            if (playStatus == 2) {
                View rowToStart = recyclerView.getLayoutManager().findViewByPosition(playingPosition);
                // Playing: the big play icon is hidden and the volume, pause button and seek bar
                // are shown; paused: the reverse.
                if (isPlaying) {
                    ImageView imgPlay = rowToStart.findViewById(R.id.imgPlay);
                    imgPlay.setVisibility(View.GONE);
                    ImageView ivVolume = rowToStart.findViewById(R.id.ivVolume);
                    ivVolume.setVisibility(View.VISIBLE);
                    ImageView ivPlayPause = rowToStart.findViewById(R.id.ivPlayPause);
                    ivPlayPause.setVisibility(View.VISIBLE);
                    RelativeLayout relPlayPause = rowToStart.findViewById(R.id.relPlayPause);
                    relPlayPause.setVisibility(View.VISIBLE);
                    SeekBar seekBar = rowToStart.findViewById(R.id.mediaPlayerSeekBarExo);
                    seekBar.setVisibility(View.VISIBLE);

                } else {
                    ImageView imgPlay = (ImageView) rowToStart.findViewById(R.id.imgPlay);
                    imgPlay.setVisibility(View.VISIBLE);
                    ImageView ivVolume = rowToStart.findViewById(R.id.ivVolume);
                    ivVolume.setVisibility(View.GONE);
                    ImageView ivPlayPause = rowToStart.findViewById(R.id.ivPlayPause);
                    ivPlayPause.setVisibility(View.GONE);
                    RelativeLayout relPlayPause = rowToStart.findViewById(R.id.relPlayPause);
                    relPlayPause.setVisibility(View.GONE);

                    SeekBar seekBar = rowToStart.findViewById(R.id.mediaPlayerSeekBarExo);
                    seekBar.setVisibility(View.GONE);

                }
                // The volume icon follows the saved preference rather than the player; volumeOffOn
                // changes both together.
                if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefBoolean("VOLUME")) {
                    ((ImageView) rowToStart.findViewById(R.id.ivVolume)).setImageResource(R.drawable.ic_action_volume_on);
                } else {

                    ((ImageView) rowToStart.findViewById(R.id.ivVolume)).setImageResource(R.drawable.ic_action_volume_off);

                }


                lastPlayedPosition = playingPosition;
            } else {
                // The old row is redrawn before lastPlayedPosition moves on, so it returns to its
                // idle layout; this is skipped when no row was bound.
                if (lastPlayedPosition > -1) {
                    this.adapter.notifyItemChanged(lastPlayedPosition);
                }
                lastPlayedPosition = playingPosition;
                View rowToStart = recyclerView.getLayoutManager().findViewByPosition(playingPosition);

                LinearLayout relProgress = rowToStart.findViewById(R.id.llProgressMedia);
                relProgress.setVisibility(View.VISIBLE);

                SeekBar seekBar = rowToStart.findViewById(R.id.mediaPlayerSeekBarExo);
                seekBar.setVisibility(View.VISIBLE);
                RelativeLayout relPlayPause = rowToStart.findViewById(R.id.relPlayPause);
                relPlayPause.setVisibility(View.VISIBLE);
                if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefBoolean("VOLUME")) {
                    ((ImageView) rowToStart.findViewById(R.id.ivVolume)).setImageResource(R.drawable.ic_action_volume_on);
                } else {
                    ((ImageView) rowToStart.findViewById(R.id.ivVolume)).setImageResource(R.drawable.ic_action_volume_off);

                }
                ((ImageView) rowToStart.findViewById(R.id.ivVolume)).setVisibility(View.VISIBLE);
                ((ImageView) rowToStart.findViewById(R.id.ivPlayPause)).setVisibility(View.VISIBLE);
                ((ImageView) rowToStart.findViewById(R.id.imgPlay)).setVisibility(View.GONE);
            }
            timer();
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    /**
     * Inflates the list, sets up preferences and managers, wires the tap gestures, scroll
     * listeners and refresh controls, and requests the first page starting at index 1.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.template_for_you_following_recyclerview, container, false);
        // The shared preferences singleton needs the activity and editor set before any value is
        // read below.
        prefs = SharePreferenceSingleton.getSingletonInstance();
        prefs.setPref(getActivity());
        prefs.setEditor1();
        followingManager = new FollowingManager();
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");

        recyclerView = view.findViewById(R.id.recyclerView);
        noRecordText = view.findViewById(R.id.tvNoRecordFound);
        progressBar = view.findViewById(R.id.progressBar);
        refreshLayout = view.findViewById(R.id.simpleSwipeRefreshLayout);
        reloadLayout = view.findViewById(R.id.llRelaod);
        reloadButton = view.findViewById(R.id.ivReload);
        followersManager = new FollowersManager();


        // The detector is handed to the adapter; its handlers act on the row given by
        // Lib.positionClicked and Lib.videoFullScreenPlayer.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.e("TAG", "SINGLETOUCH");
                // A single tap while something plays opens full screen; otherwise it starts or
                // resumes inline playback.
                if (isPlaying) {
                    playFullScreenVideo(Lib.positionClicked);
                } else {
                    openMedia(Lib.videoFullScreenPlayer, Lib.positionClicked);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap acts only while something plays. On the playing row, it pauses
                // through openMedia, moves 10 s forward or back as Lib.plus selects, then resumes,
                // and the resume applies the stored position to the player.
                if (isPlaying) {
                    Lib.ll.setVisibility(View.VISIBLE);
                    openMedia(Lib.videoFullScreenPlayer, Lib.positionClicked);
                    if (progressTimer != null) {
                        progressTimer.cancel();
                        progressTimer = null;
                    }

                    if (Lib.plus) {
                        // Moves forward only when the result stays before the end: at 25,000 ms of
                        // 60,000 the target is 35,000 ms, and at 55,000 ms nothing moves. The
                        // player itself is moved on resume, which seeks to the model's stored
                        // position.
                        long current = player.getCurrentPosition();
                        long TenSec = 10000;
                        if (current + TenSec < player.getDuration()) {
                            currentSeekPosition = (int) (current + TenSec);
                            startTimeView.setText(Lib.getStringLength(currentSeekPosition));
                            seekBar.setProgress(currentSeekPosition);
                            ((FollowingModels) items.get(playingPosition)).goSeekTo((int) (current + TenSec));
                        }
                    } else {
                        // Moves back only when the result stays above 0: 25,000 ms goes to 15,000
                        // ms, while 8,000 ms would give -2,000 and is ignored.
                        long current = player.getCurrentPosition();
                        long TenSec = 10000;
                        if (current - TenSec > 0) {
                            currentSeekPosition = (int) (current - TenSec);
                            startTimeView.setText(Lib.getStringLength(currentSeekPosition));
                            player.seekTo(currentSeekPosition);
                            ((FollowingModels) items.get(playingPosition)).goSeekTo((int) (current - TenSec));
                        }
                    }
                    // The pause above made isPlaying false, so this resumes the same row at the
                    // updated position.
                    if (!isPlaying)
                        openMedia(Lib.videoFullScreenPlayer, Lib.positionClicked);
                    // Resuming already restarts the timer through setRowView, so this only starts
                    // one when that path did not.
                    if (progressTimer == null)
                        recordTime();
                }

                Log.e("TAG", "DOUBLETOUCH");
                return true;
            }


        });


        items = new ArrayList<>();
        adapter = new FollowingAdapter(getActivity(), items, this, this, gestureDetector, true);

        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // The feed callback is set before the first request so its result reaches onSuccess or
        // onError.
        followingManager.setResponseCallbackFollowing(getActivity(), this);
        followingManager.getFeeds(getContext(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "1", "100", true);
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Autoplay is decided only when scrolling settles and nothing is playing; the
                // empty branch leaves a playing row to onScrolled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView != null) {
                    Log.e("OnScrolled", "UnderScroll");
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    Rect recyclerViewRect = new Rect();
                    recyclerView.getGlobalVisibleRect(recyclerViewRect);
                    boolean isScrolled = true;
                    if (playingPosition != -1 && isPlaying) {

                    } else {
                        Log.e("OnScrolled", "positionPlayed==-1");

                        Rect firstViewRect = new Rect();
                        Rect secondViewRect = new Rect();
                        try {
                            layoutManager.findViewByPosition(firstVisibleItemPosition).getGlobalVisibleRect(firstViewRect);
                            if (lastVisibleItemPosition > firstVisibleItemPosition)
                                layoutManager.findViewByPosition(firstVisibleItemPosition + 1).getGlobalVisibleRect(secondViewRect);
                            int val = 0;
                            // Visible share of the first row, as a percentage of its height. With
                            // the list spanning 200 to 1800 and a 1000 px row clipped to 200 to
                            // 700, (700 - 200) * 100 / 1000 = 50, which is above 40, so the row
                            // starts. A row that reaches the list's bottom edge is measured from
                            // its top instead.
                            if (firstViewRect.bottom >= recyclerViewRect.bottom) {
                                val = ((recyclerViewRect.bottom - firstViewRect.top) * 100) / layoutManager.findViewByPosition(firstVisibleItemPosition).getHeight();

                            } else {
                                val = (firstViewRect.bottom - recyclerViewRect.top) * 100 / layoutManager.findViewByPosition(firstVisibleItemPosition).getHeight();

                            }

                            if (val > 40) {
                                if (autoPlayEnabled) {
                                    View rowToStart = recyclerView.getLayoutManager().findViewByPosition(firstVisibleItemPosition);
                                    PlayerView videoFullScreenPlayer = rowToStart.findViewById(R.id.videoFullScreenPlayer);
                                    openMedia(videoFullScreenPlayer, firstVisibleItemPosition);
                                } else {
                                    isScrolled = false;
                                }

                            } else {
                                isScrolled = false;
                            }
                            // If the first row is mostly hidden or autoplay is off, the next row
                            // is tried with a stricter threshold of more than 50 percent.
                            if (!isScrolled) {
                                int val2 = 0;
                                if (secondViewRect.bottom >= recyclerViewRect.bottom) {
                                    val2 = ((recyclerViewRect.bottom - secondViewRect.top) * 100) / layoutManager.findViewByPosition(firstVisibleItemPosition + 1).getHeight();

                                } else {
                                    val2 = (secondViewRect.bottom - recyclerViewRect.top) * 100 / layoutManager.findViewByPosition(firstVisibleItemPosition + 1).getHeight();

                                }

                                if (val2 > 50) {
                                    if (autoPlayEnabled) {
                                        View rowToStart = recyclerView.getLayoutManager().findViewByPosition(firstVisibleItemPosition + 1);
                                        PlayerView videoFullScreenPlayer = rowToStart.findViewById(R.id.videoFullScreenPlayer);
                                        openMedia(videoFullScreenPlayer, firstVisibleItemPosition + 1);
                                    }
                                }
                            }


                        } catch (Exception ex) {

                            Lib.logError(ex);
                        }


                    }

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                positionHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
                // Reaching the last row with no request outstanding fetches the page starting at
                // startFrom; isLoading stays true until onSuccess clears it.
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1 && !isLoading) {
                    // Placeholder row for the loading indicator while the next page loads
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);
                    isLoading = true;
                    followingManager.getFeeds(getContext(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "" + startFrom, "100", false);
                }
                if (recyclerView != null) {


                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    Rect recyclerViewRect = new Rect();
                    recyclerView.getGlobalVisibleRect(recyclerViewRect);
                    // While a row plays, its visible share is recomputed on every scroll and
                    // capped at 100. Below 40 percent, the row is paused and playingPosition
                    // cleared; for example, 300 px visible of a 1000 px row gives 30.
                    if (playingPosition > -1 && isPlaying) {

                        Rect viewRect = new Rect();
                        try {
                            layoutManager.findViewByPosition(playingPosition).getGlobalVisibleRect(viewRect);
                            int val = 0;
                            if (viewRect.bottom >= recyclerViewRect.bottom) {
                                val = ((recyclerViewRect.bottom - viewRect.top) * 100) / layoutManager.findViewByPosition(playingPosition).getHeight();

                            } else {
                                val = (viewRect.bottom - recyclerViewRect.top) * 100 / layoutManager.findViewByPosition(playingPosition).getHeight();

                            }
                            if (val > 100)
                                val = 100;
                            if (val < 40) {
                                openMedia(null, playingPosition);
                                playingPosition = -1;
                            }

                        } catch (Exception ex) {
                            // A row scrolled fully out has no view, so the lookup throws and the
                            // row is paused the same way.
                            Lib.logError(ex);

                            openMedia(null, playingPosition);
                            playingPosition = -1;

                        }
                    }

                }
            }
        });
        // Scheme colors for animation
        refreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.colorGradientEnd)
        );

        // Pull-to-refresh reloads only with a network; otherwise the spinner stops and an alert is
        // shown.
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (Lib.isNetworkAvailable(getContext())) {
                            refreshList();
                        } else {
                            refreshLayout.setRefreshing(false);
                            CustomAlertDialog.showAlert(getContext(), "Network is not available.");
                        }
                    }
                }
        );
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Lib.isNetworkAvailable(getContext())) {

                    // The reload button hides itself before reloading; onError shows it again when
                    // the network is missing.
                    reloadLayout.setVisibility(View.GONE);
                    refreshList();
                } else {
                    refreshLayout.setRefreshing(false);
                    CustomAlertDialog.showAlert(getContext(), "Network is not available.");
                }
            }
        });

        return view;
    }

    /**
     * Jumps without animation to the first row; failures are logged.
     */
    public void scrollToTop() {
        try {
            recyclerView.scrollToPosition(0);
        } catch (Exception ex) {
            Lib.logError(ex);
        }

    }

    @Override
    public void checkLoginStatus() {

    }

    /**
     * Stops and releases playback, clears all per-row playback state and the progress timer, then
     * reloads the feed from index 1 unless the stored userId is "0". The list is cleared and
     * isLoading set before the request, so onScrolled cannot request another page in the meantime
     * and onSuccess finds no trailing row to remove.
     */
    public void refreshList() {
        if (isPlaying) {
            // The row is marked paused before the player is released, so a rebind shows it
            // stopped.
            player.setPlayWhenReady(false);
            ((FollowingModels) items.get(playingPosition)).playerStatus(2);
        }
        playingPosition = -1;
        lastPlayedPosition = -1;
        isPlaying = false;
        if (player != null) {
            player.release();
        }
        player = null;
        playerView = null;
        seekBar = null;
        endTimeView = null;
        startTimeView = null;
        currentSeekPosition = 0;
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
            // The adapter is told about the clear at once; onSuccess hands it the rebuilt list.
            items.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            isLoading = true;
            startFrom = 1;
            // A missing manager is recreated before the request.
            if (followingManager != null)
                followingManager.getFeeds(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "" + 1, "100", false);
            else {
                followingManager = new FollowingManager();
                followingManager.getFeeds(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "" + 1, "100", false);
            }
        }

    }


    /**
     * Appends a page of feed results. Any non-empty list loses its last row first, which after a
     * scroll request is the null loading placeholder; the size test holds for every non-empty
     * list.
     */
    @Override
    public void onSuccess(FollowingResponse dashBoardResponse, String apiUrl) {
        refreshLayout.setRefreshing(false);
        isLoading = false;
        if (items != null && !items.isEmpty() && (items.size() - 1 > 0 || items.size() == 1)) {
            items.remove(items.size() - 1);
            adapter.notifyItemRemoved(items.size());
        }
        if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("is_user_subscribed").equalsIgnoreCase("1")) {
            // Non-subscribers get an ad row before each item whose 1-based index in this page is a
            // multiple of 5. A 12-item page becomes 14 rows, with ads before items 5 and 10, and
            // the count restarts with each page.
            for (int i = 0; i < dashBoardResponse.followingDataList.size(); i++) {

                // Ad placeholder row before every fifth item
                if (i + 1 > 1 && (i + 1) % 5 == 0) {
                    FollowingModels followingModels = new FollowingModels();
                    followingModels.setIsAdd(1);
                    items.add(followingModels);
                }
                items.add(dashBoardResponse.followingDataList.get(i));
            }
        } else {
            items.addAll(dashBoardResponse.followingDataList);
        }
        // Ad rows are not counted: after that 12-item page, startFrom goes from 1 to 13.
        startFrom = startFrom + dashBoardResponse.followingDataList.size();
        adapter.updateList(items);
        // An empty result leaves the no-records text and list visibility as they were.
        if (items != null && items.size() > 0) {
            noRecordText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Follow, unfollow, like, delete and privacy-update failures only show a dialog. Feed failures drop the trailing row and
     * show the message when the list is empty. isLoading is left true, so scrolling requests no
     * more pages until a later load succeeds.
     */
    @Override
    public void onError(String message, String apiUrl) {
        // The five endpoints named here belong to row actions; any other path, including
        // "noNetworkFound", is handled as a failed feed load.
        if (!apiUrl.equalsIgnoreCase("Api/Follower/AddFollowing") && !apiUrl.equalsIgnoreCase("Api/Follower/RemoveFollowing") && !apiUrl.equalsIgnoreCase("Api/Comments/AddUpdateRecordingLikes") && !apiUrl.equalsIgnoreCase("Api/SongBook/DeleteRecording") && !apiUrl.equalsIgnoreCase("Api/SongBook/UpdateRecordingVisibilityStatus")) {

            refreshLayout.setRefreshing(false);
            isLoading = true;
            // The removed row is the loading placeholder when a page request was pending.
            if (items != null && !items.isEmpty()) {
                if (items.size() - 1 >= 0) {
                    items.remove(items.size() - 1);
                    adapter.notifyItemRemoved(items.size());
                }

            }
            // With nothing to show, the list is hidden and the message is shown in its place.
            if (items == null || items.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                noRecordText.setVisibility(View.VISIBLE);
                noRecordText.setText(message);
                reloadLayout.setVisibility(View.GONE);

            }
            // A missing network overrides that: the list and the text are both hidden, and only
            // the reload button remains.
            if (apiUrl.equalsIgnoreCase("noNetworkFound")) {
                recyclerView.setVisibility(View.GONE);
                noRecordText.setVisibility(View.GONE);
                noRecordText.setText(message);
                reloadLayout.setVisibility(View.VISIBLE);
            }
        } else {
            CustomAlertDialog.showAlert(getActivity(), message);

        }
    }

    /**
     * Handles row-action results by API path. A like needs nothing more, because
     * likeUnlikeRecording already updated the row. A delete reloads the feed, and a privacy change
     * is applied to menuModel and confirmed. Any other path shows a toast.
     */
    @Override
    public void onSuccess(String message, String apiUrl) {

        if (apiUrl.equalsIgnoreCase("Api/Comments/AddUpdateRecordingLikes")) {
        } else if (apiUrl.equalsIgnoreCase("Api/SongBook/DeleteRecording")) {
            refreshList();
        } else if (apiUrl.equalsIgnoreCase("Api/SongBook/UpdateRecordingVisibilityStatus")) {
            menuModel.isPublic = sentVisibilityStatus;
            CustomAlertDialog.showAlert(getActivity(), message);
        } else {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Shows the fragment-wide progress bar when a caller asks; onHideLoading hides it.
     */
    @Override
    public void onShowLoading(String message) {
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void onHideLoading() {
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Inserts the most recently loaded native ad into items at position, shifting later rows down;
     * with no ad loaded, it does nothing.
     */
    private void insertAdsInMenuItems(int position) {
        if (mNativeAds.size() <= 0) {
            return;
        }
        UnifiedNativeAd ad = mNativeAds.get(mNativeAds.size() - 1);

        items.add(position, ad);

    }

    /**
     * Requests native ads for position. Each delivered ad is kept in mNativeAds; once the loader
     * has finished, whether the last result was a success or a failure, insertAdsInMenuItems
     * places the newest kept ad.
     */
    private void loadNativeAds(final int position) {

        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.admob_native_unit_id));
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // A native ad loaded successfully, check if the ad loader has finished loading
                        // and if so, insert the ads into the list.
                        Log.e("HomeFragment", "Ad Loaded");
                        mNativeAds.add(unifiedNativeAd);
                        if (!adLoader.isLoading()) {
                            insertAdsInMenuItems(position);
                        }
                    }
                }).withAdListener(

                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A native ad failed to load, check if the ad loader has finished loading
                        // and if so, insert the ads into the list.
                        Log.e("HomeFragment", "Ad Not Loaded");
                        if (!adLoader.isLoading()) {
                            insertAdsInMenuItems(position);
                        }
                    }
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Walks the list setting listeners on Native Express ad views. Each load or failure moves on
     * adInterval + 1 = 6 rows, so a chain from 0 visits 0, 6 and 12 and stops once the index
     * passes the end of the list. An item at such an index that is not an ad view throws
     * ClassCastException.
     */
    private void loadNativeExpressAd(final int position) {

        if (position >= items.size()) {
            return;
        }

        Object item = items.get(position);
        if (!(item instanceof NativeExpressAdView)) {
            throw new ClassCastException("Expected item at index " + position + " to be a Native"
                    + " Express ad.");
        }

        final NativeExpressAdView adView = (NativeExpressAdView) item;
        // Set a listener that will load the next Native Express ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCod) {
                Log.e("AdmobMainActivity",
                        "The previous Native Express ad failed to load. Attempting to"
                                + " load the next Native Express ad in the items list.");
                loadNativeExpressAd(position + adInterval + 1);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous Native Express ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadNativeExpressAd(position + adInterval + 1);
            }
        });
    }

    /**
     * Autoplay is switched off so that a scroll-idle callback arriving afterwards does not start
     * playback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        autoPlayEnabled = false;
        Log.e("karaoke:", " onDestroy");
    }

    @Override
    public void onPause() {

        // A playing row is paused through openMedia, so its model keeps status 2 and its position.
        if (isPlaying) {
            openMedia(null, playingPosition);
        }
        // Cancelled after openMedia, because its pause path starts a new timer through setRowView.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }


        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Releases the player and clears the bound controls and positions, so the next openMedia takes
     * the fresh-start branch and builds a new player.
     */
    @Override
    public void onStop() {
        Log.e("OnSTOP", "FollowingOnSTOP");
        if (player != null) {
            player.release();
        }
        seekBar = null;
        endTimeView = null;
        startTimeView = null;
        lastPlayedPosition = -1;
        playingPosition = -1;
        super.onStop();
    }


    /**
     * Starts a timer that fires after 1 s and then every 100 ms, posting to the UI thread to copy
     * duration and position into the seek bar, the end-time label and the row model. Each call
     * makes a new Timer, so callers cancel and drop the old one first. Once the fragment has no
     * activity, the timer cancels itself.
     */
    public void recordTime() {

        try {
            progressTimer = new Timer();
            progressTimer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This method runs in the same thread as the UI.

                                try {
                                    // Hides Lib.ll, which the double-tap handler makes visible.
                                    Lib.ll.setVisibility(View.GONE);
                                    // Skipped between a release and the next timer() call, while
                                    // seekBar or player is null.
                                    if (player != null && seekBar != null && playingPosition > -1) {
                                        seekBar.setMax((int) player.getDuration());
                                        endTimeView.setText(Lib.getStringLength((int) player.getDuration()));
                                        ((FollowingModels) items.get(playingPosition)).setDurationPlayer((int) player.getDuration());
                                        // Setting the progress also fires onProgressChanged, which
                                        // is where the three-second view count happens during
                                        // normal playback.
                                        seekBar.setProgress((int) player.getCurrentPosition());
                                        // The stored position only moves forward here: with 12,000
                                        // stored and the player at 12,100, it becomes 12,100.
                                        // Backward moves are stored by the seek bar and by double
                                        // tap.
                                        if (((FollowingModels) items.get(playingPosition)).getSeekTo() < (int) player.getCurrentPosition()) {
                                            ((FollowingModels) items.get(playingPosition)).goSeekTo((int) player.getCurrentPosition());
                                        }
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }


                            }
                        });
                    } else {
                        if (progressTimer != null) {
                            progressTimer.cancel();
                            progressTimer = null;
                        }
                    }
                }

            }, 1000, 100);
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    /**
     * Binds the static seek bar and time labels to the playing row, attaches the drag and progress
     * listener, and starts the progress timer. It throws if the row is not laid out, and
     * setRowView catches that.
     */
    public void timer() {
        View rowToStart = recyclerView.getLayoutManager().findViewByPosition(playingPosition);
        seekBar = rowToStart.findViewById(R.id.mediaPlayerSeekBarExo);
        endTimeView = rowToStart.findViewById(R.id.tvEndExo);
        startTimeView = rowToStart.findViewById(R.id.tvStartExo);

        SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentSeekPosition = progress;
                startTimeView.setText(Lib.getStringLength(progress));
                // Count a view once playback passes three seconds
                if (currentSeekPosition > 3000 && !viewCounted) {

                    // viewCounted limits the report to once per playback, and the ID list to once
                    // per recording. Progress of 3,100 ms sends the first report, and replaying
                    // the same recording later, with viewCounted cleared, sends none.
                    if (!viewedRecordingIds.contains(((FollowingModels) items.get(playingPosition)).recordingID)) {
                        followingManager.addRecordingView(getContext(), ((FollowingModels) items.get(playingPosition)).recordingID);
                        viewedRecordingIds.add(((FollowingModels) items.get(playingPosition)).recordingID);
                    }

                    viewCounted = true;

                }
            }


            // Dragging pauses a playing row. The timer is cancelled after that, because the pause
            // path starts a new one that would otherwise keep overwriting the dragged progress.
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (isPlaying) {
                    openMedia(playerView, playingPosition);
                }
                if (progressTimer != null) {
                    progressTimer.cancel();
                    progressTimer = null;
                }
            }

            public void onStopTrackingTouch(SeekBar seekBar) {

                // Seeks both the player and the model to the released position, then resumes if
                // paused; the resume seeks again to the same stored value.
                player.seekTo(currentSeekPosition);
                ((FollowingModels) items.get(playingPosition)).goSeekTo((int) currentSeekPosition);
                if (!isPlaying) {
                    openMedia(playerView, playingPosition);
                }
                if (progressTimer == null) {
                    recordTime();
                }
            }
        };
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

        recordTime();


    }

    /**
     * Flips the saved VOLUME flag and applies it to the player and to the playing row's icon; new
     * players read the flag in buildMediaSource.
     */
    @Override
    public void volumeOffOn() {
        View rowToStart = recyclerView.getLayoutManager().findViewByPosition(playingPosition);

        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefBoolean("VOLUME")) {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefBoolean("VOLUME", false);
            player.setVolume(0f);
            ((ImageView) rowToStart.findViewById(R.id.ivVolume)).setImageResource(R.drawable.ic_action_volume_off);
        } else {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefBoolean("VOLUME", true);
            player.setVolume(1f);
            ((ImageView) rowToStart.findViewById(R.id.ivVolume)).setImageResource(R.drawable.ic_action_volume_on);
        }

    }

    /**
     * Shows the given icon for 500 ms; the player is not moved here.
     */
    @Override
    public void seekMediaPlayer(boolean isLeft, ImageView ivIconTens) {
        ivIconTens.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped when the fragment has been detached in the meantime.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivIconTens.setVisibility(View.GONE);
                    }
                });
            }
        }, 500);

    }

    /**
     * Toggles the play/pause overlay: a hidden one is shown and hidden again after 1 s, and a
     * visible one is hidden at once.
     */
    @Override
    public void showPlayPause(LinearLayout showPlayPause) {
        if (showPlayPause.getVisibility() == View.GONE) {
            showPlayPause.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPlayPause.setVisibility(View.GONE);

                        }
                    });
                }
            }, 1000);

        } else {
            showPlayPause.setVisibility(View.GONE);
        }


    }


    /**
     * Opens the row menu with the recording's file, privacy, IDs and album flag, passing this
     * fragment as the dialog's callback; a saveToAlbum value of "1" becomes true.
     */
    @Override
    public void openMenuDialog(FollowingModels followingModels, int position) {
        menuModel = followingModels;
        new CustomAlertDialog().showFavoriteAlert(getActivity(), getLayoutInflater(), followingModels.processedFile, FollowingFragment.this,
                followingModels.isPublic, followingModels.trackID, followingModels.recordingID1, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                followingModels.user1ID, followingModels.saveToAlbum.equalsIgnoreCase("1"));
    }
    /**
     * Requests up to 5 native ads; on load, the next one is inserted into items at position, and
     * errors are only logged.
     */
    public void initFacebookNativeAds(final int position){
        final NativeAdsManager adsManager = new NativeAdsManager(getActivity(), getString(R.string.list_facebook_native_id), 5);
        adsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {

                int size1=adsManager.getUniqueNativeAdCount();
                NativeAd aD1 = adsManager.nextNativeAd();

                Log.e("FAcebookNAtive","List Size "+items.size());
                items.add(position,aD1);
                Log.e("FAcebookNAtive  ","  onAdsLoaded! "+size1 );

            }

            @Override
            public void onAdError(AdError adError) {
                Log.e("FAcebookNAtive","error!"+adsManager.getUniqueNativeAdCount());
            }
        });
        adsManager.loadAds();
    }

    /**
     * Updates the row at once, before the server replies. A likeStatus of "1" likes and adds one,
     * and anything else unlikes and subtracts one; for example, totalLikes "7" becomes "8" on a
     * like. If the count cannot be parsed, the catch block sets only the liked flag and icon. The
     * request is sent afterwards.
     */
    @Override
    public void likeUnlikeRecording(String postId, String likeStatus, int position, List<Object> items , TextView tvTotalLikes) {
        likedPosition=position;
        FollowingModels selectedItem= (FollowingModels) this.items.get(likedPosition);
        try {
            int likes=Integer.valueOf(selectedItem.totalLikes);
            View selectedRow= recyclerView.getLayoutManager().findViewByPosition(likedPosition);
            if(likeStatus.equalsIgnoreCase("1")){
                selectedItem.isLiked="true";
                likes=likes+1;
                selectedItem.totalLikes=""+likes;
                ((ImageView)selectedRow.findViewById(R.id.imgLikes)).setImageResource(R.drawable.png_liked);
                ((TextView)selectedRow.findViewById(R.id.tvLikes)).setText(""+likes);
            }else{
                selectedItem.isLiked="false";
                likes=likes-1;
                selectedItem.totalLikes=""+likes;
                ((ImageView)selectedRow.findViewById(R.id.imgLikes)).setImageResource(R.drawable.unlikednew);
                ((TextView)selectedRow.findViewById(R.id.tvLikes)).setText(""+likes);
            }

        }catch (Exception ex){
            View selectedRow= recyclerView.getLayoutManager().findViewByPosition(likedPosition);
            if(likeStatus.equalsIgnoreCase("1")){
                selectedItem.isLiked="true";
                ((ImageView)selectedRow.findViewById(R.id.imgLikes)).setImageResource(R.drawable.png_liked);
            }else{
                selectedItem.isLiked="false";
                ((ImageView)selectedRow.findViewById(R.id.imgLikes)).setImageResource(R.drawable.unlikednew);
            }
        }

        followingManager.setResponseCallbackLikedunlikeRecording(this);
        followingManager.addUpdatedRecordingLikes(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), postId, likeStatus);
    }
}
