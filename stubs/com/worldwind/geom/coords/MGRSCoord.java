// Stand-in for the World Wind MGRS coordinate used by Utilitys: hands the conversions on to the
// served gov.nasa:worldwind jar (gov.nasa.worldwind.geom.coords.MGRSCoord); toString() is its text.
package com.worldwind.geom.coords;

import gov.nasa.worldwind.geom.Angle;

public class MGRSCoord {

    private final gov.nasa.worldwind.geom.coords.MGRSCoord coord;

    private MGRSCoord(gov.nasa.worldwind.geom.coords.MGRSCoord coord) {
        this.coord = coord;
    }

    public static MGRSCoord fromLatLon(Angle latitude, Angle longitude) {
        return new MGRSCoord(gov.nasa.worldwind.geom.coords.MGRSCoord.fromLatLon(latitude, longitude));
    }

    public static MGRSCoord fromString(String mgrs) {
        return new MGRSCoord(gov.nasa.worldwind.geom.coords.MGRSCoord.fromString(mgrs, null));
    }

    public Angle getLatitude() {
        return coord.getLatitude();
    }

    public Angle getLongitude() {
        return coord.getLongitude();
    }

    @Override
    public String toString() {
        return coord.toString();
    }
}
