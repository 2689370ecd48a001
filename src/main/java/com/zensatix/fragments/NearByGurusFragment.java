/*
 * Shows a paged list of gurus near the device, fetched through LearnManager using the last known
 * location as coordinates, and lets the user search, refresh, mark a guru favourite and open a
 * guru's lessons. onCreateView wires everything up: when location permission is held it sends the
 * first page request at once, and otherwise onRequestPermissionsResult sends it once a permission
 * is granted. Replies arrive in onSuccess and onError. These share three things with the scroll
 * and search handlers: the topGurus list, which the adapter also reads; the isLoading flag that
 * gates paging; and startFrom, the row index where the next page begins. Scrolling to the end adds
 * a null footer row and asks for the next 10 rows, while refresh and search start again from row
 * 1.
 */
package com.zensatix.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensatix.R;
import com.zensatix.activity.GurusLessons;
import com.zensatix.adapter.TopGurusAdapter;
import com.zensatix.managers.GurusManager;
import com.zensatix.managers.LearnManager;
import com.zensatix.models.TopGurusModel;
import com.zensatix.response.NearByGurusResponse;
import com.zensatix.responsecallback.NearByGurusResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecyclerViewPositionHelper;
import com.zensatix.utility.SharePreferenceSingleton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

public class NearByGurusFragment extends Fragment implements NearByGurusResponseCallback, LocationListener, TopGurusAdapter.CallBack, ResponseCallback {
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    EditText searchEditText;
    LearnManager learnManager;
    ArrayList<TopGurusModel> topGurus;
    TopGurusAdapter adapter;
    TextView noRecordText;
    ProgressBar progressBar;
    RecyclerViewPositionHelper positionHelper;
    private LocationManager mLocationManager;
    private SettingsClient mSettingsClient;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * 1-based index of the first row of the next page. onSuccess sets it to the list size plus
     * one, so after 10 rows the next page request sends "11".
     */
    private int startFrom = 1;
    /**
     * True while a page or refresh request is in flight. Paging and the reload on cleared search
     * text skip their requests while it is set.
     */
    private boolean isLoading = false;
    public String searchText = "";
    TextView searchTextView;
    ImageView clearImage;
    SharePreferenceSingleton prefs;
    /**
     * Sent as strings with every request. They stay "0.0" until a location fix or
     * onLocationChanged sets them.
     */
    public String latitude = "0.0";
    public String longitude = "0.0";
    private static final int REQUEST_ENABLE_GPS = 516;
    private static final int REQUEST_PERMISSIONS = 100;
    private static final int REQUEST_CHECK_SETTINGS = 214;
    public LoginBottomSheetFragment bottomSheetFragment;
    LinearLayout searchLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.fragment_top_gurus, container, false);
        // Sets up the preference singleton with this activity; the userId sent with every request
        // below is read from it.
        prefs = SharePreferenceSingleton.getSingletonInstance();
        prefs.setPref(getActivity());
        prefs.setEditor1();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.simpleSwipeRefreshLayout);
        searchEditText = view.findViewById(R.id.edtSearch);
        noRecordText = view.findViewById(R.id.tvNoRecordFound);
        progressBar = view.findViewById(R.id.progressBar);
        searchTextView = view.findViewById(R.id.tvSearch);
        clearImage = view.findViewById(R.id.imgClear);
        searchLayout = view.findViewById(R.id.llSearchViewTemplate);
        searchEditText.setHint(getString(R.string.search_by_guru_or_username));
        topGurus = new ArrayList<>();
        learnManager = new LearnManager();
        // Registers this fragment so the replies to getNearByGurus come back to onSuccess and
        // onError here.
        learnManager.setResponseCallbackNearByGurus(this);
        // getLastKnownLocation reads from this manager, so it has to be set before the permission
        // check below calls it.
        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (fn_checkpermission()) {
            try {
                // If no provider has a fix this returns null, and the first load goes out with the
                // coordinates left at "0.0".
                Location location = getLastKnownLocation();
                if (location != null) {
                    latitude = String.valueOf(location.getLatitude());
                    longitude = String.valueOf(location.getLongitude());
                }
                topGurus.clear();
                // The arguments are userId, coordinates, search text, start row, page size and a
                // flag. The flag is true for this first load and for explicit searches, and false
                // for paging, refresh and the cleared-text reload.
                learnManager.getNearByGurus(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), latitude, longitude, "", "1", "10",true);
            } catch (Exception e) {
            }
        }
        // The adapter holds the same topGurus list, and this fragment as its CallBack receives the
        // favourite taps and lesson taps from its rows.
        adapter = new TopGurusAdapter(getActivity(), topGurus, "NearByGurusFragment",NearByGurusFragment.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, the inserts, removals and favourite changes below redraw at once,
        // without animating.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // Same manager as the one set above, kept final so the scroll listener can ask it for
        // visible positions.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                positionHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
                int currentLastItem = layoutManager.findLastVisibleItemPosition();
                // Paging starts once at least 10 rows, a full first page, are loaded.
                if (topGurus.size() >= 10) {
                    // isLoading stops a second page request while one is in flight; onSuccess
                    // clears it, and onError too unless a page request failed.
                    if (currentLastItem == layoutManager.getItemCount() - 1 && !isLoading) {
                        // A null entry marks the pending page at the end of the list. onSuccess
                        // and onError each remove the last entry when the reply comes.
                        topGurus.add(null);
                        adapter.notifyItemInserted(topGurus.size() - 1);
                        isLoading = true;
                        // Sends the current search text along, so paging continues the active
                        // search starting at startFrom.
                        learnManager.getNearByGurus(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), latitude, longitude, searchEditText.getText().toString(), startFrom + "", "10",false);


                    }
                }
            }
        });
        swipeRefreshLayout.setColorSchemeColors(NearByGurusFragment.this.getResources().getColor(R.color.colorGradientEnd));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh empties the list first. isLoading then blocks paging and the
                // cleared-text reload until the reply arrives, and startFrom is set again from the
                // list size in onSuccess.
                topGurus.clear();
                adapter.notifyDataSetChanged();
                isLoading = true;
                startFrom = 0;
                try {
                    // If no provider has a fix this returns null, so reading the latitude throws.
                    // The catch below then sends the same request with the coordinates already
                    // held.
                    Location location = getLastKnownLocation();
                    latitude = String.valueOf(location.getLatitude());
                    longitude = String.valueOf(location.getLongitude());
                    learnManager.setResponseCallbackNearByGurus(NearByGurusFragment.this);
                    // Refresh always asks for page 1 with empty search text.
                    learnManager.getNearByGurus(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), latitude, longitude, "", "1", "10",false);
                } catch (Exception e) {
                    learnManager.setResponseCallbackNearByGurus(NearByGurusFragment.this);
                    learnManager.getNearByGurus(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), latitude, longitude, "", "1", "10",false);
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the clear icon and the active search background. Empty text
                // restores the idle look and reloads the unfiltered list.
                if (s.length() > 0) {
                    clearImage.setVisibility(View.VISIBLE);
                    searchTextView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.layout_bg_color_selector));
                } else {
                    clearImage.setVisibility(View.GONE);
                    searchTextView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.pressed));
                    learnManager.setResponseCallbackNearByGurus(NearByGurusFragment.this);
                    topGurus.clear();
                    // Skips the reload while another request is in flight, for example during a
                    // swipe refresh.
                    if (!isLoading) {
                        learnManager.getNearByGurus(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), latitude, longitude, "", "1", "10",false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearImage.setVisibility(View.GONE);
                // Setting empty text fires onTextChanged above with a zero length, and that is
                // what reloads the unfiltered list.
                searchEditText.setText("");
                Lib.hideKeyboard(getActivity(), searchEditText);
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Other editor actions return
                // false, so default handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    topGurus.clear();
                    learnManager.getNearByGurus(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), latitude, longitude, searchEditText.getText().toString(), "1", "10",true);
                    Lib.hideKeyboard(getActivity(), searchEditText);
                    return true;
                }
                return false;
            }
        });
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank query shows an alert instead of sending a request; the keyboard is
                // hidden either way.
                if(!searchEditText.getText().toString().equalsIgnoreCase("")) {
                    topGurus.clear();
                    learnManager.getNearByGurus(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), latitude, longitude, searchEditText.getText().toString(), "1", "10",true);
                } else {
                    CustomAlertDialog.showAlert(getActivity(),getString(R.string.pleasr_enter_search_text));
                }
                Lib.hideKeyboard(getActivity(), searchEditText);
            }
        });
        return view;
    }

    int favouritePosition = -1;
    private static final int REQUEST_CODE_FOR_IS_GURU_FAVOURITE = 10;
    @Override
    public void callBack(String guruId, String favourite, TextView textView,int position) {
        // Kept so the row can be updated locally before the favourite change is sent.
        favouritePosition = position;
        // A stored userId of "0" opens the login bottom sheet instead of sending the change.
        if (SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId").equalsIgnoreCase("0")) {
            bottomSheetFragment = new LoginBottomSheetFragment();
            bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());
        } else {
            if (Lib.isNetworkAvailable(getActivity())) {
                // The row is updated at once, before the server answers. A position of -1 or an
                // empty favourite value skips this local update.
                if (favouritePosition > -1 && !favourite.equalsIgnoreCase("")) {
                    topGurus.get(favouritePosition).isFavourite = favourite;
                    adapter.notifyItemChanged(favouritePosition);
                }
                GurusManager gurusManager = new GurusManager();
                // The reply comes to onSuccess(String, String), which is empty, so the row keeps
                // the value set above.
                gurusManager.setResponsecallBackAddUpdateUserFavouriteGuru(NearByGurusFragment.this);
                gurusManager.addUpdateUserFavouriteGuru(getActivity(), guruId, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), favourite, textView);
            }
        }
    }

    int lessonPosition = -1;

    @Override
    public void guruLessonCallBack(TopGurusModel guruModelObject,int position) {
        // Remembered so the result handled under REQUEST_CODE_FOR_IS_GURU_FAVOURITE can update the
        // right row.
        lessonPosition = position;
        Intent intent = new Intent(getActivity(), GurusLessons.class);
        intent.putExtra("modelObject", guruModelObject);
        // Started through the host activity with code 10, the same code the
        // REQUEST_CODE_FOR_IS_GURU_FAVOURITE case in onActivityResult handles.
        getActivity().startActivityForResult(intent, REQUEST_CODE_FOR_IS_GURU_FAVOURITE);
    }

    // Checking for permission and requesting permission
    private boolean fn_checkpermission() {

        int permissionLocation = ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.ACCESS_FINE_LOCATION);

        int permissionLocation2 = ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.ACCESS_COARSE_LOCATION);

        // Asks only when both permissions are missing, so either one being granted is enough to
        // return true. A false return leaves the first load to onRequestPermissionsResult.
        if (permissionLocation != PackageManager.PERMISSION_GRANTED &&
                permissionLocation2 != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION}
                    , REQUEST_PERMISSIONS);
            return false;
        }
        return true;
    }

    // Finding the most accurate last known location among the enabled providers
    private Location getLastKnownLocation() {
        // Only enabled providers are queried, so with none enabled the loop is skipped and null is
        // returned.
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            // If both location permissions have been revoked, this returns null before reading any
            // provider.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // Accuracy is a radius, so smaller is better. For example, a GPS fix at 12 and a
            // network fix at 30 keep the GPS fix.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    // Opening GPS setting for allowing user to enable GPS
    @SuppressLint("RestrictedApi")
    private void openGPSSetting() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        LocationRequest mLocationRequestHighAccuracy = new LocationRequest();
        mLocationRequestHighAccuracy.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        builder.addLocationRequest(mLocationRequestHighAccuracy);
        // Asks for the settings dialog to be shown even when the user may have dismissed it
        // before.
        builder.setAlwaysShow(true);
        mLocationSettingsRequest = builder.build();
        mSettingsClient = LocationServices.getSettingsClient(getActivity());
        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse response) {
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        int statusCode = ((ApiException) e).getStatusCode();
                        // The failure's status code picks the branch. Only RESOLUTION_REQUIRED can
                        // show the system dialog; other codes are only logged or ignored.
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                String errorMessage = "Unable to execute request.";
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Shows the system dialog for turning location on. Its result
                                    // carries code 214, which is handled under
                                    // REQUEST_CHECK_SETTINGS below.
                                    rae.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.e("GPS", errorMessage);
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e("GPS", errorMessage);
                        }
                    }
                });
    }

    // Opening GPS setting from intent
    private void openGpsEnableSetting() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The result comes back with code 516 to the REQUEST_ENABLE_GPS case below.
        startActivityForResult(intent, REQUEST_ENABLE_GPS);
    }

    // Handling results of the location settings and guru lessons screens
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FOR_IS_GURU_FAVOURITE:
                if (lessonPosition > -1) {
                    // Reads the favourite state the lessons screen returned. The row is redrawn
                    // only when that state differs, ignoring case, from the stored value.
                    String favouriteStatus = data.getStringExtra("isGuruFavourite");
                    if (!topGurus.get(lessonPosition).isFavourite.equalsIgnoreCase(favouriteStatus)) {
                        topGurus.get(lessonPosition).isFavourite = favouriteStatus;
                        adapter.notifyItemChanged(lessonPosition);
                    }
                }
                break;
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case FragmentActivity.RESULT_OK:
                        // Once location is turned on, the new fix only updates the stored
                        // coordinates through onLocationChanged; no list request is sent.
                        Location location = getLastKnownLocation();
                        if (location != null) {
                            onLocationChanged(location);
                        } else {
                            Toast.makeText(getActivity(), "No Location Provider Found Check Your Code", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;
            case REQUEST_ENABLE_GPS:
                mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                break;
            case REQUEST_PERMISSIONS:
                Toast.makeText(getActivity(), "Permission allowed", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    // Loading near by gurus once the location permission is granted
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // One request is sent at the first granted entry in the result, with the last
                // known location read at that moment.
                for (int i = 0; i < grantResults.length; i++) {
                    // For example, results of [denied, granted] show one toast, then send one
                    // request using the location read at the granted entry. An empty array, as
                    // when the request is cancelled, does nothing.
                    if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Location location = getLastKnownLocation();
                        if (location != null) {
                            latitude = String.valueOf(location.getLatitude());
                            longitude = String.valueOf(location.getLongitude());
                        }
                        learnManager.getNearByGurus(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), latitude, longitude, "", "1", "10",true);
                        break;
                    } else {
                        Toast toast = Toast.makeText(getActivity(), "The app was not allowed to read location. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
                break;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onShowLoading(String message) {
        // Only the progress bar is toggled here. The swipe refresh spinner is stopped in onSuccess
        // and onError.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(NearByGurusResponse response, String message) {
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        noRecordText.setVisibility(View.GONE);
        // Clearing the flag lets the next scroll to the end request another page.
        isLoading = false;
        if (topGurus != null && !topGurus.isEmpty() && topGurus.size() - 1 >= 0) {
            // Drops the last entry whenever the list is not empty, which is the null footer added
            // by paging. Refresh and search clear the list first, so nothing is removed for them.
            topGurus.remove(topGurus.size() - 1);
            adapter.notifyItemRemoved(topGurus.size());
        }
        topGurus.addAll(response.nearByGurusModelList);
        // For example, 10 rows plus the footer become 10 once the footer is removed, then 20 after
        // the new page is added, so the next page starts at 21.
        startFrom = topGurus.size() + 1;
        // Passes the same list the adapter already holds, after the new rows were appended.
        adapter.updateList(topGurus);
    }

    @Override
    public void onError(String title, String message) {
        swipeRefreshLayout.setRefreshing(false);
        // A failed page request (the footer is still last) leaves isLoading true, so scrolling asks
        // for no more pages; an empty page comes back as an error. Any other failure clears it, so
        // the reload on cleared search text can run again.
        isLoading = topGurus != null && !topGurus.isEmpty() && topGurus.get(topGurus.size() - 1) == null;
        if (topGurus != null && !topGurus.isEmpty()) {
            // Removes the last entry, which is the null footer after a failed page request.
            topGurus.remove(topGurus.size() - 1);
            adapter.notifyItemRemoved(topGurus.size());
        }
        if (topGurus != null && !topGurus.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            noRecordText.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noRecordText.setVisibility(View.VISIBLE);
            noRecordText.setText(title);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void scrollToPrevious() {
        // Needs more than two rows. It then smooth-scrolls one row above the first visible one,
        // for example from 5 to 4, and does nothing when the top row is already first.
        if (topGurus.size() > 2) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int newPosition = layoutManager.findFirstVisibleItemPosition();
            if (newPosition > 0) {
                recyclerView.smoothScrollToPosition(newPosition - 1);
            }
        }
    }

    public void scrollToTop() {
        try {
            // Jumps to the first row without animating; any exception is logged through Lib.
            recyclerView.scrollToPosition(0);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    public void onSuccess(String data, String actionType) {

    }
}
