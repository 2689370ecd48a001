/*
 * Shows a track's header and a paged three-column grid of recordings for the track id held in
 * VideoStreamingConstants. onCreate asks ExploreManager for the track's details, and that reply
 * builds the header and then requests the first page of recordings from GetRecordManager. Later
 * pages are requested from the scroll listener when the last item comes into view. The loading and
 * allLoaded flags keep this to one request at a time and stop it after the final page. Both
 * managers report back to this activity and share one onError handler.
 */
package com.zensatix.studio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zensatix.R;
import com.zensatix.activity.RootSlide;
import com.zensatix.managers.ExploreManager;
import com.zensatix.managers.GetRecordManager;
import com.zensatix.models.RecordModel;
import com.zensatix.response.GetLyricsDetailsResponse;
import com.zensatix.response.GetRecordResponse;
import com.zensatix.responsecallback.GetLyricsResponseCallback;
import com.zensatix.responsecallback.GetRecordResponseCallback;
import com.zensatix.studio.adapters.VideosOnTrackAdapter;
import com.zensatix.utility.GetTrackAndRecordingDetails;
import com.zensatix.utility.Constants;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.VideoStreamingConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class VideosOnTrackActivity extends RootSlide implements GetRecordResponseCallback, GetLyricsResponseCallback {
    LinearLayout listContainer, detailsContainer;
    RelativeLayout recordLayout;
    RecyclerView recordsRecycler;
    private GetRecordManager getRecordManager;
    List<RecordModel> records = new ArrayList<>();
    /**
     * True while a records request is out; the scroll listener sends no new request while it is
     * set.
     */
    boolean loading = false;
    /**
     * Set once the server answers NO_RECORD_FOUND, after which scrolling requests no more pages.
     */
    boolean allLoaded = false;
    /**
     * Start position sent with the next page request: 0 for the first page, then recomputed from
     * the list size after each records reply.
     */
    int offset = 0;
    int pageSize = 10;
    ProgressBar progressBar12;
    /**
     * Taken from the first entry of the details reply; it stays null until that reply arrives.
     */
    String trackId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into commonContainer from RootSlide, whose toolbar and navigation are
        // configured on the next lines.
        this.getLayoutInflater().inflate(R.layout.activity_videos_on_track, commonContainer);
        setToolbarVisibility(true);
        setBottomNavVisible(false);
        setToolbarTitle("");
        setNavigationVisibilityLeftMenu(true);
        setNavigationBack();
        disableDrawer();
        // The left toolbar button closes this screen.
        setLeftCallback(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                finish();
                return null;
            }
        });
        // Views and the adapter are created before the details request, since its reply adds to
        // listContainer and the records reply redraws the adapter.
        declaration();
        getRecordManager = new GetRecordManager();
        ExploreManager exploreManager = new ExploreManager();
        exploreManager.setResponseCallbackGetLyrics(this);
        exploreManager.getLyrics(this, VideoStreamingConstants.VIDEO_TRACK_ID, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
        // The record callback is set before any records request, which is sent only from the
        // details reply or the scroll listener.
        getRecordManager.setResponseCallbackGetRecord(this);
    }

    private void declaration() {
        try {
            listContainer = findViewById(R.id.llList);
            recordLayout = findViewById(R.id.relRecord);
            recordsRecycler = findViewById(R.id.rvList);
            progressBar12 = findViewById(R.id.progressBar);


            recordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the trackId stored by the details reply together with the saved user
                    // id.
                    GetTrackAndRecordingDetails trackAndRecordingDetails = new GetTrackAndRecordingDetails(VideosOnTrackActivity.this, getLayoutInflater());
                    trackAndRecordingDetails.getTrackDeatils(trackId, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
                }
            });


            // Three vertical columns; items of different heights are packed into the shortest
            // column.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            recordsRecycler.setLayoutManager(layoutManager);
            recordsRecycler.setItemAnimator(null);
            adapter = new VideosOnTrackAdapter(this, records, new VideosOnTrackAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecordModel item) {
                    // A tapped item passes its id, file and stream type through static fields of
                    // VideoStreamingConstants, set before Lib.openMedia runs.
                    VideoStreamingConstants.VIDEO_ID = item.recordingID;
                    VideoStreamingConstants.VIDEO_PATH = item.processedFile;
                    VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_RECORDING;
                    // Portrait when the height is at least the width, e.g. 1920 high by 1080 wide;
                    // a square video counts as portrait, and a height of 0 defaults to portrait.
                    if (item.videoHeight > 0)
                        VideoStreamingConstants.IS_PROTRAIT = item.videoHeight >= item.videoWidth;
                    else
                        VideoStreamingConstants.IS_PROTRAIT = true;
                    VideoStreamingConstants.STREAM_DONT_DO_ANYTHING = true;
                    Lib.openMedia(VideosOnTrackActivity.this);
                }
            });
            recordsRecycler.setAdapter(adapter);

            final StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) recordsRecycler.getLayoutManager();
            recordsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Load the next page once the last item is visible
                    if (layoutManager.getItemCount() > 9) {
                        // One last-visible position is returned per column, and the largest of the
                        // three is taken as the last item shown.
                        int[] lastVisibleItemPositions = manager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
                        int lastVisibleItem = Lib.getMaxPosition(lastVisibleItemPositions);
                        // With 10 items, a largest position of 9 matches because 10 == 9 + 1;
                        // lists of 9 or fewer items never page from here.
                        if (layoutManager.getItemCount() == lastVisibleItem + 1) {
                            if (!loading && !allLoaded) {
                                getVideosList();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    private void getVideosList() {
        // Set before the request and cleared by a records success reply or an error reply; the
        // "No Record Found" reply past the last page ends paging.
        loading = true;
        getRecordManager.getTrackRecordings(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), String.valueOf(offset), String.valueOf(pageSize), VideoStreamingConstants.VIDEO_TRACK_ID, "1");
    }

    @Override
    public void onShowLoading(String message) {

    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void onError(String message, String action) {
        loading = false;
        // The end-of-data message is matched ignoring case and ends paging silently; any other
        // message is shown as a toast.
        if (Constants.NO_RECORD_FOUND.equalsIgnoreCase(message))
            allLoaded = true;
        else
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(GetLyricsDetailsResponse lyricsResponse, String responseCode) {
        try {
            // A null reply skips the header but still goes on to request the recordings.
            if (lyricsResponse != null) {
                View view = getLayoutInflater().inflate(R.layout.template_view_linear, null, false);
                detailsContainer = view.findViewById(R.id.llContent);
                detailsContainer.setWeightSum(1);
                View videoItemView = getLayoutInflater().inflate(R.layout.row_recording_header, null, false);
                ImageView ivVideoThumbnail = videoItemView.findViewById(R.id.ivVideoThumbnail);
                TextView tvTitle = videoItemView.findViewById(R.id.tvTitle);
                TextView tvUsername = videoItemView.findViewById(R.id.tvUsername);
                TextView tvGenre = videoItemView.findViewById(R.id.tvGenre);
                // Only the first entry of trackDetailsList is used for the header, the stored
                // trackId and the play click.
                trackId = lyricsResponse.trackDetailsList.get(0).trackID;
                Lib.GlideLoadImageWithoutCaching(this, ivVideoThumbnail, lyricsResponse.trackDetailsList.get(0).albumArt);
                tvTitle.setText(lyricsResponse.trackDetailsList.get(0).title);
                tvUsername.setText("@" + lyricsResponse.trackDetailsList.get(0).userName);
                tvGenre.setText(lyricsResponse.trackDetailsList.get(0).genres);
                detailsContainer.addView(videoItemView);
                // Width 0 with weight 1 inside a container with weightSum 1 gives the row the full
                // width; its height is a third of Lib.width, e.g. 360 when Lib.width is 1080.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        0,
                        Lib.width / 3);
                lp.weight = 1;
                videoItemView.setLayoutParams(lp);
                videoItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playMediaPlayerTrack(lyricsResponse.trackDetailsList.get(0).filePath);
                    }
                });
                listContainer.addView(detailsContainer);
            }
            // The first page is requested here with offset still 0, after the header has been
            // added.
            getVideosList();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    VideosOnTrackAdapter adapter;

    @Override
    public void onSuccess(GetRecordResponse getRecordResponse, String responseCode) {
        try {
            // Each records reply is appended to the list, and the adapter is then redrawn in full.
            if (getRecordResponse != null) {
                records.addAll(getRecordResponse.recordDataList);
            }
            // loading is cleared even when the reply is null, so the scroll listener can ask
            // again.
            loading = false;
            // The offset is one more than the count of records held, so after two replies of 10
            // records the next request asks for offset 21.
            offset = records.size() + 1;
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    private void playMediaPlayerTrack(String path) {
    }
}
