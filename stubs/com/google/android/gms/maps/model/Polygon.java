// Stand-in for the Google Maps SDK (not served for this build): a polygon kept as plain state and
// drawn by the stand-in's map view.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private final List<Polygon> owner;
    private final Runnable redraw;
    private final int strokeColor;
    private final int fillColor;
    private final float strokeWidth;
    private List<LatLng> points;

    // Made by GoogleMap.addPolygon: owner is the map's list of live polygons, redraw its repaint.
    public Polygon(PolygonOptions options, List<Polygon> owner, Runnable redraw) {
        this.owner = owner;
        this.redraw = redraw;
        strokeColor = options.strokeColor;
        fillColor = options.fillColor;
        strokeWidth = options.strokeWidth;
        points = new ArrayList<LatLng>(options.points);
    }

    public void setPoints(List<LatLng> points) { this.points = new ArrayList<LatLng>(points); redraw.run(); }
    public List<LatLng> getPoints() { return new ArrayList<LatLng>(points); }
    public int getStrokeColor() { return strokeColor; }
    public int getFillColor() { return fillColor; }
    public float getStrokeWidth() { return strokeWidth; }
    public void remove() { owner.remove(this); redraw.run(); }
}
