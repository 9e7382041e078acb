package com.map.measure;

import android.location.Location;

/** Callback for location events. */
public interface LocationCallback {

    /** Notification that a location update was received. */
    void gotLocation(Location location);
}
