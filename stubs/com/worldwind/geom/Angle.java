// Stand-in for the World Wind Angle used by Utilitys: a plain value in degrees; the coordinate
// classes beside it hand it on to the served gov.nasa:worldwind jar.
package com.worldwind.geom;

public final class Angle {

    public final double degrees;

    private Angle(double degrees) {
        this.degrees = degrees;
    }

    public static Angle fromDegrees(double degrees) {
        return new Angle(degrees);
    }
}
