// Stand-in for the World Wind UTM coordinate used by Utilitys: hands the conversions on to the
// served gov.nasa:worldwind jar (gov.nasa.worldwind.geom.coords.UTMCoord) and adds the compact
// text form toString2() that Utilitys.latLonFromUtm reads back.
package com.worldwind.geom.coords;

import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.geom.Angle;

public class UTMCoord {

    private final gov.nasa.worldwind.geom.coords.UTMCoord coord;

    private UTMCoord(gov.nasa.worldwind.geom.coords.UTMCoord coord) {
        this.coord = coord;
    }

    public static UTMCoord fromLatLon(Angle latitude, Angle longitude) {
        return new UTMCoord(gov.nasa.worldwind.geom.coords.UTMCoord.fromLatLon(latitude, longitude));
    }

    public static UTMCoord fromUTM(int zone, String hemisphere, double easting, double northing) {
        return new UTMCoord(gov.nasa.worldwind.geom.coords.UTMCoord.fromUTM(
                zone, hemisphere, easting, northing));
    }

    public Angle getLatitude() {
        return coord.getLatitude();
    }

    public Angle getLongitude() {
        return coord.getLongitude();
    }

    // Zone, hemisphere letter, easting and northing rounded to whole metres: "31N 583294 5706112".
    public String toString2() {
        String letter = AVKey.NORTH.equals(coord.getHemisphere()) ? "N" : "S";
        return coord.getZone() + letter + " " + Math.round(coord.getEasting())
                + " " + Math.round(coord.getNorthing());
    }
}
