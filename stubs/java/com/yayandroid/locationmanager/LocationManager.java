// Replacement for the location library's entry point: only its log switch; this replacement logs
// nothing.
package com.yayandroid.locationmanager;

public final class LocationManager {
    private LocationManager() {
    }

    public static void enableLog(boolean enable) {
    }
}
