// Stand-in for the Google Maps SDK (not served for this build): a camera change made by
// CameraUpdateFactory, worked out against the map's size when the map applies it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    static final float MIN_ZOOM = 2;
    static final float MAX_ZOOM = 21;

    private final LatLng target;      // null: keep the current target
    private final float zoom;         // NaN: keep the current zoom
    private final LatLngBounds bounds; // when set, target and zoom fit these bounds
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current, int width, int height, float density) {
        LatLng newTarget = target == null ? current.target : target;
        double newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        if (bounds != null) {
            // Fractions of the world width and height (Web Mercator) that the bounds take.
            double west = Projection.x(bounds.southwest.longitude);
            double east = Projection.x(bounds.northeast.longitude);
            if (east < west)
                east += 1;
            double north = Projection.y(bounds.northeast.latitude);
            double south = Projection.y(bounds.southwest.latitude);
            double base = 256.0 * density;
            double w = Math.max(1, width - 2 * padding);
            double h = Math.max(1, height - 2 * padding);
            // A bounds of one point gives an infinite scale, clamped to the largest zoom below.
            double scale = Math.min(w / ((east - west) * base), h / ((south - north) * base));
            newZoom = Math.log(scale) / Math.log(2);
            newTarget = new LatLng(Projection.lat((north + south) / 2), (west + east) / 2 * 360 - 180);
        }
        newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
        return CameraPosition.fromLatLngZoom(newTarget, (float) newZoom);
    }
}
