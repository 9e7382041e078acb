package com.map.measure.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * One point of the trace as a row of the coordinate list; editing is true while the row shows its
 * edit field.
 */
public class Coordinate {
    private LatLng position;
    private boolean editing = false;

    public Coordinate(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }
}
