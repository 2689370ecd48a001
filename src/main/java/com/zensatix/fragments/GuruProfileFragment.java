/*
 * Shows a guru's profile and lets the user edit it, then sends the edits back through
 * GurusManager. When the network is up, onCreateView binds the views, sets up the map or asks for
 * location permission, and requests the guru details. The details callback fills the form, records
 * the loaded values as the originals, and requests the CPM list for the loaded currency. Currency
 * and CPM are picked in list dialogs whose adapters call back into this fragment. The location
 * comes from MapsActivity, and submitting sends every field in one updateGuruDetail call. The
 * banner goes through an image cropper and a base64 upload; the intro video is shrunk, uploaded,
 * and then registered, while a Timer polls the shared UploadConstants.UPLOAD_PERCENTAGE to drive
 * the host activity's progress bar.
 */
package com.zensatix.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.activity.GuruProfileActivity;
import com.zensatix.activity.GuruSubscriberActivity;
import com.zensatix.activity.MapsActivity;
import com.zensatix.activity.UpdateProfileActivity;
import com.zensatix.adapter.CPMIDArrayAdapter;
import com.zensatix.adapter.CurrencyArrayAdapter;
import com.zensatix.managers.GurusManager;
import com.zensatix.models.CurrenciesModel;
import com.zensatix.models.GetGuruDetailsModel;
import com.zensatix.models.GetLessonCPMsModels;
import com.zensatix.response.GetGurusDetailsResponse;
import com.zensatix.response.GetLessonCPMsResponse;
import com.zensatix.response.UpdateProfileImageResponse;
import com.zensatix.response.UploadIntroVideoResponse;
import com.zensatix.responsecallback.GetGurusDetailsResponseCallback;
import com.zensatix.responsecallback.GetLessonCPMsResponseCallback;
import com.zensatix.responsecallback.UpdateProfileImageResponseCallback;
import com.zensatix.responsecallback.UploadIntroVideoResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.studio.activity.LocalFileActivity;
import com.zensatix.tasks.ShrinkMediaTask;
import com.zensatix.tasks.UploadMediaToCloudTask;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.UploadConstants;
import com.zensatix.utility.VideoStreamingConstants;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

/**
 * One object serves as click listener, map callback, currency and CPM picker callback, and
 * response callback for every GurusManager request, so each request re-registers this instance
 * before it is sent.
 */
public class GuruProfileFragment extends Fragment implements View.OnClickListener,
        OnMapReadyCallback, GetGurusDetailsResponseCallback, UpdateProfileImageResponseCallback,
        UploadIntroVideoResponseCallback, GetLessonCPMsResponseCallback,
        ResponseCallback, CurrencyArrayAdapter.CurrencyCallBackInterface, CPMIDArrayAdapter.CPMIDCallBackInterface {

    /**
     * Empty until a caller assigns it. It is sent in the first details request from onCreateView,
     * so it must be set before the view is created; it is also sent in every later update and
     * upload request.
     */
    public String guruId = "";

    /**
     * Intro text and address inputs; both are required by checkValidations and compared against
     * their originals in checkChanges.
     */
    EditText statusEditText, addressEditText;

    LinearLayout editBannerLayout, addVideoLayout, currencyDropdownLayout,
            distanceDropdownLayout, noOfCurrencyDropdownLayout, subscriptionLayout,
            showAddressOnMapLayout, purchaseLayout, bottomLayout, coinRequiredLayout;

    ImageView playIntroVideoView, bannerView, ratingStar1, ratingStar2, ratingStar3,
                ratingStar4, ratingStar5, currencySpinnerView, noOfCurrencySpinnerView, cpmInfoView;

    TextView nameTextView, userNameTextView, ratingTextView, currencyTextView,
            cpmTextView, contactNumberTextView, subscriptionStatusTextView, validUpToTextView,
            coinRequiredTextView, noRecordTextView;

    Spinner distanceSpinner;

    SwitchCompat allowConnectSwitch, nearAvailabilitySwitch;

    Button submitButton;

    RelativeLayout mainLayout;

    Dialog currencyDialog, cpmIdDialog;

    CurrencyArrayAdapter currencyAdapter;

    CPMIDArrayAdapter cpmIdAdapter;

    /**
     * Filled from the details response and cleared on each reload; the currency dialog adapter is
     * built over this same list.
     */
    ArrayList<CurrenciesModel> currencies = new ArrayList<>();

    /**
     * Holds the latest details response; only element 0 is read, so openPlayer and submit need a
     * successful details load first or get(0) throws.
     */
    ArrayList<GetGuruDetailsModel> guruDetails = new ArrayList<>();

    /**
     * Filled by the CPM response and backs the CPM dialog adapter; it stays empty until that
     * response arrives, and then the dialog shows no rows.
     */
    ArrayList<GetLessonCPMsModels> lessonCpms = new ArrayList<>();

    public Bitmap bitmap;

    /**
     * Request code for the pair of location permissions; onRequestPermissionsResult only reacts to
     * this value.
     */
    private static final int REQUEST = 112;
    /**
     * Returned from the system location settings screen; onActivityResult reopens that screen
     * while GPS stays off.
     */
    private static final int REQUEST_ENABLE_GPS = 516;
    /**
     * Matched in onActivityResult to take coordinates back from MapsActivity.
     */
    private static final int REQUEST_CODE_FOR_MAP_LOCATION = 215;
    /**
     * On return from the subscription screen, the guru details are fetched again to refresh
     * subscription status.
     */
    private static final int REQUEST_CHECK_GURU_SUBSCRIPTION = 216;

    GurusManager gurusManager;

    /**
     * videoFilePath first holds the picked local file, then the shrunk file's name;
     * progressMessage is the text the timer passes to the host progress bar.
     */
    String videoFilePath, progressMessage;

    /**
     * Length extra from the file picker, defaulting to 0 when absent, and passed to
     * ShrinkMediaTask.
     */
    int videoFileLength;

    /**
     * Repeating task that mirrors the upload percentage; only one runs at a time because
     * uploadProgressStart cancels the previous one.
     */
    Timer progressTimer;

    /**
     * Host activity cast in onCreateView; it stays null when the network check fails, which
     * checkChanges allows for.
     */
    GuruProfileActivity guruActivity;

    public static final int LOCATION_UPDATE_MIN_DISTANCE = 10;
    public static final int LOCATION_UPDATE_MIN_TIME = 5000;

    ProgressBar progressBar;

    ImageView profilePicView;

    /**
     * Location-settings request code; a cancelled result sends the user to the GPS settings
     * screen.
     */
    private static final int REQUEST_CHECK_SETTINGS = 214;

    /**
     * Stream path played by openPlayer; replaced by the details response and by a successful intro
     * video upload.
     */
    public String introVideoUrl = "";

    Location location = null;

    /**
     * One-shot guard so focusToCurrentLocation moves the camera only the first time it finds a
     * location.
     */
    boolean cameraFocused = false;

    /**
     * Kept as "0" or "1" strings because they are sent unchanged to updateGuruDetail; the switch
     * clicks and the details response both overwrite them.
     */
    String allowConnectValue = "0";
    String nearAvailabilityValue = "0";

    SupportMapFragment mapFragment;

    GoogleMap map;

    /**
     * Strings from the details response, from MapsActivity, or from searchLocation; null until one
     * of those sets them, and submit treats null as "0.0".
     */
    String latitude, longitude;

    /**
     * Clears the map and places one marker titled "lat : lng" at zoom 15. When the map is not
     * ready yet the call does nothing, so coordinates loaded before onMapReady are not drawn.
     */
    private void setLocationByLatLong(double lat, double lng){

        try {
            LatLng latLng = new LatLng(lat, lng);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.title(latLng.latitude + " : " + latLng.longitude);
            if(map!=null) {
                map.clear();
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat,lng),15));
                map.addMarker(markerOptions);
            }
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    /**
     * Ids sent on submit and saved to preferences; an empty cpmId tells the CPM response to look
     * up the id from the shown label instead of the label from the id.
     */
    String currencyId = "", cpmId = "";

    /**
     * All setup runs only when the network is available; otherwise the returned view stays unbound
     * and an alert finishes the host activity.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guru_profile, container, false);

        if(Lib.isNetworkAvailable(getContext())) {

            // init must run before anything touches a view field, because all of them are assigned
            // there.
            init(view);

            // The map lives in a child fragment of this layout, so it is looked up through the
            // child fragment manager.
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

            String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            // With both permissions granted the map loads right away; otherwise it loads in
            // onRequestPermissionsResult after the user grants both.
            if (!hasPermissions(getActivity(), locationPermissions)) {
                requestPermissions(locationPermissions, REQUEST);
            } else {
                mapFragment.getMapAsync(this);
            }

            // The cast requires this fragment to be hosted by GuruProfileActivity; the progress
            // bar and finish calls go through it.
            guruActivity = (GuruProfileActivity) getActivity();

            gurusManager = new GurusManager();

            // The callback is registered before the request so the details response reaches
            // onSuccess(GetGurusDetailsResponse).
            gurusManager.setResponseCallbackGetGurusDetails(this);

            gurusManager.getGuruDetails(getActivity(), guruId, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));

            distanceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // Setting the raw input type after the IME option makes the keyboard show a Done key
            // for this field; the listener returns false, leaving Done to the default handling.
            addressEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            addressEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            addressEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    return false;
                }
            });

            // Every clickable view sends its clicks to onClick, which dispatches on the view id.
            editBannerLayout.setOnClickListener(this);
            playIntroVideoView.setOnClickListener(this);
            addVideoLayout.setOnClickListener(this);
            currencyDropdownLayout.setOnClickListener(this);
            noOfCurrencyDropdownLayout.setOnClickListener(this);
            distanceDropdownLayout.setOnClickListener(this);
            purchaseLayout.setOnClickListener(this);
            showAddressOnMapLayout.setOnClickListener(this);

            submitButton.setOnClickListener(this);

            allowConnectSwitch.setOnClickListener(this);
            nearAvailabilitySwitch.setOnClickListener(this);

            noOfCurrencySpinnerView.setOnClickListener(this);
            cpmTextView.setOnClickListener(this);

            currencyTextView.setOnClickListener(this);
            currencySpinnerView.setOnClickListener(this);

            subscriptionLayout.setOnClickListener(this);
            cpmInfoView.setOnClickListener(this);
        }
        else {
            // The callback runs when the alert is dismissed and finishes the host, so no screen
            // without data is left open.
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

    /**
     * Checks the fields in order and stops at the first failure with one alert. Example: a filled
     * intro of 260 characters after trimming fails the 250 limit, and the currency, CPM and
     * address are not checked.
     */
    private boolean checkValidations(){
        if (statusEditText.getText().toString().equalsIgnoreCase("")) {
            CustomAlertDialog.showAlert(getActivity(), getString(R.string.enter_intro_text));
            return false;
        }
        else if(statusEditText.getText().toString().trim().length() > 250){
            CustomAlertDialog.showAlert(getContext(), "Maximum Status length should be 250 characters");
            return false;
        }
        else if (currencyTextView.getText().toString().equalsIgnoreCase("")) {
            CustomAlertDialog.showAlert(getActivity(), getString(R.string.please_select_currency));
            return false;
        }
        else if (cpmTextView.getText().toString().equalsIgnoreCase("")) {
            CustomAlertDialog.showAlert(getActivity(), getString(R.string.please_select_default_cpm));
            return false;
        }
        else if (addressEditText.getText().toString().equalsIgnoreCase("")) {
            CustomAlertDialog.showAlert(getActivity(), getString(R.string.please_enter_address));
            return false;
        }
        return true;
    }

    /**
     * Centres the camera on the stored location once; cameraFocused blocks later calls, and a
     * missing map is caught and logged.
     */
    private void focusToCurrentLocation(){
        //getting current location
        if( !cameraFocused && location != null){
            cameraFocused = true;
            LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            try {
                map.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns false as soon as one permission is missing. Below API 23, or with a null context or
     * array, it returns true without checking, because those versions grant permissions at install
     * time.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    ScrollView scrollView;

    /**
     * Binds every view field from the inflated layout; it is called only when the network check
     * passes.
     */
    private void init(View view){

        scrollView = view.findViewById(R.id.scrollView);
        cpmInfoView = view.findViewById(R.id.ivCPMInfo);
        coinRequiredTextView = view.findViewById(R.id.tvCurrencyCoinRequired);
        coinRequiredLayout = view.findViewById(R.id.llCoinRequired);
        mainLayout = view.findViewById(R.id.rlMainLayout);
        noRecordTextView = view.findViewById(R.id.tvNoRecordFound);
        subscriptionLayout = view.findViewById(R.id.llGetSubscription);
        progressBar = view.findViewById(R.id.progressBar);
        profilePicView = view.findViewById(R.id.imgProfilePic);
        nameTextView = view.findViewById(R.id.tvName);
        userNameTextView = view.findViewById(R.id.tvUserName);
        ratingTextView = view.findViewById(R.id.tvRatingByUsers);
        currencyTextView = view.findViewById(R.id.tvCurrency);
        cpmTextView = view.findViewById(R.id.tvNoOfCurrency);
        contactNumberTextView = view.findViewById(R.id.edtContactNumber);
        subscriptionStatusTextView = view.findViewById(R.id.tvSubscriptionStatus);
        validUpToTextView = view.findViewById(R.id.tvValidateUpTo);
        statusEditText = view.findViewById(R.id.edtStatus);
        addressEditText = view.findViewById(R.id.edtAddress);
        editBannerLayout = view.findViewById(R.id.llEditBanner);
        playIntroVideoView = view.findViewById(R.id.imgPlayIntroVideo);
        addVideoLayout = view.findViewById(R.id.llAddVideo);
        currencyDropdownLayout = view.findViewById(R.id.llCurrencyDropdown);
        noOfCurrencyDropdownLayout = view.findViewById(R.id.llNoOfCurrencyDropdown);
        distanceDropdownLayout = view.findViewById(R.id.llDistanceDropdown);
        purchaseLayout = view.findViewById(R.id.llPurchage);
        bottomLayout = view.findViewById(R.id.llBottomLayout);
        currencySpinnerView = view.findViewById(R.id.spinnerCurrency);
        noOfCurrencySpinnerView = view.findViewById(R.id.spinnerNoOfCurrency);
        allowConnectSwitch = view.findViewById(R.id.switchCompactAllowUserConnectToGuru);
        nearAvailabilitySwitch = view.findViewById(R.id.switchCompactAllowNearAvailbility);
        distanceSpinner = view.findViewById(R.id.spinnerDistance);
        bannerView = view.findViewById(R.id.imgBanner);
        showAddressOnMapLayout = view.findViewById(R.id.llShowAddressOnMap);

        submitButton = view.findViewById(R.id.btnSubmit);

        ratingStar1 = view.findViewById(R.id.imgRating1);
        ratingStar2 = view.findViewById(R.id.imgRating2);
        ratingStar3 = view.findViewById(R.id.imgRating3);
        ratingStar4 = view.findViewById(R.id.imgRating4);
        ratingStar5 = view.findViewById(R.id.imgRating5);

    }

    /**
     * Builds a new untitled dialog on each open, with a full-width list over lessonCpms. A tapped
     * row reaches cPMIDCallback, which dismisses the dialog.
     */
    private void openCurrencyCPMIDDropDownDialog(){

        cpmIdDialog = new Dialog(getActivity());
        cpmIdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cpmIdDialog.setContentView(R.layout.dialog_country_list);
        RecyclerView cpmRecyclerView = cpmIdDialog.findViewById(R.id.recyclerView);
        cpmIdDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);

        cpmIdAdapter = new CPMIDArrayAdapter(getActivity(), lessonCpms,this);

        cpmRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        cpmRecyclerView.setItemAnimator(null);
        cpmRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        cpmRecyclerView.setAdapter(cpmIdAdapter);
        cpmIdDialog.show();

    }

    /**
     * Same pattern as the CPM dialog but over currencies; a tapped row reaches currencyCallback,
     * which dismisses it and may reload the CPM list.
     */
    private void openCurrencyDropDownDialog(){

        currencyDialog = new Dialog(getActivity());
        currencyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currencyDialog.setContentView(R.layout.dialog_country_list);
        RecyclerView currencyRecyclerView = currencyDialog.findViewById(R.id.recyclerView);
        currencyDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);

        currencyAdapter = new CurrencyArrayAdapter(getActivity(), currencies,this);

        currencyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        currencyRecyclerView.setItemAnimator(null);
        currencyRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        currencyRecyclerView.setAdapter(currencyAdapter);
        currencyDialog.show();

    }

    /**
     * Started through the host activity with REQUEST_ENABLE_GPS so its return can be checked for
     * an enabled GPS provider.
     */
    private void openGpsEnableSetting() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        getActivity().startActivityForResult(intent, REQUEST_ENABLE_GPS);
    }

    /**
     * Fills the shared static fields in VideoStreamingConstants that Lib.openMedia reads for the
     * player and cast metadata; the title and image come from guruDetails.get(0).
     */
    private void openPlayer(String video) {
        VideoStreamingConstants.VIDEO_PATH = video;
        VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_WATCH_INTRO;
        VideoStreamingConstants.VIDEO_CAST_TITLE = getString(R.string.intro_video);
        VideoStreamingConstants.VIDEO_CAST_DESCRIPTION = "@"+ guruDetails.get(0).userName;
        VideoStreamingConstants.VIDEO_CAST_IMAGE = guruDetails.get(0).guruBannerImage;
        Lib.openMedia(getActivity());
    }

    /**
     * Fills stars by the rounded rating, with halves going up: 3.5 gives four filled stars and 2.4
     * gives two. A rating that rounds outside 0 to 5 matches no branch and leaves the stars as
     * they were.
     */
    private void setguruRating(double ratings){

        if (Math.round(ratings) == 0){

            ratingStar1.setImageResource(R.drawable.png_star);
            ratingStar2.setImageResource(R.drawable.png_star);
            ratingStar3.setImageResource(R.drawable.png_star);
            ratingStar4.setImageResource(R.drawable.png_star);
            ratingStar5.setImageResource(R.drawable.png_star);

        }else if(Math.round(ratings) == 1){

            ratingStar1.setImageResource(R.drawable.png_star_filled);
            ratingStar2.setImageResource(R.drawable.png_star);
            ratingStar3.setImageResource(R.drawable.png_star);
            ratingStar4.setImageResource(R.drawable.png_star);
            ratingStar5.setImageResource(R.drawable.png_star);

        }else if(Math.round(ratings) == 2){

            ratingStar1.setImageResource(R.drawable.png_star_filled);
            ratingStar2.setImageResource(R.drawable.png_star_filled);
            ratingStar3.setImageResource(R.drawable.png_star);
            ratingStar4.setImageResource(R.drawable.png_star);
            ratingStar5.setImageResource(R.drawable.png_star);

        }else if(Math.round(ratings) == 3){

            ratingStar1.setImageResource(R.drawable.png_star_filled);
            ratingStar2.setImageResource(R.drawable.png_star_filled);
            ratingStar3.setImageResource(R.drawable.png_star_filled);
            ratingStar4.setImageResource(R.drawable.png_star);
            ratingStar5.setImageResource(R.drawable.png_star);

        }else if(Math.round(ratings) == 4){

            ratingStar1.setImageResource(R.drawable.png_star_filled);
            ratingStar2.setImageResource(R.drawable.png_star_filled);
            ratingStar3.setImageResource(R.drawable.png_star_filled);
            ratingStar4.setImageResource(R.drawable.png_star_filled);
            ratingStar5.setImageResource(R.drawable.png_star);

        }else if(Math.round(ratings) == 5){

            ratingStar1.setImageResource(R.drawable.png_star_filled);
            ratingStar2.setImageResource(R.drawable.png_star_filled);
            ratingStar3.setImageResource(R.drawable.png_star_filled);
            ratingStar4.setImageResource(R.drawable.png_star_filled);
            ratingStar5.setImageResource(R.drawable.png_star_filled);

        }

    }

    /**
     * Each case handles one clickable view id; ids with no case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llEditBanner:
                openImageCropper();
                break;

            case R.id.imgPlayIntroVideo:
                openPlayer(introVideoUrl);
                break;

            case R.id.ivCPMInfo:
                Lib.openWebView(getContext(),"https://www.lessons.example/Helpcpm","Help");
                break;

            case R.id.llAddVideo:

                // Opens the local file picker limited by the AVType extra; its result comes back
                // under request code 1001, and result code 200 carries the chosen file.
                getActivity().startActivityForResult(new Intent(getActivity(), LocalFileActivity.class)
                        .putExtra("AVType", "Video"), 1001);
                break;

            // The click arrives after the switch has toggled, so isChecked already holds the new
            // state; the server value is set to match.
            case R.id.switchCompactAllowUserConnectToGuru:

                if(allowConnectSwitch.isChecked()){
                    allowConnectValue = "1";
                }else{
                    allowConnectValue = "0";
                }


                break;

            case R.id.switchCompactAllowNearAvailbility:

                if(nearAvailabilitySwitch.isChecked()){
                    nearAvailabilityValue = "1";
                }else{
                    nearAvailabilityValue = "0";
                }

                break;

            case R.id.tvCurrency:
            case R.id.spinnerCurrency:
                openCurrencyDropDownDialog();
                break;

            case R.id.tvNoOfCurrency:
            case R.id.spinnerNoOfCurrency:
                openCurrencyCPMIDDropDownDialog();
                break;

            case R.id.llGetSubscription:
                // Returning from the subscription screen triggers a fresh details request in
                // onActivityResult.
                Intent intent = new Intent(getActivity(), GuruSubscriberActivity.class);
                getActivity().startActivityForResult(intent, REQUEST_CHECK_GURU_SUBSCRIPTION);
                break;

            case R.id.llShowAddressOnMap:
                String address =addressEditText.getText().toString();
                // open the saved coordinates only while the address is unchanged
                if(latitude != null && !latitude.equalsIgnoreCase("") && !originalAddress.equalsIgnoreCase("") && originalAddress.equalsIgnoreCase(addressEditText.getText().toString())){
                    Intent mapIntent = new Intent(getActivity(), MapsActivity.class);
                    mapIntent.putExtra("latitude", latitude);
                    mapIntent.putExtra("longitude", longitude);
                    getActivity().startActivityForResult(mapIntent, REQUEST_CODE_FOR_MAP_LOCATION);
                }
                else if(!address.equalsIgnoreCase("")) {
                    Intent mapIntent = new Intent(getActivity(), MapsActivity.class);
                    mapIntent.putExtra("address", address);
                    getActivity().startActivityForResult(mapIntent, REQUEST_CODE_FOR_MAP_LOCATION);
                }
                else
                    CustomAlertDialog.showAlert(getActivity(), getString(R.string.please_enter_address));

                break;

            // Submit stops on the first validation alert; after that the location must be set
            // before any request is sent.
            case R.id.btnSubmit:
                if(!checkValidations()){
                    return;
                }

                gurusManager.setResponsecallBackUpdateGuruDetail(GuruProfileFragment.this);
                // Missing coordinates become "0.0" so the next check can treat them as unset and
                // ask for a map choice.
                if(latitude == null) {
                    latitude = "0.0";
                    longitude = "0.0";
                }
                if(latitude.equalsIgnoreCase("0.0")){
                    CustomAlertDialog.showAlert(getContext(), getString(R.string.please_choose_address_on_map));
                }
                else {
                    // Both coordinates are rounded with a six-decimal pattern; a result equal to
                    // "0.00" is treated as unset as well.
                    String roundedLatitude = String.valueOf(Lib.round(latitude, "#.######"));
                    String roundedLongitude = String.valueOf(Lib.round(longitude, "#.######"));

                    if(!roundedLatitude.equalsIgnoreCase("0.00") && !roundedLongitude.equalsIgnoreCase("0.00")) {
                        // Sends every field in one call, and its response comes to
                        // onSuccess(String). A null last name is sent as an empty string, and the
                        // first name comes from the loaded details.
                        gurusManager.updateGuruDetail(getActivity()
                                , guruId
                                , guruDetails.get(0).firstName, guruDetails.get(0).lastName != null ? guruDetails.get(0).lastName : ""
                                , statusEditText.getText().toString(), currencyId
                                , cpmId, allowConnectValue, nearAvailabilityValue
                                , contactNumberTextView.getText().toString()
                                , addressEditText.getText().toString(), roundedLatitude, roundedLongitude);
                    }
                    else{
                        CustomAlertDialog.showAlert(getContext(), getString(R.string.please_choose_address_on_map));
                    }
                }

                break;
        }
    }

    /**
     * During an intro video upload the host activity's progress bar is used, so the fragment
     * spinner stays hidden.
     */
    @Override
    public void onShowLoading(String message) {
        if(!isUploading)
            progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * While uploading, the first hide ends the upload: it clears the flag and sets the percentage
     * to 100. The timer's next tick then sees 100 with no upload running, hides the host bar and
     * stops.
     */
    @Override
    public void onHideLoading() {
        if(!isUploading)
            progressBar.setVisibility(View.GONE);
        else {
            isUploading = false;
            UploadConstants.UPLOAD_PERCENTAGE = 100;
        }
    }

    /**
     * Only three endpoints are handled: the update and video errors show an alert, and a failed
     * details load hides the form and shows the message in its place. Errors from other endpoints
     * are ignored.
     */
    @Override
    public void onError(String message, String endpoint) {
        if (endpoint.equalsIgnoreCase("Api/Guru/UpdateGuruIntroVideo")||endpoint.equalsIgnoreCase("Api/Guru/UpdateGuruDetail")) {
            CustomAlertDialog.showAlert(getActivity(), message);
        }else if (endpoint.equalsIgnoreCase("Api/Guru/GetGuruDetails")) {
            mainLayout.setVisibility(View.GONE);
            noRecordTextView.setVisibility(View.VISIBLE);
            noRecordTextView.setText(message);
        }
    }

    /**
     * The map loads only when both location permissions were granted. An interrupted request
     * delivers empty result arrays; the index error this causes is caught and logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST) {
            try {
                boolean locationPermission = false, locationPermission2 = false;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationPermission = true;
                }
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    locationPermission2 = true;
                }
                if (locationPermission && locationPermission2) {
                    Log.e("locationPermission ", "Allowed");
                    mapFragment.getMapAsync(this);
                }
            } catch (Exception ex) {
                Lib.logError(ex);
            }
        }
    }

    /**
     * Compresses the bitmap to base64 JPEG at quality 100 and shows the spinner until
     * onSuccess(UpdateProfileImageResponse) hides it. Any exception, including one from a null
     * bitmap, is only logged.
     */
    protected void updateBannerImage(final Bitmap bitmap) {
        String base64String;
        try{

            base64String = UpdateProfileActivity.encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG, 100);
            progressBar.setVisibility(View.VISIBLE);
            gurusManager.setResponseCallbackGetWithdrawList(this);
            gurusManager.updateBannerImage(guruId, base64String, "abc");
        } catch (Exception e){
            Lib.logError(e);
        }
    }
    /**
     * The cropper opens with guidelines and a fixed 4:3 frame and is started on the host activity;
     * its result returns under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    void openImageCropper(){

        CropImage.activity(null)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(4, 3)
                .start(getActivity());

    }

    /**
     * Dispatches on the request code. Crop, video pick, settings, GPS, map and subscription
     * results each take their own branch, and unknown codes are ignored.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                // The stream is closed by try-with-resources after decoding; a failed open is
                // printed and the banner is not updated.
                try (InputStream inputStream = getActivity().getContentResolver().openInputStream(result.getUri())) {
                    updateBannerImage(BitmapFactory.decodeStream(inputStream));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(getActivity(), "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        } else if(requestCode == 1001) {
            // Only result code 200 from the file picker starts the shrink and upload; the picked
            // file's path and length are stored first because updateGuruIntroVideo reads them.
            if(resultCode == 200) {
                String fileName = data.getStringExtra("FileName");
                videoFilePath = data.getStringExtra("FilePath");
                videoFileLength = data.getIntExtra("FileLength", 0);
                updateGuruIntroVideo();
            }
        } else if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    break;
                // A cancelled location-settings prompt sends the user straight to the system GPS
                // settings.
                case Activity.RESULT_CANCELED:
                    Log.e("GPS", "User denied to access location");
                    openGpsEnableSetting();
                    break;
            }
        } else if (requestCode == REQUEST_ENABLE_GPS) {
            LocationManager locationManager = (LocationManager) getActivity().getSystemService( Context.LOCATION_SERVICE );
            boolean providerEnabled = locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );

            // Reopens the GPS settings each time the user returns with the GPS provider still off,
            // so this loops until it is enabled.
            if( !providerEnabled ) {
                openGpsEnableSetting();
            }
        } else if(requestCode == REQUEST_CODE_FOR_MAP_LOCATION ){

            // Both extras must be present before they replace the stored coordinates; they are
            // parsed as doubles to redraw the marker, so non-numeric text would throw here.
            if (data != null && data.getStringExtra("latitude") != null && data.getStringExtra("longitude") != null) {
                latitude = data.getStringExtra("latitude");
                longitude = data.getStringExtra("longitude");

                setLocationByLatLong(Double.parseDouble(latitude), Double.parseDouble(longitude));
            }

        } else if(requestCode == REQUEST_CHECK_GURU_SUBSCRIPTION ){

            gurusManager.getGuruDetails(getActivity(), guruId, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));

        }
    }

    boolean isUploading = false;

    @Override
    public void onSuccess(GetGurusDetailsResponse response, String endpoint) {
        // Results can arrive after the fragment is detached. Without isAdded, getString and
        // getActivity would not be usable, so that case shows the network alert and finishes
        // instead, and only while a context is left.
        if(isAdded()) {
            mainLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            noRecordTextView.setVisibility(View.GONE);

            // All three lists are cleared before refilling so a reload does not duplicate rows.
            // gurusDetailsList must be non-empty, as element 0 is read throughout.
            lessonCpms.clear();
            currencies.clear();

            guruDetails.clear();

            if (response.currenciesModelsList != null && response.currenciesModelsList.size() > 0) {
                currencies.addAll(response.currenciesModelsList);
            }
            // Each field below is shown only when present, and the loaded values are stored as
            // originals for checkChanges.
            guruDetails.addAll(response.gurusDetailsList);

            if (response.gurusDetailsList.get(0).profileImage != null && !response.gurusDetailsList.get(0).profileImage.equalsIgnoreCase("")) {
                Lib.loadImage(getActivity(), profilePicView, response.gurusDetailsList.get(0).profileImage, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
            } else
                profilePicView.setImageResource(R.drawable.ic_placeholder);

            if (response.gurusDetailsList.get(0).firstName != null && response.gurusDetailsList.get(0).lastName != null) {

                nameTextView.setText(response.gurusDetailsList.get(0).firstName + " " + response.gurusDetailsList.get(0).lastName);
            }

            if (response.gurusDetailsList.get(0).userName != null && !response.gurusDetailsList.get(0).userName.equalsIgnoreCase("")) {

                userNameTextView.setText("@" + response.gurusDetailsList.get(0).userName);
            }

            if (response.gurusDetailsList.get(0).introVideo != null && !response.gurusDetailsList.get(0).introVideo.equalsIgnoreCase("")) {
                introVideoUrl = response.gurusDetailsList.get(0).introVideo;
            }

            if (response.gurusDetailsList.get(0).guruBannerImage != null && !response.gurusDetailsList.get(0).guruBannerImage.equalsIgnoreCase("")) {
                Lib.loadImageWithoutCircleTransform(getActivity(), bannerView, response.gurusDetailsList.get(0).guruBannerImage, R.drawable.no_image, R.drawable.no_image);
            }

            setguruRating(response.gurusDetailsList.get(0).guruRating);
            // The rating is shown with one decimal, for example 4.25 as "4.3"; with
            // ratedByNumberofUsers "12" the label reads "4.3 (12 users)".
            String rating = String.format("%.1f", response.gurusDetailsList.get(0).guruRating);

            // Counts "0" and "1" take the singular "user"; every other string takes "users".
            if (!response.gurusDetailsList.get(0).ratedByNumberofUsers.equalsIgnoreCase("0") && !response.gurusDetailsList.get(0).ratedByNumberofUsers.equalsIgnoreCase("1")) {

                ratingTextView.setText(rating + " (" + response.gurusDetailsList.get(0).ratedByNumberofUsers + " users)");

            } else {
                ratingTextView.setText(rating + " (" + response.gurusDetailsList.get(0).ratedByNumberofUsers + " user)");

            }

            // Only the id is stored here; the CPM label and coin count are filled when the CPM
            // list for the currency arrives.
            if (response.gurusDetailsList.get(0).defaultCPMID != null && !response.gurusDetailsList.get(0).defaultCPMID.equalsIgnoreCase("")) {
                cpmId = response.gurusDetailsList.get(0).defaultCPMID;
            }

            if (response.gurusDetailsList.get(0).currency != null && !response.gurusDetailsList.get(0).currency.equalsIgnoreCase("")) {
                currencyTextView.setText(response.gurusDetailsList.get(0).currency);
                originalCurrency = response.gurusDetailsList.get(0).currency;
                // Finds the currency's id by a case-insensitive name match; with no match
                // currencyId keeps its earlier value, starting from empty.
                for (int i = 0; i < currencies.size(); i++) {
                    if (response.gurusDetailsList.get(0).currency.equalsIgnoreCase(currencies.get(i).currency)) {
                        currencyId = currencies.get(i).currencyID;
                        break;
                    }
                }

                // The CPM list is requested only when the guru has a currency, because the list is
                // fetched per currency id.
                gurusManager.setResponseCallbackGetLessonCPMs(this);
                gurusManager.getLessonCPMs(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), currencyId);

            }

            if (response.gurusDetailsList.get(0).guruLocation != null && !response.gurusDetailsList.get(0).guruLocation.equalsIgnoreCase("")) {
                addressEditText.setText(response.gurusDetailsList.get(0).guruLocation);
                originalAddress = response.gurusDetailsList.get(0).guruLocation;
            }

            if (response.gurusDetailsList.get(0).allowUserConnectToGuru != null && !response.gurusDetailsList.get(0).allowUserConnectToGuru.equalsIgnoreCase("")) {
                allowConnectValue = response.gurusDetailsList.get(0).allowUserConnectToGuru;
            }

            if (response.gurusDetailsList.get(0).allowNearAvailbility != null && !response.gurusDetailsList.get(0).allowNearAvailbility.equalsIgnoreCase("")) {
                nearAvailabilityValue = response.gurusDetailsList.get(0).allowNearAvailbility;
            }

            if (response.gurusDetailsList.get(0).guruIntroText != null && !response.gurusDetailsList.get(0).guruIntroText.equalsIgnoreCase("")) {
                statusEditText.setText(response.gurusDetailsList.get(0).guruIntroText);
                originalIntro = response.gurusDetailsList.get(0).guruIntroText;
            }

            // Any stored value other than "0", including an empty string, turns the switch on;
            // only null or "0" turn it off.
            if (response.gurusDetailsList.get(0).allowUserConnectToGuru != null && !response.gurusDetailsList.get(0).allowUserConnectToGuru.equalsIgnoreCase("0")) {
                allowConnectSwitch.setChecked(true);
                originalAllowConnect = 1;
            } else {
                allowConnectSwitch.setChecked(false);
                originalAllowConnect = 0;
            }

            if (response.gurusDetailsList.get(0).allowNearAvailbility != null && !response.gurusDetailsList.get(0).allowNearAvailbility.equalsIgnoreCase("0")) {
                nearAvailabilitySwitch.setChecked(true);
                originalNearAvailability = 1;
            }
            else {
                nearAvailabilitySwitch.setChecked(false);
                originalNearAvailability = 0;
            }

            if (response.gurusDetailsList.get(0).contactNumber != null && !response.gurusDetailsList.get(0).contactNumber.equalsIgnoreCase("")) {
                contactNumberTextView.setText(response.gurusDetailsList.get(0).contactNumber);
                originalContact = response.gurusDetailsList.get(0).contactNumber;
            }

            // Only the exact string "1" counts as subscribed, and then the purchase option is
            // hidden.
            if (response.gurusDetailsList.get(0).isSubscibedGuru != null && response.gurusDetailsList.get(0).isSubscibedGuru.equalsIgnoreCase("1")) {
                subscriptionLayout.setVisibility(View.GONE);
                subscriptionStatusTextView.setText(getString(R.string.subscription_active));
                validUpToTextView.setText(getString(R.string.subscription_active));
            } else {
                subscriptionLayout.setVisibility(View.VISIBLE);
                subscriptionStatusTextView.setText(getString(R.string.subscription_inactive));

            }

            // A non-null expiry date overrides the text set just above, whatever the subscription
            // status.
            if (response.gurusDetailsList.get(0).guruSubscriptionUpto != null) {
                validUpToTextView.setText(response.gurusDetailsList.get(0).guruSubscriptionUpto);
            }

            // Both coordinates must be non-empty; they are stored for submit and for the map
            // button, then drawn if the map is ready.
            if (response.gurusDetailsList.get(0).guruLattitude != null && !response.gurusDetailsList.get(0).guruLattitude.equalsIgnoreCase("")
                    && response.gurusDetailsList.get(0).guruLongitude != null && !response.gurusDetailsList.get(0).guruLongitude.equalsIgnoreCase("")) {
                latitude = response.gurusDetailsList.get(0).guruLattitude;
                longitude = response.gurusDetailsList.get(0).guruLongitude;
                this.setLocationByLatLong(Double.parseDouble(response.gurusDetailsList.get(0).guruLattitude), Double.parseDouble(response.gurusDetailsList.get(0).guruLongitude));
            }
        }
        else if (getContext() != null) {
            CustomAlertDialog.showAlert(getContext(), "Network is not available.", new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    getActivity().finish();
                    return null;
                }
            });
        }
    }

    /**
     * Snapshot of the values last loaded from the server; originalCpm comes from the CPM response,
     * not the details response.
     */
    String originalAddress = "", originalIntro = "", originalCurrency = "", originalCpm = "",
    originalContact = "";
    int originalAllowConnect = 0, originalNearAvailability = 0;
    /**
     * Set only to true in the shown code; once true, a successful save finishes the host activity
     * instead of reloading the details.
     */
    boolean hasChanges = false;

    /**
     * Compares every editable field with its original. If anything differs it offers save or
     * discard; otherwise it finishes the host activity. When the views were never bound, it
     * finishes at once.
     */
    public void checkChanges(){
        if(cpmTextView!=null) {
            // Text fields compare case-insensitively, so a change in letter case alone does not
            // count as an edit.
            if(!originalCpm.equalsIgnoreCase(cpmTextView.getText().toString()))
                hasChanges = true;
            if(!originalContact.equalsIgnoreCase(contactNumberTextView.getText().toString()))
                hasChanges = true;
            if(!originalCurrency.equalsIgnoreCase(currencyTextView.getText().toString()))
                hasChanges = true;
            if(!originalAddress.equalsIgnoreCase(addressEditText.getText().toString()))
                hasChanges = true;
            if(!originalIntro.equalsIgnoreCase(statusEditText.getText().toString()))
                hasChanges = true;
            // The switch states are compared in both directions against the 0 or 1 originals.
            if(originalNearAvailability == 1 && !nearAvailabilitySwitch.isChecked())
                hasChanges = true;
            if(originalNearAvailability == 0 && nearAvailabilitySwitch.isChecked())
                hasChanges = true;
            if(originalAllowConnect == 1 && !allowConnectSwitch.isChecked())
                hasChanges = true;
            if(originalAllowConnect == 0 && allowConnectSwitch.isChecked())
                hasChanges = true;
            if(hasChanges) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                alert.setMessage(getString(R.string.would_you_like_to_save_changes));
                // Save runs the normal submit path, so validation alerts can still stop the save.
                alert.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitButton.performClick();
                        dialog.cancel();
                    }
                });
                alert.setNegativeButton(getString(R.string.discard), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        guruActivity.finish();
                    }
                });
                alert.show();
            }
            else
                guruActivity.finish();
        }
        else {
            // With unbound views, guruActivity may be null, so getActivity is used as a fallback;
            // if both are null, nothing is finished.
            Activity activity = guruActivity;
            if (activity == null) {
                if (getActivity() == null)
                    return;
                activity = getActivity();
            }
            activity.finish();
        }

    }

    @Override
    public void onSuccess(GetLessonCPMsResponse response, String endpoint) {

        // An empty or missing list leaves lessonCpms empty and changes nothing else, including
        // preferences.
        lessonCpms.clear();
        if (response.getLessonCPMsModelsList != null && response.getLessonCPMsModelsList.size() > 0) {
            lessonCpms.addAll(response.getLessonCPMsModelsList);

            // With no cpmId, the id is found from the label on screen. With a cpmId, as after a
            // details load, the matching row supplies the label, the coin count and originalCpm.
            if(cpmId.equalsIgnoreCase("") )
            {
                for (int i = 0; i < response.getLessonCPMsModelsList.size(); i++) {
                    if (response.getLessonCPMsModelsList.get(i).localValue.equalsIgnoreCase(cpmTextView.getText().toString())){
                        cpmId = response.getLessonCPMsModelsList.get(i).CPMID;
                        break;
                    }
                }
            }
            else
            {
                for (int i = 0; i < response.getLessonCPMsModelsList.size(); i++) {
                    if (response.getLessonCPMsModelsList.get(i).CPMID.equalsIgnoreCase(cpmId)){
                        cpmTextView.setText(response.getLessonCPMsModelsList.get(i).localValue);
                        coinRequiredTextView.setText(" " + response.getLessonCPMsModelsList.get(i).numberOfCoinsRequired);
                        coinRequiredLayout.setVisibility(View.VISIBLE);
                        originalCpm = response.getLessonCPMsModelsList.get(i).localValue;
                        break;
                    }
                }
            }

            // The currency id, CPM id and label are saved to preferences after each non-empty CPM
            // response, before any submit.
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("currencyID", currencyId);
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("defaultCPMID", cpmId);
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("localCpmValue", cpmTextView.getText().toString());

        }
    }

    /**
     * Shows the server message, hides the spinner from updateBannerImage, and loads the returned
     * banner URL when one is present.
     */
    @Override
    public void onSuccess(UpdateProfileImageResponse response, String endpoint) {
        Lib.showSnackBar(bannerView, response.getMessage());
        progressBar.setVisibility(View.GONE);
        if(response.imageUrl.get(0).guruBannerImage != null){
            Lib.loadImageWithoutCircleTransform(getActivity(), bannerView, response.imageUrl.get(0).guruBannerImage, R.drawable.no_image, R.drawable.no_image);
        }
    }

    @Override
    public void onSuccess(UploadIntroVideoResponse response, String endpoint) {
        // Alerts the server message and keeps the returned intro video path for the play button.
        CustomAlertDialog.showAlert(getActivity(), response.getMessage());
        if (response.introVideoList.get(0).introVideo != null) {
            introVideoUrl = response.introVideoList.get(0).introVideo;
        }
    }

    /**
     * Response to updateGuruDetail: it saves the ids and label to preferences, then finishes when
     * hasChanges was set or reloads the details otherwise.
     */
    @Override
    public void onSuccess(String response, String endpoint) {
        CustomAlertDialog.showAlert(getActivity(), response);
        SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("currencyID", currencyId);
        SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("defaultCPMID", cpmId);
        SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("localCpmValue", cpmTextView.getText().toString());
        if(hasChanges)
            guruActivity.finish();
        else
            gurusManager.getGuruDetails(getActivity(), guruId, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
    }

    /**
     * Called by the CPM adapter when a row is picked; it dismisses the dialog and updates the
     * label, the coin count and the id sent on submit.
     */
    @Override
    public void cPMIDCallback(GetLessonCPMsModels model) {

        if (cpmIdDialog != null) {
            cpmIdDialog.dismiss();
        }

        cpmTextView.setText(model.localValue);

        coinRequiredTextView.setText(" "+model.numberOfCoinsRequired);
        coinRequiredLayout.setVisibility(View.VISIBLE);

        cpmId = model.CPMID;
    }

    /**
     * Enables the my-location layer and button only when at least one location permission is
     * granted; the last gestures call leaves all map gestures disabled.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        if (map != null) {

            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            map.setMyLocationEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.getUiSettings().setAllGesturesEnabled(true);
            map.getUiSettings().setAllGesturesEnabled(false);
        }
    }

    /**
     * Geocodes the text to its first match, stores that match's coordinates as strings, and adds a
     * zoom 15 marker without clearing earlier markers. A geocoder IOException or no match leaves
     * the stored coordinates unchanged.
     */
    public void searchLocation(String location){
        if (location != null && !location.equals("")) {
            Geocoder geocoder = new Geocoder(getActivity());
            List<Address> addressList = null;

            try {
                addressList = geocoder.getFromLocationName(location, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                latitude = String.valueOf(address.getLatitude());
                longitude = String.valueOf(address.getLongitude());
                if (map != null) {
                    map.addMarker(new MarkerOptions().position(latLng).title(location));
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(address.getLatitude()
                                    , address.getLongitude())
                            , 15));
                }
            }
        }
    }

    @Override
    public void currencyCallback(CurrenciesModel model) {

        if (currencyDialog != null) {
            currencyDialog.dismiss();
        }

        currencyTextView.setText(model.currency);

        // A new currency clears the CPM choice and coin count and fetches its CPM list. Because
        // cpmId is now empty, the response takes the label-matching branch.
        if(!currencyId.equalsIgnoreCase(model.currencyID)) {
            currencyId = model.currencyID;

            cpmId = "";
            cpmTextView.setText("");
            coinRequiredTextView.setText("");
            coinRequiredLayout.setVisibility(View.GONE);

            gurusManager.setResponseCallbackGetLessonCPMs(this);
            gurusManager.getLessonCPMs(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), currencyId);
        }
    }


    /**
     * Marks the upload as running, resets the percentage, starts the shrink, shows the host
     * progress bar and starts the polling timer. The upload itself begins only in the shrink
     * callback.
     */
    public void updateGuruIntroVideo(){

        try {
            gurusManager.setResponsecallBackUploadVideo(this);

            // Set before the tasks start so the loading callbacks sent during the upload leave the
            // fragment spinner alone.
            isUploading = true;
            // shrink the video first, then upload the result and register its file name
            ShrinkMediaTask shrinkMediaTask = new ShrinkMediaTask(getContext(), 5, videoFilePath, videoFileLength, RecordingConstants.IS_PROTRAIT, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // The shrink result is read from UploadConstants.FILE_NAME, and its last path
                    // segment is the name registered with the server once the upload finishes.
                    videoFilePath = UploadConstants.FILE_NAME;
                    String[] fileDetail = videoFilePath.split("/");
                    UploadMediaToCloudTask uploadMediaToCloudTask = new UploadMediaToCloudTask(5, videoFilePath, null, new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            gurusManager.updateGuruIntroVideoNew(getActivity(), guruId, fileDetail[fileDetail.length-1]);
                            return null;
                        }
                    }, failureCallback(R.string.network_problem));
                    uploadMediaToCloudTask.startUploading();
                    progressMessage = getString(R.string.uploading_intro_video);
                    return null;
                }
            }, failureCallback(R.string.processing_video_has_failed_retry));
            // Reset before shrinking, so a 100 left from an earlier upload cannot make the timer
            // hide the bar at its first tick.
            UploadConstants.UPLOAD_PERCENTAGE = 0;
            shrinkMediaTask.startShrinking();
            progressMessage = getString(R.string.uploading_intro_video);
            guruActivity.setProgressVisible(true);
            uploadProgressStart();

        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }


    /**
     * The shrink and upload tasks call this on failure, maybe on a background thread. The upload
     * ends as after a finished request and the message is shown as an intro video error.
     */
    private Callable<Void> failureCallback(final int message) {
        // Both tasks get their own failure message, and each failure posts its work to the UI
        // thread before touching views.
        return new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                guruActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onHideLoading();
                        onError(guruActivity.getString(message), "Api/Guru/UpdateGuruIntroVideo");
                    }
                });
                return null;
            }
        };
    }

    /**
     * Ticks first after one second and then every 100 ms, each time posting a UI-thread update of
     * the host bar. It stops only once the percentage is at least 100 and isUploading is false, as
     * after onHideLoading or a failure.
     */
    public void uploadProgressStart(){

        try {
            // Cancelling an earlier timer keeps a second upload from running two pollers against
            // the same bar.
            if (progressTimer != null)
                progressTimer.cancel();
            progressTimer = null;
            progressTimer = new Timer();
            progressTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    guruActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int percentage = UploadConstants.UPLOAD_PERCENTAGE;
                            if (percentage < 100) {
                                guruActivity.setProgressBarValue(percentage, progressMessage);
                            }
                            else {
                                guruActivity.setProgressBarValue(percentage, progressMessage);
                                if(progressTimer!=null && !isUploading) {
                                    guruActivity.setProgressVisible(false);
                                    progressTimer.cancel();
                                    progressTimer =null;
                                }
                            }
                        }
                    });
                }
            }, 1000, 100);
        }catch (Exception ex){
            Lib.logError(ex);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so no more ticks post updates to an activity that is being destroyed.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

}
