/*
 * Shows a paged list of events or jobs that the server sends through EventsManager, ten rows per
 * request. The list lives in `events`, which is handed to EventsAdapter; every response lands in
 * one of the two `onSuccess` callbacks or in `onError`. The scroll listener, swipe refresh, the
 * tab clicks, the public/mine spinner and the screens reopened for results all build the same
 * getEvents call. Each call reads the user, type ids, coordinates and past-event flag from
 * SharePreferenceSingleton and adds the `showingJobs` and `myPostsOnly` flags. `startFrom` and
 * `isLoading` hold the paging state between a request and its response.
 */
package com.zensatix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensatix.R;
import com.zensatix.adapter.EventsAdapter;
import com.zensatix.managers.EventsManager;
import com.zensatix.models.GetEventsModels;
import com.zensatix.response.GetEventsResponse;
import com.zensatix.responsecallback.GetEventsResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.WrapContentLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class EventsActivity extends RootSlide implements View.OnClickListener, GetEventsResponseCallback, EventsAdapter.CommonInterface, ResponseCallback, AdapterView.OnItemSelectedListener {

    /**
     * Rows shown by the adapter; during a scroll-triggered page load the last entry is a null
     * placeholder until a response or error removes it.
     */
    List<GetEventsModels> events = new ArrayList<>();
    /**
     * This is the start value sent for the next page; after each success it is reset to one past the
     * number of rows held.
     */
    private int startFrom = 1;
    /**
     * Set before a refresh or next-page request and cleared only in the list onSuccess, so a
     * second next-page request cannot start meanwhile.
     */
    private boolean isLoading = false;
    /**
     * Passed unchanged as the past-events argument; re-read from preferences in onCreate and
     * before the reloads in onActivityResult.
     */
    String includePastEvents = "0";
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    EventsAdapter eventsAdapter;
    TextView noRecordText;
    ProgressBar progressBar6;
    EventsManager eventsManager;
    TextView publicMineText;
    Spinner filterSpinner;
    RelativeLayout activitiesTab, jobsTab;
    View activitiesIndicator, jobsIndicator;
    /**
     * onActivityResult switches on the literals 1 and 2, so these values and those cases must stay
     * equal.
     */
    public static int UPDATE_EVENT_REQUEST_CODE = 1, FILTER_EVENT_REQUEST_CODE = 2;
    /**
     * Sent to getEvents as "1" or "0"; showingJobs follows the selected tab and myPostsOnly
     * follows the spinner.
     */
    boolean showingJobs = false, myPostsOnly = false;
    /**
     * Spinner index 0 clears myPostsOnly and any other index sets it, so the order of these labels
     * matters.
     */
    String[] filterOptions = new String[]{"Public", "My posts"};
    TextView filterText;
    /**
     * Row indexes for the pending detail screen and interest toggle; -1 means none, and
     * interestPosition goes back to -1 once its toggle succeeds.
     */
    int selectedEventPosition = -1, interestPosition = -1;

    /**
     * Must run after the layout is inflated into commonContainer, or the lookups find no views.
     */
    private void initViews() {
        refreshLayout = findViewById(R.id.simpleSwipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        noRecordText = findViewById(R.id.tvNoRecordFound);
        progressBar6 = findViewById(R.id.progressBar);
        publicMineText = findViewById(R.id.tvPublicMine);
        filterSpinner = findViewById(R.id.spinner);
        activitiesTab = findViewById(R.id.relActivities);
        jobsTab = findViewById(R.id.relJobs);
        activitiesIndicator = findViewById(R.id.viewActivities);
        jobsIndicator = findViewById(R.id.viewJobs);
        filterText = findViewById(R.id.tvFilter);

        activitiesTab.setOnClickListener(this);
        jobsTab.setOnClickListener(this);
        filterText.setOnClickListener(this);
    }

    /**
     * The right "Add" action opens the add screen under request code 1, so on return
     * onActivityResult reloads the first page; the left action closes this screen.
     */
    private void setToolbar() {
        setToolbarTitle(getString(R.string.events));
        setNavigationBack();
        setBottomNavVisible(false);
        disableDrawer();
        setNavigationVisibilityRightMenu(true);
        setNavigationRightMenu("Add");
        setRightCallback(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Intent intent = new Intent(EventsActivity.this, EventAddUpdateActivity.class);
                intent.putExtra("action", "AddNewEvents");
                startActivityForResult(intent, UPDATE_EVENT_REQUEST_CODE);
                return null;
            }
        });
        setLeftCallback(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                finish();
                return null;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation comes first because setToolbar and initViews both need the views it creates.
        getLayoutInflater().inflate(R.layout.activity_events, commonContainer);
        setToolbar();
        initViews();

        // With no stored latitude, geocodes "state,city" from preferences so the requests below
        // have coordinates to send.
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("eventLatitude").equalsIgnoreCase("")) {

            getLocationFromAddress(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("_state") + "," + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("city"));
        }

        includePastEvents = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("includePastEvents");

        eventsManager = new EventsManager();
        eventsManager.setResponsecallBackGetEvents(this);
        eventsManager.setResponseCallBackAddUpdateEventInterest(this);
        eventsAdapter = new EventsAdapter(this, events, this);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(eventsAdapter);
        // An empty or "0" selection is stored as "0" with all_events_selected set, so every
        // request sends "0" for the event types.
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selected_event_type_ids").isEmpty()
                || SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selected_event_type_ids").equalsIgnoreCase("0")) {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("selected_event_type_ids", "0");
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefBoolean("all_events_selected", true);
        }

        // Used inside the scroll listener to compare the last visible row with the row count.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires only once the final row, the loader row included, is on screen.
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    // Paging uses pages of 10, so a list holding an exact multiple of 10 may have
                    // more on the server; a short page (say 17 rows) ends paging. isLoading stops
                    // the scroll callbacks, which fire many times, from sending the same request
                    // twice. An empty list, just cleared for a reload, has no next page.
                    if (!events.isEmpty() && events.size() % 10 == 0 && !isLoading) {
                        // Add loader
                        events.add(null);
                        // The null row shows as the loader; onSuccess or onError later removes it
                        // from the end.
                        eventsAdapter.notifyItemInserted(events.size() - 1);
                        isLoading = true;
                        // startFrom is sent as the page start. Paging passes false in the same
                        // slot where the tab, spinner and result reloads pass true.
                        eventsManager.getEvents(EventsActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                                SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selected_event_type_ids"), "0", "",
                                includePastEvents, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("eventLatitude"),
                                SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("eventLongitude"), startFrom + "",
                                "10", false, showingJobs ? "1" : "0", myPostsOnly ? "1" : "0");
                    }
                }
            }
        });

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorGradientEnd));
        // Clears the rows and restarts from 1. isLoading blocks next-page requests until the
        // reply. The adapter is told of the change only in onSuccess.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                events.clear();
                isLoading = true;
                startFrom = 1;
                eventsManager.getEvents(EventsActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                        SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selected_event_type_ids"), "0", "",
                        includePastEvents, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("eventLatitude"),
                        SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("eventLongitude"), "1", "10",
                        false, showingJobs ? "1" : "0", myPostsOnly ? "1" : "0");
            }
        });
        filterSpinner.setOnItemSelectedListener(this);
        // Android reports the spinner's first selection through onItemSelected, and that callback
        // sends the first request. onCreate has no other initial getEvents call.
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, filterOptions);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(aa);

        // Opening with isJOB true clicks the jobs tab, which sets showingJobs and loads the jobs
        // list.
        if (getIntent().getExtras() != null) {
            if (getIntent().getBooleanExtra("isJOB", false)) {
                jobsTab.performClick();
            }
        }
    }

    /**
     * Stores the first geocoder match and the address text it came from. A null result stores
     * nothing. An empty result list makes get(0) throw, which the generic catch logs, so the
     * stored coordinates stay unchanged.
     */
    public void getLocationFromAddress(Context context, String strAddress) {
        Geocoder coder = new Geocoder(this);
        List<Address> address;

        try {
            // Geocoder reports a missing or unreachable geocoding service as an IOException,
            // caught below.
            address = coder.getFromLocationName(strAddress, 1);
            if (address == null) {

            } else {
                Address location = address.get(0);
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("event_address", strAddress);
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("eventLatitude", location.getLatitude() + "");
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("eventLongitude", location.getLongitude() + "");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    /**
     * Remembers the row so onActivityResult can patch it in place when the detail screen returns
     * an update.
     */
    @Override
    public void eventDetail(GetEventsModels models, int position) {
        selectedEventPosition = position;
        Intent intent = new Intent(this, EventDetailActivity.class);
        intent.putExtra("eventGUID", models.eventGUID);
        intent.putExtra("action", "UpdateEvents");
        startActivityForResult(intent, UPDATE_EVENT_REQUEST_CODE);
    }

    @Override
    public void addUpdateInterest(int position, String eventGuid, String isInterested) {
        interestPosition = position;
        eventsManager.addUpdateEventInterest(EventsActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                isInterested, eventGuid, true);
    }

    /**
     * Handles returns from the add and detail screens (code 1) and the filter screen (code 2)
     * without checking resultCode. For code 1, an "UpdateEvents" result patches the remembered
     * row, while no data or another type reloads the first page. Code 2 always reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data != null && data.getStringExtra("type").equalsIgnoreCase("UpdateEvents")) {
                    if (selectedEventPosition > -1) {
                        // The remembered index can be past the end after a reload; the exception
                        // is logged and the row is left unpatched.
                        try {
                            GetEventsModels models = events.get(selectedEventPosition);
                            models.eventName = data.getStringExtra("eventName");
                            models.bannerImageURL = data.getStringExtra("bannerImage");
                            models.eventTypeNames = data.getStringExtra("eventTypeName");
                            models.eventTypes = data.getStringExtra("eventTypeIDs");
                            models.startDateTime = data.getStringExtra("startDateTime");
                            models.endDateTime = data.getStringExtra("endDateTime");
                            models.venueAddress = data.getStringExtra("eventAddress");
                            // The patched fields belong to a row already in `events`, so one
                            // adapter refresh redraws it.
                            eventsAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Lib.logError(e);
                        }
                    }
                } else {
                    // The add or filter flow may have changed this preference, so it is read again
                    // before the reload.
                    includePastEvents = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("includePastEvents");

                    events.clear();
                    // Reloads clear the rows and send "1". onSuccess then sets startFrom from the
                    // new row count.
                    eventsManager.getEvents(EventsActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                            SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selected_event_type_ids"), "0", "",
                            includePastEvents, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("eventLatitude"),
                            SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("eventLongitude"), "1", "10",
                            true, showingJobs ? "1" : "0", myPostsOnly ? "1" : "0");
                }
                break;
            case 2:
                // Same reload as for code 1, taking whatever filter preferences the filter screen
                // left.
                includePastEvents = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("includePastEvents");

                events.clear();
                eventsManager.getEvents(EventsActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                        SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selected_event_type_ids"), "0", "",
                        includePastEvents, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("eventLatitude"),
                        SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("eventLongitude"), "1", "10",
                        true, showingJobs ? "1" : "0", myPostsOnly ? "1" : "0");
                break;
        }
    }

    @Override
    public void onShowLoading(String callback) {
        progressBar6.setVisibility(View.VISIBLE);
    }

    /**
     * Handles list responses. Refresh, reload and next-page requests all arrive here, so the
     * incoming page is either appended after dropping the loader row or replaces the list.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onSuccess(GetEventsResponse response, String callBack) {
        // The refresh spinner and no-records message are dismissed for every list response,
        // whatever request caused it.
        refreshLayout.setRefreshing(false);
        noRecordText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        isLoading = false;
        // After a scroll-triggered load, the last entry is the null loader row added by the scroll
        // listener and is removed. Rows without a loader belong to an earlier first-page load.
        if (events != null && !events.isEmpty()) {
            if (events.get(events.size() - 1) == null) {
                events.remove(events.size() - 1);
            } else {
                events.clear();
            }
            // Tells the adapter about the removal or clearing before the new rows are added.
            eventsAdapter.notifyDataSetChanged();
        }
        // The new page always goes at the end, after the loader row was dropped or the old rows
        // cleared.
        events.addAll(response.eventsModels);

        // startFrom is 1-based: after a first page of 10 rows, the next request sends "11".
        // Refresh and reloads send "1" instead.
        startFrom = events.size() + 1;
        eventsAdapter.notifyDataSetChanged();
    }

    /**
     * Errors from the interest endpoint leave the list alone. Any other failure stops the refresh
     * spinner and keeps isLoading true, so scrolling sends no further page request until a list
     * request succeeds.
     */
    @Override
    public void onError(String response, String api) {
        if (!api.equalsIgnoreCase("Api/Event/AddUpdateEventInterested")) {

            refreshLayout.setRefreshing(false);
            isLoading = true;
            // Drops the last row, the loader after a failed page load, but only when more than one
            // row is held. A list of one row keeps it.
            if (events != null && !events.isEmpty() && events.size() > 1) {
                events.remove(events.size() - 1);
            }
            eventsAdapter.notifyDataSetChanged();
            // With no rows left, the list is hidden and the server's message is shown in the
            // no-records text.
            if (events == null || events.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                progressBar6.setVisibility(View.GONE);
                noRecordText.setVisibility(View.VISIBLE);
                noRecordText.setText(response);
            }
        }
    }

    @Override
    public void onHideLoading() {
        progressBar6.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Both tabs clear the list, set showingJobs, swap the indicators and reload the first
        // page. Filter controls show only on the activities tab.
        switch (view.getId()) {
            case R.id.relActivities:
                events.clear();
                activitiesIndicator.setVisibility(View.VISIBLE);
                jobsIndicator.setVisibility(View.GONE);
                filterText.setVisibility(View.VISIBLE);
                ImageView imageView = findViewById(R.id.ivFilter);
                imageView.setVisibility(View.VISIBLE);
                showingJobs = false;
                eventsManager.getEvents(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                        SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selected_event_type_ids"), "0", "",
                        includePastEvents, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("eventLatitude"),
                        SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("eventLongitude"), "1", "10",
                        true, showingJobs ? "1" : "0", myPostsOnly ? "1" : "0");
                break;
            case R.id.relJobs:
                events.clear();
                jobsIndicator.setVisibility(View.VISIBLE);
                activitiesIndicator.setVisibility(View.GONE);
                filterText.setVisibility(View.GONE);
                ImageView imageFilter = findViewById(R.id.ivFilter);
                imageFilter.setVisibility(View.GONE);
                showingJobs = true;
                eventsManager.getEvents(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                        SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selected_event_type_ids"), "0", "",
                        includePastEvents, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("eventLatitude"),
                        SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("eventLongitude"), "1", "10",
                        true, showingJobs ? "1" : "0", myPostsOnly ? "1" : "0");
                break;
            // The filter screen returns under code 2, and onActivityResult then reloads with its
            // saved preferences.
            case R.id.tvFilter:
                startActivityForResult(new Intent(this, EventFilterActivity.class), FILTER_EVENT_REQUEST_CODE);
        }
    }

    /**
     * Called for the first selection once the spinner is laid out and again for each user pick.
     * Each call reloads the first page with the public or mine flag.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        ((TextView) view).setText(null);
        publicMineText.setText(filterOptions[i]);
        if (i == 0) {
            myPostsOnly = false;
        } else {
            myPostsOnly = true;
        }
        events.clear();
        eventsManager.getEvents(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selected_event_type_ids"), "0", "",
                includePastEvents, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("eventLatitude"),
                SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("eventLongitude"), "1", "10",
                true, showingJobs ? "1" : "0", myPostsOnly ? "1" : "0");
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Handles a successful interest change. The row's count moves by one and its flag flips. For
     * example, isInterested "1" with totalInterested "5" becomes "0" and "4". A null or empty
     * count counts as "0" before the change.
     */
    @Override
    public void onSuccess(String message, String callBack) {
        CustomAlertDialog.showAlert(this, message);
        // Nothing is done when no toggle is pending, as after a reload.
        if (interestPosition > -1) {
            if (events.get(interestPosition).totalInterested == null ||
                    events.get(interestPosition).totalInterested.equalsIgnoreCase("")) {
                events.get(interestPosition).totalInterested = "0";
            }
            int count = events.get(interestPosition).isInterested.equalsIgnoreCase("1") ?
                    Integer.parseInt(events.get(interestPosition).totalInterested) - 1 :
                    Integer.parseInt(events.get(interestPosition).totalInterested) + 1;
            events.get(interestPosition).totalInterested = String.valueOf(count);
            events.get(interestPosition).isInterested = events.get(interestPosition).isInterested.equalsIgnoreCase("1") ? "0" : "1";
            // Only the changed row is redrawn. interestPosition is then reset so a later reply
            // cannot touch this row again.
            eventsAdapter.notifyItemChanged(interestPosition);
            interestPosition = -1;
        }
    }
}
