// Stand-in for the Google Maps SDK (not served for this build): the map's zoom-button switch.
package com.google.android.gms.maps;

public final class UiSettings {

    private final Runnable redraw;
    private boolean zoomControlsEnabled = true;

    UiSettings(Runnable redraw) {
        this.redraw = redraw;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        redraw.run();
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
