/*
 * Shows a paged list of recordings filtered by the title and type arguments, and plays one row at
 * a time inline through a single ExoPlayer. Pages of up to 100 results arrive in onSuccess, which
 * appends them to items and adds ad rows for non-subscribers. Reaching the last row requests the
 * next page, and when scrolling stops the first row over 40 percent visible (or the next over 50)
 * starts playing. openMedia pauses, resumes or switches rows; it sets playerView, then setUp runs
 * initializePlayer and buildMediaSource (possibly after YouTube extraction), which leads to
 * setRowView, timer and recordTime. These steps share currentPosition, playingPosition, the
 * player, the static seek bar views and each row's status and saved position.
 */
package com.zensatix.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.zensatix.R;
import com.zensatix.activity.SettingsActivity;
import com.zensatix.adapter.FollowingAdapter;
import com.zensatix.managers.FollowersManager;
import com.zensatix.managers.FollowingManager;
import com.zensatix.managers.GetRecordManager;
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Video Default fragment
 */
public class DanceStyleVideosFragment extends Fragment implements FollowingResponseCallback, ResponseCallback, FollowingAdapter.MediaCallback,
        CustomAlertDialog.MenuCallback, FollowingAdapter.CommonInteface {


    public static final int NUMBER_OF_ADS = 1;
    /**
     * Seek bar and time labels of the playing row, bound in timer(). openMedia, refreshList and
     * the end-of-playback handler set them to null when they release the player. The timer task
     * skips its update while the seek bar is null.
     */
    static SeekBar mediaSeekBar;
    static TextView startTimeText, endTimeText;
    String videoUrl;
    /**
     * Drives recordTime's periodic updates. Callers cancel and null it before starting another,
     * because recordTime overwrites the field and a timer that was never cancelled would keep
     * firing with no reference left to stop it.
     */
    Timer positionTimer;
    RecyclerView recyclerView;
    TextView noRecordView;
    public LoginBottomSheetFragment bottomSheetFragment;
    ProgressBar progressBar;
    FollowingAdapter followingAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    VideoView videoView;
    TextView videoDurationView;
    SharePreferenceSingleton preferences;
    FollowersManager followersManager;
    RecyclerViewPositionHelper positionHelper;
    String youtubeId;
    LinearLayout reloadLayout;
    ImageView reloadImage;
    GestureDetector gestureDetector;
    SimpleExoPlayer player;
    PlayerView playerView;
    String title = "";
    String type = "";
    /**
     * Rows bound by the adapter: recording models, ad marker models (isAdd 1), loaded native ads,
     * and a trailing null while a page loads. Every cast of items.get(position) to FollowingModels
     * relies on that position holding a model.
     */
    List<Object> items = new ArrayList<>();
    private FollowingManager followingManager;
    // The row whose menu is open and the privacy status sent for it; the row takes it on success.
    private FollowingModels menuModel;
    private String sentVisibilityStatus;
    /**
     * 1-based offset of the next page. It grows by the number of recordings received, not counting
     * inserted ad rows. Example: after a first page of 100 recordings it is 101.
     */
    private int startFrom = 1;
    /**
     * True while a page request is outstanding, which keeps onScrolled from requesting another.
     * onError leaves it true for list requests, so paging stops until refreshList runs and a
     * response succeeds.
     */
    private boolean isLoading = false;
    int pendingPosition = -1;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private String BASE_URL = "https://www.youtube.com";
    GetRecordManager recordManager;
    /**
     * Row handed to the full-screen player, kept so changeSeekPosition can write the position
     * back; -1 when none.
     */
    int fullScreenPosition = -1;
    /**
     * Row last passed to openMedia; the player, seek bar, timer and row lookups act on it. -1 when
     * none.
     */
    int currentPosition = -1;
    /**
     * Row whose controls setRowView last set up. openMedia compares it with currentPosition to
     * tell a pause or resume of the same row from a switch to another row. -1 means no row holds
     * the player.
     */
    int playingPosition = -1;
    private AdLoader adLoader;
    boolean isPlaying = false;
    /**
     * Last seek bar progress in milliseconds; it is applied to the player when a drag ends.
     */
    int seekProgress = 0;
    /**
     * Gates scroll-driven auto-play. onStop, onDestroy and openMediaCopy clear it, and openMedia
     * sets it again when it starts a new row.
     */
    boolean autoPlay = true;
    /**
     * Recording ids already reported as viewed during this fragment's life, so each id is sent at
     * most once.
     */
    List<String> viewedRecordings = new ArrayList<>();
    /**
     * Set once the current playback passes 3 seconds, and reset whenever openMedia or
     * openMediaCopy starts a new row.
     */
    boolean viewCounted = false;
    int likedPosition = -1;

    /**
     * Create the life cycle of the fragment.
     *
     * @param inflater           pass the LayoutInflater param.
     * @param container          pass the ViewGroup param.
     * @param savedInstanceState pass the savedInstanceState param.
     * @return the view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.template_for_you_following_recyclerview, container, false);
        preferences = SharePreferenceSingleton.getSingletonInstance();
        preferences.setPref(getActivity());
        preferences.setEditor1();
        // title and type go into every recordings request. Both are read from the arguments, which
        // must be set or getString is called on null.
        title = getArguments().getString("title");
        type = getArguments().getString("type");

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        noRecordView = (TextView) rootView.findViewById(R.id.tvNoRecordFound);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        videoView = (VideoView) rootView.findViewById(R.id.videoView);
        videoDurationView = (TextView) rootView.findViewById(R.id.tvVideoDuration);

        reloadImage = (ImageView) rootView.findViewById(R.id.ivReload);
        reloadLayout = (LinearLayout) rootView.findViewById(R.id.llRelaod);
        swipeRefreshLayout = rootView.findViewById(R.id.simpleSwipeRefreshLayout);

        /**
         * Double click for the move forward and backward
         */
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {

                // A double tap acts only while a row plays. It skips 10 seconds forward or back
                // depending on Lib.plus, using Lib.videoFullScreenPlayer and Lib.positionClicked
                // as the tapped row.
                if (isPlaying) {
                    Lib.ll.setVisibility(View.VISIBLE);
                    // Shows Lib.ll and calls openMedia on the playing row, which pauses it. The
                    // timer is stopped so it cannot overwrite the new progress; both are restored
                    // further down.
                    openMedia(Lib.videoFullScreenPlayer, Lib.positionClicked);
                    if (positionTimer != null) {
                        positionTimer.cancel();
                        positionTimer = null;
                    }

                    // A forward skip applies only while it stays before the end. The player is not
                    // sought here: resuming through openMedia below seeks to the saved position
                    // stored by goSeekTo. Example: at 25,000 of 60,000 ms the saved position
                    // becomes 35,000, while at 55,000 the skip is ignored.
                    if (Lib.plus) {
                        long sum = player.getCurrentPosition() + 10000;
                        if (sum < player.getDuration()) {
                            seekProgress = (int) sum;
                            startTimeText.setText(Lib.getStringLength(seekProgress));
                            mediaSeekBar.setProgress(seekProgress);
                            ((FollowingModels) items.get(currentPosition)).goSeekTo(seekProgress);
                        }
                    } else {

                        // A backward skip needs a result above zero. At 8,000 ms the result is
                        // -2,000 and is ignored, so no backward skip happens within the first 10
                        // seconds.
                        long sub = player.getCurrentPosition() - 10000;
                        if (sub > 0) {
                            seekProgress = (int) sub;
                            startTimeText.setText(Lib.getStringLength(seekProgress));
                            player.seekTo((int) seekProgress);
                            ((FollowingModels) items.get(currentPosition)).goSeekTo(seekProgress);
                        }
                    }

                    // The openMedia call above left the row paused, so this second call resumes it
                    // and seeks to the saved position. recordTime then restarts the updates, and
                    // its next tick hides Lib.ll again.
                    if (!isPlaying) {
                        openMedia(Lib.videoFullScreenPlayer, Lib.positionClicked);
                    }
                    if (positionTimer == null) {
                        recordTime();
                    }
                }
                Log.e("TAG", "DOUBLETOUCH");
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.e("TAG", "SINGLETOUCH");
                // A single tap opens the full-screen player while a row plays; otherwise it starts
                // or resumes inline playback of the tapped row.
                if (isPlaying) {
                    playFullScreenVideo(Lib.positionClicked);
                } else {
                    openMedia(Lib.videoFullScreenPlayer, Lib.positionClicked);
                }
                return true;
            }
        });

        followingManager = new FollowingManager();
        recordManager = new GetRecordManager();
        items = new ArrayList<>();
        followersManager = new FollowersManager();
        followingAdapter = new FollowingAdapter(getActivity(), items, this, this, gestureDetector, false);

        /**
         * Display items to recyclerview.
         */
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, inserted, removed and changed rows update without animation. This
        // includes the notifyItemChanged that runs when playback moves to another row.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(followingAdapter);
        // Load recordings only while the access token was refreshed within the last 18 hours.
        long lastRefreshed = Long.parseLong(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("tokenLastRefreshed"));
        long diff = System.currentTimeMillis() - lastRefreshed;

        // 18 hours is 64,800,000 ms. Example: a refresh 20 hours ago gives 72,000,000, so the user
        // is sent to SettingsActivity instead. A stored value that is not a number makes parseLong
        // throw.
        if (diff < 18 * 60 * 60 * 1000) {
            recordManager.setResponseCallbackGetRecordFollowingModel(this);
            // First page: offset 1 and page size 100. Later pages pass startFrom in place of the
            // 1.
            recordManager.getRecordingsFollowingModel(getContext(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "1", "100", type, "0",
                    "0", "0", title, true);
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                /**
                 * Auto-plays the item that is mostly visible once scrolling stops.
                 * @param recyclerView pass RecyclerView param
                 * @param scrollState pass ScrollState param.
                 */
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                    super.onScrollStateChanged(recyclerView, scrollState);

                    // Only a finished scroll selects a row to auto-play.
                    if (!(scrollState == RecyclerView.SCROLL_STATE_IDLE) || recyclerView == null)
                        return;
                    Log.e("OnScrolled", "UnderScroll");
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisiblePosition = llm.findFirstVisibleItemPosition();
                    int lastVisiblePosition = llm.findLastVisibleItemPosition();
                    Rect rectHospitalImage = new Rect();
                    recyclerView.getGlobalVisibleRect(rectHospitalImage);

                    // A row is picked for auto-play only when nothing is playing; while a row
                    // plays, onScrolled decides whether to stop it.
                    if (currentPosition == -1 || !isPlaying) {
                        Log.e("OnScrolled", "positionPlayed==-1");
                        Rect rectFirstView = new Rect();
                        Rect rectSecondView = new Rect();

                        try {
                            boolean callAfter = true;
                            // A missing row view makes requireNonNull throw. The catch logs it and
                            // nothing plays; this also covers an empty list, where the visible
                            // positions are -1.
                            Objects.requireNonNull(llm.findViewByPosition(firstVisiblePosition)).getGlobalVisibleRect(rectFirstView);

                            if (lastVisiblePosition > firstVisiblePosition) {
                                Objects.requireNonNull(llm.findViewByPosition(firstVisiblePosition + 1)).getGlobalVisibleRect(rectSecondView);
                            }

                            // Percent of the first row inside the list's visible rect. If the row
                            // reaches past the list bottom, the visible part runs from its top to
                            // the list bottom; otherwise it runs from the list top to its bottom.
                            // Example: height 800, list top 200 and row bottom 600 give
                            // (600-200)*100/800 = 50.
                            int first = 0;
                            if (rectFirstView.bottom >= rectHospitalImage.bottom) {
                                first = ((rectHospitalImage.bottom - rectFirstView.top) * 100) / Objects.requireNonNull(llm.findViewByPosition(firstVisiblePosition)).getHeight();
                            } else {
                                first = ((rectFirstView.bottom - rectHospitalImage.top) * 100) / Objects.requireNonNull(llm.findViewByPosition(firstVisiblePosition)).getHeight();
                            }

                            // More than 40 percent visibility plays the first row, provided
                            // autoPlay is set. Otherwise the following row is measured the same
                            // way.
                            if (first > 40 && autoPlay) {
                                callAfter = false;
                                final View itemView = recyclerView.getLayoutManager().findViewByPosition(firstVisiblePosition);
                                openMedia((PlayerView) itemView.findViewById(R.id.videoFullScreenPlayer), firstVisiblePosition);
                            }


                            if (callAfter) {
                                int secondSelect = 0;
                                if (rectSecondView.bottom >= rectHospitalImage.bottom) {
                                    secondSelect = ((rectHospitalImage.bottom - rectSecondView.top) * 100) / Objects.requireNonNull(llm.findViewByPosition(firstVisiblePosition + 1)).getHeight();
                                } else {
                                    secondSelect = ((rectSecondView.bottom - rectHospitalImage.top) * 100) / Objects.requireNonNull(llm.findViewByPosition(firstVisiblePosition + 1)).getHeight();
                                }

                                // The following row needs more than 50 percent visibility, and
                                // autoPlay must also be set.
                                if (secondSelect > 50 && autoPlay) {
                                    final View itemView = recyclerView.getLayoutManager().findViewByPosition(firstVisiblePosition + 1);
                                    openMedia((PlayerView) itemView.findViewById(R.id.videoFullScreenPlayer), firstVisiblePosition + 1);
                                }
                            }
                        } catch (Exception ex) {
                            Lib.logError(ex);
                        }
                    }
                }

                /**
                 * Loads the next page at the end of the list and stops the playing item
                 * once it is mostly scrolled out of view.
                 *
                 * @param recyclerView pass recyclerview param.
                 * @param dx pass dx integer param.
                 * @param dy pass dy integer param.
                 */
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    positionHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
                    if (pendingPosition > -1 && pendingPosition >= linearLayoutManager.findLastVisibleItemPosition() && pendingPosition <= linearLayoutManager.findFirstVisibleItemPosition()) {
                        if (pendingPosition != linearLayoutManager.getChildCount() - 1 || linearLayoutManager.findFirstCompletelyVisibleItemPosition() != -1) {
                            if (pendingPosition == linearLayoutManager.getChildCount() - 1) {
                                int pos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                                int count = linearLayoutManager.getChildCount();
                            }
                        }
                    }
                    // Reaching the last row with no request in flight loads the next page from
                    // startFrom. A null row is appended as the loading placeholder, and onSuccess
                    // or onError removes it.
                    if (linearLayoutManager.findLastVisibleItemPosition() == linearLayoutManager.getItemCount() - 1 && !isLoading) {
                        items.add(null);
                        followingAdapter.notifyItemInserted(items.size() - 1);
                        isLoading = true;
                        recordManager.getRecordingsFollowingModel(getContext(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "" + startFrom, "100", type, "0",
                                "0", "0", title, true);
                    }

                    if (recyclerView != null) {
                        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstVisiblePosition = llm.findFirstVisibleItemPosition();
                        int lastVisiblePosition = llm.findLastVisibleItemPosition();
                        Rect rectHospitalImage = new Rect();
                        recyclerView.getGlobalVisibleRect(rectHospitalImage);

                        // While a row plays, it is paused once less than 40 percent of it stays
                        // visible. currentPosition is then reset so the idle handler may pick a
                        // new row.
                        if (currentPosition > -1 && isPlaying) {
                            Rect rectFirstView = new Rect();
                            Rect rectSecondView = new Rect();
                            try {
                                Objects.requireNonNull(llm.findViewByPosition(currentPosition)).getGlobalVisibleRect(rectFirstView);

                                Objects.requireNonNull(llm.findViewByPosition(firstVisiblePosition)).getGlobalVisibleRect(rectSecondView);

                                int first = 0;
                                if (rectFirstView.bottom >= rectHospitalImage.bottom) {
                                    first = ((rectHospitalImage.bottom - rectFirstView.top) * 100) / Objects.requireNonNull(llm.findViewByPosition(currentPosition)).getHeight();
                                } else {
                                    first = ((rectFirstView.bottom - rectHospitalImage.top) * 100) / Objects.requireNonNull(llm.findViewByPosition(currentPosition)).getHeight();
                                }

                                // The ternary yields first < 40 when first is at most 100, and
                                // false (100 < 40) above 100, so only a share under 40 percent
                                // pauses the row.
                                if (first <= 100 ? first < 40 : 100 < 40) {
                                    openMedia(null, currentPosition);
                                    currentPosition = -1;
                                }

                            } catch (Exception ex) {
                                Lib.logError(ex);
                                // When the playing row's view is no longer laid out,
                                // requireNonNull throws and the row is paused here instead.
                                openMedia(null, currentPosition);
                                currentPosition = -1;
                            }
                        }
                    }
                }
            });
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorGradientEnd));
            // Pull to refresh reloads from the first page only when a network is available;
            // otherwise the spinner stops and an alert is shown.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (Lib.isNetworkAvailable(getContext())) {
                        refreshList();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        CustomAlertDialog.showAlert(getContext(), "Network is not available.");
                    }
                }
            });

        } else {
            // A stale token sends the user to SettingsActivity and finishes the task's activities.
            // The view is returned before the ads and the reload button are set up.
            startActivity(new Intent(getContext(), SettingsActivity.class));
            getActivity().finishAffinity();
            return rootView;
        }
        // Audience Network is initialized here, before initFacebookNativeAds can request ads.
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        AudienceNetworkAds.initialize(getActivity());
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        // The reload row, shown after a noNetworkFound error, retries the list when a network is
        // available.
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

        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears autoPlay so the idle-scroll handler starts nothing.
        autoPlay = false;
        Log.e("karaoke:", " onDestroy");
    }

    @Override
    public void onPause() {

        // Pauses the playing row through the openMedia toggle and stops the position timer, so
        // nothing plays or updates while the fragment is paused.
        if (isPlaying) {
            openMedia(null, currentPosition);
        }
        if (positionTimer != null) {
            positionTimer.cancel();
            positionTimer = null;
        }

        super.onPause();
    }



    /**
     * Hide the progress bar.
     */
    @Override
    public void onHideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Show the progress bar.
     *
     * @param message pass the string param.
     */
    @Override
    public void onShowLoading(String message) {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Show Callback status
     *
     * @param result     pass the FollowingResponse param.
     * @param methodName pass the name of method.
     */
    @Override
    public void onSuccess(FollowingResponse result, String methodName) {

        // A page has arrived: the refresh spinner stops and paging is allowed again.
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false;

        // Drops the last row, which is the null loading placeholder added by onScrolled. The first
        // page and refreshList both start from an empty list, so nothing is removed then.
        if (items != null && !items.isEmpty() && items.size() >= 1) {
            items.remove(items.size() - 1);
            followingAdapter.notifyItemRemoved(items.size());
        }
        // Non-subscribers get an ad marker row (a FollowingModels with isAdd 1) before every fifth
        // recording of each page. Subscribers get the recordings unchanged.
        if (!SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("is_user_subscribed").equalsIgnoreCase("1")) {
            for (int i = 0; i < result.followingDataList.size(); i++) {

                // The test holds for i = 4, 9, 14 and so on. Example: a page of 12 recordings
                // becomes 14 rows, with markers before the 5th and 10th. The count restarts with
                // each page.
                if (i + 1 > 1 && (i + 1) % 5 == 0) {
                    FollowingModels followingModels = new FollowingModels();
                    followingModels.setIsAdd(1);
                    items.add(followingModels);
                }
                items.add(result.followingDataList.get(i));
            }
        } else {
            items.addAll(result.followingDataList);
        }

        // startFrom counts recordings only, so the ad markers do not shift the next page's offset.
        startFrom = startFrom + result.followingDataList.size();

        // updateList hands the whole list to the adapter; the empty view is hidden once any row
        // exists.
        followingAdapter.updateList(items);
        if (items != null && items.size() > 0) {
            noRecordView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param message    pass the string param.
     * @param methodName pass the name of method.
     */
    @Override
    public void onError(String message, String methodName) {

        // Follow and unfollow failures only show the message. Every other method name is handled
        // as a list or action failure.
        if (methodName.equalsIgnoreCase("Api/Follower/AddFollowing") || methodName.equalsIgnoreCase("Api/Follower/RemoveFollowing")) {
            CustomAlertDialog.showAlert(getActivity(), message);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            // A failure counts as a list request when the list is empty or ends with the null
            // placeholder. In that case paging is blocked (isLoading stays true) and the
            // placeholder is removed, so a failed page ends scroll loading until a refresh
            // succeeds.
            boolean listRequest = items == null || items.isEmpty() || items.get(items.size() - 1) == null;
            if (listRequest) {
                isLoading = true;
            }
            if (listRequest && items != null && !items.isEmpty() && items.size() - 1 >= 0) {

                items.remove(items.size() - 1);
                followingAdapter.notifyItemRemoved(items.size());
            }

            // When nothing is loaded at all, the no-results text is shown.
            if (items == null || items.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                noRecordView.setVisibility(View.VISIBLE);
                noRecordView.setText("No more videos found for the criteria selected on preference");
                reloadLayout.setVisibility(View.GONE);
            }

            // A missing network hides both the list and the text and shows the reload row,
            // overriding the no-results view set just above.
            if (methodName.equalsIgnoreCase("noNetworkFound")) {
                recyclerView.setVisibility(View.GONE);
                noRecordView.setVisibility(View.GONE);
                noRecordView.setText(message);
                reloadLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Show the success constant param.
     *
     * @param result     pass the Response param.
     * @param methodName pass the api name according to the method.
     */
    @Override
    public void onSuccess(String result, String methodName) {

        if (methodName.equalsIgnoreCase("Api/Comments/AddUpdateRecordingLikes")) {
            // Likes are already shown locally, nothing to do.
        } else if (methodName.equalsIgnoreCase("Api/SongBook/DeleteRecording")) {
            // A deleted recording reloads the whole list from the first page.
            refreshList();
        } else if (methodName.equalsIgnoreCase("Api/SongBook/UpdateRecordingVisibilityStatus")) {
            menuModel.isPublic = sentVisibilityStatus;
            CustomAlertDialog.showAlert(getActivity(), result);
        } else {
            Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Add the Image.
     *
     * @param trackId            pass the String param.
     * @param ivLike             pass the ProgressBar param.
     * @param followingTrackData pass the FollowingData param.
     */
    @Override
    public void addFollow(String trackId, ProgressBar ivLike, TextView textView, FollowingModels followingTrackData) {
        // Acts only while the fragment is visible. ivLike is made visible and handed to
        // FollowersManager together with the text view and the row model.
        if (isVisible()) {
            if (!Lib.isNetworkAvailable(getActivity())) {
                Lib.showSnackBar(recyclerView, "Network is not available.");
            } else {
                ivLike.setVisibility(View.VISIBLE);
                followersManager.setResponseCallbackAddFollowings(this);
                followersManager.addFollowingImage(getActivity(), SharePreferenceSingleton.getSingletonInstance()
                        .getValueFromPrefString("userId"), trackId, textView, ivLike, followingTrackData);
            }
        }

    }

    public void initFacebookNativeAds(final int position) {
        // Requests up to 5 native ads from Audience Network. On success it inserts the next ad
        // into items at position, shifting later rows down; errors are only logged.
        final NativeAdsManager manager = new NativeAdsManager(getActivity(), getString(R.string.list_facebook_native_id), 5);

        manager.setListener(new NativeAdsManager.Listener() {

            @Override
            public void onAdsLoaded() {

                int count = manager.getUniqueNativeAdCount();
                final NativeAd ad = manager.nextNativeAd();
                Log.e("FAcebookNAtive", "List Size " + items.size());
                items.add(position, ad);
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
     * Reloads the list.
     */
    public void refreshList() {
        // Stops and releases any playback, clears the static seek views, the timer and both
        // positions, empties the list and requests page 1 again. The playing row is marked stopped
        // (2) before the list is cleared. An exception skips the remaining steps and is logged.
        try{
            if(isPlaying){
                player.setPlayWhenReady(false);
                ((FollowingModels) items.get(currentPosition)).playerStatus(2);
            }

            isPlaying =false;
            if(player!=null) {
                player.release();
            }
            player=null;
            playerView=null;
            mediaSeekBar=null;
            endTimeText=null;
            startTimeText=null;
            seekProgress =0;
            if (positionTimer != null) {
                positionTimer.cancel();
                positionTimer = null;
            }
            currentPosition = -1;
            playingPosition = -1;
            items.clear();
            followingAdapter.notifyDataSetChanged();
            // Blocks scroll paging until the new first page arrives.
            isLoading = true;
            startFrom = 1;
            // A missing manager is recreated; both branches send the same page-1 request.
            if (recordManager != null) {
                recordManager.getRecordingsFollowingModel(getContext(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "1", "100", type, "0",
                        "0", "0", title, true);
            } else {
                recordManager = new GetRecordManager();
                recordManager.getRecordingsFollowingModel(getContext(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "1", "100", type, "0",
                        "0", "0", title, true);
            }
        }catch(Exception ex){
            Lib.logError(ex);
        }
    }

    @Override
    public void checkLoginStatus() {
        bottomSheetFragment = new LoginBottomSheetFragment();
        bottomSheetFragment.show(getActivity().getSupportFragmentManager(),
                bottomSheetFragment.getTag());

    }

    @Override
    public void likeUnlikeRecording(String recordingId, String status, int position, List<Object> data, TextView tvLikeCount) {

        // A userId of "0" is treated as signed out and opens the login sheet instead.
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
            checkLoginStatus();
        } else {
            likedPosition = position;
            FollowingModels followingModels = (FollowingModels) items.get(position);
            try {

                // The row is updated before the server answers. Example: totalLikes "7" with
                // status "1" becomes "8" with the liked icon, and any other status decrements the
                // count. The row view must be laid out, since findViewByPosition is used directly.
                int countLike = Integer.valueOf(followingModels.totalLikes);
                View view = recyclerView.getLayoutManager().findViewByPosition(likedPosition);
                if (status.equalsIgnoreCase("1")) {
                    followingModels.isLiked = "true";
                    countLike = countLike + 1;
                    followingModels.totalLikes = "" + countLike;
                    ((ImageView) view.findViewById(R.id.imgLikes)).setImageResource(R.drawable.png_liked);
                    ((TextView) view.findViewById(R.id.tvLikes)).setText("" + countLike);
                } else {
                    followingModels.isLiked = "false";
                    countLike = countLike - 1;
                    followingModels.totalLikes = "" + countLike;
                    ((ImageView) view.findViewById(R.id.imgLikes)).setImageResource(R.drawable.unlikednew);
                    ((TextView) view.findViewById(R.id.tvLikes)).setText("" + countLike);
                }

            } catch (Exception ex) {
                // If parsing totalLikes fails, only the liked flag and the icon change; the count
                // stays as it was.
                View view = recyclerView.getLayoutManager().findViewByPosition(likedPosition);
                if (status.equalsIgnoreCase("1")) {
                    followingModels.isLiked = "true";
                    ((ImageView) view.findViewById(R.id.imgLikes)).setImageResource(R.drawable.png_liked);
                } else {
                    followingModels.isLiked = "false";
                    ((ImageView) view.findViewById(R.id.imgLikes)).setImageResource(R.drawable.unlikednew);
                }
            }
            // The server call is sent in both cases; onSuccess ignores its success reply.
            followingManager.setResponseCallbackLikedunlikeRecording(this);
            followingManager.addUpdatedRecordingLikes(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), recordingId, status);
        }
    }

    @Override
    public void reportUserCallback(String result) {
        CustomAlertDialog.showAlert(getActivity(), result);
    }

    @Override
    public void deleteRecording(String recordingId) {
        followingManager.setResponseCallbackDeleteRecording(this);
        followingManager.deleteRecording(getActivity(), recordingId);
    }

    @Override
    public void recordingVisibilityStatus(String recordingId, String status) {
        sentVisibilityStatus = status;
        followingManager.setResponseCallbackUpdateRecordingVisibilityStatus(this);
        followingManager.updateRecordingVisibilityStatus(getActivity(), recordingId, status);
    }

    /**
     * Item Click interface.
     *
     * @param menuItemModel pass FollowingModels param.
     * @param position      pass position param.
     */
    @Override
    public void openMenuDialog(FollowingModels menuItemModel, int position) {
        // Remembers the row so the visibility response can update it. A saveToAlbum of "1" becomes
        // true for the dialog.
        menuModel = menuItemModel;
        CustomAlertDialog customAlertDialog = new CustomAlertDialog();
        customAlertDialog.showFavoriteAlert(getActivity(), getLayoutInflater(), menuItemModel.processedFile, this, menuItemModel.isPublic, menuItemModel.trackID, menuItemModel.recordingID1, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), menuItemModel.user1ID
                , menuItemModel.saveToAlbum.equalsIgnoreCase("1") ? true : false);
    }

    @Override
    public void openMedia(PlayerView holder, int position) {

        // Three cases, decided by playingPosition and the row's player status (1 playing, 2 paused
        // or stopped): the playing row is paused, the paused row is resumed, and any other row
        // gets a fresh player. Callers in this fragment pass a null holder only while a row plays,
        // to pause it, which falls into the first case.
        try {
            if (positionTimer != null) {
                positionTimer.cancel();
                positionTimer = null;
            }
            currentPosition = position;
            VideoStreamingConstants.VIDEO_PATH = ((FollowingModels) items.get(position)).processedFile;

            // Pausing keeps the player and the row's saved position, so the next call resumes it;
            // the screen may sleep again.
            if (playingPosition == currentPosition && playingPosition > -1 && ((FollowingModels) items.get(currentPosition)).getPlayerStatus() == 1) {
                ((FollowingModels) items.get(currentPosition)).playerStatus(2);
                player.setPlayWhenReady(false);
                isPlaying = false;
                setRowView(2);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playingPosition == currentPosition && playingPosition > -1 && ((FollowingModels) items.get(currentPosition)).getPlayerStatus() == 2) {
                ((FollowingModels) items.get(currentPosition)).playerStatus(1);
                player.setPlayWhenReady(true);
                isPlaying = true;
                // Resuming seeks to the saved position, which recordTime and the seek handlers
                // keep current.
                player.seekTo(((FollowingModels) items.get(currentPosition)).getSeekTo());
                setRowView(2);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                // Starting a new row re-enables auto-play and resets the view count for this
                // playback.
                autoPlay = true;
                viewCounted = false;
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                isPlaying = true;

                // The previous row is marked stopped (2) and its player is released. The static
                // seek views are dropped with it because they belong to that row.
                if (playingPosition > -1) {
                    ((FollowingModels) items.get(playingPosition)).playerStatus(2);
                    mediaSeekBar = null;
                    endTimeText = null;
                    startTimeText = null;
                    if (player != null) {
                        player.release();
                    }
                    player = null;
                }
                ((FollowingModels) items.get(currentPosition)).playerStatus(1);
                // playerView must be set before setUp, because initializePlayer attaches the new
                // player to it.
                playerView = holder;
                setUp();

                try {
                    // Shows the row's player surface and loading spinner; the READY state hides
                    // the spinner again.
                    final View itemView = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
                    (itemView.findViewById(R.id.videoFullScreenPlayer)).setVisibility(View.VISIBLE);
                    (itemView.findViewById(R.id.progressbarDisplayImage)).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    @Override
    public void openMediaCopy(PlayerView holder, int position) {
        // Same three cases as openMedia, but it clears autoPlay and never sets it back. Scroll
        // auto-play therefore stays off until openMedia starts a new row.
        try {
            if (positionTimer != null) {
                positionTimer.cancel();
                positionTimer = null;
            }
            autoPlay = false;
            currentPosition = position;
            VideoStreamingConstants.VIDEO_PATH = ((FollowingModels) items.get(position)).processedFile;
            if (playingPosition == currentPosition && playingPosition > -1 && ((FollowingModels) items.get(currentPosition)).getPlayerStatus() == 1) {
                ((FollowingModels) items.get(currentPosition)).playerStatus(2);
                player.setPlayWhenReady(false);
                isPlaying = false;
                setRowView(2);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playingPosition == currentPosition && playingPosition > -1 && ((FollowingModels) items.get(currentPosition)).getPlayerStatus() == 2) {
                ((FollowingModels) items.get(currentPosition)).playerStatus(1);
                player.setPlayWhenReady(true);
                isPlaying = true;
                player.seekTo(((FollowingModels) items.get(currentPosition)).getSeekTo());
                setRowView(2);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                viewCounted = false;
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                isPlaying = true;

                if (playingPosition > -1) {
                    ((FollowingModels) items.get(playingPosition)).playerStatus(2);
                    mediaSeekBar = null;
                    endTimeText = null;
                    startTimeText = null;
                    if (player != null) {
                        player.release();
                    }
                    player = null;
                }
                ((FollowingModels) items.get(currentPosition)).playerStatus(1);
                playerView = holder;
                setUp();
                try {
                    final View itemView = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
                    (itemView.findViewById(R.id.videoFullScreenPlayer)).setVisibility(View.VISIBLE);
                    (itemView.findViewById(R.id.progressbarDisplayImage)).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    @Override
    public void volumeOffOn() {
        // Flips the stored VOLUME preference, sets the player volume to 0 or 1 and swaps the
        // current row's icon. It expects a player and a laid-out current row.
        View view2 = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefBoolean("VOLUME")) {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefBoolean("VOLUME", false);
            player.setVolume(0);
            ((ImageView) view2.findViewById(R.id.ivVolume)).setImageResource(R.drawable.ic_action_volume_off);
        } else {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefBoolean("VOLUME", true);
            player.setVolume(1f);
            ((ImageView) view2.findViewById(R.id.ivVolume)).setImageResource(R.drawable.ic_action_volume_on);
        }
    }


    private void setUp() {
        // A null path means nothing to play. Otherwise the player is created first, because
        // buildMediaSource prepares that player, whether it is called directly or after
        // extraction.
        if (VideoStreamingConstants.VIDEO_PATH == null) {
            return;
        }
        initializePlayer();

        if (isYoutubeUrl(VideoStreamingConstants.VIDEO_PATH)) {
            // before starting youtube fetching, check url start ends with youtube's host
            videoUrl = VideoStreamingConstants.VIDEO_PATH;
            extractYoutubeUrl();
        } else {
            // if url is not from youtube, directly set to build media source
            buildMediaSource(Uri.parse(VideoStreamingConstants.VIDEO_PATH));
        }
    }

    /**
     * Prepares the player with a progressive media source for the URI and starts it. It then
     * listens for state changes, seeks to the row's saved position and applies the VOLUME
     * preference before showing the row's controls.
     */
    private void buildMediaSource(Uri mediaSourceUri) {
        String userAgent = "com.zensatix";
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(getActivity(),
                Util.getUserAgent(getActivity(), userAgent));

        try {
            MediaSource mediaSource = new ExtractorMediaSource
                    .Factory(dataSourceFactory).createMediaSource(mediaSourceUri);

            player.prepare(mediaSource);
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
                    // Only BUFFERING, READY and ENDED change the row. Each lookup of the row view
                    // is guarded because the row may be off screen.
                    switch (playbackState) {

                        case Player.STATE_IDLE:
                            Log.e("STATE", "IDLE");
                            break;
                        // Buffering shows the row's spinner.
                        case Player.STATE_BUFFERING:
                            try {
                                final View itemView = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
                                (itemView.findViewById(R.id.progressbarDisplayImage)).setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.e("STATE", "BUFFERING");
                            break;
                        // Ready hides the thumbnail images and the spinner so the video surface
                        // shows.
                        case Player.STATE_READY:
                            Log.e("STATE", "READY");
                            try {
                                final View itemView = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
                                (itemView.findViewById(R.id.imgDisplayBackgroundTemp)).setVisibility(View.GONE);
                                (itemView.findViewById(R.id.imgDisplayImage)).setVisibility(View.GONE);
                                (itemView.findViewById(R.id.progressbarDisplayImage)).setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        // End of playback stops the timer and marks the row stopped. Its saved
                        // position is reset to 0 so the next play starts at the beginning, and
                        // setRowView(2) shows the play button before the player is released.
                        case Player.STATE_ENDED:
                            Log.e("STATE", "ENDED");
                            try {
                                if (positionTimer != null) {
                                    positionTimer.cancel();
                                    positionTimer = null;
                                }
                                isPlaying = false;
                                ((FollowingModels) items.get(currentPosition)).playerStatus(2);
                                ((FollowingModels) items.get(currentPosition)).goSeekTo(0);
                                // setRowView uses the player, so it must run before the release
                                // below. It also sets playingPosition, which is reset to -1
                                // afterwards so the next tap on this row starts a new player.
                                setRowView(2);
                                mediaSeekBar = null;
                                endTimeText = null;
                                startTimeText = null;
                                if (player != null) {
                                    player.release();
                                }
                                player = null;
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                playingPosition = -1;
                            } catch (Exception e) {
                                e.printStackTrace();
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

            // Resumes from the row's saved position, for example where a pause, a drag or the
            // full-screen player left it.
            player.seekTo(((FollowingModels) items.get(currentPosition)).getSeekTo());
            player.setRepeatMode(Player.REPEAT_MODE_OFF);

            // A VOLUME of true plays at full volume; false mutes.
            if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefBoolean("VOLUME")) {
                player.setVolume(1f);
            } else {
                player.setVolume(0f);
            }
            // setRowView(0) takes the start branch: it asks for the previous row to be rebound,
            // shows this row's controls and starts the seek timer.
            setRowView(0);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isYoutubeUrl(String youTubeURl) {
        // Accepts an optional http or https scheme and a www-like prefix (the unescaped dots match
        // any character). Then come youtu, youtube or youtu.be style hosts with an optional .com,
        // a slash and at least one more character. An empty string returns false.
        if (!youTubeURl.isEmpty() && youTubeURl.matches("^(http(s)?:\\/\\/)?((w){3}.)?youtu(be|.be)?(\\.com)?\\/.+")) {
            return true;
        } else {
            return false;
        }
    }

    public static String extractYTId(String ytUrl) {
        String vId = null;
        // The id is the text after youtu.be/, v/, u/<word>/, embed/ or the watch marker, up to the
        // first #, & or ?, and null if nothing matches. In the pattern, watch?v= means watc, an
        // optional h, then v=, so it matches watchv= but not watch?v=.
        Pattern pattern = Pattern.compile("^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch?v=)([^#&?]*).*$",
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(ytUrl);
        if (matcher.matches()) {
            vId = matcher.group(1);
        }
        return vId;
    }

    @SuppressLint("StaticFieldLeak")
    private void extractYoutubeUrl() {
        String trimmedUrl;
        // Removing every ? turns watch?v=ID into watchv=ID, the form extractYTId's pattern
        // matches. Example: watch?v=abc&t=5 becomes watchv=abc&t=5 and yields abc.
        if (videoUrl.contains("watch?v")) {
            trimmedUrl = videoUrl.replace("?", "");
        } else {
            trimmedUrl = videoUrl;
        }
        youtubeId = extractYTId(trimmedUrl);
        // The player at request time is captured. If extraction finishes after openMedia has
        // released or replaced the player, the result is dropped instead of preparing a different
        // player.
        final SimpleExoPlayer requestedPlayer = player;
        @SuppressLint("StaticFieldLeak") YouTubeExtractor mExtractor =
                new YouTubeExtractor(getActivity()) {
                    @Override
                    protected void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta vMeta) {
                        // Pick the first available stream among itags 22, 18 and 36.
                        if (ytFiles != null && requestedPlayer == DanceStyleVideosFragment.this.player) {
                            // If none of these streams exists, videoUrl still holds the original
                            // link, and that is passed to buildMediaSource.
                            if (ytFiles.get(22) != null) {
                                videoUrl = ytFiles.get(22).getUrl();
                            } else if (ytFiles.get(18) != null) {
                                videoUrl = ytFiles.get(18).getUrl();
                            } else if (ytFiles.get(36) != null) {
                                videoUrl = ytFiles.get(36).getUrl();
                            }
                            buildMediaSource(Uri.parse(videoUrl));
                        }
                    }
                };
        // The result arrives later in onExtractionComplete; setUp returns before the player is
        // prepared.
        mExtractor.extract(BASE_URL + "/watch?v=" + youtubeId, true, false);
    }

    private void initializePlayer() {
        try {
            DefaultAllocator defaultAllocator = new DefaultAllocator(true, 16);
            // Keeps at least 3 s and at most 60 s of media buffered. Playback starts after 1.5 s
            // is buffered, or after 3 s following a rebuffer. -1 leaves the byte target to the
            // default calculation, and the time thresholds take priority over size.
            DefaultLoadControl loadControl = new DefaultLoadControl(defaultAllocator,
                    3000,
                    60000,
                    1500,
                    3000,
                    -1,
                    true);
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);
            player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(getActivity()),
                    trackSelector, loadControl);
            // Binds the new player to the row's PlayerView that openMedia stored.
            playerView.setPlayer(player);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Status 2 updates the current row's controls after a pause, resume or end; any other status
     * sets up a row that has just started. Both branches record currentPosition as playingPosition
     * and restart the seek timer. A missing row view throws and is logged.
     */
    private void setRowView(int status) {

        try {

            if (status == 2) {
                final View itemView = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
                // While playing, the big play button is hidden and the volume, pause and seek
                // controls are shown; when not playing, the reverse.
                if (isPlaying) {
                    (itemView.findViewById(R.id.imgPlay)).setVisibility(View.GONE);
                    (itemView.findViewById(R.id.ivVolume)).setVisibility(View.VISIBLE);
                    (itemView.findViewById(R.id.ivPlayPause)).setVisibility(View.VISIBLE);
                    (itemView.findViewById(R.id.relPlayPause)).setVisibility(View.VISIBLE);
                    (itemView.findViewById(R.id.mediaPlayerSeekBarExo)).setVisibility(View.VISIBLE);
                } else {
                    (itemView.findViewById(R.id.imgPlay)).setVisibility(View.VISIBLE);
                    (itemView.findViewById(R.id.ivVolume)).setVisibility(View.GONE);
                    (itemView.findViewById(R.id.ivPlayPause)).setVisibility(View.GONE);
                    (itemView.findViewById(R.id.relPlayPause)).setVisibility(View.GONE);
                    (itemView.findViewById(R.id.mediaPlayerSeekBarExo)).setVisibility(View.GONE);
                }
                // Re-applies the VOLUME preference to both the icon and the player, so this branch
                // needs a non-null player.
                if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefBoolean("VOLUME")) {
                    ((ImageView) itemView.findViewById(R.id.ivVolume)).setImageResource(R.drawable.ic_action_volume_on);
                    player.setVolume(1f);
                } else {
                    ((ImageView) itemView.findViewById(R.id.ivVolume)).setImageResource(R.drawable.ic_action_volume_off);
                    player.setVolume(0f);
                }
                playingPosition = currentPosition;
            } else {

                // Asks the adapter to rebind the previously playing row before this row's controls
                // are shown.
                if (playingPosition > -1) {
                    followingAdapter.notifyItemChanged(playingPosition);
                }
                playingPosition = currentPosition;
                final View itemView = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
                (itemView.findViewById(R.id.llProgressMedia)).setVisibility(View.VISIBLE);
                (itemView.findViewById(R.id.mediaPlayerSeekBarExo)).setVisibility(View.VISIBLE);
                (itemView.findViewById(R.id.relPlayPause)).setVisibility(View.VISIBLE);
                if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefBoolean("VOLUME")) {
                    ((ImageView) itemView.findViewById(R.id.ivVolume)).setImageResource(R.drawable.ic_action_volume_on);
                } else {
                    ((ImageView) itemView.findViewById(R.id.ivVolume)).setImageResource(R.drawable.ic_action_volume_off);
                }

                (itemView.findViewById(R.id.ivVolume)).setVisibility(View.VISIBLE);
                (itemView.findViewById(R.id.ivPlayPause)).setVisibility(View.VISIBLE);
                (itemView.findViewById(R.id.imgPlay)).setVisibility(View.GONE);
            }
            // Both branches bind the seek bar to the current row and start a new position timer.
            timer();

        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    private void insertAdsInMenuItems(int postion) {
        // Inserts the most recently loaded native ad at postion. With none loaded, the list is
        // unchanged.
        if (mNativeAds.size() <= 0) {
            return;
        }

        items.add(postion, mNativeAds.get(mNativeAds.size() - 1));
        Log.e("List Size ", "after loaded ad add " + items.size());

    }

    private void loadBannerAd(final int index) {
        // Loads an ad only when the row at index exists and is an AdView; a load failure is only
        // logged.
        if (index >= items.size()) {
            return;
        }

        Object item = items.get(index);
        if (!(item instanceof AdView)) {
            return;
        }

        final AdView adView = (AdView) item;

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list.");
            }
        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void loadNativeAds(final int position) {

        // Each loaded ad is collected in mNativeAds. Once the loader has no request in progress,
        // insertAdsInMenuItems places the latest ad at position. A failure also triggers the
        // insertion, so an ad loaded earlier can still be placed.
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.admob_native_unit_id));
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        Log.e("HomeFragment", "Ad Loaded");
                        // A native ad loaded successfully, check if the ad loader has finished loading
                        // and if so, insert the ads into the list.
                        mNativeAds.add(ad);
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

    /**
     * Seek timer used to record for particular timing
     */
    public void timer() {
        // Binds the static seek bar and time labels to the current row's views and then starts
        // recordTime. The row must be laid out; otherwise findViewById on null throws up to
        // setRowView's catch.
        final View itemView = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
        mediaSeekBar = itemView.findViewById(R.id.mediaPlayerSeekBarExo);
        endTimeText = itemView.findViewById(R.id.tvEndExo);
        startTimeText = itemView.findViewById(R.id.tvStartExo);
        mediaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            /**
             * Updates the progress for the seekBar.
             *
             * @param seekBar  pass the seekbar param.
             * @param progress pass the progress param.
             * @param fromUser pass the fromUser param.
             */
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also runs for the timer's programmatic setProgress calls, so normal playback
                // counts toward the view.
                seekProgress = progress;
                startTimeText.setText(Lib.getStringLength(progress));
                // After 3,000 ms of progress, the recording is reported once per playback
                // (viewCounted) and once per id for the fragment's life (viewedRecordings).
                // Example: progress 3,100 on a new id sends addRecordingView; playing the same id
                // again later sends nothing.
                if (seekProgress > 3000 && !viewCounted) {
                    if (!viewedRecordings.contains(((FollowingModels) items.get(currentPosition)).recordingID)) {
                        followingManager.addRecordingView(getContext(), ((FollowingModels) items.get(currentPosition)).recordingID);
                        viewedRecordings.add(((FollowingModels) items.get(currentPosition)).recordingID);
                    }
                    viewCounted = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging pauses the playing row and stops the timer, so its 100 ms updates do
                // not move the thumb during the drag.
                if (isPlaying) {
                    openMedia(playerView, currentPosition);
                }
                if (positionTimer != null) {
                    positionTimer.cancel();
                    positionTimer = null;
                }
            }

            /**
             * Seeks the player to the chosen position and resumes playback.
             *
             * @param seekBar pass the seekbar param.
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applies the dragged position to the player and the row, then resumes if paused;
                // the resume seeks to that same saved position. Finally it restarts the timer.
                player.seekTo(seekProgress);
                ((FollowingModels) items.get(currentPosition)).goSeekTo(seekProgress);
                if (!isPlaying) {
                    openMedia(playerView, currentPosition);
                }
                if (positionTimer == null) {
                    recordTime();
                }
            }
        });
        // Updates start right after the views are bound.
        recordTime();
    }

    /**
     * Updates the seek bar and the saved position of the playing item every 100 ms.
     */
    public void recordTime() {
        try {
            // A new Timer replaces the field without cancelling the old one, so callers cancel
            // first. The first tick comes after 1 s and later ticks every 100 ms, each one hopping
            // to the UI thread.
            positionTimer = new Timer();
            positionTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Once the fragment is detached, getActivity is null and the timer cancels
                    // itself.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Hides Lib.ll, which a double tap shows. Then the duration
                                    // and position are copied into the seek bar, the end label and
                                    // the row model.
                                    Lib.ll.setVisibility(View.GONE);
                                    if (player != null && mediaSeekBar != null && currentPosition > -1) {

                                        mediaSeekBar.setMax((int) player.getDuration());
                                        endTimeText.setText(Lib.getStringLength((int) player.getDuration()));
                                        ((FollowingModels) items.get(currentPosition)).setDurationPlayer((int) player.getDuration());
                                        mediaSeekBar.setProgress((int) player.getCurrentPosition());
                                        // The saved position only moves forward here; backward
                                        // jumps are stored by the seek and double-tap handlers
                                        // with goSeekTo.
                                        if (((FollowingModels) items.get(currentPosition)).getSeekTo() < (int) player.getCurrentPosition()) {
                                            ((FollowingModels) items.get(currentPosition)).goSeekTo((int) player.getCurrentPosition());
                                        }
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } else {
                        if (positionTimer != null) {
                            positionTimer.cancel();
                            positionTimer = null;
                        }
                    }
                }
            }, 1000, 100);
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    @Override
    public void playFullScreenVideo(int position) {
        // Records the row and fixes its orientation. Seek position, id, path, stream type and
        // orientation go to ExoplayerActivity through the static VideoStreamingConstants, and the
        // activity starts for result 1001 through the host activity.
        fullScreenPosition = position;
        boolean networkCheck = true;
        try {

            // A row is portrait when its height is at least its width, for example 1280 high by
            // 720 wide. A height of 0 or less defaults to portrait.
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
        // Inline playback is paused before the full-screen player starts, and the row keeps its
        // saved position.
        if (isPlaying) {
            openMedia(null, currentPosition);
        }

        // Without a network an alert is shown and nothing starts, although inline playback was
        // already paused.
        if (!Lib.isNetworkAvailable(getContext())) {
            CustomAlertDialog.showAlert(getContext(), "Network is not available.");
            networkCheck = false;
        }
        if (networkCheck) {
            Intent intent = ExoplayerActivity.getStartIntent(getContext());
            getActivity().startActivityForResult(intent, 1001);
        }

    }

    /**
     * Copies VIDEO_SEEK_TO into the row that fullScreenPosition names, so inline playback resumes
     * there, then resets that position and the shared constants. fullScreenPosition must name a
     * valid row when this runs.
     */
    public void changeSeekPosition() {
        ((FollowingModels) items.get(fullScreenPosition)).goSeekTo(VideoStreamingConstants.VIDEO_SEEK_TO);
        fullScreenPosition = -1;
        VideoStreamingConstants.setDefault();
    }

    public void scrollToTop() {
        try {
            // Jumps to the first row without a scroll animation; a failure is logged.
            recyclerView.scrollToPosition(0);
        } catch (Exception ex) {
            Lib.logError(ex);
        }

    }

    @Override
    public void onStop() {
        // Stop playback and release resources when the fragment is not visible.

        Log.e("OnSTOP", "ForYouOnSTOP");
        // Releases the player and resets both positions, so the next openMedia call takes the
        // new-row path. autoPlay is cleared so scrolling starts nothing until a row is opened
        // again.
        if (player != null) {
            player.release();
        }
        autoPlay = false;
        playingPosition = -1;
        currentPosition = -1;
        super.onStop();
    }

    @Override
    public void seekMediaPlayer(boolean isFastForward, ImageView ivPlayPause) {
        // Shows the play/pause icon for 500 ms. The delayed hide is skipped once the fragment is
        // detached.
        ivPlayPause.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        ivPlayPause.setVisibility(View.GONE);
                    }
                });
            }
        }, 500);
    }

    @Override
    public void showPlayPause(LinearLayout ll) {
        // Toggles the overlay. A hidden one is shown and hidden again after 1 s (skipped if the
        // fragment is detached); a visible one is hidden at once.
        if (ll.getVisibility() == View.GONE) {
            ll.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            ll.setVisibility(View.GONE);
                        }
                    });
                }
            }, 1000);
        } else {
            ll.setVisibility(View.GONE);
        }

    }

}
