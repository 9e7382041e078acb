// Stand-in for the Google Maps SDK (not served for this build): keeps the camera, map type,
// markers, lines and polygons as plain objects that its PlainMapView draws. Camera changes apply
// at once. getMarkers(), getPolylines() and getPolygons() are not in the real SDK: tests read them
// to see what the map shows.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the camera, map type and shapes behind the PlainMapView and redraws it after each change.
 * A camera update lands in one step, and animateCamera does the same, unlike the SDK, which
 * animates the camera over time.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener { void onMapClick(LatLng point); }
    public interface OnCameraMoveListener { void onCameraMove(); }
    public interface OnCameraIdleListener { void onCameraIdle(); }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final List<Polygon> polygons = new ArrayList<Polygon>();
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            view.postInvalidate();
        }
    };
    private final UiSettings uiSettings = new UiSettings(redraw);
    private PlainMapView view;
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
    private OnMapClickListener onMapClickListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraIdleListener onCameraIdleListener;

    GoogleMap(PlainMapView view) {
        setView(view);
    }

    void setView(PlainMapView view) {
        this.view = view;
        view.setMap(this);
    }

    public void setMapType(int type) { mapType = type; redraw.run(); }
    public int getMapType() { return mapType; }
    public CameraPosition getCameraPosition() { return camera; }
    public UiSettings getUiSettings() { return uiSettings; }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, width(), height(), density());
        if (onCameraMoveListener != null)
            onCameraMoveListener.onCameraMove();
        if (onCameraIdleListener != null)
            onCameraIdleListener.onCameraIdle();
        redraw.run();
    }

    public void animateCamera(CameraUpdate update) { moveCamera(update); }

    public Projection getProjection() {
        return new Projection(camera.target, camera.zoom, width(), height(), density());
    }

    // The view's size, or the display's while the view has none yet.
    private boolean hasSize() { return view.getWidth() > 0 && view.getHeight() > 0; }
    private DisplayMetrics metrics() { return view.getResources().getDisplayMetrics(); }
    /**
     * Before the view has been laid out, the display's size stands in, so a bounds update still
     * works out a zoom. The SDK instead throws IllegalStateException for newLatLngBounds on a map
     * that has no size yet.
     */
    private int width() { return hasSize() ? view.getWidth() : metrics().widthPixels; }
    private int height() { return hasSize() ? view.getHeight() : metrics().heightPixels; }
    private float density() { return metrics().density; }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines, redraw);
        polylines.add(polyline);
        redraw.run();
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons, redraw);
        polygons.add(polygon);
        redraw.run();
        return polygon;
    }

    public List<Marker> getMarkers() { return new ArrayList<Marker>(markers); }
    public List<Polyline> getPolylines() { return new ArrayList<Polyline>(polylines); }
    public List<Polygon> getPolygons() { return new ArrayList<Polygon>(polygons); }

    public void setOnMapClickListener(OnMapClickListener listener) { onMapClickListener = listener; }
    public void setOnCameraMoveListener(OnCameraMoveListener listener) { onCameraMoveListener = listener; }
    public void setOnCameraIdleListener(OnCameraIdleListener listener) { onCameraIdleListener = listener; }

    // A tap on the view at (x, y) px.
    void onTap(float x, float y) {
        if (onMapClickListener != null)
            onMapClickListener.onMapClick(getProjection().fromScreenLocation(
                    new Point(Math.round(x), Math.round(y))));
    }
}
