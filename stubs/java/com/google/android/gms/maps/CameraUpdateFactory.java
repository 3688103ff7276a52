// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (play-services-maps).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /**
     * Works before any map exists, unlike the library, which fails until maps are initialized.
     */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
