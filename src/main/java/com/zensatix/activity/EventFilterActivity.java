/*
 * Lets the user pick event filters and keeps them in shared preferences: whether past events are
 * included, a city chosen through Places autocomplete with its coordinates, and either all event
 * types or a comma-separated list of type ids. onCreate loads the saved values into fields and
 * switches, then requests event types through EventsManager. The results fill a list shared with
 * EventTypeFilterAdapter. Each tick in the adapter calls setEventTypesIds, which edits the id
 * string. Nothing is written back until the save button is pressed; the back button simply
 * finishes and drops any changes.
 */
package com.zensatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.adapter.EventTypeFilterAdapter;
import com.zensatix.database.DBHelper;
import com.zensatix.managers.EventsManager;
import com.zensatix.models.GetEventTypesModels;
import com.zensatix.response.GetEventTypesResponse;
import com.zensatix.responsecallback.GetEventTypesResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventFilterActivity extends BaseSlide implements View.OnClickListener, GetEventTypesResponseCallback, EventTypeFilterAdapter.EventTypesIdsInterface {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView noRecordFoundText;
    EventsManager eventsManager;
    EventTypeFilterAdapter eventTypeAdapter;
    /**
     * The same list instance is handed to the adapter, so onSuccess refills it in place rather
     * than replacing it.
     */
    List<GetEventTypesModels> eventTypesList = new ArrayList<GetEventTypesModels>();
    LinearLayout saveButtonLayout2;

    SwitchCompat eventTypesSwitch;
    SwitchCompat pastEventsSwitch;

    /**
     * Working copies of the filter; they reach preferences only through the save branch of
     * onClick.
     */
    boolean allEventsSelected = false;
    String selectedEventTypeIds = "";
    String includePastEvents = "0";
    TextView addressText;
    String eventAddress = "";
    String eventLatitude = "";
    String eventLongitude = "";

    private void initViews() {
        progressBar = findViewById(R.id.progressBar);
        noRecordFoundText = findViewById(R.id.tvNoRecordFound);
        recyclerView = findViewById(R.id.recyclerView);
        saveButtonLayout2 = findViewById(R.id.llSaveButton);
        eventTypesSwitch = findViewById(R.id.eventTypesCompactButton);
        pastEventsSwitch = findViewById(R.id.pastEventsCompactButton);
        addressText = findViewById(R.id.tvEventAddress);

        getLeftMenu().setOnClickListener(this);
        saveButtonLayout2.setOnClickListener(this);
        addressText.setOnClickListener(this);
    }

    private void setToolbar() {
        setToolbarTitle(getString(R.string.filter));
        setRightMenuSaveButtonVisibility(true, getString(R.string.save));
        setNavigationVisibility(true);
        setNavigationBack();
    }

    /**
     * Sent with the autocomplete intent and matched in onActivityResult to recognise its result.
     */
    int autocompleteRequestCode = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored.
        if (requestCode == autocompleteRequestCode) {
            if (resultCode == RESULT_OK) {
                try {
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    LatLng latLng = place.getLatLng();
                    // Coordinates are kept as strings because they are saved with
                    // setValueToPrefString; the chosen address is shown in addressText, from which
                    // it is read on save.
                    eventLatitude = String.valueOf(latLng.latitude);
                    eventLongitude = String.valueOf(latLng.longitude);
                    addressText.setText(place.getAddress());

                    Log.e("places", "Place: " + place.getName() + ", " + place.getLatLng() + ", " + place.getAddress() + ", " + place.getId());
                } catch (Exception e) {
                    // A missing place or coordinates lands here and leaves the earlier latitude,
                    // longitude and address unchanged.
                    Lib.logError(e);
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Log.e("places", Autocomplete.getStatusFromIntent(data).getStatusMessage());
            } else if (resultCode == RESULT_CANCELED) {
                Log.e("places", "Cancel");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch ((v.getId())) {
            case R.id.llLeftMenu: {
                finish();
                break;
            }

            case R.id.llSaveButton: {
                // The saved address is taken from the text view, so it is whatever autocomplete
                // last placed there or the value restored in onCreate.
                eventAddress = addressText.getText().toString();
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("includePastEvents", includePastEvents);
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("event_address", eventAddress);
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("eventLatitude", eventLatitude);
                SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("eventLongitude", eventLongitude);

                SharePreferenceSingleton.getSingletonInstance().setValueToPrefBoolean("all_events_selected", allEventsSelected);
                // When all types are selected, the stored id list is blanked so an old partial
                // selection is not saved with the all-events flag.
                if (allEventsSelected) {
                    SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("selected_event_type_ids", "");
                } else {
                    SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("selected_event_type_ids", selectedEventTypeIds);
                }

                finish();
                break;
            }

            case R.id.tvEventAddress: {
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS);
                // The picker is limited to cities and asks only for id, name, coordinates and
                // address, the fields read in onActivityResult.
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).setTypeFilter(TypeFilter.CITIES).build(EventFilterActivity.this);
                startActivityForResult(intent, autocompleteRequestCode);
                break;

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutInflater().inflate(R.layout.activity_event_filter, commonContainer);

        setToolbar();
        initViews();
        if (!Places.isInitialized()) {
            // The Places client must be initialised before the autocomplete intent is built in
            // onClick; the check avoids initialising it twice.
            Places.initialize(getApplicationContext(), "YOUR_PLACES_API_KEY");
        }

        DBHelper dbHelper = new DBHelper(this);

        eventAddress = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("event_address");
        eventLatitude = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("eventLatitude");
        eventLongitude = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("eventLongitude");

        includePastEvents = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("includePastEvents");
        selectedEventTypeIds = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("selected_event_type_ids");
        allEventsSelected = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefBoolean("all_events_selected");

        eventsManager = new EventsManager();
        eventsManager.setResponseCallbackGetEventTypesResponse(this);
        // The request is asynchronous; the adapter below starts on the empty list and is refreshed
        // when onSuccess fills it.
        eventsManager.getEventTypes(EventFilterActivity.this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
        eventTypeAdapter = new EventTypeFilterAdapter(EventFilterActivity.this, eventTypesList, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefBoolean("all_events_selected"), EventFilterActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(eventTypeAdapter);

        // The switches are set from the stored values before their listeners are attached, so
        // restoring them does not trigger the handlers or call updateList.
        if(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("includePastEvents").equalsIgnoreCase("1")){
            pastEventsSwitch.setChecked(true);
        }else{
            pastEventsSwitch.setChecked(false);
        }

        if(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefBoolean("all_events_selected")){
            eventTypesSwitch.setChecked(true);
        }else{
            eventTypesSwitch.setChecked(false);
        }

        addressText.setText(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("event_address"));

        eventTypesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                // Turning the switch on tells the adapter to show every type as selected; the id
                // string itself is left as it is.
                allEventsSelected = isChecked;
                eventTypeAdapter.updateList(eventTypesList, isChecked);
            }
        });

        pastEventsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                // Stored as "1" or "0", the same form checked when the switch is restored above.
                includePastEvents = isChecked ? "1" : "0";
            }
        });
    }

    @Override
    public void onError(String errorStr, String message) {
        CustomAlertDialog.showAlert(this, errorStr);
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
    public void onSuccess(GetEventTypesResponse getEventTypesResponse, String message) {
        // A null list leaves the rows already shown in place.
        if (getEventTypesResponse.eventTypesList != null) {
            eventTypesList.clear();
            eventTypesList.addAll(getEventTypesResponse.eventTypesList);
            eventTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setEventTypesIds(String eventTypeId, String eventTypeName, String isSelected) {
        try {
            if (isSelected.equalsIgnoreCase("1")) {
                if(selectedEventTypeIds != null && !selectedEventTypeIds.equalsIgnoreCase("")){
                    // Wrapping both sides in commas matches whole ids only: with "12,5", adding
                    // "2" checks ",12,5," for ",2," and finds nothing, so "2" is appended; adding
                    // "5" again returns early, so no duplicates.
                    if(("," + selectedEventTypeIds + ",").contains("," + eventTypeId + ",")) return;
                    selectedEventTypeIds = selectedEventTypeIds + "," + eventTypeId;
                }else{
                    // An empty or null string starts over with the single id.
                    selectedEventTypeIds = eventTypeId;
                }
            } else {
                // The string is wrapped in commas so that only a whole id and one separator are
                // removed.
                if (selectedEventTypeIds != null) {
                    String ids = ("," + selectedEventTypeIds + ",").replace("," + eventTypeId + ",", ",");
                    // Strips the added outer commas: removing "7" from "3,7,9" gives ",3,9," and
                    // then "3,9". Removing the only id "7" leaves ",", and Math.max keeps the end
                    // index at 1 so the result is "" rather than an out-of-range substring.
                    selectedEventTypeIds = ids.substring(1, Math.max(1, ids.length() - 1));
                }
            }
        } catch (Exception e) {
            Lib.logError(e);
        }
    }
}
