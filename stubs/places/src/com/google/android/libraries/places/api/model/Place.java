// Stand-in for the Places SDK's Place: what was typed into the stand-in AutocompleteActivity.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    public enum Field { ID, NAME, LAT_LNG, ADDRESS }

    private final String name;
    private final LatLng latLng;

    public Place(String name, LatLng latLng) {
        this.name = name;
        this.latLng = latLng;
    }

    /** The stand-in has no place ids: the name serves as one. */
    public String getId() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
