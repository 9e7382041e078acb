// Stand-in for the Google Maps SDK (not served for this build): Web Mercator between the map and
// its view, fixed at the camera and view size of the moment it was made. The world is
// 256 * density * 2^zoom px wide and the camera target sits at the middle of the view.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private static final double MAX_LATITUDE = 85.0511287798;

    private final double targetX;
    private final double targetY;
    private final int width;
    private final int height;
    private final double world;

    Projection(LatLng target, float zoom, int width, int height, float density) {
        this.targetX = x(target.longitude);
        this.targetY = y(target.latitude);
        this.width = width;
        this.height = height;
        this.world = 256.0 * density * Math.pow(2, zoom);
    }

    // Fraction of the world width, 0 at -180 and 1 at 180.
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    // Fraction of the world height, 0 at the top (about 85.05 N) and 1 at the bottom.
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    public Point toScreenLocation(LatLng location) {
        double dx = x(location.longitude) - targetX;
        dx -= Math.floor(dx + 0.5); // the nearer copy of the world
        double dy = y(location.latitude) - targetY;
        return new Point((int) Math.round(width / 2.0 + dx * world),
                (int) Math.round(height / 2.0 + dy * world));
    }

    public LatLng fromScreenLocation(Point point) {
        return at(point.x, point.y);
    }

    private LatLng at(double screenX, double screenY) {
        double fx = targetX + (screenX - width / 2.0) / world;
        double fy = Math.max(0, Math.min(1, targetY + (screenY - height / 2.0) / world));
        return new LatLng(lat(fy), fx * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = at(0, height);
        LatLng nearRight = at(width, height);
        LatLng farLeft = at(0, 0);
        LatLng farRight = at(width, 0);
        double west = nearLeft.longitude;
        double east = farRight.longitude;
        if (width >= world) {
            west = -180;
            east = Math.nextDown(180.0);
        }
        LatLngBounds bounds = new LatLngBounds(new LatLng(nearLeft.latitude, west),
                new LatLng(farRight.latitude, east));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
