/* Stand-in for Google Play services (not served here): only the members the app calls. */
package com.google.android.gms.maps;

/** The map's gestures and buttons: nothing is drawn, so the settings are not kept. */
public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }
}
