/*
 * Shows the favourite recordings of the user in ForUserID as a paged list, with GetRecordManager
 * fetching pages and ChannelAdapter drawing the rows. The first page is requested when the view is
 * created. When the last row becomes visible, the scroll listener appends a null placeholder and
 * requests the next page from startFrom. onSuccess puts a count header row in front of the first
 * page, drops the placeholder and appends the records. onError drops the last row and shows an
 * error row if nothing is left, and the shared isLoading flag gates further scroll requests.
 */
package com.zensatix.fragments;

import android.os.Bundle;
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

import com.zensatix.R;
import com.zensatix.adapter.ChannelAdapter;
import com.zensatix.managers.GetRecordManager;
import com.zensatix.models.RecordModel;
import com.zensatix.response.GetRecordResponse;
import com.zensatix.responsecallback.GetRecordResponseCallback;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecyclerViewPositionHelper;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.VideoStreamingConstants;

import java.util.ArrayList;
import java.util.List;

public class FavoriteVideosFragment extends Fragment implements
        GetRecordResponseCallback,
        ChannelAdapter.MediaCallback {

    RecyclerView recyclerView;
    TextView noRecordView;
    ProgressBar progressBar;
    ChannelAdapter favoritesAdapter;
    RecyclerViewPositionHelper positionHelper;

    /**
     * The same list object is handed to the adapter, so rows added or removed here are what the
     * adapter shows. Besides records, it can hold a header row, a null placeholder or an error
     * row.
     */
    public List<RecordModel> favoritesList;

    private GetRecordManager getRecordManager;
    /**
     * Start value for the next scroll request, set to the list size after each page, header row
     * included.
     */
    private int startFrom = 0;
    /**
     * True while a scroll-started request is pending, and left true after an empty page or an
     * error so that no further pages are requested.
     */
    private boolean isLoading = false;
    /**
     * Read in onCreateView for the first request, so it must be set before the view is created.
     */
    public String ForUserID = "";
    public String favouriteCount = "0";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_favorite_videos, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        noRecordView = view.findViewById(R.id.tvNoRecordFound);
        progressBar = view.findViewById(R.id.progressBar);

        favoritesList = new ArrayList<>();
        getRecordManager = new GetRecordManager();
        getRecordManager.setResponseCallbackGetRecord(this);
        favoritesAdapter = new ChannelAdapter(getActivity(), favoritesList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(favoritesAdapter);

        // The first page sends start "1" and count "10"; later pages send startFrom instead.
        getRecordManager.getRecordings(getContext(),ForUserID, ""+1, ""+10, "F", "0", "0", "0", "",true);

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // onScrolled fires repeatedly at the bottom, so this check passes many times;
                // isLoading lets only the first pass send a request.
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {

                    if (!isLoading) {
                        // The null entry stands for the pending page and sits last, which is why
                        // onSuccess and onError remove the last element.
                        favoritesList.add(null);
                        favoritesAdapter.notifyItemInserted(favoritesList.size() - 1);

                        isLoading = true;

                        getRecordManager.getRecordings(getContext(),ForUserID, "" + startFrom, "" + 10, "F", "0", "0", "0", "", false);
                    }


                }

                positionHelper = RecyclerViewPositionHelper.createHelper(recyclerView);

                if (ForUserID != null) {
                    if (ForUserID.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"))) {
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onError(final String ErrorTitle, String ErrorDetail) {
        isLoading = true;
        if (favoritesList != null && !favoritesList.isEmpty() && favoritesList.size() - 1 >= 0) {
            favoritesList.remove(favoritesList.size() - 1);
            favoritesAdapter.notifyItemRemoved(favoritesList.size());
        }

        // With no rows left, one row carrying the error title and iLike "No" is added in place of
        // an empty list.
        if (favoritesList == null || favoritesList.isEmpty()) {
            RecordModel recordModel = new RecordModel();
            recordModel.title = ErrorTitle;
            recordModel.iLike = "No";
            favoritesList.add(recordModel);
        }
        favoritesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoading(String ResponseTime) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(GetRecordResponse getRecordResponse, String ResponseTime) {
        // An empty page means all favourites are loaded, so scrolling makes no more requests.
        isLoading = getRecordResponse.recordDataList.isEmpty();

        // Only the first page meets an empty list, so the favouriteCount header is added once and
        // stays at index 0.
        if (favoritesList == null || favoritesList.isEmpty()) {
            RecordModel recordModel = new RecordModel();
            recordModel.title = favouriteCount + " Favourites";
            recordModel.iLike = "FirstRow";
            favoritesList.add(recordModel);
        }

        // With more than one row, the last is the scroll placeholder and is removed before
        // appending. On the first page only the header exists, so nothing is removed.
        if (favoritesList != null && favoritesList.size() > 1 && favoritesList.size() - 1 >= 0) {
            favoritesList.remove(favoritesList.size() - 1);
            favoritesAdapter.notifyItemRemoved(favoritesList.size());
        }

        favoritesList.addAll(getRecordResponse.recordDataList);
        // Example: the header plus a first page of 10 records gives 11, so the next scroll request
        // sends "11".
        startFrom = favoritesList.size();
        favoritesAdapter.updateList(favoritesList);
    }

    @Override
    public void openMedia(RecordModel recordModel) {
        try {
            VideoStreamingConstants.VIDEO_ID = recordModel.recordingID;
            VideoStreamingConstants.VIDEO_PATH = recordModel.processedFile;
            // A zero or missing height counts as portrait, as does any height at least equal to
            // the width: 1080 wide by 1920 high is portrait, while 1920 by 1080 is not.
            VideoStreamingConstants.IS_PROTRAIT = !(recordModel.videoHeight > 0) || recordModel.videoHeight >= recordModel.videoWidth;
            VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_RECORDING;

            Lib.openMedia(getActivity());
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

}
