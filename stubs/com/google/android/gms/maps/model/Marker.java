// Stand-in for the Google Maps SDK (not served for this build): a marker kept as plain state and
// drawn by the stand-in's map view. getIcon(), getAnchorU() and getAnchorV() are not in the real
// SDK: tests read the icon, the map view reads all three.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> owner;
    private final Runnable redraw;
    private final float anchorU;
    private final float anchorV;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private boolean visible = true;
    private boolean infoWindowShown;

    // Made by GoogleMap.addMarker: owner is the map's list of live markers, redraw its repaint.
    public Marker(MarkerOptions options, List<Marker> owner, Runnable redraw) {
        this.owner = owner;
        this.redraw = redraw;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
    }

    public void setPosition(LatLng position) { this.position = position; redraw.run(); }
    public LatLng getPosition() { return position; }
    public void setTitle(String title) { this.title = title; redraw.run(); }
    public String getTitle() { return title; }
    public void setSnippet(String snippet) { this.snippet = snippet; redraw.run(); }
    public String getSnippet() { return snippet; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; redraw.run(); }
    public BitmapDescriptor getIcon() { return icon; }
    public float getAnchorU() { return anchorU; }
    public float getAnchorV() { return anchorV; }
    public boolean isVisible() { return visible; }
    public boolean isInfoWindowShown() { return infoWindowShown; }

    public void setVisible(boolean visible) {
        this.visible = visible;
        infoWindowShown &= visible;
        redraw.run();
    }

    public void showInfoWindow() { infoWindowShown = visible; redraw.run(); }
    public void hideInfoWindow() { infoWindowShown = false; redraw.run(); }

    public void remove() {
        infoWindowShown = false;
        owner.remove(this);
        redraw.run();
    }
}
