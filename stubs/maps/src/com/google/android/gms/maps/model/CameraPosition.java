// Plain stand-in for Google Maps' (play-services-maps) CameraPosition: the point at the centre of the camera.
package com.google.android.gms.maps.model;

public class CameraPosition {
    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
