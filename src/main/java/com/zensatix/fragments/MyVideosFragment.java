/*
 * Shows a user's recordings in a three-column grid, fetched ten at a time through
 * GetRecordManager, which reports back through onSuccess or onError. onCreateView asks for the
 * first page for ForUserID. onSuccess appends each batch and advances startFrom, and the scroll
 * listener installed by handleAdapter asks for the next page once the last item is visible. The
 * callbacks and the listener share isLoading, loadFailed and startFrom, so the listener does not
 * fetch while a request is pending or after a failure. refreshList resets all three and fetches
 * from the start. A failed first load shows one placeholder row in a single-column list instead of
 * the grid.
 */
package com.zensatix.fragments;

import android.content.Context;
import android.content.Intent;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zensatix.R;
import com.zensatix.managers.GetRecordManager;
import com.zensatix.models.RecordModel;
import com.zensatix.response.GetRecordResponse;
import com.zensatix.responsecallback.GetRecordResponseCallback;
import com.zensatix.studio.ExoplayerActivity;
import com.zensatix.studio.adapters.VideosOnTrackAdapter;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;

import java.util.ArrayList;
import java.util.List;

import static com.zensatix.utility.VideoStreamingConstants.IS_FROM_PROFILE;
import static com.zensatix.utility.VideoStreamingConstants.IS_PROTRAIT;
import static com.zensatix.utility.VideoStreamingConstants.STREAM_DONT_DO_ANYTHING;
import static com.zensatix.utility.VideoStreamingConstants.STREAM_TYPE;
import static com.zensatix.utility.VideoStreamingConstants.STREAM_TYPE_RECORDING;
import static com.zensatix.utility.VideoStreamingConstants.VIDEO_ID;
import static com.zensatix.utility.VideoStreamingConstants.VIDEO_PATH;
import static com.zensatix.utility.VideoStreamingConstants.VIDEO_SEEK_TO;

public class MyVideosFragment extends Fragment implements GetRecordResponseCallback {
    List<RecordModel> records = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Set by onError once an adapter exists; it blocks further paging until refreshList clears it.
     */
    boolean loadFailed;

    VideosOnTrackAdapter adapter;
    private GetRecordManager getRecordManager;
    TextView noRecordLabel;
    ProgressBar progressBar;
    /**
     * 1-based offset of the next record to request, set to records.size() + 1 after each success;
     * with 10 records loaded, the next request starts at 11.
     */
    private int startFrom = 1;
    public String channelCount = "0";
    /**
     * Set before each request and cleared in both callbacks; the scroll listener fetches only
     * while it is false.
     */
    private boolean isLoading = false;
    /**
     * Must be set before the view is created, because onCreateView sends the first request with
     * it.
     */
    public String ForUserID = "";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates from the container's context, so this relies on a non-null container.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_myvideos, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        noRecordLabel = view.findViewById(R.id.tvNoRecordFound);
        progressBar = view.findViewById(R.id.progressBar);
        // Resetting adapter and list lets a recreated view start empty, so onSuccess builds a
        // fresh grid for the first batch.
        adapter = null;
        getRecordManager = new GetRecordManager();
        records = new ArrayList<>();
        getRecordManager.setResponseCallbackGetRecord(this);
        getRecordManager.getRecordings(getContext(), ForUserID, "1", "10", "C", "0", "0", "0", "", true);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("mixboats", "onAttatch Channel");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("mixboats", "Resume");
    }

    /**
     * Clears the list and notifies the old adapter first, so stale rows disappear before page one
     * is fetched again.
     */
    public void refreshList() {
        try{
        startFrom = 1;
        isLoading = true;
        loadFailed = false;
        records.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getRecordManager.getRecordings(getContext(), ForUserID, "" + startFrom, "10", "C", "0", "0", "0", "", true);
        }catch (Exception e){
            Lib.logError(e);
        }
    }

    @Override
    public void onSuccess(GetRecordResponse response, String isUpdate) {
        try{
        isLoading = false;
        if (records.size() == 0) {
            records.clear();
        }
        // Every batch is appended, and startFrom moves past everything now held.
        records.addAll(response.recordDataList);
        startFrom = records.size() + 1;
        // An existing grid adapter only needs a refresh. Otherwise the grid is built only when
        // this batch is the whole list, e.g. ten results into an empty list (10 == 10). This also
        // covers refreshList replacing the one-column error view.
        if (adapter != null && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            adapter.notifyDataSetChanged();
        } else {
            if (records.size() == response.recordDataList.size()) {
                handleAdapter(false);
            }
        }
        }catch (Exception e){
            Lib.logError(e);
        }
    }

    @Override
    public void onError(String error, String requestTag) {
        try{
        isLoading = false;
        // With an adapter present, the failure is flagged so the scroll listener, which checks
        // loadFailed, stops asking for pages.
        if (adapter != null) {
            loadFailed = true;
            adapter.notifyDataSetChanged();
        }

        // An empty list gets one row of type 2 in a one-column layout. That row also breaks the
        // paging check: with 1 record and startFrom 1, 1 != 0.
        if (records.size() == 0) {
            RecordModel recordModel = new RecordModel();
            recordModel.setRowType(2);
            records.add(recordModel);
            handleAdapter(true);
        }
        }catch (Exception e){
            Lib.logError(e);
        }
    }

    @Override
    public void onShowLoading(String requestTag) {

    }
    @Override
    public void onHideLoading() {

    }


    private void handleAdapter(boolean isTextOnly) {
        try{
        // Replaces the adapter on each call; clicking a record copies its ID, processed file and
        // stream settings into the static playback fields before opening the player.
        adapter = new VideosOnTrackAdapter(getActivity(), records, new VideosOnTrackAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecordModel item) {


                VIDEO_ID = item.recordingID;
                VIDEO_PATH = item.processedFile;
                STREAM_TYPE = STREAM_TYPE_RECORDING;
                STREAM_DONT_DO_ANYTHING = true;
                VIDEO_SEEK_TO = 0;
                IS_FROM_PROFILE = true;

                // Landscape only when the height is known and smaller than the width: 1920 wide by
                // 1080 high gives false, while a zero height or a square video counts as portrait.
                if (item.videoHeight > 0 && item.videoHeight < item.videoWidth) {
                    IS_PROTRAIT = false;
                } else {
                    IS_PROTRAIT = true;
                }
                // Without a network only an alert is shown; otherwise the player is started
                // through the activity with request code 1001.
                if(!Lib.isNetworkAvailable(getContext())){
                    CustomAlertDialog.showAlert(getContext(), "Network is not available.");
                }else{
                Intent intent = ExoplayerActivity.getStartIntent(getContext());
                getActivity().startActivityForResult(intent, 1001);

                }
            }
        });

        if (isTextOnly) {
            // one column
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);
        } else {
            // more than one column
            final StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            // Three columns; the scroll listener below reads this manager through the final copy.
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);
            final StaggeredGridLayoutManager gridLayoutManagerTemp = gridLayoutManager;

            // handle scroll listener
            recyclerView.clearOnScrollListeners();
            // Existing listeners are cleared first because each grid rebuild adds one; otherwise
            // several listeners would each request the next page.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Log.e("Mixboats", " dx:" + dx + " dy: " + dy);

                    // find last visible position
                    int[] firstVisibleItems = gridLayoutManagerTemp.findLastVisibleItemPositions(new int[gridLayoutManager.getSpanCount()]);
                    int lastVisibleItemPosition = Lib.getMaxPosition(firstVisibleItems);
                    // All four must hold: the bottom is reached, no request is pending, the list
                    // length equals startFrom - 1, and no earlier failure occurred. After 20
                    // records, startFrom is 21 and the next request starts there.
                    if (lastVisibleItemPosition == gridLayoutManagerTemp.getItemCount() - 1 && !isLoading && records.size() == startFrom - 1 && !loadFailed) {
                        // load now
                        isLoading = true;
                        getRecordManager.getRecordings(getContext(), ForUserID, "" + startFrom, "10", "C", "0", "0", "0", "",  true);
                    }
                }
            });
        }
        }catch (Exception e){
            Lib.logError(e);
        }
    }
}
