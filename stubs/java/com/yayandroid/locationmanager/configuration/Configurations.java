// Replacement for the location library's ready-made configurations: a silent one asks the user
// nothing; one fix is taken either way.
package com.yayandroid.locationmanager.configuration;

public final class Configurations {
    private Configurations() {
    }

    /**
     * keepTracking is ignored, unlike the library, which keeps tracking when it is true.
     */
    public static LocationConfiguration silentConfiguration(boolean keepTracking) {
        return new LocationConfiguration();
    }
}
