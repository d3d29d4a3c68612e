// Replacement for the location library's configuration: the only one the app uses is silent, so
// it holds nothing.
package com.yayandroid.locationmanager.configuration;

public final class LocationConfiguration {
    LocationConfiguration() {
    }
}
