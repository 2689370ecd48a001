// Plain stand-in for Google Maps' (play-services-maps) MarkerOptions: the stand-in map draws no markers, so the
// point and title are not kept.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }
}
