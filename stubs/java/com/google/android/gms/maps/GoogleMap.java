// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps): draws nothing; keeps the
// markers added and the camera position set. getMarkers() is not library API: it lets tests read
// the markers back (getCameraPosition() is the library's own).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    // before any camera move the map looks at 0,0
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0f);

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        // The position is kept exactly as given, while a real map clamps zoom to its limits.
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
