// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps): a marker on a
// GoogleMap (see GoogleMap.getMarkers()).
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }
}
