/*
 * Kinds of measurement, each printing its own constant name, plus a case-insensitive text lookup.
 */
package com.map.measure.Providers;

public enum MeasureType {
    DISTANCE{
        @Override
        public String toString() {
            return "DISTANCE";
        }
    }, AREA{
        @Override
        public String toString() {
            return "AREA";
        }
    }, ELEVATION{
        @Override
        public String toString() {
            return "ELEVATION";
        }
    };

    /**
     * Unmatched text, such as "perimeter", falls back to DISTANCE; a null argument throws
     * NullPointerException.
     */
    public static MeasureType convert(String str){
        if (str.equalsIgnoreCase("DISTANCE")) return DISTANCE;
        if (str.equalsIgnoreCase("AREA")) return AREA;
        if (str.equalsIgnoreCase("ELEVATION")) return ELEVATION;
        return DISTANCE;
    }
}
