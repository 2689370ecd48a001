// Plain stand-in for Google Maps' (play-services-maps) CameraUpdate: the point the camera moves to (the stand-in
// has no zoom).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
