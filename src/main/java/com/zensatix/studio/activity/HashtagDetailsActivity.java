/*
 * Shows videos tagged with the hashtag held in VideoStreamingConstants.VIDEO_COMMENT_HASHTAG in a
 * three-column staggered grid. onCreate makes this activity the callback of both managers and
 * builds the views. It then requests the hashtag detail, or shows a reload control when offline. A
 * hashtag-detail success adds a header and requests the first page of recordings; each recordings
 * success appends to recordList, which the adapter shares, and later pages come from the scroll
 * listener. isLoading and loadFailed are shared between that listener and the callbacks to block
 * overlapping or repeated requests.
 */
package com.zensatix.studio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zensatix.R;
import com.zensatix.activity.RootSlide;
import com.zensatix.managers.FollowersManager;
import com.zensatix.managers.GetRecordManager;
import com.zensatix.models.RecordModel;
import com.zensatix.response.GetRecordResponse;
import com.zensatix.response.HashtagDetailResponse;
import com.zensatix.responsecallback.GetRecordResponseCallback;
import com.zensatix.responsecallback.HashtagDetailResponseCallback;
import com.zensatix.studio.adapters.VideosOnTrackAdapter;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.GetTrackAndRecordingDetails;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.VideoStreamingConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class HashtagDetailsActivity extends RootSlide implements GetRecordResponseCallback, HashtagDetailResponseCallback {

    /**
     * Backing list handed to the adapter; it is only appended to, and notifyDataSetChanged then
     * redraws the grid.
     */
    List<RecordModel> recordList = new ArrayList<>();
    RecyclerView recyclerView;
    VideosOnTrackAdapter adapter;
    LinearLayout listLayout, contentLayout;
    RelativeLayout recordLayout;
    String trackId;
    private GetRecordManager getRecordManager;
    /**
     * isLoading is true from each recordings request until its success. loadFailed is set by a
     * recordings error and never cleared, so paging stops for the rest of this screen.
     */
    boolean isLoading = false, loadFailed = false;
    int pageNumber = 1, pageSize = 10;
    ProgressBar progressBar;

    private void declaration() {
        try {
            listLayout = findViewById(R.id.llList);
            recordLayout = findViewById(R.id.relRecord);
            recordLayout.setVisibility(View.GONE);
            recyclerView = findViewById(R.id.rvList);
            progressBar = findViewById(R.id.progressBar);
            recordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new GetTrackAndRecordingDetails(HashtagDetailsActivity.this, getLayoutInflater()).getTrackDeatils(trackId, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
                }
            });
            final StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setItemAnimator(null);
            adapter = new VideosOnTrackAdapter(HashtagDetailsActivity.this, recordList, new VideosOnTrackAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecordModel recordModel) {
                    VideoStreamingConstants.VIDEO_ID = recordModel.recordingID;
                    VideoStreamingConstants.VIDEO_PATH = recordModel.processedFile;
                    VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_RECORDING;
                    // Stored dimensions decide orientation when height is known: 1080 wide by 1920
                    // high gives portrait, 1920 by 1080 gives landscape, and equal sides count as
                    // portrait. A height of 0 or less defaults to portrait.
                    if (recordModel.videoHeight > 0)
                        VideoStreamingConstants.IS_PROTRAIT = recordModel.videoHeight >= recordModel.videoWidth;
                    else
                        VideoStreamingConstants.IS_PROTRAIT = true;
                    VideoStreamingConstants.STREAM_DONT_DO_ANYTHING = true;
                    Lib.openMedia(HashtagDetailsActivity.this);
                }
            });
            recyclerView.setAdapter(adapter);
            final StaggeredGridLayoutManager scrollLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // load the next page once the last item becomes visible
                    if (scrollLayoutManager.getItemCount() > 9) {
                        // Only grids holding more than 9 items page further, so a first page
                        // shorter than pageSize 10 never triggers another request. Each span
                        // reports its own last visible position, and Lib.getMaxPosition reduces
                        // them to one index, which is compared with the last adapter index.
                        int[] pos = new int[gridLayoutManager.getSpanCount()];
                        pos = scrollLayoutManager.findLastVisibleItemPositions(pos);
                        int maxPos = Lib.getMaxPosition(pos);
                        if (maxPos == scrollLayoutManager.getItemCount() - 1) {
                            // Blocks a second request while one is in flight and any retry after a
                            // recordings error.
                            if (!isLoading && !loadFailed)
                                getVideosList();
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared hashtag after the default back handling; the toolbar back callback
        // only calls finish and leaves it set.
        VideoStreamingConstants.VIDEO_COMMENT_HASHTAG = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_videos_on_track, commonContainer);
        setToolbarVisibility(true);
        setBottomNavVisible(false);
        setToolbarTitle("");
        setNavigationVisibilityLeftMenu(true);
        setNavigationBack();
        disableDrawer();
        setLeftCallback(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                finish();
                return null;
            }
        });
        // Both managers report here, so the two onSuccess overloads and the single onError serve
        // recordings and hashtag-detail requests alike.
        getRecordManager = new GetRecordManager();
        getRecordManager.setResponseCallbackGetRecord(HashtagDetailsActivity.this);
        final FollowersManager followersManager = new FollowersManager();
        followersManager.setHashtagDetailResponseCallback(HashtagDetailsActivity.this);
        declaration();
        if (Lib.isNetworkAvailable(HashtagDetailsActivity.this)) {
            followersManager.getHashTagDetail(VideoStreamingConstants.VIDEO_COMMENT_HASHTAG, true);
        } else {
            // On an offline start the reload control is shown. Each tap retries the hashtag
            // request only if the network is back and hides the control; otherwise it shows an
            // alert.
            findViewById(R.id.llRelaod).setVisibility(View.VISIBLE);
            findViewById(R.id.ivReload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Lib.isNetworkAvailable(HashtagDetailsActivity.this)) {
                        findViewById(R.id.llRelaod).setVisibility(View.GONE);
                        followersManager.getHashTagDetail(VideoStreamingConstants.VIDEO_COMMENT_HASHTAG, true);
                    } else
                        CustomAlertDialog.showAlert(HashtagDetailsActivity.this, getString(R.string.network_problem));
                }
            });
        }
    }

    private void getVideosList() {
        // Set before the request so scroll events arriving meanwhile do not start a duplicate page
        // load.
        isLoading = true;
        // Asks for pageSize records at pageNumber filtered by the current hashtag, for the userId
        // stored in shared preferences.
        getRecordManager.getRecordings(HashtagDetailsActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), String.valueOf(pageNumber), String.valueOf(pageSize), "H", "0", "0", "0", VideoStreamingConstants.VIDEO_COMMENT_HASHTAG, true);
    }

    private void playMediaPlayerTrack(String path) {
    }

    @Override
    public void onError(String message, String endPoint) {
        // Only the recordings endpoint sets loadFailed; a hashtag-detail error changes nothing
        // here, so no first page is ever requested.
        if (endPoint.equalsIgnoreCase("Api/SongBook/GetRecordings"))
            loadFailed = true;
    }

    @Override
    public void onHideLoading() {
        // Both loading hooks toggle the inherited loading indicator, whatever the endpoint.
        setLoadingVisible(false);
    }

    @Override
    public void onShowLoading(String endPoint) {
        setLoadingVisible(true);
    }

    @Override
    public void onSuccess(GetRecordResponse response, String endPoint) {
        try {
            // A null response adds nothing but still clears isLoading, recomputes pageNumber and
            // redraws, so paging can continue.
            if (response != null)
                recordList.addAll(response.recordDataList);
            isLoading = false;
            pageNumber = recordList.size() + 1;
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    @Override
    public void onSuccess(HashtagDetailResponse response, String endPoint) {
        try {
            if (response != null && !response.hashtagDetail.isEmpty()) {
                // The header row goes into the template's llContent container, which is then
                // appended to listLayout.
                View view = getLayoutInflater().inflate(R.layout.template_view_linear, null, false);
                contentLayout = view.findViewById(R.id.llContent);
                contentLayout.setWeightSum(1);
                view = getLayoutInflater().inflate(R.layout.row_recording_header, null, false);
                ImageView ivVideo = view.findViewById(R.id.ivVideoThumbnail);
                TextView tvTitle = view.findViewById(R.id.tvTitle);
                TextView tvUser = view.findViewById(R.id.tvUsername);
                TextView tvGenre = view.findViewById(R.id.tvGenre);
                // The header is built only when hashtagDetail has at least one entry; the first
                // page is requested either way.
                Lib.GlideLoadImageWithoutCaching(HashtagDetailsActivity.this, ivVideo, response.hashtagDetail.get(0).hashtagImage);
                tvTitle.setText("#" + response.hashtagDetail.get(0).hashtag);
                contentLayout.addView(view);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, Lib.width / 3);
                params.weight = 1;
                listLayout.addView(contentLayout);
            }
            // This call sits inside the try, so an exception while building the header skips the
            // first recordings request.
            getVideosList();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }
}
