// Stand-in for the Google Maps SDK (not served for this build): a line kept as plain state and
// drawn by the stand-in's map view.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<Polyline> owner;
    private final Runnable redraw;
    private final float width;
    private List<LatLng> points;
    private int color;

    // Made by GoogleMap.addPolyline: owner is the map's list of live lines, redraw its repaint.
    public Polyline(PolylineOptions options, List<Polyline> owner, Runnable redraw) {
        this.owner = owner;
        this.redraw = redraw;
        width = options.width;
        points = new ArrayList<LatLng>(options.points);
        color = options.color;
    }

    public void setPoints(List<LatLng> points) { this.points = new ArrayList<LatLng>(points); redraw.run(); }
    public List<LatLng> getPoints() { return new ArrayList<LatLng>(points); }
    public void setColor(int color) { this.color = color; redraw.run(); }
    public int getColor() { return color; }
    public float getWidth() { return width; }
    public void remove() { owner.remove(this); redraw.run(); }
}
