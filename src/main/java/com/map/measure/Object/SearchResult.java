package com.map.measure.Object;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place found by a search: its position and its address text.
 */
public class SearchResult {
    public final LatLng position;
    public final String address;

    public SearchResult(LatLng position, String address) {
        this.position = position;
        this.address = address;
    }
}
