/*
 * Shows a map for choosing a point and hands the chosen coordinates back to the caller as strings
 * in the activity result. If started with "latitude" and "longitude" extras, it centres on them
 * once the map is ready. Otherwise it geocodes the "address" extra on a background thread and then
 * centres on the match. While the user pans, the camera-idle listener keeps latitude and longitude
 * on the camera target. Done returns those current values, and Back returns the starting ones.
 */
package com.zensatix.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zensatix.R;
import com.zensatix.utility.Lib;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapsActivity extends BaseSlide implements OnMapReadyCallback {

    private GoogleMap mMap;
    /**
     * Passed to setResult as the result code itself, not as RESULT_OK, by both Done and Back.
     */
    private static final int REQUEST_CODE_FOR_MAP_LOCATION=215;
    Button doneButton;
    String latitude, longitude;
    /**
     * Coordinates the screen started on, or the first geocoded match; Back returns these so
     * panning is discarded.
     */
    String initialLatitude, initialLongitude;
    String address;

    /**
     * Reverse-geocodes one result and joins its address lines, each followed by a comma: lines "A"
     * and "B" give "A,B,". It returns "" when the geocoder returns null or the lookup throws.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(",");
                }
                strAdd = strReturnedAddress.toString();
                Log.e("My Current loction", "" + strReturnedAddress.toString());
            } else {
                Log.e("My Current loction", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("My Current loction", "Canont get Address!");
        }
        return strAdd;
    }

    //----------Set marker to moving location.----------//
    private void setLocationByLatLong(double latitude, double longitude) {
        // Replaces every marker on the map with a single one titled "lat : long", for example
        // "12.5 : 77.6", and animates to zoom 15; nothing happens until mMap is set.
        try {
            LatLng latLng = new LatLng(latitude, longitude);
            MarkerOptions markersOptions = new MarkerOptions();
            markersOptions.position(latLng);
            markersOptions.title(latLng.latitude + " : " + latLng.longitude);
            if(mMap != null){
                // The clear removes the previous marker, so only one point is ever shown.
                mMap.clear();
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,longitude), 15));
                mMap.addMarker(markersOptions);
            }
        } catch (Exception exp) {
            Lib.logError(exp);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("latitude",initialLatitude);
        intent.putExtra("longitude",initialLongitude);
        // Sends the starting coordinates, not the panned ones, so backing out leaves the caller's
        // location unchanged.
        setResult(REQUEST_CODE_FOR_MAP_LOCATION,intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.activity_maps, commonContainer);
        setToolbarVisibility(false);

        doneButton = (Button) findViewById(R.id.btnDone);

        //-----------------------------Coordinates were passed in ---------------------------------//
        try{
            // The presence of the latitude key decides the mode; longitude is read on the
            // assumption that it comes with it.
            if (getIntent() != null && getIntent().getExtras().containsKey("latitude")) {
                latitude = getIntent().getStringExtra("latitude");
                initialLatitude= latitude;
                longitude = getIntent().getStringExtra("longitude");
                initialLongitude = longitude;
            }
//--------------------------------Otherwise an address was passed in----------------------------------//
            else {
                address = getIntent().getStringExtra("address");
            }
        }
        catch (Exception exp){
            Lib.logError(exp);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, after this, so the map is not usable inside onCreate.
        mapFragment.getMapAsync(this);


        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                // These hold the camera target last recorded by onCameraIdle, which is wherever
                // the user stopped panning.
                intent.putExtra("latitude",latitude);
                intent.putExtra("longitude",longitude);
                setResult(REQUEST_CODE_FOR_MAP_LOCATION,intent);

                finish();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap mapObject) {
        mMap = mapObject;

        // Coordinates take priority over an address; both strings must parse as doubles.
        if(latitude!=null && !latitude.equalsIgnoreCase("")){
            setLocationByLatLong(Double.parseDouble(latitude),Double.parseDouble(longitude));
        }
        //--------------No coordinates given: latitude and longitude are fetched by searching the address----------------//
        else {
            if(address!=null && !address.equalsIgnoreCase("")){
                // The geocoder may wait on the network, so the search runs on a background thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        searchLocation(address);
                    }
                }).start();
            }
        }

        mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                Log.e("camera move: ","onCameraMove");
            }
        });
        // Idle also fires after the programmatic animation to the marker, so latitude and
        // longitude then equal the marker's position until the user pans.
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                Log.e("camera move: ","onCameraIdleEnd");
                latitude=String.valueOf(mMap.getCameraPosition().target.latitude);
                longitude=String.valueOf(mMap.getCameraPosition().target.longitude);
            }
        });
    }

    /**
     * Geocodes the first match and stores it as both the current and the starting point, so Back
     * returns the geocoded location. Existing markers are not cleared. With no match nothing
     * changes, and a failed lookup is logged. The lookup runs on the calling thread; the match is
     * stored and shown on the UI thread.
     */
    public void searchLocation(String address){
        try{
            List<Address> addressList = null;
            if (address != null && !address.equalsIgnoreCase("")) {
                Geocoder geocoder = new Geocoder(this);
                try {
                    addressList = geocoder.getFromLocationName(address, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The anonymous Runnable can only capture an effectively final local, hence this
                // copy; it is still null if getFromLocationName threw.
                final List<Address> found = addressList;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(found.size()>0){
                                Address address1 = found.get(0);
                                latitude=String.valueOf(address1.getLatitude());
                                // Overwriting the starting point makes Back return the geocoded
                                // location rather than nothing.
                                initialLatitude=latitude;
                                longitude=String.valueOf(address1.getLongitude());
                                initialLongitude=longitude;
                                LatLng latLng = new LatLng(Double.parseDouble(initialLatitude),Double.parseDouble(initialLongitude));
                                MarkerOptions markersOptions = new MarkerOptions();
                                markersOptions.position(latLng);
                                markersOptions.title(latLng.latitude + " : " + latLng.longitude);
                                // Same zoom level 15 that setLocationByLatLong uses.
                                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(address1.getLatitude(),address1.getLongitude()), 15));
                                mMap.addMarker(markersOptions);
                            }

                        } catch (Exception exp) {
                            Lib.logError(exp);
                        }
                    }
                });
            }
        }
        catch (Exception exp){
            Lib.logError(exp);
        }

    }
}
