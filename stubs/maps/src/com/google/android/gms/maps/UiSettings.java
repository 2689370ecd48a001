// Plain stand-in for Google Maps' (play-services-maps) UiSettings: the stand-in map has no controls or gestures.
package com.google.android.gms.maps;

public class UiSettings {
    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
