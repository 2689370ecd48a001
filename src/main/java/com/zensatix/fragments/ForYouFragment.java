/*
 * Shows a paged, vertically scrolling feed of recordings in which one row at a time plays inline
 * through a single ExoPlayer field, with ad markers mixed in for users who are not subscribed.
 * Feed pages arrive through FollowingManager in onSuccess or onError, which append to the items
 * list the adapter is given; reaching the last row requests the next page from startFrom.
 * Scrolling, taps, seek bar drags and adapter callbacks all route through openMedia, which pauses,
 * resumes or rebuilds the player for a row. setRowView then updates that row's controls and calls
 * timer(), whose repeating task mirrors playback into the row's seek bar and the row model's
 * stored position. positionPlayed, alreadyPlayed, isPlaying and each row's player status decide
 * which branch openMedia takes, so the paths that release the player in onStop, refreshList and at
 * playback end also reset alreadyPlayed.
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
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensatix.R;
import com.zensatix.activity.SettingsActivity;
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
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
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
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives every row action from the adapter and dialog and every result of the requests it sends;
 * the two onSuccess overloads and onError tell requests apart, the String variants by their API
 * path compared case-insensitively.
 */
public class ForYouFragment extends Fragment implements FollowingResponseCallback, ResponseCallback,
        FollowingAdapter.MediaCallback, CustomAlertDialog.MenuCallback, FollowingAdapter.CommonInteface {

    public static final int NUMBER_OF_ADS = 1;
    RecyclerView recyclerView;
    SharePreferenceSingleton singletonInstance;
    FollowingAdapter adapter;
    ProgressBar progressBar;
    TextView noRecordView;
    SwipeRefreshLayout swipeRefreshLayout;
    SimpleExoPlayer player;
    PlayerView playerView;


    GestureDetector gestureDetector;

    ImageView reloadImage;
    VideoView videoView;
    TextView videoDurationView;
    LinearLayout reloadLayout;
    RecyclerViewPositionHelper positionHelper;
    /**
     * Repeating task from recordTime, null when no progress updates run. recordTime assigns a new
     * one on each call, so an earlier timer must be cancelled first to stop it, which the
     * openMedia, end-of-playback and seek paths do.
     */
    Timer progressTimer;
    /**
     * Static, so shared by every instance of this fragment: the playing row's time labels and seek
     * bar, bound in timer() and set to null wherever the player is released so the progress task
     * stops touching that row.
     */
    static TextView startTimeView;
    static TextView endTimeView;
    static SeekBar mediaSeekBar;
    /**
     * Rows given to the adapter: FollowingModels entries, ad markers built in onSuccess with
     * setIsAdd(1), a trailing null while a page loads, and native ad objects. Every cast to
     * FollowingModels assumes the index points at a recording.
     */
    List<Object> items = new ArrayList<>();
    /**
     * One-based offset of the next page. onSuccess adds the number of recordings received, ad
     * markers not counted, so after a first page of 100 it is 101; refreshList puts it back to 1.
     */
    private int startFrom = 1;
    /**
     * Blocks a second page request while one is pending. onSuccess clears it; a feed error leaves
     * it set, so paging stays stopped until a refresh succeeds.
     */
    private boolean isLoading = false;
    int adInsertPosition = -1;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private AdLoader adLoader;

    /**
     * Row sent to full screen by playFullScreenVideo; changeSeekPosition writes the position back
     * into it and resets this to -1.
     */
    int pendingSeekIndex = -1;
    /**
     * Row openMedia last targeted, or -1 when none; the buffering and ready callbacks, the
     * progress task and setRowView all look up that row's view by this index.
     */
    int positionPlayed = -1;
    /**
     * Row the current player was built for, set in setRowView. openMedia compares it with the
     * requested row: a match selects the pause or resume branch that reuses the player, anything
     * else releases and rebuilds it, and -1 always forces a rebuild.
     */
    int alreadyPlayed = -1;
    /**
     * True while inline playback is meant to run; single tap, double tap, the seek bar listener,
     * the scroll handlers and refreshList branch on it.
     */
    boolean isPlaying = false;
    /**
     * Latest seek bar value in milliseconds, set by onProgressChanged or by the double-tap skip
     * and used as the target when a drag ends.
     */
    int progressisGoingOn = 0;

    public LoginBottomSheetFragment bottomSheetFragment;
    private FollowingManager followingManager;
    // The row whose menu is open and the privacy status sent for it; the row takes it on success.
    private FollowingModels menuModel;
    private String sentVisibilityStatus;
    FollowersManager followersManager;
    /**
     * Recording ids already reported as viewed in this fragment's life, so each id is sent at most
     * once even when replayed.
     */
    List<String> recordingViewCountTaken = new ArrayList<>();


    /**
     * Always creates a fresh player first, so the row's PlayerView gets one even when VIDEO_PATH
     * is null; only with a path does buildMediaSource prepare, seek and call setRowView(0).
     * Callers must set playerView and positionPlayed beforehand, since initializePlayer reads the
     * first and buildMediaSource the second.
     */
    private void setUp() {

        initializePlayer();

        String videoUrl = VideoStreamingConstants.VIDEO_PATH;
        if (videoUrl == null) {
            return;
        }
        Uri video = Uri.parse(videoUrl);
        buildMediaSource(video);
    }


    private void initializePlayer() {
        // Buffers by time: keeps 3 to 60 seconds, starts once 1.5 s is buffered and after a stall
        // once 3 s is; the -1 byte target with the final true lets the time thresholds decide. The
        // allocator trims on reset and hands out 16-byte segments.
        LoadControl loadControl = new DefaultLoadControl(
                new DefaultAllocator(true, 16),
                3000,
                60000,
                1500,
                3000,
                -1,
                true
        );

        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        // Overwrites the player field, so any earlier player must already be released; the new one
        // renders into whatever PlayerView openMedia stored.
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(getActivity()), trackSelector, loadControl);
        playerView.setPlayer(player);
    }

    private void buildMediaSource(Uri mUri) {

        // Plays the URL as one progressive file through an extractor source, with a user agent
        // built from the activity.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getActivity(),
                Util.getUserAgent(getActivity(), "com.zensatix"));
        MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(mUri);
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        // Each new player gets its own listener; it changes the row overlay from playback state,
        // always looking the row up by positionPlayed when the event fires.
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object o, int i) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

            }

            @Override
            public void onLoadingChanged(boolean b) {

            }

            @Override
            public void onPlayerStateChanged(boolean b, int playbackState) {
                // Every case looks up the row at positionPlayed; if that row is off screen the
                // lookup yields null, the exception is only printed and the overlay change is
                // skipped.
                switch (playbackState) {
                    // Shows the row's spinner while data loads; the READY case hides it again.
                    case Player.STATE_BUFFERING:
                        try {
                            View viewHolder = recyclerView.getLayoutManager().findViewByPosition(positionPlayed);
                            ProgressBar invisibleBar = viewHolder.findViewById(R.id.progressbarDisplayImage);

                            invisibleBar.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        Log.e("STATE", "BUFFERING");
                        break;
                    // At the end the row goes back to paused with its stored position at 0, the
                    // player is released and the shared views cleared, so tapping the row again
                    // builds a new player that starts from the beginning.
                    case Player.STATE_ENDED:

                        Log.e("STATE", "ENDED");

                        try {
                            if (progressTimer != null) {
                                progressTimer.cancel();
                                progressTimer = null;
                            }

                            isPlaying = false;
                            ((FollowingModels) items.get(positionPlayed)).playerStatus(2);
                            ((FollowingModels) items.get(positionPlayed)).goSeekTo(0);
                            // This runs before the release below because setRowView(2) calls
                            // player.setVolume. It also restarts the progress timer, which is
                            // cancelled again right after.
                            setRowView(2);
                            if (progressTimer != null) {
                                progressTimer.cancel();
                                progressTimer = null;
                            }
                            mediaSeekBar = null;
                            endTimeView = null;
                            startTimeView = null;
                            if (player != null) {
                                player.release();
                            }
                            player = null;
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            // With alreadyPlayed at -1, openMedia cannot take the pause or resume
                            // branch, both of which call the player that was just released.
                            alreadyPlayed = -1;
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        break;

                    case Player.STATE_IDLE:
                        Log.e("STATE", "IDLE");

                        break;
                    // Once playback can start, the blurred thumbnail, still image and spinner are
                    // hidden so the PlayerView shows through.
                    case Player.STATE_READY:


                        Log.e("STATE", "READY");
                        View viewHolder = null;
                        try {
                            viewHolder = recyclerView.getLayoutManager().findViewByPosition(positionPlayed);

                            BlurImageView videoThumbNailView =
                                    viewHolder.findViewById(R.id.imgDisplayBackgroundTemp);
                            videoThumbNailView.setVisibility(View.GONE);


                            ImageView roundedImageView =
                                    viewHolder.findViewById(R.id.imgDisplayImage);

                            roundedImageView.setVisibility(View.GONE);


                            ProgressBar progressThumbBar = viewHolder.findViewById(R.id.progressbarDisplayImage);
                            progressThumbBar.setVisibility(View.GONE);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        break;


                }
            }

            @Override
            public void onRepeatModeChanged(int i) {
                Log.e("OnRepeat", "READY" + i);

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean b) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {

            }

            @Override
            public void onPositionDiscontinuity(int i) {
                Log.e("onPositionDiscontinuity", "READY" + i);

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });

        // Starts from the row's stored position, so a row that was paused, ended (stored 0) or
        // returned from full screen begins where its model says; positionPlayed must already point
        // at this row.
        player.seekTo(((FollowingModels) items.get(positionPlayed)).getSeekTo());
        player.setRepeatMode(Player.REPEAT_MODE_OFF);

        // The shared VOLUME preference decides mute for each new player; volumeOffOn flips it.
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefBoolean("VOLUME")) {
            player.setVolume(1f);
        } else {
            player.setVolume(0f);
        }


        // Type 0 marks a newly started row: setRowView rebinds the previous row, records this one
        // in alreadyPlayed, shows its controls and starts the progress task.
        setRowView(0);

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.template_for_you_following_recyclerview, container, false);
        // The preference singleton is bound to the activity here, before any preference read later
        // in this method.
        singletonInstance = SharePreferenceSingleton.getSingletonInstance();
        singletonInstance.setPref(getActivity());
        singletonInstance.setEditor1();
        recyclerView = view.findViewById(R.id.recyclerView);
        noRecordView = view.findViewById(R.id.tvNoRecordFound);
        progressBar = view.findViewById(R.id.progressBar);
        videoView = view.findViewById(R.id.videoView);
        videoDurationView = view.findViewById(R.id.tvVideoDuration);
        reloadImage = view.findViewById(R.id.ivReload);
        reloadLayout = view.findViewById(R.id.llRelaod);
        swipeRefreshLayout = view.findViewById(R.id.simpleSwipeRefreshLayout);


        // Handed to the adapter so row touches come back here; the tapped row and its PlayerView
        // are read from Lib.positionClicked and Lib.videoFullScreenPlayer.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.e("TAG", "SINGLETOUCH");


                // A single tap on playing media opens the row full screen; otherwise it starts or
                // resumes inline playback of the tapped row.
                if (isPlaying) {
                    playFullScreenVideo(Lib.positionClicked);
                } else {
                    openMedia(Lib.videoFullScreenPlayer, Lib.positionClicked);
                }
                return true;
            }


            // Skips 10 seconds on the playing row, forward when Lib.plus is set and back
            // otherwise, by pausing, moving the row's stored position and resuming.
            @Override
            public boolean onDoubleTap(MotionEvent e) {

                // When the tapped row is the playing one, this openMedia takes the pause branch
                // and sets isPlaying false; the check further down then calls openMedia again,
                // whose resume branch seeks to the stored position moved in between.
                if (isPlaying) {
                    // The overlay shown here is hidden again by the progress task's next tick.
                    Lib.ll.setVisibility(View.VISIBLE);
                    openMedia(Lib.videoFullScreenPlayer, Lib.positionClicked);

                    if (progressTimer != null) {
                        progressTimer.cancel();
                        progressTimer = null;
                    }
                    if (Lib.plus) {
                        // Forward only if the target stays before the end: at 55,000 ms of a
                        // 60,000 ms clip the target 65,000 is rejected and nothing moves.
                        long duration = player.getCurrentPosition() + 10000;

                        if (duration < player.getDuration()) {

                            progressisGoingOn = (int) duration;
                            startTimeView.setText(Lib.getStringLength((int) progressisGoingOn));
                            mediaSeekBar.setProgress((int) progressisGoingOn);

                            ((FollowingModels) items.get(positionPlayed)).goSeekTo(progressisGoingOn);

                        }
                    } else {
                        // Back only if the target stays above 0: at 7,000 ms the target -3,000 is
                        // rejected.
                        long duration = player.getCurrentPosition() - 10000;

                        if (duration > 0) {
                            progressisGoingOn = (int) duration;

                            startTimeView.setText(Lib.getStringLength((int) progressisGoingOn));

                            player.seekTo(progressisGoingOn);
                            ((FollowingModels) items.get(positionPlayed)).goSeekTo(progressisGoingOn);

                        }
                    }
                    if (!isPlaying) {
                        openMedia(Lib.videoFullScreenPlayer, Lib.positionClicked);
                    }
                    // The resume branch normally restarts the task through setRowView, so
                    // recordTime runs here only when none is running.
                    if (progressTimer == null) {
                        recordTime();
                    }


                }


                Log.e("TAG", "DOUBLETOUCH");
                return true;
            }
        });

        followingManager = new FollowingManager();
        // Replaces the field's initial list; the adapter is given this one, and refreshList later
        // clears it in place rather than replacing it.
        items = new ArrayList<>();
        followersManager = new FollowersManager();
        adapter = new FollowingAdapter(getActivity(), items, this, this, gestureDetector,  false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, notifyItemChanged on the previous row in setRowView rebinds it
        // without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);


        String lastRefreshed = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("tokenLastRefreshed");
        // The stored refresh time is in milliseconds; a value that is not a number makes parseLong
        // throw here.
        long refreshedTime = Long.parseLong(lastRefreshed);
        long currentTime = System.currentTimeMillis();
        // True while fewer than 18 hours (64,800,000 ms) have passed since the refresh: refreshed
        // 10 hours ago gives 36,000,000, below the limit, so the feed loads.
        boolean isTokenExpired = (currentTime - refreshedTime) < 18 * 60 * 60 * 1000;

        // Only this branch requests the feed and wires paging, auto-play, refresh and reload; the
        // other one leaves the list empty and opens settings.
        if (isTokenExpired) {
            followingManager.setResponseCallbackFollowing(getActivity(), this);
            // First page starts at 1; later requests pass startFrom in the same slot with the same
            // "100" argument.
            followingManager.getFeedsForYou(getContext(), singletonInstance.getValueFromPrefString("userId")
                    , singletonInstance.getValueFromPrefString("selectedCountryId"), singletonInstance.getValueFromPrefString("danceTypeIds"), "1", "100", true);
            LinearLayoutManager linearLayoutManager1 = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView1, int newState) {
                    super.onScrollStateChanged(recyclerView1, newState);

                    // Auto-play is decided only when scrolling settles and only when nothing is
                    // playing, so this path never swaps out a running row.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView1 != null) {
                        Log.e("OnScrolled", "UnderScroll");

                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView1.getLayoutManager();
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int last = layoutManager.findLastVisibleItemPosition();
                        boolean stringUpdate = true;

                        // Global rect of the whole list; the row percentages below are measured
                        // against its top and bottom edges.
                        Rect wholeRecyclerView1 = new Rect();
                        recyclerView1.getGlobalVisibleRect(wholeRecyclerView1);

                        if (positionPlayed == -1 || !isPlaying) {
                            Log.e("OnScrolled", "positionPlayed==-1");

                            Rect rect = new Rect();
                            Rect rect1 = new Rect();


                            try {
                                Objects.requireNonNull(layoutManager.findViewByPosition(first)).getGlobalVisibleRect(rect);
                                // With only one row visible rect1 stays empty, and if the first
                                // row does not start, the lookup of the second row throws and the
                                // catch logs it.
                                if (last > first) {
                                    Objects.requireNonNull(layoutManager.findViewByPosition(first + 1)).getGlobalVisibleRect(rect1);
                                }

                                if (stringUpdate) {

                                    int visibilityPerOfFirst;

                                    // Visible share of the first row as a percent of its height:
                                    // if it reaches the list's bottom edge its hidden part is
                                    // below, otherwise above. Example: list top 200, visible
                                    // bottom 560, height 800 gives (560 - 200) * 100 / 800 = 45,
                                    // which is over 40, so it plays.
                                    if (rect.bottom >= wholeRecyclerView1.bottom) {
                                        visibilityPerOfFirst = ((wholeRecyclerView1.bottom - rect.top) * 100 /
                                                Objects.requireNonNull(layoutManager.findViewByPosition(first)).getHeight());
                                    } else {
                                        visibilityPerOfFirst = ((rect.bottom - wholeRecyclerView1.top) * 100 /
                                                Objects.requireNonNull(layoutManager.findViewByPosition(first)).getHeight());
                                    }


                                    // The first row needs over 40 percent and the second over 50;
                                    // the second is measured only when the first does not start.
                                    if (visibilityPerOfFirst > 40) {
                                        if (autoPlayEnabled) {


                                            RecyclerView.LayoutManager lManager =
                                                    recyclerView1.getLayoutManager();
                                            View view1 = lManager.findViewByPosition(first);

                                            // openMedia gets the row's own PlayerView, so the new
                                            // player renders inside that row.
                                            PlayerView playerView = view1.findViewById(R.id.videoFullScreenPlayer);
                                            openMedia(playerView, first);
                                            // the first item is playing, so the second one is not checked
                                            stringUpdate = false;

                                        }
                                    } else {
                                        stringUpdate = true;
                                    }
                                    if (stringUpdate) {
                                        int visibilityPerOfSec;

                                        if (rect1.bottom >= wholeRecyclerView1.bottom) {
                                            visibilityPerOfSec = ((wholeRecyclerView1.bottom - rect1.top) * 100 /
                                                    Objects.requireNonNull(layoutManager.findViewByPosition(first + 1)).getHeight());
                                        } else {
                                            visibilityPerOfSec = ((rect1.bottom - wholeRecyclerView1.top) * 100 /
                                                    Objects.requireNonNull(layoutManager.findViewByPosition(first + 1)).getHeight());
                                        }

                                        if (visibilityPerOfSec > 50) {
                                            if (autoPlayEnabled) {


                                                RecyclerView.LayoutManager lManager =
                                                        recyclerView1.getLayoutManager();
                                                View view1 = lManager.findViewByPosition(first + 1);
                                                PlayerView playerView = view1.findViewById(R.id.videoFullScreenPlayer);
                                                openMedia(playerView, first + 1);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Lib.logError(e);
                            }

                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView1, int dx, int dy) {
                    super.onScrolled(recyclerView1, dx, dy);
                    positionHelper = RecyclerViewPositionHelper.createHelper(recyclerView1);

                    int lastVisibleItemPosition = linearLayoutManager1.findLastVisibleItemPosition();
                    if (adInsertPosition > -1 &&
                            adInsertPosition >= lastVisibleItemPosition &&
                            adInsertPosition <= linearLayoutManager1.findFirstVisibleItemPosition()
                    ) {
                        if (!(adInsertPosition == linearLayoutManager1.getChildCount() - 1 &&
                                linearLayoutManager1.findFirstCompletelyVisibleItemPosition() == -1)) {

                            if (adInsertPosition == linearLayoutManager1.getChildCount() - 1) {
                                int firstCompletelyVisiblePosition =
                                        linearLayoutManager1.findFirstCompletelyVisibleItemPosition();
                                int itemCount = linearLayoutManager1.getChildCount();
                            }
                        }
                    }

                    // When the last item becomes visible and no page is pending, a null
                    // placeholder is appended and the next page requested from startFrom;
                    // onSuccess or onError removes it as the list's last entry.
                    if (linearLayoutManager1.findLastVisibleItemPosition() == linearLayoutManager1.getItemCount() - 1) {
                        if (!isLoading) {
                            items.add(null);
                            adapter.notifyItemInserted(items.size() - 1);
                            isLoading = true;
                            followingManager.getFeedsForYou(getContext(), singletonInstance.getValueFromPrefString("userId")
                                    , singletonInstance.getValueFromPrefString("selectedCountryId"), singletonInstance.getValueFromPrefString("danceTypeIds"),
                                    "" + startFrom, "100", false);
                        }
                    }

                    if (recyclerView1 != null) {

                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView1.getLayoutManager();
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int last = layoutManager.findLastVisibleItemPosition();
                        boolean stringUpdate = true;

                        Rect wholeRecyclerView1 = new Rect();
                        recyclerView1.getGlobalVisibleRect(wholeRecyclerView1);
                        //for stop play
                        if (positionPlayed > -1 && isPlaying) {
                            Rect getVisibility = new Rect();
                            Rect getVisibility2 = new Rect();
                            try {

                                Objects.requireNonNull(layoutManager.findViewByPosition(positionPlayed)).getGlobalVisibleRect(getVisibility);
                                Objects.requireNonNull(layoutManager.findViewByPosition(first)).getGlobalVisibleRect(getVisibility2);


                                if (stringUpdate) {

                                    int visibilityTop;

                                    // Same visibility formula as the idle handler, applied to the
                                    // playing row and capped at 100.
                                    if (getVisibility.bottom >= wholeRecyclerView1.bottom) {
                                        visibilityTop = ((wholeRecyclerView1.bottom - getVisibility.top) * 100 /
                                                Objects.requireNonNull(layoutManager.findViewByPosition(positionPlayed)).getHeight());
                                    } else {
                                        visibilityTop = ((getVisibility.bottom - wholeRecyclerView1.top) * 100 /
                                                Objects.requireNonNull(layoutManager.findViewByPosition(positionPlayed)).getHeight());
                                    }
                                    if (visibilityTop > 100) {
                                        visibilityTop = 100;
                                    }
                                    // A playing row under 40 percent visible is paused through
                                    // openMedia's pause branch, and positionPlayed is cleared so
                                    // the idle handler may auto-play another row; alreadyPlayed
                                    // and the player are kept, so coming back to this row resumes
                                    // it.
                                    if (visibilityTop < 40) {
                                        openMedia(null, positionPlayed);
                                        positionPlayed = -1;
                                        return;
                                    }

                                }

                            } catch (Exception e) {

                                // If the playing row has left the screen entirely its view is
                                // null, requireNonNull throws, and the same pause runs here.
                                Lib.logError(e);
                                openMedia(null, positionPlayed);
                                positionPlayed = -1;
                                return;
                            }
                        }
                    }
                }
            });
            // Spinner colour comes from the app's gradient end colour.
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorGradientEnd));
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Without a network the spinner is stopped here, since no request is sent
                    // whose response could stop it.
                    if (Lib.isNetworkAvailable(getContext())) {
                        refreshList();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        CustomAlertDialog.showAlert(getContext(), "Network is not available.");
                    }

                }
            });


            //Facebook
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
            // Audience Network is initialized and a test device registered here, as part of the
            // same setup branch.
            AudienceNetworkAds.initialize(getActivity());
            AdSettings.addTestDevice("TEST_DEVICE_HASH");


            // The reload control, which onError shows for noNetworkFound, hides itself and reloads
            // from the first page.
            reloadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Lib.isNetworkAvailable(getContext())) {
                        reloadLayout.setVisibility(View.GONE);
                        refreshList();
                    } else {
                        CustomAlertDialog.showAlert(getContext(), "Network is not available.");
                    }
                }
            });

        } else {
            // token expired.
            startActivity(new Intent(getContext(), SettingsActivity.class));
            // Closes this activity and those below it with the same affinity, leaving settings on
            // top; the view is still returned, but with no listeners or feed request.
            getActivity().finishAffinity();

        }


        return view;

    }

    /**
     * Releases the player whenever the fragment stops. Resetting alreadyPlayed and positionPlayed
     * makes the next openMedia build a new player; row models keep their status and stored
     * position.
     */
    @Override
    public void onStop() {
        Log.e("OnSTOP", "ForYouOnSTOP");
        if (player != null) {
            player.release();
        }
        player = null;
        isPlaying = false;
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        alreadyPlayed = -1;
        positionPlayed = -1;
        super.onStop();
    }


    boolean autoPlayEnabled = true;

    /**
     * Plays, pauses or switches inline playback. Same row with status 1 (playing): pause. Same row
     * with status 2 (paused): resume from the stored position. Otherwise the old row is marked 2,
     * its player released and the shared views cleared, this row marked 1, and setUp builds a new
     * player. Example: with row 3 playing, a call for row 3 pauses it, a second call resumes it, a
     * call for row 5 releases row 3's player. Errors are only logged.
     */
    @Override
    public void openMedia(PlayerView playerView, int position) {
        try {

            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }

            positionPlayed = position;
            // setUp reads this static to build the source; it is set on every call, whichever
            // branch follows.
            VideoStreamingConstants.VIDEO_PATH = ((FollowingModels) items.get(position)).processedFile;
            if (alreadyPlayed == positionPlayed && alreadyPlayed > -1 && ((FollowingModels) items.get(positionPlayed)).getPlayerStatus() == 1) {

                ((FollowingModels) items.get(positionPlayed)).playerStatus(2);
                // The pause branch keeps the player prepared; setRowView(2) then shows the play
                // icon and starts a new progress task.
                player.setPlayWhenReady(false);
                isPlaying = false;
                setRowView(2);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


            } else if (alreadyPlayed == positionPlayed && alreadyPlayed > -1 && ((FollowingModels) items.get(positionPlayed)).getPlayerStatus() == 2) {

                ((FollowingModels) items.get(positionPlayed)).playerStatus(1);
                player.setPlayWhenReady(true);
                isPlaying = true;
                // Seeking to the stored position applies skips and drags recorded while paused.
                player.seekTo(((FollowingModels) items.get(positionPlayed)).getSeekTo());
                setRowView(2);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


            } else {
                // A new row started here turns auto-play back on even if openMediaCopy turned it
                // off.
                autoPlayEnabled = true;
                viewCount = false;
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                isPlaying = true;
                // After onStop, end of playback or a refresh alreadyPlayed is -1 and there is no
                // player to release.
                if (alreadyPlayed > -1) {
                    ((FollowingModels) items.get(alreadyPlayed)).playerStatus(2);
                    mediaSeekBar = null;
                    endTimeView = null;
                    startTimeView = null;
                    if (player != null) {
                        player.release();
                    }
                    player = null;
                }

                ((FollowingModels) items.get(positionPlayed)).playerStatus(1);


                // Stored before setUp, because initializePlayer attaches the new player to this
                // field.
                this.playerView = playerView;

                setUp();
                // Shows the row's PlayerView and spinner immediately; the READY callback hides the
                // spinner and thumbnails once playback can start.
                try {
                    View viewHolder = recyclerView.getLayoutManager().findViewByPosition(positionPlayed);
                    PlayerView invisibleView = viewHolder.findViewById(R.id.videoFullScreenPlayer);

                    ProgressBar invisibleBar = viewHolder.findViewById(R.id.progressbarDisplayImage);
                    invisibleView.setVisibility(View.VISIBLE);
                    invisibleBar.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

        } catch (Exception e) {
            Lib.logError(e);
        }
    }


    /**
     * Same three branches as openMedia, except that auto-play is turned off and a new row started
     * here leaves it off, so the idle-scroll handler starts nothing until openMedia starts a new
     * row.
     */
    @Override
    public void openMediaCopy(PlayerView playerView, int position) {
        try {

            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
            autoPlayEnabled = false;

            positionPlayed = position;
            VideoStreamingConstants.VIDEO_PATH = ((FollowingModels) items.get(position)).processedFile;
            if (alreadyPlayed == positionPlayed && alreadyPlayed > -1 && ((FollowingModels) items.get(positionPlayed)).getPlayerStatus() == 1) {

                ((FollowingModels) items.get(positionPlayed)).playerStatus(2);
                player.setPlayWhenReady(false);
                isPlaying = false;
                setRowView(2);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


            } else if (alreadyPlayed == positionPlayed && alreadyPlayed > -1 && ((FollowingModels) items.get(positionPlayed)).getPlayerStatus() == 2) {

                ((FollowingModels) items.get(positionPlayed)).playerStatus(1);
                player.setPlayWhenReady(true);
                isPlaying = true;
                player.seekTo(((FollowingModels) items.get(positionPlayed)).getSeekTo());
                setRowView(2);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


            } else {
                viewCount = false;
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                isPlaying = true;
                if (alreadyPlayed > -1) {
                    ((FollowingModels) items.get(alreadyPlayed)).playerStatus(2);
                    mediaSeekBar = null;
                    endTimeView = null;
                    startTimeView = null;
                    if (player != null) {
                        player.release();
                    }
                    player = null;
                }

                ((FollowingModels) items.get(positionPlayed)).playerStatus(1);


                this.playerView = playerView;

                setUp();
                try {
                    View viewHolder = recyclerView.getLayoutManager().findViewByPosition(positionPlayed);
                    PlayerView invisibleView = viewHolder.findViewById(R.id.videoFullScreenPlayer);

                    ProgressBar invisibleBar = viewHolder.findViewById(R.id.progressbarDisplayImage);
                    invisibleView.setVisibility(View.VISIBLE);
                    invisibleBar.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Whether the current playback has passed the view check in timer(); openMedia and
     * openMediaCopy reset it when a new row starts.
     */
    boolean viewCount = false;

    /**
     * Acts only while the fragment is visible; without a network a snackbar shows, otherwise the
     * row's spinner appears and the manager gets the spinner, label and model. onError shows an
     * alert for the follow API paths.
     */
    @Override
    public void addFollow(String userImageID, ProgressBar progressBar, TextView tvRemoveFollow, FollowingModels models) {

        if (isVisible()) {
            if (!Lib.isNetworkAvailable(getActivity())) {
                Lib.showSnackBar(recyclerView, "Network is not available.");
            } else {
                progressBar.setVisibility(View.VISIBLE);
                followersManager.setResponseCallbackAddFollowings(this);
                followersManager.addFollowingImage(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), userImageID, tvRemoveFollow, progressBar, models);
            }
        }
    }

    /**
     * Handles a feed page for the first load, paging and refresh alike.
     */
    @Override
    public void onSuccess(FollowingResponse followingResponse, String keyword) {
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false;
        // Drops the last entry, the null placeholder when this page came from scrolling; on the
        // first load or after refreshList the list is empty and nothing is removed.
        if (items != null && !items.isEmpty() && items.size() >= 1) {
            items.remove(items.size() - 1);
            adapter.notifyItemRemoved(items.size());
        }

        int size;
        // Non-subscribers get an ad marker before every fifth recording of the page: 12 recordings
        // become r1 to r4, ad, r5 to r9, ad, r10 to r12. Counting restarts with each page.
        if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("is_user_subscribed").equalsIgnoreCase("1")) {

            for (int index = 0; index < followingResponse.followingDataList.size(); index++) {
                size = index + 1;
                if (size > 1) {
                    if (size % 5 == 0) {
                        FollowingModels models = new FollowingModels();
                        models.setIsAdd(1);
                        items.add(models);
                    }
                }
                items.add(followingResponse.followingDataList.get(index));
            }

        } else {
            items.addAll(followingResponse.followingDataList);
        }


        // Advances by recordings received, not rows added, so ad markers do not shift the offset:
        // 1 + 100 gives 101.
        startFrom = startFrom + followingResponse.followingDataList.size();
        adapter.updateList(items);
        // Only reveals the list; it never hides it again here.
        if (items != null && items.size() > 0) {
            noRecordView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Results of like, delete and visibility requests; any other API path only shows its message
     * as a toast.
     */
    @Override
    public void onSuccess(String message, String apiKey) {
        if (apiKey.equalsIgnoreCase("Api/Comments/AddUpdateRecordingLikes")) {
            // like updates need no feedback
        } else if (apiKey.equalsIgnoreCase("Api/SongBook/DeleteRecording")) {
            // A deleted recording is removed by reloading the whole feed from the first page.
            refreshList();
        } else if (apiKey.equalsIgnoreCase("Api/SongBook/UpdateRecordingVisibilityStatus")) {
            // openMenuDialog and recordingVisibilityStatus must have run first, or these fields
            // are not set.
            menuModel.isPublic = sentVisibilityStatus;
            CustomAlertDialog.showAlert(getActivity(), message);
        } else {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Per-row actions only show the error; any other API name is treated as a failed feed request.
     */
    @Override
    public void onError(String errorMessage, String apiName) {
        if (apiName.equalsIgnoreCase("Api/Follower/AddFollowing") || (apiName.equalsIgnoreCase("Api/Follower/RemoveFollowing"))) {
            CustomAlertDialog.showAlert(getActivity(), errorMessage);

        } else if (apiName.equalsIgnoreCase("Api/Comments/AddUpdateRecordingLikes")
                || apiName.equalsIgnoreCase("Api/SongBook/DeleteRecording")
                || apiName.equalsIgnoreCase("Api/SongBook/UpdateRecordingVisibilityStatus")) {
            CustomAlertDialog.showAlert(getActivity(), errorMessage);

        } else {
            swipeRefreshLayout.setRefreshing(false);
            // Leaving isLoading true stops scroll paging until a refresh succeeds.
            isLoading = true;
            // Removes the trailing entry, the null placeholder after a scroll-triggered request.
            if (items != null && !items.isEmpty() && items.size() - 1 >= 0) {
                items.remove(items.size() - 1);
                adapter.notifyItemRemoved(items.size());
            }

            // An empty feed shows the no-record text; noNetworkFound instead hides both list and
            // text and shows the reload control.
            if (items == null || items.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                noRecordView.setVisibility(View.VISIBLE);
                noRecordView.setText("No more videos found for the criteria selected on preference");
                reloadLayout.setVisibility(View.GONE);
            }
            if (apiName.equalsIgnoreCase("noNetworkFound")) {
                recyclerView.setVisibility(View.GONE);
                noRecordView.setVisibility(View.GONE);
                noRecordView.setText(errorMessage);
                reloadLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void insertAdsInMenuItems(int position) {
        if (mNativeAds.size() <= 0) {
            return;
        }

        items.add(position, mNativeAds.get(mNativeAds.size() - 1));

        Log.e("List Size ", "after loaded ad add " + items.size());


    }

    private void loadNativeAds(final int position) {

        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.admob_native_unit_id));
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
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
                        Log.e("HomeFragment", "Ad Not Loaded");

                        if (!adLoader.isLoading()) {
                            insertAdsInMenuItems(position);
                        }
                    }
                }).build();

        // Load the Native ads.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    // Load an ad into an AdView that is in an item of the `items` list.
    private void loadBannerAd(final int index) {
        if (!(index < items.size())) {
            return;
        }

        Object item = items.get(index);
        if (!(item instanceof AdView)) {
            return;
        }

        final AdView adView = (AdView) item;

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list.");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onHideLoading() {
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onShowLoading(String loadingMsg) {
        progressBar.setVisibility(View.VISIBLE);

    }


    /**
     * Turns auto-play off so a late scroll callback cannot start playback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        autoPlayEnabled = false;
        Log.e("karaoke:", " onDestroy");
    }

    /**
     * This fragment is registered as the callback first; the DeleteRecording branch of onSuccess
     * reloads the feed and onError shows an alert.
     */
    @Override
    public void deleteRecording(String recordingID) {
        followingManager.setResponseCallbackDeleteRecording(this);
        followingManager.deleteRecording(getActivity(), recordingID);

    }


    /**
     * Remembers the row so a later visibility change can be written back to it; saveToAlbum "1"
     * reaches the dialog as true, any other value as false.
     */
    @Override
    public void openMenuDialog(FollowingModels followingModels, int position) {
        menuModel = followingModels;
        CustomAlertDialog customAlertDialog = new CustomAlertDialog();
        customAlertDialog.showFavoriteAlert(getActivity(), getLayoutInflater(), followingModels.processedFile, this, followingModels.isPublic,followingModels.trackID, followingModels.recordingID1
                , SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), followingModels.user1ID, followingModels.saveToAlbum.equalsIgnoreCase("1"));
    }

    /**
     * Keeps the status sent so onSuccess can copy it to menuModel; the row changes only on the
     * server's success.
     */
    @Override
    public void recordingVisibilityStatus(String recordingID, String visibilityStatus) {
        sentVisibilityStatus = visibilityStatus;
        followingManager.setResponseCallbackUpdateRecordingVisibilityStatus(this);
        followingManager.updateRecordingVisibilityStatus(getActivity(), recordingID, visibilityStatus);
    }

    /**
     * Hands a row to the full-screen player through static VideoStreamingConstants fields, pausing
     * inline playback first, and remembers the row for changeSeekPosition.
     */
    @Override
    public void playFullScreenVideo(int position) {
        pendingSeekIndex = position;
        boolean isNetworkAvailable = false;

        try {
            // Portrait when height is at least width, or when no height is known: 1080 wide by
            // 1920 high is portrait, 1920 by 1080 is not, height 0 counts as portrait.
            if (((FollowingModels) items.get(position)).videoHeight > 0) {
                if (((FollowingModels) items.get(position)).videoHeight >= ((FollowingModels) items.get(position)).videoWidth) {
                    ((FollowingModels) items.get(position)).setPortrait(true);
                } else {
                    ((FollowingModels) items.get(position)).setPortrait(false);
                }
            } else {
                ((FollowingModels) items.get(position)).setPortrait(true);
            }

        } catch (Exception e) {
            Lib.logError(e);
        }
        // Passes the row's stored position; changeSeekPosition later writes VIDEO_SEEK_TO back to
        // pendingSeekIndex.
        VideoStreamingConstants.VIDEO_SEEK_TO = ((FollowingModels) items.get(position)).getSeekTo();
        VideoStreamingConstants.VIDEO_ID = ((FollowingModels) items.get(position)).recordingID;
        VideoStreamingConstants.VIDEO_PATH = ((FollowingModels) items.get(position)).processedFile;
        VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_RECORDING;
        VideoStreamingConstants.IS_PROTRAIT = ((FollowingModels) items.get(position)).isPortrait();

        // With inline playback running, openMedia for the playing row takes its pause branch.
        if (isPlaying) {
            openMedia(null,  positionPlayed);
        }

        if (!Lib.isNetworkAvailable(getContext())) {
            CustomAlertDialog.showAlert(getContext(), "Network is not available.");
            isNetworkAvailable = false;
        } else {
            isNetworkAvailable = true;
        }
        if (isNetworkAvailable) {
            Intent i = ExoplayerActivity.getStartIntent(getContext());
            // Started through the activity, so request code 1001 comes back to the activity's
            // onActivityResult, not this fragment's. Without a network only the alert shows, but
            // the statics and the inline pause are already applied.
            getActivity().startActivityForResult(i, 1001);
        }
    }

    int likedPosition = -1;


    /**
     * Requests up to 5 Audience Network native ads; when they load, one is inserted into items at
     * position, and an error is only logged with the count.
     */
    public void initFacebookNativeAds(final int position) {


        NativeAdsManager manager = new NativeAdsManager(getActivity(), getString(R.string.list_facebook_native_id), 5);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {


                int count = manager.getUniqueNativeAdCount();
                // Only the next ad from the manager is inserted per load.
                NativeAd nativeAd = manager.nextNativeAd();


                Log.e("FAcebookNAtive", "List Size " + items.size());

                items.add(position, nativeAd);
                Log.e("FAcebookNAtive  ", "  onAdsLoaded! " + count);
            }

            @Override
            public void onAdError(AdError error) {
                Log.e("FAcebookNAtive", "error!" + manager.getUniqueNativeAdCount());


            }
        });
        manager.loadAds();

    }

    /**
     * Binds the playing row's seek bar and time labels to the static fields, installs the seek
     * listener and starts the progress task. Each setRowView call ends here, so every start, pause
     * or resume rebinds the row; a missing row view throws, and setRowView's catch logs it.
     */
    public void timer() {
        View vh = recyclerView.getLayoutManager().findViewByPosition(positionPlayed);
        mediaSeekBar = vh.findViewById(R.id.mediaPlayerSeekBarExo);

        endTimeView = vh.findViewById(R.id.tvEndExo);
        startTimeView = vh.findViewById(R.id.tvStartExo);

        mediaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds because recordTime sets the bar's max to the
                // duration.
                progressisGoingOn = progress;
                startTimeView.setText(Lib.getStringLength((int) progress));
                // Reports a view once per playback after 3 seconds and once per recording id for
                // the fragment's life: the task's setProgress at 3,100 ms triggers it, and
                // viewCount blocks repeats until a new row starts.
                if (progressisGoingOn > 3000 && !viewCount) {
                    String id = ((FollowingModels) items.get(positionPlayed)).recordingID;
                    if (!recordingViewCountTaken.contains(id)) {
                        followingManager.addRecordingView(getContext(), ((FollowingModels) items.get(positionPlayed)).recordingID);
                        recordingViewCountTaken.add(((FollowingModels) items.get(positionPlayed)).recordingID);
                    }
                    viewCount = true;
                }

            }

            // Pauses during a drag; the pause branch starts a new task through setRowView, so it
            // is cancelled after openMedia to keep ticks from pulling the thumb back.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (isPlaying) {
                    openMedia(playerView, positionPlayed);
                }
                if (progressTimer != null) {
                    progressTimer.cancel();
                    progressTimer = null;
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the dragged value and stores it in the row; the resume branch that
                // follows seeks again to that same stored value.
                player.seekTo(progressisGoingOn);
                ((FollowingModels) items.get(positionPlayed)).goSeekTo(progressisGoingOn);


                if (!isPlaying) {
                    openMedia(playerView, positionPlayed);
                }
                if (progressTimer == null) {
                    recordTime();
                }
            }
        });


        recordTime();


    }


    /**
     * Starts a task that, after 1 s and then every 100 ms on the timer's own thread, posts an
     * update of the playing row to the UI thread.
     */
    public void recordTime() {
        try {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // Hides the overlay that onDoubleTap shows, on every tick.
                                    Lib.ll.setVisibility(View.GONE);
                                    // Skips the tick while the player or bound views are cleared,
                                    // as after any release.
                                    if (player != null && mediaSeekBar != null && positionPlayed > -1) {
                                        mediaSeekBar.setMax((int) player.getDuration());
                                        endTimeView.setText(Lib.getStringLength((int) player.getDuration()));
                                        ((FollowingModels) items.get(positionPlayed)).setDurationPlayer((int) player.getDuration());
                                        mediaSeekBar.setProgress((int) player.getCurrentPosition());
                                        // Raises the stored position only once playback passes it,
                                        // so a stored point ahead of the player is kept until
                                        // playback reaches it.
                                        if (((FollowingModels) items.get(positionPlayed)).getSeekTo() < (int) player.getCurrentPosition()) {
                                            ((FollowingModels) items.get(positionPlayed)).goSeekTo((int) player.getCurrentPosition());
                                        }
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();

                                }


                            }
                        });
                    } else {


                        // Once the fragment has no activity the task cancels its own timer.
                        if (progressTimer != null) {
                            progressTimer.cancel();
                            progressTimer = null;
                        }

                    }
                }
            };


            progressTimer = new Timer();
            progressTimer.scheduleAtFixedRate(timerTask, 1000, 100);


        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Writes the full-screen position back to the row chosen in playFullScreenVideo and resets the
     * statics; pendingSeekIndex must still be valid, since -1 makes items.get throw.
     */
    public void changeSeekPosition() {
        ((FollowingModels) items.get(pendingSeekIndex)).goSeekTo(VideoStreamingConstants.VIDEO_SEEK_TO);
        pendingSeekIndex = -1;
        VideoStreamingConstants.setDefault();
    }

    /**
     * Flips the saved VOLUME flag, mutes or unmutes the current player and swaps the icon on the
     * playing row; later players read the same flag.
     */
    @Override
    public void volumeOffOn() {
        View vh = recyclerView.getLayoutManager().findViewByPosition(positionPlayed);
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefBoolean("VOLUME")) {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefBoolean("VOLUME", false);
            player.setVolume(0f);
            ((ImageView) vh.findViewById(R.id.ivVolume)).setImageResource(R.drawable.ic_action_volume_off);
        } else {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefBoolean("VOLUME", true);
            player.setVolume(1f);
            ((ImageView) vh.findViewById(R.id.ivVolume)).setImageResource(R.drawable.ic_action_volume_on);
        }

    }

    /**
     * Updates the playing row's overlay, then calls timer(). Type 2 is a pause, resume or end on
     * the row already playing; any other type, passed as 0 for a new row, sets the row up fresh. A
     * missing row view throws and the catch logs it, skipping timer().
     */
    private void setRowView(int type) {

        try {
            View vh;
            // Controls show while isPlaying and the play icon otherwise; the VOLUME flag is
            // applied to both icon and player.
            if (type == 2) {
                vh = recyclerView.getLayoutManager().findViewByPosition(positionPlayed);
                if (isPlaying) {
                    ((ImageView) vh.findViewById(R.id.imgPlay)).setVisibility(View.GONE);
                    ((ImageView) vh.findViewById(R.id.ivVolume)).setVisibility(View.VISIBLE);
                    ((ImageView) vh.findViewById(R.id.ivPlayPause)).setVisibility(View.VISIBLE);
                    ((RelativeLayout) vh.findViewById(R.id.relPlayPause)).setVisibility(View.VISIBLE);
                    ((SeekBar) vh.findViewById(R.id.mediaPlayerSeekBarExo)).setVisibility(View.VISIBLE);


                } else {

                    ((ImageView) vh.findViewById(R.id.imgPlay)).setVisibility(View.VISIBLE);
                    ((ImageView) vh.findViewById(R.id.ivVolume)).setVisibility(View.GONE);
                    ((ImageView) vh.findViewById(R.id.ivPlayPause)).setVisibility(View.GONE);
                    ((RelativeLayout) vh.findViewById(R.id.relPlayPause)).setVisibility(View.GONE);
                    ((SeekBar) vh.findViewById(R.id.mediaPlayerSeekBarExo)).setVisibility(View.GONE);

                }
                if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefBoolean("VOLUME")) {
                    ((ImageView) vh.findViewById(R.id.ivVolume)).setImageResource(R.drawable.ic_action_volume_on);
                    player.setVolume(1f);
                } else {
                    ((ImageView) vh.findViewById(R.id.ivVolume)).setImageResource(R.drawable.ic_action_volume_off);
                    player.setVolume(0f);
                }

                alreadyPlayed = positionPlayed;
            } else {
                // alreadyPlayed still names the previous row here, so notifyItemChanged asks the
                // adapter to rebind the row the old player left before this row takes its place.
                if (alreadyPlayed > -1) {
                    adapter.notifyItemChanged(alreadyPlayed);
                }
                alreadyPlayed = positionPlayed;


                vh = recyclerView.getLayoutManager().findViewByPosition(positionPlayed);


                ((LinearLayout) vh.findViewById(R.id.llProgressMedia)).setVisibility(View.VISIBLE);
                ((SeekBar) vh.findViewById(R.id.mediaPlayerSeekBarExo)).setVisibility(View.VISIBLE);
                ((RelativeLayout) vh.findViewById(R.id.relPlayPause)).setVisibility(View.VISIBLE);

                if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefBoolean("VOLUME")) {
                    ((ImageView) vh.findViewById(R.id.ivVolume)).setImageResource(R.drawable.ic_action_volume_on);

                } else {
                    ((ImageView) vh.findViewById(R.id.ivVolume)).setImageResource(R.drawable.ic_action_volume_off);
                }

                ((ImageView) vh.findViewById(R.id.ivVolume)).setVisibility(View.VISIBLE);
                ((ImageView) vh.findViewById(R.id.ivPlayPause)).setVisibility(View.VISIBLE);
                ((ImageView) vh.findViewById(R.id.imgPlay)).setVisibility(View.GONE);


            }
            timer();

        } catch (Exception e) {
            Lib.logError(e);
        }

    }

    /**
     * Guests, with userId "0", get the login sheet instead. Otherwise the row is updated at once
     * and the request sent: totalLikes "12" with isLiked "1" becomes "13", with any other value
     * "11".
     */
    @Override
    public void likeUnlikeRecording(String recordingId, String isLiked, int position, final List<Object> itemList, TextView tvLikes) {
        String userId = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId");
        if (userId.equalsIgnoreCase("0")) {
            bottomSheetFragment = new LoginBottomSheetFragment();
            bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());
        } else {

            likedPosition = position;
            FollowingModels favListModel = (FollowingModels) items.get(position);

            try {
                // If totalLikes does not parse as an integer, the catch sets the liked flag and
                // icon but leaves the count as it was.
                int likeCount = Integer.valueOf(favListModel.totalLikes);


                View vh = recyclerView.getLayoutManager().findViewByPosition(likedPosition);

                if (isLiked.equalsIgnoreCase("1")) {
                    favListModel.isLiked = "true";
                    likeCount = likeCount + 1;
                    favListModel.totalLikes = "" + likeCount;
                    ((ImageView) vh.findViewById(R.id.imgLikes)).setImageResource(R.drawable.png_liked);

                    ((TextView) vh.findViewById(R.id.tvLikes)).setText(likeCount + "");
                } else {
                    favListModel.isLiked = "false";
                    likeCount = likeCount - 1;
                    favListModel.totalLikes = "" + likeCount;
                    ((ImageView) vh.findViewById(R.id.imgLikes)).setImageResource(R.drawable.unlikednew);
                    ((TextView) vh.findViewById(R.id.tvLikes)).setText(likeCount + "");

                }

            } catch (Exception e) {
                View vh = recyclerView.getLayoutManager().findViewByPosition(likedPosition);

                if (isLiked.equalsIgnoreCase("1")) {
                    favListModel.isLiked = "true";
                    ((ImageView) vh.findViewById(R.id.imgLikes)).setImageResource(R.drawable.png_liked);

                } else {
                    favListModel.isLiked = "false";
                    ((ImageView) vh.findViewById(R.id.imgLikes)).setImageResource(R.drawable.unlikednew);

                }
            }
            // The request goes out whichever way the local update went; onError only shows an
            // alert for the likes path.
            followingManager.setResponseCallbackLikedunlikeRecording(this);
            followingManager.addUpdatedRecordingLikes(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), recordingId, isLiked);


        }
    }


    /**
     * Jumps to the first row without animation; errors are only logged.
     */
    public void scrollToTop() {

        try {
            recyclerView.scrollToPosition(0);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Resets playback and paging, then reloads the feed from the first page. A playing row is
     * paused and marked 2, the player released, shared views and timer cleared, and positions set
     * to -1 so the next openMedia builds a new player.
     */
    public void refreshList() {
        try {


            if (isPlaying) {
                player.setPlayWhenReady(false);
                ((FollowingModels) items.get(positionPlayed)).playerStatus(2);
            }
            isPlaying = false;
            if (player != null) {
                player.release();
            }
            player = null;
            playerView = null;
            mediaSeekBar = null;
            endTimeView = null;
            startTimeView = null;
            progressisGoingOn = 0;
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
            positionPlayed = -1;
            alreadyPlayed = -1;
            items.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Stays true until onSuccess, so scroll paging is blocked during the reload.
            isLoading = true;
            startFrom = 1;

            if (followingManager != null) {
                followingManager.getFeedsForYou(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId")
                        , SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selectedCountryId"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("danceTypeIds"), "1", "100", false);
            } else {
                followingManager = new FollowingManager();
                followingManager.getFeedsForYou(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId")
                        , SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selectedCountryId"), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("danceTypeIds"), "1", "100", false);

            }

        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Toggles the pause overlay: a hidden one shows for 1 s and hides itself, a shown one hides at
     * once; the delayed hide is skipped once the fragment has no activity.
     */
    @Override
    public void showPlayPause(android.widget.LinearLayout rlPauseMedia) {
        if (rlPauseMedia.getVisibility() == View.GONE) {
            rlPauseMedia.setVisibility(View.VISIBLE);
            Handler pause = new Handler();
            pause.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            rlPauseMedia.setVisibility(View.GONE);
                        }
                    });

                }
            }, 1000);
        } else {
            rlPauseMedia.setVisibility(View.GONE);

        }
    }

    /**
     * Shows the given image for 500 ms, then hides it unless the fragment has lost its activity.
     */
    @Override
    public void seekMediaPlayer(boolean insertOrRemove, ImageView temp) {
        temp.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        temp.setVisibility(View.GONE);

                    }
                });

            }
        }, 500);
    }

    @Override
    public void reportUserCallback(String message) {
        CustomAlertDialog.showAlert(getActivity(), message);
    }

    /**
     * Shows the login sheet, as likeUnlikeRecording does for guests.
     */
    @Override
    public void checkLoginStatus() {
        bottomSheetFragment = new LoginBottomSheetFragment();
        bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());
    }
}
