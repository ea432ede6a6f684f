/*
 * Stand-in for the MoPub ad SDK (an ad service, not rebuilt here): it only keeps the location
 * settings that the app gives it.
 */
package com.mopub.common;

public class MoPub {

    public enum LocationAwareness {
        NORMAL, TRUNCATED, DISABLED
    }

    private static LocationAwareness locationAwareness = LocationAwareness.NORMAL;
    private static int locationPrecision = 6;

    public static void setLocationAwareness(LocationAwareness awareness) {
        locationAwareness = awareness;
    }

    public static LocationAwareness getLocationAwareness() {
        return locationAwareness;
    }

    public static void setLocationPrecision(int precision) {
        locationPrecision = precision;
    }

    public static int getLocationPrecision() {
        return locationPrecision;
    }
}
