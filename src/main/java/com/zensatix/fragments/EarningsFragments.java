/*
 * Shows a guru's earnings as a paged list grouped under date header rows, loaded through
 * GurusManager.getGuruEarnings and delivered back through the GurusEarningsResponseCallback
 * methods. onCreateView checks the network, fires the request for the first 10 rows and wires
 * endless scrolling and pull-to-refresh. Both of these share pageNumber, lastDate and the
 * isLoading flag with onSuccess and onError. Scrolling to the last row appends a null footer entry
 * and requests the next page; onSuccess and onError remove the last entry before adding rows or
 * showing the error message.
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensatix.R;
import com.zensatix.adapter.EarningsAdapter;
import com.zensatix.managers.GurusManager;
import com.zensatix.models.GurusEarningsModel;
import com.zensatix.response.GurusEarningsResponse;
import com.zensatix.responsecallback.GurusEarningsResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class EarningsFragments extends Fragment implements GurusEarningsResponseCallback {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    TextView noRecordView;
    ProgressBar progressBar;
    GurusManager guruManager;
    EarningsAdapter earningsAdapter;
    /**
     * Day part of the last header added; it carries across pages so a page that continues the same
     * day adds no new header, and refresh resets it to empty.
     */
    public String lastDate = "";
    ArrayList<GurusEarningsModel> earningsList;
    /**
     * Must be set before onCreateView runs, because the first request there sends it.
     */
    public String guruId="";
    SharePreferenceSingleton prefs;
    /**
     * Value sent as the page argument on scroll loads; onSuccess adds the number of rows received,
     * so after a first page of 10 rows the next request sends 11.
     */
    int pageNumber=1;

    /**
     * Blocks further scroll-triggered requests while one is pending. onError and an empty page also
     * set it, so paging stays off until a later success with rows clears it.
     */
    boolean isLoading=false;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guru_earnings,container,false);
        // With no network none of the views, list or manager are set up, and the only path is an
        // alert whose callable finishes the host activity.
        if(Lib.isNetworkAvailable(getContext())) {
            prefs = SharePreferenceSingleton.getSingletonInstance();
            prefs.setPref(getActivity());
            prefs.setEditor1();
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.simpleSwipeRefreshLayout);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            noRecordView = (TextView) view.findViewById(R.id.tvNoRecordFound);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            earningsList = new ArrayList<>();
            lastDate = "";
            guruManager = new GurusManager();
            guruManager.setResponseCallbackGurusEarnings(this);
            // First load asks for page "1" with 10 rows and passes true, while scroll and refresh
            // loads pass false.
            guruManager.getGuruEarnings(getActivity(), guruId,"1","10", true);
            earningsAdapter = new EarningsAdapter(getActivity(), earningsList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(earningsAdapter);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Fires when the last item is fully visible; the null entry added here acts as
                    // a loading footer that onSuccess or onError removes, and isLoading keeps
                    // further scroll events from requesting again meanwhile.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        if (!isLoading) {
                            earningsList.add(null);
                            earningsAdapter.notifyItemInserted(earningsList.size() - 1);
                            isLoading = true;
                            guruManager.getGuruEarnings(getActivity(), guruId,String.valueOf(pageNumber),"10", false);
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });


            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorGradientEnd));
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    earningsList.clear();
                    earningsAdapter.notifyDataSetChanged();
                    // Refresh restarts from page 1 with an empty list and no last header date;
                    // isLoading is set so scrolling cannot fire a page request until this load's
                    // success clears it.
                    pageNumber =1;
                    isLoading = true;
                    lastDate ="";
                    guruManager.getGuruEarnings(getActivity(), guruId,"1","10", false);
                }
            });
        } else {
            CustomAlertDialog.showAlert(getContext(), "Network is not available.", new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    getActivity().finish();
                    return null;
                }
            });
        }

        return view;
    }


    @Override
    public void onError(String message, String type) {
        swipeRefreshLayout.setRefreshing(false);
        isLoading = true;
        // Drops the last entry, normally the null footer the scroll listener added, and shows the
        // message only when no rows remain.
        if (earningsList.size() > 0) {
            earningsList.remove(earningsList.size() - 1);
            earningsAdapter.notifyItemRemoved(earningsList.size());
        }

        if(earningsList == null || earningsList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noRecordView.setVisibility(View.VISIBLE);
            noRecordView.setText(message);
        }
    }

    @Override
    public void onHideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoading(String message) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(GurusEarningsResponse response, String tag) {
        swipeRefreshLayout.setRefreshing(false);
        // An empty page means there are no more rows, so paging stays off.
        isLoading = response.gurusEarningsList.isEmpty();
        // Removes the last entry before adding rows, normally the null footer from a
        // scroll-triggered load; after a refresh the list is empty and nothing is removed.
        if (earningsList.size() > 0) {
            earningsList.remove(earningsList.size() - 1);
            earningsAdapter.notifyItemRemoved(earningsList.size());
        }
        // Only a non-empty page adds rows and advances the counter.
        if(response.gurusEarningsList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noRecordView.setVisibility(View.GONE);
            for(GurusEarningsModel model: response.gurusEarningsList){
                // A date of the form "<day>T<time>" splits at the T; a header row with rowType 0
                // and the day part is added whenever that day differs from lastDate, then the row
                // itself follows with rowType 1.
                String[] date = model.date.split("T");
                if(!lastDate.equalsIgnoreCase(date[0])) {
                    GurusEarningsModel tmpModel = new GurusEarningsModel();
                    tmpModel.rowType=0;
                    tmpModel.date = date[0];
                    earningsList.add(tmpModel);
                    lastDate = date[0];
                }
                model.rowType=1;
                earningsList.add(model);
            }
            pageNumber+= response.gurusEarningsList.size();
        }
        earningsAdapter.notifyDataSetChanged();
    }

}
