// Stand-in for the World Wind UTM coordinate used by Utilitys: hands the conversions on to the
// served gov.nasa:worldwind jar (gov.nasa.worldwind.geom.coords.UTMCoord) and adds the compact
// text form toString2() that Utilitys.latLonFromUtm reads back.
package com.worldwind.geom.coords;

import com.worldwind.geom.Angle;

import gov.nasa.worldwind.avlist.AVKey;

public class UTMCoord {

    // The north key that Utilitys.latLonFromUtm passes. The served jar only knows AVKey.NORTH
    // ("gov.nasa.worldwind.avkey.North"), so this one is translated to it. Its south key is the
    // same as AVKey.SOUTH ("gov.nasa.worldwdind.avkey.South", misspelt in the jar) and needs none.
    private static final String NORTH = "worldwind.avkey.North";

    private final gov.nasa.worldwind.geom.coords.UTMCoord coord;

    private UTMCoord(gov.nasa.worldwind.geom.coords.UTMCoord coord) {
        this.coord = coord;
    }

    public static UTMCoord fromLatLon(Angle latitude, Angle longitude) {
        return new UTMCoord(gov.nasa.worldwind.geom.coords.UTMCoord.fromLatLon(
                toNasa(latitude), toNasa(longitude)));
    }

    public static UTMCoord fromUTM(int zone, String hemisphere, double easting, double northing) {
        if (NORTH.equals(hemisphere))
            hemisphere = AVKey.NORTH;
        return new UTMCoord(gov.nasa.worldwind.geom.coords.UTMCoord.fromUTM(
                zone, hemisphere, easting, northing));
    }

    public Angle getLatitude() {
        return Angle.fromDegrees(coord.getLatitude().degrees);
    }

    public Angle getLongitude() {
        return Angle.fromDegrees(coord.getLongitude().degrees);
    }

    // Zone, hemisphere letter, easting and northing rounded to whole metres: "31N 583294 5706112".
    public String toString2() {
        String letter = AVKey.NORTH.equals(coord.getHemisphere()) ? "N" : "S";
        return coord.getZone() + letter + " " + Math.round(coord.getEasting())
                + " " + Math.round(coord.getNorthing());
    }

    private static gov.nasa.worldwind.geom.Angle toNasa(Angle angle) {
        return angle == null ? null : gov.nasa.worldwind.geom.Angle.fromDegrees(angle.degrees);
    }
}
