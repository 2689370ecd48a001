/*
 * Form for creating or editing an event. onCreate reads the action and an optional model from the
 * intent, prefills the fields from the model, and requests the event types. The types reply builds
 * one checkbox per type, and their listeners keep typeIds and typeNames in step. The venue city
 * comes from Places autocomplete, which also supplies latitude and longitude, and the banner comes
 * from the image cropper; both return through onActivityResult. save checks the form, packs
 * sixteen text parts plus an optional image, and calls AddEvent when model is null or updateEvent
 * otherwise.
 */
package com.zensatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.theartofdev.edmodo.cropper.CropImage;
import com.zensatix.R;
import com.zensatix.managers.EventsManager;
import com.zensatix.models.GetEventDetailModels;
import com.zensatix.models.GetEventTypesModels;
import com.zensatix.response.GetEventTypesResponse;
import com.zensatix.responsecallback.GetEventTypesResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Posts a new event (extra "action" = "AddNewEvents") or edits mine ("UpdateEvents" with the event as
 * extra "model"), then returns to the caller with the saved values.
 */
public class EventAddUpdateActivity extends BaseSlide implements View.OnClickListener, ResponseCallback, GetEventTypesResponseCallback {
    /**
     * Request code for the city autocomplete, told apart in onActivityResult from the cropper's
     * own request code.
     */
    static final int PICK_CITY = 1;
    EditText nameEdit, startEdit, endEdit, addressEdit, stateEdit, phoneEdit, emailEdit, slotsEdit, chargesEdit, videoEdit, descriptionEdit;
    TextView cityText, bannerText;
    LinearLayout typesLayout;
    ProgressBar progressBar;
    EventsManager eventsManager;
    GetEventDetailModels model;
    /**
     * latitude and longitude start as "", so save sends empty parts if no city was picked. An
     * empty bannerPath means no image part is sent.
     */
    String action, latitude = "", longitude = "", bannerPath = "";
    /**
     * typeIds holds the ids sent to the server; typeNames holds the labels handed back to the
     * caller as eventTypeName.
     */
    List<String> typeIds = new ArrayList<>(), typeNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_event_add_update, commonContainer);
        action = getIntent().getStringExtra("action");
        model = (GetEventDetailModels) getIntent().getSerializableExtra("model");
        // The title follows whether a model was passed, not the action extra.
        setToolbarTitle(getString(model == null ? R.string.add_event : R.string.edit_event));
        setNavigationVisibility(true);
        setNavigationBack();
        getLeftMenu().setOnClickListener(this);
        nameEdit = findViewById(R.id.edtEventName);
        startEdit = findViewById(R.id.edtStartDateTime);
        endEdit = findViewById(R.id.edtEndDateTime);
        addressEdit = findViewById(R.id.edtVenueAddress);
        stateEdit = findViewById(R.id.edtVenueState);
        phoneEdit = findViewById(R.id.edtContactNumbers);
        emailEdit = findViewById(R.id.edtContactEmails);
        slotsEdit = findViewById(R.id.edtSlots);
        chargesEdit = findViewById(R.id.edtCharges);
        videoEdit = findViewById(R.id.edtVideoUrl);
        descriptionEdit = findViewById(R.id.edtDescription);
        cityText = findViewById(R.id.tvVenueCity);
        bannerText = findViewById(R.id.tvBanner);
        typesLayout = findViewById(R.id.llEventTypes);
        progressBar = findViewById(R.id.progressBar);
        cityText.setOnClickListener(this);
        bannerText.setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        if (model != null) {
            nameEdit.setText(model.eventName);
            startEdit.setText(model.startDateTime);
            endEdit.setText(model.endDateTime);
            addressEdit.setText(model.venueAddress);
            cityText.setText(model.venueCity);
            stateEdit.setText(model.venueState);
            phoneEdit.setText(model.contactNumbers);
            emailEdit.setText(model.contactEmails);
            slotsEdit.setText(model.slotsAvailable);
            chargesEdit.setText(model.charges);
            videoEdit.setText(model.promotionalVideoURL);
            descriptionEdit.setText(model.description);
            latitude = model.eventLatitude;
            longitude = model.eventLongitude;
            // For example "3,7" gives the ids "3" and "7", which the types reply later uses to
            // pre-check the matching boxes.
            typeIds.addAll(Arrays.asList(model.eventTypes.split(",")));
        }
        // Places must be initialized before the autocomplete intent is built; the check avoids
        // initializing it a second time.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), "YOUR_PLACES_API_KEY");
        }
        eventsManager = new EventsManager();
        eventsManager.setResponseCallbackGetEventTypesResponse(this);
        eventsManager.setResponsecallBackAddEvent(this);
        eventsManager.setResponsecallBackUpdateEvent(this);
        eventsManager.getEventTypes(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
    }

    @Override
    public void onClick(View v) {
        // One handler serves every view; any click other than city, banner or save (here the
        // toolbar's left menu) closes the screen.
        if (v.getId() == R.id.tvVenueCity) {
            List<Place.Field> fields = Arrays.asList(Place.Field.NAME, Place.Field.LAT_LNG);
            // Requests only the name and LatLng fields, with results limited to cities.
            startActivityForResult(new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).setTypeFilter(TypeFilter.CITIES).build(this), PICK_CITY);
        } else if (v.getId() == R.id.tvBanner) {
            // Crops to 16:9; the result returns with CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(null).setAspectRatio(16, 9).start(this);
        } else if (v.getId() == R.id.btnSave) {
            save();
        } else {
            finish();
        }
    }

    private void save() {
        if (nameEdit.getText().toString().trim().isEmpty()) {
            CustomAlertDialog.showAlert(this, getString(R.string.please_enter_event_name));
            return;
        }
        if (typeIds.isEmpty()) {
            CustomAlertDialog.showAlert(this, getString(R.string.please_choose_event_type));
            return;
        }
        List<MultipartBody.Part> images = new ArrayList<>();
        if (!bannerPath.isEmpty()) {
            // The banner goes under the multipart name "images".
            images.add(Lib.prepareFilePart("images", bannerPath));
        }
        // Sixteen parts match the sixteen values below; the loop fills them by index from values.
        RequestBody[] parts = new RequestBody[16];
        // Only the name is trimmed. The country comes from the stored countryId, not from the
        // form.
        String[] values = {nameEdit.getText().toString().trim(), videoEdit.getText().toString(), String.join(",", typeIds),
                startEdit.getText().toString(), endEdit.getText().toString(), phoneEdit.getText().toString(), emailEdit.getText().toString(),
                addressEdit.getText().toString(), cityText.getText().toString(), stateEdit.getText().toString(),
                SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("countryId"), descriptionEdit.getText().toString(),
                latitude, longitude, slotsEdit.getText().toString(), chargesEdit.getText().toString()};
        for (int i = 0; i < values.length; i++) {
            parts[i] = Lib.createPartFromString(values[i]);
        }
        // parts in the order of EventApi: name, video, types, start, end, phones, e-mails, address, city, state,
        // country, description, latitude, longitude, slots, charges
        if (model == null) {
            // Adding sends the stored userId as the first text part.
            eventsManager.AddEvent(this, images, Lib.createPartFromString(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId")),
                    parts[0], parts[1], parts[2], parts[3], parts[4], parts[5], parts[6], parts[7], parts[8], parts[9], parts[10], parts[11], parts[12], parts[13], parts[14], parts[15]);
        } else {
            // Updating sends the event's id in that first position instead of the user id.
            eventsManager.updateEvent(this, images, Lib.createPartFromString(model.eventID),
                    parts[0], parts[1], parts[2], parts[3], parts[4], parts[5], parts[6], parts[7], parts[8], parts[9], parts[10], parts[11], parts[12], parts[13], parts[14], parts[15]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the city, coordinates and banner unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_CITY) {
            Place place = Autocomplete.getPlaceFromIntent(data);
            cityText.setText(place.getName());
            LatLng latLng = place.getLatLng();
            // Without a LatLng both coordinates fall back to "" instead of keeping the earlier
            // ones.
            latitude = latLng == null ? "" : String.valueOf(latLng.latitude);
            longitude = latLng == null ? "" : String.valueOf(latLng.longitude);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            bannerPath = CropImage.getActivityResult(data).getUri().getPath();
            // Only the file name is shown; for example "/a/b/banner.jpg" displays "banner.jpg".
            bannerText.setText(bannerPath.substring(bannerPath.lastIndexOf('/') + 1));
        }
    }

    @Override
    public void onSuccess(GetEventTypesResponse response, String endPoint) {
        // Removing the old boxes keeps a repeated reply from adding duplicates.
        typesLayout.removeAllViews();
        for (final GetEventTypesModels type : response.eventTypesList) {
            CheckBox box = new CheckBox(this);
            box.setText(type.eventType);
            // The box is checked before its listener is attached, so prefilled ids don't fire the
            // listener; their names are added by hand on the next lines.
            box.setChecked(typeIds.contains(type.eventTypeID));
            if (box.isChecked()) {
                typeNames.add(type.eventType);
            }
            box.setOnCheckedChangeListener((button, checked) -> {
                // Removing first keeps each id at most once; a check then appends it again at the
                // end of both lists.
                typeIds.remove(type.eventTypeID);
                typeNames.remove(type.eventType);
                if (checked) {
                    typeIds.add(type.eventTypeID);
                    typeNames.add(type.eventType);
                }
            });
            typesLayout.addView(box);
        }
    }

    /** The event is saved: the caller gets the values EventsActivity patches into its row. */
    @Override
    public void onSuccess(String message, String endPoint) {
        // The extras are captured before the alert, using the form's values at reply time.
        // bannerImage comes only from the model, so an added event returns "".
        final Intent result = new Intent().putExtra("type", action).putExtra("eventName", nameEdit.getText().toString().trim())
                .putExtra("bannerImage", model == null ? "" : model.bannerImageURL).putExtra("eventTypeName", String.join(", ", typeNames))
                .putExtra("eventTypeIDs", String.join(",", typeIds)).putExtra("startDateTime", startEdit.getText().toString())
                .putExtra("endDateTime", endEdit.getText().toString()).putExtra("eventAddress", addressEdit.getText().toString());
        CustomAlertDialog.showAlert(this, message, () -> {
            // The result is set and the screen closed only from the alert's callback.
            setResult(RESULT_OK, result);
            finish();
            return null;
        });
    }

    @Override
    public void onError(String errorMsg, String endPoint) {
        CustomAlertDialog.showAlert(this, errorMsg);
    }

    @Override
    public void onShowLoading(String message) {
        // Loading uses this screen's own progress bar, not the base screen's indicator.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideLoading() {
        progressBar.setVisibility(View.GONE);
    }
}
