package com.map.measure.model;

/**
 * Values shared across the app for the life of the process.
 */
public class GlobalValue {
    /**
     * Locality of the last reverse-geocoded address.
     */
    public static String cityName = "";
}
