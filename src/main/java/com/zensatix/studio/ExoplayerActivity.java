/*
 * Full-screen player screen that plays the clip named by VideoStreamingConstants.VIDEO_PATH either
 * on the device through ExoPlayer or on a connected Cast receiver; onCreate picks the target once
 * from the current cast session. onCreate binds the views and turns YouTube page links into a
 * direct stream through YouTubeExtractor. It then builds the player via setUp and, for recordings,
 * requests recording details whose callback fills the overlay, the like state and the comment
 * dialog. Play, pause, seek, volume and speed controls each branch on mLocation. Player state
 * callbacks, a 100 ms Timer and a Cast progress listener keep the seek bar and time labels
 * current, while static VideoStreamingConstants fields carry position and orientation between
 * calls and back to the caller.
 */
package com.zensatix.studio;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.zensatix.R;
import com.zensatix.activity.RootSlide;
import com.zensatix.fragments.LoginBottomSheetFragment;
import com.zensatix.managers.ExploreManager;
import com.zensatix.managers.FollowingManager;
import com.zensatix.models.RecordingsModel;
import com.zensatix.response.GetRecordingDetailsDetailsResponse;
import com.zensatix.responsecallback.GetRecordingDetailsResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.studio.activity.VideosOnTrackActivity;
import com.zensatix.studio.fragments.CommentFragment;
import com.zensatix.studio.util.OnSwipeTouchListener;
import com.zensatix.utility.Constants;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.VideoStreamingConstants;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One object receives the player events, every view click, the recording-details and generic
 * network responses, and the menu callbacks such as deleteRecording. RootSlide supplies
 * commonContainer and the toolbar, navigation and loading helpers that onCreate uses.
 */
public class ExoplayerActivity extends RootSlide implements Player.EventListener, View.OnClickListener, GetRecordingDetailsResponseCallback, ResponseCallback, CustomAlertDialog.MenuCallback {
    /**
     * Used only as the extra key in getStartIntent; the activity itself reads the path from
     * VideoStreamingConstants.VIDEO_PATH, not from its intent.
     */
    private static final String KEY_VIDEO_URI = "video_uri";
    /**
     * Set by LoggedIn whenever it shows the login sheet and cleared on every check, so
     * onActivityResult forwards results only to the sheet from the latest check.
     */
    LoginBottomSheetFragment loginFragment;  //login View
    boolean isControlsHidden = false;
    /**
     * Set as a side effect of isYoutubeUrl; it decides whether setUp prepares the player directly
     * or leaves that to the extraction callback.
     */
    boolean isYoutubeLink = false;
    /**
     * Turned off in onCreate while the first recording-details request is outstanding and back on
     * by onHideLoading; while false, onClick only shows a please-wait alert.
     */
    boolean isClickEnabled = true;
    SimpleExoPlayer exoPlayer;
    PlayerView playerView;
    ProgressBar progressBar11;
    ImageView exitButton, playPauseMainButton, rotateButton, playPauseExoButton, userImageView, likeButton, commentButton, shareButton, moreButton, albumArtView, volumeButton;
    /**
     * Holds whichever heart animation, grow or shrink, was started last.
     */
    ValueAnimator heartAnimator;
    RelativeLayout clickLayout, likedLayout;
    ImageView heartsView;
    TextView startTimeText2, endTimeText, messageText, trackNameText, artistNameText, slowSpeedText, mediumSpeedText, fastSpeedText;
    /**
     * Drives the once-per-100 ms position refresh started by recordTime; pausePlayer,
     * releasePlayer and STATE_ENDED cancel it and set it to null.
     */
    Timer timer;
    SeekBar seekBar;
    LinearLayout speedLayout,progressLayout2, menuLayout, plusMinusLayout, bottomProgressLayout;
    ImageView minusButton, plusButton;
    boolean isVolumeOn = true;
    /**
     * Last seek bar progress in milliseconds, applied to the active target only when the drag
     * ends.
     */
    int seekPosition2 = 0;
    /**
     * Clip length in milliseconds, passed to Cast as the stream duration; stays 0 until read from
     * the local player.
     */
    long totalDuration = 0;
    /**
     * True while an auto-hide is pending, so doHide never queues a second one.
     */
    boolean isHideScheduled;
    /**
     * Makes the one-time setup in STATE_READY run once per preparation; IDLE and ENDED reset it.
     */
    boolean isReadyHandled = false;
    /**
     * Set when playback finishes; the next resume rebuilds the player instead of just setting
     * playWhenReady.
     */
    boolean isEnded = false;
    /**
     * The screen's own record of play state; the play/pause toggle branches on it and the Timer
     * skips UI updates while it is false.
     */
    boolean isPlaying = true;
    /**
     * Time of the previous tap on the overlay, used to detect a double tap.
     */
    long lastClickTime = 0;
    boolean isLiked = false;
    String videoId;
    /**
     * Sent back with setResult when leaving; onSuccess replaces the default with
     * Constants.DELETE_RECORDING after a delete.
     */
    int resultCode = 200;
    /**
     * When true, the next recording-details response opens the comment sheet instead of refreshing
     * the overlay.
     */
    boolean isCommentDialogPending = false;
    String  videoUrl;
    RecordingsModel recording;
    ExploreManager exploreManager;
    private FollowingManager followingManager;
    /**
     * Prefix used to rebuild a watch URL from the extracted video id.
     */
    private String BASE_URL = "https://www.youtube.com";
    private CastContext mCastContext;
    private CastSession mCastSession;
    /**
     * LOCAL plays through exoPlayer on the device; REMOTE sends the clip to the Cast receiver
     * through remoteMediaClient.
     */
    public enum PlaybackLocation {
        LOCAL,
        REMOTE
    }

    /**
     * Fixed once in onCreate from the cast session's connection state and not changed afterwards.
     */
    private PlaybackLocation mLocation = PlaybackLocation.LOCAL;
    /**
     * Non-null only after loadRemoteMedia found a remote client; the listener is kept so it can be
     * removed from that client later.
     */
    RemoteMediaClient remoteMediaClient;
    RemoteMediaClient.ProgressListener progressListener;
    /**
     * A stored userId of "0" counts as signed out. In that case it shows the login bottom sheet
     * and returns false, so callers stop before any action that needs an account.
     */
    private boolean LoggedIn() {
        loginFragment = null;
        String user_id = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString(
                "userId");
        if (!user_id.equalsIgnoreCase("0")) {
            return true;
        }
        loginFragment = new LoginBottomSheetFragment();
        loginFragment.show(getSupportFragmentManager(), loginFragment.getTag());
        return false;
    }

    /**
     * Uses the views bound by declaration, so it must run after it. Speed listeners are attached
     * only for lesson streams, matching setVisibility, which shows the speed row only for lessons.
     */
    private void addListener() {

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds because the bar's max is set to the player's
                // duration, so it formats directly as the current time.
                seekPosition2 = progress;
                startTimeText2.setText(Lib.getStringLength(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing through the play/pause button keeps the icons, animation and Timer
                // consistent and stops the Timer from moving the thumb during the drag.
                if (isPlaying) {
                    playPauseExoButton.performClick();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // After seeking the active target, the closing click toggles play state: a drag
                // that began while playing resumes, and a drag that began while paused also starts
                // playback.
                if (mLocation == PlaybackLocation.LOCAL) {
                    if (exoPlayer != null)
                        exoPlayer.seekTo(seekPosition2);
                }
                else if (remoteMediaClient != null)
                    remoteMediaClient.seek(seekPosition2);
                playPauseExoButton.performClick();
            }
        });
        playPauseExoButton.setOnClickListener(this);
        userImageView.setOnClickListener(this);
        artistNameText.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        albumArtView.setOnClickListener(this);
        trackNameText.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        clickLayout.setOnClickListener(this);
        playPauseMainButton.setOnClickListener(this);
        plusMinusLayout.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        if(VideoStreamingConstants.STREAM_TYPE == VideoStreamingConstants.STREAM_TYPE_LESSON) {
            slowSpeedText.setOnClickListener(this);
            mediumSpeedText.setOnClickListener(this);
            fastSpeedText.setOnClickListener(this);

        }

        // Swiping up or right leaves the screen as Back does; swiping left goes through the user
        // image click and opens the uploader's profile.
        clickLayout.setOnTouchListener(new OnSwipeTouchListener(this) {
            public void onSwipeTop() {
                onBackPressed();
                super.onSwipeLeft();
            }
            public void onSwipeRight() {
                onBackPressed();
                super.onSwipeLeft();
            }
            public void onSwipeLeft() {
                userImageView.performClick();
                super.onSwipeLeft();
            }

        });

    }

    /**
     * Waits 15 s, then shows a weak-network alert whose confirm action behaves like Back;
     * runOnUiThread keeps the dialog on the main thread.
     */
    private void backgroundFinish() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomAlertDialog.showAlert(ExoplayerActivity.this, "Required Strong network to Stream video", new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                onBackPressed();
                                return null;
                            }
                        });
                    }
                });
            }
        }, 15000);
    }

    /**
     * Title and subtitle come from the loaded recording, or are blank spaces before the details
     * arrive. The URL is VIDEO_PATH, not the extracted videoUrl. The duration is totalDuration,
     * which is 0 if the local player has not reported it yet.
     */
    private MediaInfo buildMediaInfo() {

        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        if (recording != null) {
            movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, "@" + recording.userName1);
            movieMetadata.putString(MediaMetadata.KEY_TITLE, recording.title);
            movieMetadata.addImage(new WebImage(Uri.parse(recording.displayImage)));
            movieMetadata.addImage(new WebImage(Uri.parse(recording.displayImage)));
        }else{
            movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, " ");
            movieMetadata.putString(MediaMetadata.KEY_TITLE, " ");
        }

        return new MediaInfo.Builder(VideoStreamingConstants.VIDEO_PATH)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("video/mp4")
                .setMetadata(movieMetadata)
                .setStreamDuration(totalDuration)
                .build();
    }

    /**
     * Wraps the URI in a progressive ExtractorMediaSource over DefaultDataSourceFactory and
     * prepares the current exoPlayer, so initializePlayer must have run first. Any exception is
     * only printed, and the player then stays unprepared.
     */
    private void buildMediaSource(Uri mUri) {
        DefaultDataSourceFactory dataSourceFactory1 = new DefaultDataSourceFactory(
                getApplicationContext(), Util.getUserAgent(getApplicationContext(), "com.example.player"));
        ExtractorMediaSource videoSource;
        try {
            ExtractorMediaSource.Factory extractorMediaSourceFactory = new ExtractorMediaSource.Factory(dataSourceFactory1);
            videoSource = extractorMediaSourceFactory.createMediaSource(mUri);

            // Prepare the player with the source.
            exoPlayer.prepare(videoSource);
            // In REMOTE mode the local player is prepared but not started; its STATE_READY
            // callback supplies the duration and hands playback to Cast.
            if (mLocation == PlaybackLocation.LOCAL) {
                exoPlayer.setPlayWhenReady(true);
            }
            exoPlayer.addListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view field, then applies the initial visibility; addListener depends on these
     * fields being set. Selecting the track name lets an ellipsized marquee text scroll.
     */
    private void declaration() {
        playerView = findViewById(R.id.videoFullScreenPlayer);
        progressBar11 = findViewById(R.id.spinnerVideoDetails);
        exitButton = findViewById(R.id.imageViewExit);
        clickLayout = findViewById(R.id.relClicks);
        plusMinusLayout = findViewById(R.id.llPlusMinus);
        minusButton = findViewById(R.id.ivMinus);
        plusButton = findViewById(R.id.ivPlus);
        playPauseMainButton = findViewById(R.id.ivPlayPauseMain);
        playPauseExoButton = findViewById(R.id.ivPlayPauseExo);
        startTimeText2 = findViewById(R.id.tvStartExo);
        endTimeText = findViewById(R.id.tvEndExo);
        seekBar = findViewById(R.id.mediaPlayerSeekBarExo);
        progressLayout2 = findViewById(R.id.llProgress);
        menuLayout = findViewById(R.id.llMenu);
        artistNameText = findViewById(R.id.tvArtistName);
        messageText = findViewById(R.id.tvMessage);
        trackNameText = findViewById(R.id.tvTrackName);
        trackNameText.setSelected(true);
        userImageView = findViewById(R.id.ivUserImage);
        likeButton = findViewById(R.id.ivLike);
        commentButton = findViewById(R.id.ivComment);
        shareButton = findViewById(R.id.ivShare);
        moreButton = findViewById(R.id.ivMore);
        albumArtView = findViewById(R.id.ivAlbumArt);
        rotateButton = findViewById(R.id.ivRotate);
        likedLayout = findViewById(R.id.relLiked);
        heartsView = findViewById(R.id.ivHearts);
        bottomProgressLayout = findViewById(R.id.llBottomProgressPanel);
        speedLayout = findViewById(R.id.llSpeed);
        slowSpeedText = findViewById(R.id.tvSlow);
        mediumSpeedText = findViewById(R.id.tvMedium);
        fastSpeedText = findViewById(R.id.tvFast);
        volumeButton = findViewById(R.id.ivVolume);
       setVisibility();
    }

    /**
     * Queues a single auto-hide 3 s later; calls made while one is pending return at once. When it
     * fires, the progress row always hides, but the plus/minus row, rotate and volume buttons hide
     * only if playback is still running, so they stay on screen while paused.
     */
    private void doHide() {
        if (!isHideScheduled) {
            isHideScheduled = true;
            isControlsHidden = false;
        } else {
            return; //already scheduled
        }
        if (!isControlsHidden) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressLayout2.getVisibility() == View.VISIBLE) {
                                progressLayout2.setVisibility(View.GONE);
                            }
                            if (plusMinusLayout.getVisibility() == View.VISIBLE) {
                                if(isPlaying)
                                    plusMinusLayout.setVisibility(View.GONE);
                            }
                            if (rotateButton.getVisibility() == View.VISIBLE) {
                                if(isPlaying)
                                    rotateButton.setVisibility(View.GONE);
                            }
                            if (volumeButton.getVisibility() == View.VISIBLE) {
                                if(isPlaying)
                                    volumeButton.setVisibility(View.GONE);
                            }
                            // Clearing the pending flag here lets the next tap on the overlay
                            // schedule a fresh hide.
                            isHideScheduled = false;
                            isControlsHidden = true;
                        }
                    });
                }
            }, 3000);
        }
    }

    public static String extractYTId(String ytUrl) {
        String vId = null;
        Pattern pattern = Pattern.compile(
                "^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch?v=)([^#&?]*).*$",
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(ytUrl);
        if (matcher.matches()){
            vId = matcher.group(1);
        }
        return vId;
    }

    /**
     * Resolves a YouTube page link to a playable stream URL asynchronously; the player is prepared
     * only when the extraction callback runs.
     */
    private void extractYoutubeUrl() {
        String youtubeLinkWatchUrl = videoUrl;

        // In the pattern, "watch?v=" reads as "watc", an optional "h", then "v=", so dropping
        // every "?" turns ".../watch?v=abc&t=1" into ".../watchv=abc&t=1", which that branch
        // matches, capturing "abc".
        if (youtubeLinkWatchUrl.contains("watch?v")) {
            youtubeLinkWatchUrl = youtubeLinkWatchUrl.replace("?", "");
        }

        videoId = extractYTId(youtubeLinkWatchUrl);

        // ytFiles is keyed by itag. The code tries 22, then 18, then 36, and the first present
        // replaces videoUrl. If none is present, videoUrl keeps the page link and is prepared
        // anyway; a null ytFiles prepares nothing.
        YouTubeExtractor mExtractor = new YouTubeExtractor(this) {
            @Override
            protected void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta) {
                if (ytFiles != null) {
                    int itag = 22;
                    if (ytFiles.get(itag) == null) {
                        itag = 18;
                        if (ytFiles.get(itag) == null) {
                            itag = 36;
                            if (ytFiles.get(itag) != null) {
                                videoUrl = ytFiles.get(itag).getUrl();
                            }
                        } else {
                            videoUrl = ytFiles.get(itag).getUrl();
                        }
                    } else {
                        videoUrl = ytFiles.get(itag).getUrl();
                    }

                    buildMediaSource(Uri.parse(videoUrl));
                }
            }
        };

        mExtractor.extract(BASE_URL + "/watch?v=" + videoId, true, false);
    }

    /**
     * The extra holds VIDEO_PATH as it is when this is called.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, ExoplayerActivity.class);
        intent.putExtra(KEY_VIDEO_URI, VideoStreamingConstants.VIDEO_PATH);
        return intent;
    }


    //Hide all the Toolbar and makes the activity in full screen
    private void hideSystemUI() {
        // Enables sticky immersive mode.
        View decorView = getWindow().getDecorView();
        // Called again from onWindowFocusChanged each time focus returns, so the bars hide again
        // after a dialog or bottom sheet closes.
        decorView.setSystemUiVisibility(
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // System bars reappear only transiently on swipe
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * releasePlayer runs first, so exoPlayer is always null at the check and every call builds a
     * fresh player. The load control buffers between 3 s and 60 s, starts after 1.5 s buffered,
     * and restarts after 3 s following a rebuffer. Track selection adapts to the measured
     * bandwidth.
     */
    private void initializePlayer() {
        releasePlayer();
        if (exoPlayer == null) {
            DefaultLoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(true,
                    16), 3000,
                    60000, 1500, 3000, -1, true);
            DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            exoPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), trackSelector, loadControl);
            playerView.setPlayer(exoPlayer);
        }

    }

    /**
     * Drops any earlier remote client and listener first. It then returns early when there is no
     * cast session, no remote client, or a recording stream whose details have not arrived, since
     * buildMediaInfo reads the recording's title and image. position is the start offset in
     * milliseconds.
     */
    private void loadRemoteMedia(int position, boolean autoPlay) {

        if (remoteMediaClient != null) {
            remoteMediaClient.removeProgressListener(progressListener);
            remoteMediaClient.stop();
            remoteMediaClient = null;
        }
        if (mCastSession == null) {
            return;
        }
        if(VideoStreamingConstants.STREAM_TYPE == VideoStreamingConstants.STREAM_TYPE_RECORDING) {
            if (recording == null)
                return;
        }
        remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // Runs every 500 ms. When less than 500 ms remains, it rewinds to 0 and pauses instead of
        // letting the receiver finish; e.g. duration 60000 and progress 59600 leave 400, which
        // triggers the rewind.
        progressListener = new RemoteMediaClient.ProgressListener() {
            @Override
            public void onProgressUpdated(long progressMs, long durationMs) {

                startTimeText2.setText(Lib.getStringLength((int) progressMs));
                seekBar.setProgress((int) progressMs);

                if((durationMs - progressMs) < 500){
                    playPauseExoButton.setImageResource(R.drawable.ic_play_arrow_white);
                    remoteMediaClient.seek(0);
                    remoteMediaClient.pause();
                    isPlaying = false;
                }
            }
        };
        remoteMediaClient.addProgressListener(progressListener, 500);

        // The pause icon and isPlaying are set before the load even when autoPlay is false.
        isPlaying = true;
        playPauseExoButton.setImageResource(R.drawable.ic_pause_arrow_white);
        remoteMediaClient.load(new MediaLoadRequestData.Builder()
                .setMediaInfo(buildMediaInfo())
                .setAutoplay(autoPlay)
                .setCurrentTime(position).build());

        // Two seconds later, copies the local player's duration into totalDuration for later Cast
        // loads and logs both durations.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (exoPlayer != null)
                    totalDuration = exoPlayer.getDuration();
                if (remoteMediaClient != null && remoteMediaClient.getMediaInfo() != null)
                    Log.e("rfhjhgvfhghhb2", "rdhgfhertrt 2 sec later : " + remoteMediaClient.getMediaInfo().getStreamDuration());
                Log.e("rfhjhgvfhghhb2", "totalDuration33 2 sec later : " + totalDuration);
            }
        },2000);

    }

    /**
     * Local: updates the flags and icons, stops the album-art spin, pauses the player and cancels
     * the Timer. Remote: pauses the receiver, or does nothing if no client is loaded yet.
     */
    private void pausePlayer() {
        if (mLocation == PlaybackLocation.LOCAL) {
            if (exoPlayer != null) {
                isPlaying = false;
                playPauseMainButton.setImageResource(R.drawable.ic_play_arrow_white);
                playPauseExoButton.setImageResource(R.drawable.ic_play_arrow_white);
                pauseAnimation();
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.getPlaybackState();
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        } else {
            if (remoteMediaClient == null) {
                return;
            }
            isPlaying = false;
            playPauseExoButton.setImageResource(R.drawable.ic_play_arrow_white);
            remoteMediaClient.pause();
        }
    }

    /**
     * Cancels the Timer before releasing the player so no further refresh is queued against it;
     * both fields end null, so repeated calls do nothing more.
     */
    private void releasePlayer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;

        }
    }

    /**
     * The play icon set first is replaced by the pause icon on every path that actually resumes.
     */
    private void resumePlayer() {
        playPauseExoButton.setImageResource(R.drawable.ic_play_arrow_white);
        if (mLocation == PlaybackLocation.LOCAL) {
            // After the clip ended, the player is rebuilt. setUp skips YouTube links, so the
            // already-extracted videoUrl is prepared here directly.
            if (isEnded){
                isEnded = false;
                setUp();
                if (isYoutubeLink && videoUrl != null)
                    buildMediaSource(Uri.parse(videoUrl));
                return;
            }
            if (exoPlayer != null) {
                isPlaying = true;
                playPauseMainButton.setImageResource(R.drawable.ic_pause_arrow_white);
                playPauseExoButton.setImageResource(R.drawable.ic_pause_arrow_white);
                startAnimation();
                exoPlayer.setPlayWhenReady(true);
                exoPlayer.getPlaybackState();
                // Duration is reread on each resume to refresh the end label, the seek bar's max
                // and totalDuration, and recordTime restarts the refresh Timer.
                endTimeText.setText(Lib.getStringLength((int) (exoPlayer.getDuration())));
                seekBar.setMax((int) exoPlayer.getDuration());
                totalDuration = exoPlayer.getDuration();
                recordTime();
            }
        } else {
            // With no remote client yet, the first play loads the clip on the receiver at the
            // saved VIDEO_SEEK_TO with autoplay. For recordings this waits until the details have
            // filled recording.
            if (remoteMediaClient == null) {
                if(VideoStreamingConstants.STREAM_TYPE == VideoStreamingConstants.STREAM_TYPE_RECORDING) {
                    if (recording != null)
                        loadRemoteMedia(VideoStreamingConstants.VIDEO_SEEK_TO, true);
                    return;
                }
                loadRemoteMedia(VideoStreamingConstants.VIDEO_SEEK_TO, true);
                return;
            }
            remoteMediaClient.play();
            isPlaying = true;
            playPauseExoButton.setImageResource(R.drawable.ic_pause_arrow_white);
        }
    }

    /**
     * Creates a fresh player. A null videoUrl leaves it unprepared. YouTube links are prepared
     * later, by the extraction callback or by resumePlayer.
     */
    private void setUp() {
        initializePlayer();
        if (videoUrl == null) {
            return;
        }
        // YouTube links are prepared once extraction completes
        if (!isYoutubeLink) {
            buildMediaSource(Uri.parse(videoUrl));
        }
    }

    /**
     * The menu row appears only for recordings and the speed row only for lessons. When a
     * navigation bar exists, the bottom spacer shows instead of the right one.
     */
    private void setVisibility() {

        if(VideoStreamingConstants.STREAM_TYPE == VideoStreamingConstants.STREAM_TYPE_RECORDING)
            menuLayout.setVisibility(View.VISIBLE);

        if (isNavigationBarAvailable()){
            findViewById(R.id.viewBottom).setVisibility(View.VISIBLE);
            findViewById(R.id.viewRight).setVisibility(View.GONE);
        }
        if(VideoStreamingConstants.STREAM_TYPE == VideoStreamingConstants.STREAM_TYPE_LESSON)
            speedLayout.setVisibility(View.VISIBLE);
        else
            speedLayout.setVisibility(View.GONE);

        // Cast mode keeps the progress row, rotate and volume visible, shows the casting badge and
        // hides the local video surface. Local mode starts the auto-hide timer instead.
        if (mLocation == PlaybackLocation.REMOTE) {
            plusMinusLayout.setVisibility(View.GONE);
            speedLayout.setVisibility(View.GONE);
            progressBar11.setVisibility(View.VISIBLE);
            findViewById(R.id.ivCasting).setVisibility(View.VISIBLE);
            progressLayout2.setVisibility(View.VISIBLE);
            rotateButton.setVisibility(View.VISIBLE);
            volumeButton.setVisibility(View.VISIBLE);
            playPauseExoButton.setImageResource(R.drawable.ic_play_arrow_white);
            playerView.setVisibility(View.INVISIBLE);
        } else {
            doHide();
            findViewById(R.id.ivCasting).setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the stable full-screen layout flags but drops the hide flags, so the bars show without
     * the content resizing.
     */
    private void showSystemUI() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Grows the heart from 10 to 200 dp over 400 ms, centred, rebuilding layout params on each
     * frame. The final frame yields exactly 200, which chains the shrink animation.
     */
    private void startAnimate() {

        heartAnimator = null;
        heartAnimator = ValueAnimator.ofFloat(10, 200);
        heartAnimator.setDuration(400);

        heartAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();

                int pixel = (int) value;
                pixel = (int) Lib.dpToPX(pixel, ExoplayerActivity.this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pixel, pixel);

                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                heartsView.setLayoutParams(layoutParams);

                if (value == 200)
                    startAnimateBack();

            }
        });

        likedLayout.setVisibility(View.VISIBLE);
        heartAnimator.start();

    }

    /**
     * Shrinks the heart from 200 dp to 0 over 400 ms and hides the liked overlay on the final
     * frame, when the value is exactly 0.
     */
    private void startAnimateBack() {

        heartAnimator = null;
        heartAnimator = ValueAnimator.ofFloat(200, 0);
        heartAnimator.setDuration(400);

        heartAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();

                int pixel = (int) value;
                pixel = (int) Lib.dpToPX(pixel, ExoplayerActivity.this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pixel, pixel);

                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                heartsView.setLayoutParams(layoutParams);
                if (value == 0)
                    likedLayout.setVisibility(View.GONE);

            }
        });

        heartAnimator.start();
    }

    @Override
    public void checkLoginStatus() {

    }

    /**
     * The server reply arrives in onSuccess(String, String), which sets the delete result code and
     * leaves the screen.
     */
    @Override
    public void deleteRecording(String songRecordID) {
        followingManager.setResponseCallbackDeleteRecording(this);
        followingManager.deleteRecording(this,songRecordID);
    }

    public boolean isYoutubeUrl(String youTubeURl) {
        boolean success;
        if (youTubeURl.isEmpty()) {
            success = false;
        } else if (!youTubeURl.matches("^(http(s)?:\\/\\/)?((w){3}.)?youtu(be|.be)?(\\.com)?\\/.+")) {
            success = false;
        } else {
            success = true;
        }

        isYoutubeLink = success;
        return success;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results go to the login sheet, if one was shown, so its sign-in flow can finish.
        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Resets the static screen flags. In local mode it stores the current position in
     * VIDEO_SEEK_TO for the caller; in Cast mode that stays 0. Lib.isCastPlaying keeps the last
     * play state.
     */
    @Override
    public void onBackPressed() {

        VideoStreamingConstants.IS_FROM_PROFILE = false;
        Lib.isCastPlaying = isPlaying;
        VideoStreamingConstants.IS_PROTRAIT = true;
        VideoStreamingConstants.VIDEO_SEEK_TO = 0;
        // When STREAM_DONT_DO_ANYTHING is set, the normal back navigation runs unless a recording
        // was just deleted, in which case the activity finishes directly. setResult always
        // precedes leaving.
        if (!VideoStreamingConstants.STREAM_DONT_DO_ANYTHING) {
            if (mLocation == PlaybackLocation.LOCAL) {
                if (exoPlayer != null) {
                    VideoStreamingConstants.VIDEO_SEEK_TO = (int) (exoPlayer.getCurrentPosition());
                }
            }
            setResult(resultCode);
            releasePlayer();
        }else{
            setResult(resultCode);
            releasePlayer();
            if(resultCode != Constants.DELETE_RECORDING){
                super.onBackPressed();
                return;
            }
        }
        finish();

    }

    @Override
    public void onClick(View v) {
        // Blocks every control, not only the recording ones, while the first details request is
        // pending.
        if(!isClickEnabled){
            CustomAlertDialog.showAlert(this,getString(R.string.please_wait));
            return;
        }
        switch (v.getId()) {

            // The large button routes through the small one, so all play/pause logic stays in one
            // case.
            case R.id.ivPlayPauseMain:
                playPauseExoButton.performClick();
                break;
            case R.id.ivPlayPauseExo:
                if (isPlaying)
                    pausePlayer();
                else
                    resumePlayer();
                break;
            // Works only with a local player. It saves the position first; if the orientation
            // change recreates the activity, the new player seeks there on its first READY, and
            // onCreate reads IS_PROTRAIT to restore landscape.
            case R.id.ivRotate:
                if (exoPlayer != null) {
                    VideoStreamingConstants.VIDEO_SEEK_TO = (int) (exoPlayer.getCurrentPosition());
                    if (VideoStreamingConstants.IS_PROTRAIT) {
                        VideoStreamingConstants.IS_PROTRAIT = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        VideoStreamingConstants.IS_PROTRAIT = true;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    }
                }
                break;

            // Portrait opens the comment sheet at once. Landscape rotates to portrait first and
            // opens it 1 s later.
            case R.id.ivComment:

                if (LoggedIn()){
                    if(VideoStreamingConstants.IS_PROTRAIT){
                        openCommentDialog();
                    }else{
                        rotateButton.performClick();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        openCommentDialog();
                                    }
                                });
                            }
                        },1000);
                    }
                }

                break;
            // The like state flips on screen before the request. The value sent reflects the new
            // state: "1" after liking, "0" after unliking.
            case R.id.ivLike:
                if(!LoggedIn()){
                    return;
                }
                if (recording != null)
                if (recording.recordingID != null) {

                    if (isLiked) {
                        likeButton.setImageResource(R.drawable.png_unliked);
                        isLiked = false;
                    } else {
                        likedLayout.setVisibility(View.VISIBLE);
                        startAnimate();
                        likeButton.setImageResource(R.drawable.png_liked);
                        isLiked = true;
                    }

                    followingManager.setResponseCallbackLikedunlikeRecording(this);
                    followingManager.addUpdatedRecordingLikes(this,
                            SharePreferenceSingleton.getSingletonInstance()
                                    .getValueFromPrefString("userId"),
                            recording.recordingID,
                            !isLiked ? "0" : "1");

                }
                break;
            // Pauses before any other check. In landscape it rotates, and the click repeated 1 s
            // later takes the portrait branch because IS_PROTRAIT flips at once. The favorite menu
            // appears only once the recording and its processed file are known.
            case R.id.ivMore:
                if(isPlaying)
                    playPauseExoButton.performClick();
                if(!LoggedIn()){
                    return;
                }
                if(VideoStreamingConstants.IS_PROTRAIT){
                    if (recording != null)
                        if (recording.processedFile != null){
                            new CustomAlertDialog().showFavoriteAlert(this, getLayoutInflater(),
                                    recording.processedFile, ExoplayerActivity.this, recording.isPublic, recording.trackID, recording.recordingID,
                                    SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), recording.user1ID, recording.saveToAlbum.equalsIgnoreCase("1"));
                        }
                }else{
                    rotateButton.performClick();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            moreButton.performClick();
                        }
                    },1000);
                }
                break;
            case R.id.tvArtistName:
                userImageView.performClick();
                break;

            // When the player was opened from a profile, going back returns there rather than
            // stacking another profile screen.
            case R.id.ivUserImage:
                if(!LoggedIn()){
                    return;
                }
                if(isPlaying)
                    playPauseExoButton.performClick();
                if(VideoStreamingConstants.IS_FROM_PROFILE){
                    VideoStreamingConstants.IS_FROM_PROFILE = false;
                    onBackPressed();
                    return;
                }
                if (recording != null)
                    if (recording.user1ID != null) {
                        Lib.openProfile(this, recording.user1ID, recording.userProfileImage, null, recording.userName1);
                    }
                break;
            case R.id.tvTrackName:
                albumArtView.performClick();
                break;
            // A track id that is null, empty or "0" means the recording has no track, so nothing
            // opens. Otherwise the id is passed to the next screen through the static
            // VIDEO_TRACK_ID.
            case R.id.ivAlbumArt:
                if(!LoggedIn()){
                    return;
                }
                if (recording.trackID == null || recording.trackID.equalsIgnoreCase("") || recording.trackID.equalsIgnoreCase("0"))
                    return;
                if(isPlaying)
                    playPauseExoButton.performClick();
                VideoStreamingConstants.VIDEO_TRACK_ID = recording.trackID ;
                startActivity(new Intent(this, VideosOnTrackActivity.class));
                break;
            // Pauses, then shares text that names the sharing user and links to the recording by
            // its id.
            case R.id.ivShare:
                if(isPlaying)
                    playPauseExoButton.performClick();
                String url = "https://www.video-share.example/Videos/watch/" + recording.recordingID;
                String video_text = String.format(getString(R.string.invite_user_recordings).toString(), "@" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userName"), url);

                Lib.share(this, video_text, getString(R.string.share_subject),
                        " " + getString(R.string.share_title));

                break;
            // For recordings, a second tap within 200 ms of the previous one counts as a double
            // tap. E.g. taps at 1000 ms and 1150 ms differ by 150, so the second likes. A double
            // tap only likes and never unlikes, though the heart animation plays either way.
            case R.id.relClicks: {
                if(VideoStreamingConstants.STREAM_TYPE == VideoStreamingConstants.STREAM_TYPE_RECORDING) {

                    // A second tap within 200 ms counts as a double tap and likes the recording
                    if ((System.currentTimeMillis() - lastClickTime) < 200) {
                        if(!LoggedIn()){
                            return;
                        }
                        startAnimate();
                        if (!isLiked) {
                            likedLayout.setVisibility(View.VISIBLE);
                            likeButton.setImageResource(R.drawable.png_liked);
                            isLiked = true;
                            followingManager.setResponseCallbackLikedunlikeRecording(this);
                            followingManager.addUpdatedRecordingLikes(this,
                                    SharePreferenceSingleton.getSingletonInstance()
                                            .getValueFromPrefString("userId"),
                                    recording.recordingID,
                                    !isLiked ? "0" : "1");

                        }
                    } else {
                        // A single tap toggles the plus/minus, progress, rotate and volume
                        // controls, only in local mode. Showing them starts the auto-hide. The
                        // first tap of a double tap toggles them as well.
                        if (mLocation == PlaybackLocation.LOCAL) {
                            if (plusMinusLayout.getVisibility() == View.GONE) {
                                plusMinusLayout.setVisibility(View.VISIBLE);
                                progressLayout2.setVisibility(View.VISIBLE);
                                rotateButton.setVisibility(View.VISIBLE);
                                volumeButton.setVisibility(View.VISIBLE);
                                doHide();
                            } else {
                                plusMinusLayout.setVisibility(View.GONE);
                                progressLayout2.setVisibility(View.GONE);
                                rotateButton.setVisibility(View.GONE);
                                volumeButton.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Updated after both branches, so each tap is measured against the one before
                    // it.
                    lastClickTime = System.currentTimeMillis();
                    break;
                }
                // Non-recording streams get the same show/hide toggle without double-tap
                // detection.
                if (mLocation == PlaybackLocation.LOCAL) {
                    if (plusMinusLayout.getVisibility() == View.GONE) {
                        plusMinusLayout.setVisibility(View.VISIBLE);
                        progressLayout2.setVisibility(View.VISIBLE);
                        rotateButton.setVisibility(View.VISIBLE);
                        volumeButton.setVisibility(View.VISIBLE);
                        doHide();

                    } else {
                        plusMinusLayout.setVisibility(View.GONE);
                        progressLayout2.setVisibility(View.GONE);
                        rotateButton.setVisibility(View.GONE);
                        volumeButton.setVisibility(View.GONE);
                    }
                }

                break;
            }
            // Mutes or unmutes the active target by switching volume between 0 and 1.0; the icon
            // follows the flag, and nothing changes if no player or client exists.
            case R.id.ivVolume:
                if (mLocation == PlaybackLocation.LOCAL) {
                    if (exoPlayer == null) {
                        return;
                    }
                    if (isVolumeOn) {
                        exoPlayer.setVolume(0);
                    } else {
                        exoPlayer.setVolume(1.0f);
                    }
                    isVolumeOn =! isVolumeOn;
                    volumeButton.setImageResource(isVolumeOn ? R.drawable.ic_action_volume_on : R.drawable.ic_action_volume_off);
                } else {
                    if (remoteMediaClient == null) {
                        return;
                    }
                    if (isVolumeOn) {
                        remoteMediaClient.setStreamVolume(0.0);
                    } else {
                        remoteMediaClient.setStreamVolume(1.0);
                    }
                    isVolumeOn =! isVolumeOn;
                    volumeButton.setImageResource(isVolumeOn ? R.drawable.ic_action_volume_on : R.drawable.ic_action_volume_off);
                }

                break;
            // Jumps back 10 s, clamped at 0. A position of 25000 ms goes to 15000; any position up
            // to 10000 ms goes to 0.
            case R.id.ivMinus: {
                long current = (exoPlayer.getCurrentPosition()) - 10000;
                if (0 < current) {
                    int newSeek = (int) exoPlayer.getCurrentPosition() - 10000;
                    exoPlayer.seekTo(newSeek);
                    seekBar.setProgress(newSeek);
                } else {
                    exoPlayer.seekTo(0L);
                    seekBar.setProgress(0);
                }
                break;
            }
            // Jumps ahead 10 s only if more than 10 s remains. E.g. duration 60000 and position
            // 45000 go to 55000, while position 52000 stays put; the seek bar then shows the
            // current position.
            case R.id.ivPlus: {
                if (exoPlayer != null) {
                    if ((exoPlayer.getDuration() > exoPlayer.getCurrentPosition() + 10000L)) {
                        exoPlayer.seekTo((int) (exoPlayer.getCurrentPosition()) + 10000);
                    }
                    int newSeek = (int) (exoPlayer.getCurrentPosition());
                    seekBar.setProgress(newSeek);

                }

                break;
            }
            // Highlights the chosen speed and sets playback to 0.5x, 1x or 2x; the second argument
            // keeps pitch at 1.
            case R.id.tvSlow:
                if (exoPlayer != null) {
                    slowSpeedText.setBackgroundResource(R.drawable.bg_button_radial_shape);
                    mediumSpeedText.setBackgroundResource(R.drawable.radial_opacity);
                    fastSpeedText.setBackgroundResource(R.drawable.radial_opacity);
                    PlaybackParameters param = new PlaybackParameters(0.5f, 1f);
                    exoPlayer.setPlaybackParameters(param);
                }
                break;
            case R.id.tvMedium:
                if (exoPlayer != null) {
                    slowSpeedText.setBackgroundResource(R.drawable.radial_opacity);
                    mediumSpeedText.setBackgroundResource(R.drawable.bg_button_radial_shape);
                    fastSpeedText.setBackgroundResource(R.drawable.radial_opacity);
                    PlaybackParameters param = new PlaybackParameters(1f, 1f);
                    exoPlayer.setPlaybackParameters(param);
                }
                break;
            case R.id.tvFast:
                if (exoPlayer != null) {
                    slowSpeedText.setBackgroundResource(R.drawable.radial_opacity);
                    mediumSpeedText.setBackgroundResource(R.drawable.radial_opacity);
                    fastSpeedText.setBackgroundResource(R.drawable.bg_button_radial_shape);
                    PlaybackParameters param = new PlaybackParameters(2f, 1f);
                    exoPlayer.setPlaybackParameters(param);
                }
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Spacer views sit where the navigation bar is: along the bottom in portrait and along the
        // right edge in landscape. Landscape returns early so the right spacer stays visible,
        // while every other path hides it at the end.
        super.onConfigurationChanged(newConfig);

        if (isNavigationBarAvailable()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                findViewById(R.id.viewBottom).setVisibility(View.GONE);
                findViewById(R.id.viewRight).setVisibility(View.VISIBLE);
                return;
            } else {
                findViewById(R.id.viewBottom).setVisibility(View.VISIBLE);
                findViewById(R.id.viewRight).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.viewBottom).setVisibility(View.GONE);

        }
        findViewById(R.id.viewRight).setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without Play services the cast framework cannot load; playback then stays local.
        try {
            mCastContext = CastContext.getSharedInstance(this);
            mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
        } catch (Exception e) {
            Lib.logError(e);
        }

        // Restores landscape when the previous screen left it so. After 5 s it switches to sensor
        // orientation so the device can rotate freely again.
        if (!VideoStreamingConstants.IS_PROTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    });
                }
            }, 5000);

        }


        /* Handle immersive mode */
        if (Build.VERSION.SDK_INT >= 19) {
            // Lets the window extend beyond the screen decorations, so video can draw under the
            // system bars.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // Marks the window secure, which keeps its content out of screenshots and screen
        // recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        mLocation = (mCastSession != null && mCastSession.isConnected()) ? PlaybackLocation.REMOTE
                : PlaybackLocation.LOCAL;
        setShowUploadBox(false);
        // The layout must be inflated into RootSlide's container before declaration looks up its
        // views.
        getLayoutInflater().inflate(R.layout.activity_exoplayer,commonContainer);
        setToolbarVisibility(false);
        setBottomNavVisible(false);
        disableDrawer();
        declaration();
        addListener();

        // Cleared until the recording details supply the owner.
        VideoStreamingConstants.VIDEO_OWNER_ID = "";


        // A null path leaves isYoutubeLink false, and setUp then returns without preparing
        // anything.
        if(VideoStreamingConstants.VIDEO_PATH != null)
            isYoutubeUrl(VideoStreamingConstants.VIDEO_PATH);

        videoUrl = VideoStreamingConstants.VIDEO_PATH;
        // Extraction is started before setUp; because setUp skips YouTube links, the extraction
        // callback is the one that prepares the player.
        if (isYoutubeLink) {
            extractYoutubeUrl();
        }
        setUp();
        // Clicks stay disabled until this request finishes. videoId is replaced by the recording
        // id here, and the comment sheet later uses that id.
        if(VideoStreamingConstants.STREAM_TYPE == VideoStreamingConstants.STREAM_TYPE_RECORDING) {
            exploreManager = new ExploreManager();
            exploreManager.setResponseCallbackGetRecordingDetails(this);
            isClickEnabled = false;
            exploreManager.getRecordingDetails(this, VideoStreamingConstants.VIDEO_ID,
                    SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
            videoId = VideoStreamingConstants.VIDEO_ID;
        }
        followingManager = new FollowingManager();

        // A pending request to open comments runs here only when clicks are enabled, i.e. not for
        // recordings. For recordings it runs in onSuccess once the details arrive.
        if(Lib.commentDoes && isClickEnabled){
            Lib.commentDoes = false;
            commentButton.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes only the progress listener; the receiver's session and playback are left as they
        // are.
        releasePlayer();
        if (remoteMediaClient != null) {
            remoteMediaClient.removeProgressListener(progressListener);
        }
    }

    @Override
    public void onError(String message, String methodName) {
        CustomAlertDialog.showAlert(this, message);
    }

    @Override
    public void onHideLoading() {
        // Ending the loading state is what re-enables clicks after the first details request.
        isClickEnabled = true;
        setLoadingVisible(false);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses both local and remote playback whenever the screen leaves the foreground;
        // onRestart resumes it.
        pausePlayer();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    /**
     * Handles only the four playback states. Any other value returns before the trailing log, as
     * does READY.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        switch (playbackState) {
            case Player.STATE_IDLE: {
                Log.e("STATE", "IDLE");
                progressBar11.setVisibility(View.VISIBLE);
                isReadyHandled = false;
                // Remembers the position so a later READY or a caller can resume from it.
                VideoStreamingConstants.VIDEO_SEEK_TO = (int) (exoPlayer.getCurrentPosition());
                break;
            }
            case Player.STATE_BUFFERING: {
                progressBar11.setVisibility(View.VISIBLE);
                Log.e("STATE", "BUFFERING");
                break;
            }
            case Player.STATE_READY: {
                Log.e("STATE", "READY");
                Log.e("STATE", "Network" + Lib.isNetworkAvailable(ExoplayerActivity.this));
                progressBar11.setVisibility(View.GONE);
                // The seek to the saved VIDEO_SEEK_TO causes another buffering and READY, and
                // isReadyHandled stops that second READY from running this block again. The seek
                // bar's max is set to the duration in milliseconds here.
                if (!isReadyHandled) {
                    exoPlayer.seekTo(VideoStreamingConstants.VIDEO_SEEK_TO);
                    isReadyHandled = true;
                    isPlaying = true;
                    playPauseExoButton.setImageResource(R.drawable.ic_pause_arrow_white);
                    playPauseMainButton.setImageResource(R.drawable.ic_pause_arrow_white);
                    startAnimation();
                    endTimeText.setText(Lib.getStringLength((int) exoPlayer.getDuration()));
                    seekBar.setMax((int) exoPlayer.getDuration());

                    if (mLocation == PlaybackLocation.LOCAL) {
                        progressBar11.setVisibility(View.GONE);
                        recordTime();
                    } else {
                        totalDuration = exoPlayer.getDuration();
                        isPlaying = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar11.setVisibility(View.GONE);
                                        playPauseExoButton.performClick();
                                    }
                                });
                            }
                        }, 500);
                    }
                }
                return;
            }
            case Player.STATE_ENDED: {
                Log.e("STATE", "ENDED");
                progressBar11.setVisibility(View.GONE);
                if (exoPlayer != null) {
                    isPlaying = false;
                    playPauseMainButton.setImageResource(R.drawable.ic_play_arrow_white);
                    playPauseExoButton.setImageResource(R.drawable.ic_play_arrow_white);
                    pauseAnimation();
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
                // Leaves the thumb at the end and the controls visible. The position resets to 0,
                // and isEnded makes the next resume rebuild the player.
                seekBar.setProgress(seekBar.getMax());
                plusMinusLayout.setVisibility(View.VISIBLE);
                progressLayout2.setVisibility(View.VISIBLE);
                VideoStreamingConstants.VIDEO_SEEK_TO = 0;
                isEnded = true;
                isReadyHandled = false;
                break;
            }
            default:
                return;
        }
        Log.e("STATE", "Network" + Lib.isNetworkAvailable(ExoplayerActivity.this));
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    protected void onRestart() {

        super.onRestart();
        resumePlayer();
    }

    @Override
    protected void onResume() {
        // Re-applies the navigation-bar spacers from the stored orientation flag each time the
        // screen resumes.
        Log.e("HI I M", "RECREATED");
        if (isNavigationBarAvailable()) {
            if (!VideoStreamingConstants.IS_PROTRAIT) {
                findViewById(R.id.viewBottom).setVisibility(View.GONE);
                findViewById(R.id.viewRight).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.viewBottom).setVisibility(View.VISIBLE);
                findViewById(R.id.viewRight).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.viewBottom).setVisibility(View.GONE);
            findViewById(R.id.viewRight).setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onShowLoading(String message) {
        // No spinner is shown while clicks are disabled, which covers the initial details request
        // made from onCreate.
        if(isClickEnabled)
        setLoadingVisible(true);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onSuccess(GetRecordingDetailsDetailsResponse response, String methodName) {
                  // A null response or an empty list is ignored. Otherwise the first item is the
                  // recording.
                  if (response != null && response.recordingsModelsList.size() > 0){

                      // This response answers openCommentDialog. The sheet gets the recording id,
                      // whether comments are allowed, and whether the signed-in user owns the
                      // recording, which shows the comment switch. recording itself is not updated
                      // here.
                      if(isCommentDialogPending){
                          isCommentDialogPending = false;
                          CommentFragment commentFragment = new CommentFragment();
                          commentFragment.video_id = videoId;
                          commentFragment.isCommentAllowed = response.recordingsModelsList.get(0).IsCommentAllowed;
                          commentFragment.showSwitchComment = response.recordingsModelsList.get(0).user1ID.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
                          commentFragment.show(getSupportFragmentManager(), commentFragment.getTag());
                      }else{
                          // Stores the recording and publishes its title and owner through
                          // VideoStreamingConstants for other screens.
                          recording = response.recordingsModelsList.get(0);
                          VideoStreamingConstants.VIDEO_TITLE = recording.title;
                          VideoStreamingConstants.VIDEO_OWNER_ID = recording.user1ID;

                          if (!response.recordingsModelsList.get(0).userProfileImage.isEmpty()) {
                              Lib.loadImage(this, userImageView, response.recordingsModelsList.get(0)
                                      .userProfileImage, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
                          }

                          if(response.recordingsModelsList.get(0).iLike.equalsIgnoreCase("1")){
                              isLiked = true;
                              likeButton.setImageResource(R.drawable.like);
                          }

                          // Album art, and with it the link to the track, appears only for a real
                          // track id.
                          if (recording.trackID != null && !recording.trackID.equalsIgnoreCase("") && !recording.trackID.equalsIgnoreCase("0"))
                              albumArtView.setVisibility(View.VISIBLE);
                          else
                              albumArtView.setVisibility(View.GONE);
                          Lib.hashtagUserLinkWhite(this, messageText, recording.message,false);
                          trackNameText.setText(recording.title);
                          artistNameText.setText("@" +recording.userName1);
                          // Opens the comment sheet requested before this screen started, now that
                          // the recording details are known.
                          if(Lib.commentDoes){
                              Lib.commentDoes = false;
                              commentButton.performClick();
                          }

                      }
                  }
    }

    /**
     * Only a delete reply has an effect: it sets the result code and leaves the screen. Like
     * replies and any other method names are ignored.
     */
    @Override
    public void onSuccess(String response, String methodName) {
        if (methodName.equalsIgnoreCase("Api/SongBook/DeleteRecording")) {
            resultCode = Constants.DELETE_RECORDING;
            onBackPressed();
        }else if (methodName.equalsIgnoreCase("Api/Comments/AddUpdateRecordingLikes")) {
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-enters immersive mode each time focus returns.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    /**
     * Requests fresh recording details so the sheet reflects the current comment setting;
     * onSuccess opens it. Any exception from the request is logged and no sheet opens.
     */
    public void openCommentDialog() {
        try {
            isCommentDialogPending = true;
            isClickEnabled = true;
            exploreManager.getRecordingDetails(this, videoId, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Stops the album-art spin started by startAnimation.
     */
    public void pauseAnimation() {
        try {
            albumArtView.clearAnimation();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Starts refreshing after 1 s and then every 100 ms. The Timer thread checks isPlaying and
     * posts the label and seek bar update to the main thread.
     */
    public void recordTime() {
        try {
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (isPlaying) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (exoPlayer != null) {
                                    startTimeText2.setText(Lib.getStringLength((int) exoPlayer.getCurrentPosition()));
                                    seekBar.setProgress((int) exoPlayer.getCurrentPosition());
                                }
                            }
                        });
                    }
                }
            }, 1000, 100);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * The server reply arrives in onSuccess(String, String), which takes no action for it.
     */
    @Override
    public void recordingVisibilityStatus(String recordingId, String visibility) {
        followingManager.setResponseCallbackUpdateRecordingVisibilityStatus(this);
        followingManager.updateRecordingVisibilityStatus(this,recordingId,visibility);
    }

    @Override
    public void reportUserCallback(String reportUserId) {

    }

    /**
     * Spins the album art about its centre from 0 to 358 degrees every 5 s at constant speed,
     * repeating until pauseAnimation clears it.
     */
    public void startAnimation() {
        try {
            RotateAnimation rotate = new RotateAnimation(0, 358, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(5000);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(Animation.INFINITE);
            albumArtView.startAnimation(rotate);

        } catch (Exception e) {
            Lib.logError(e);
        }
    }

}
