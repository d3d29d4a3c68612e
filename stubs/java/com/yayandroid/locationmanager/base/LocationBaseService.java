// Replacement for the location library's base service, on Android's own LocationManager:
// getLocation() hands the last known fix, or else the next one, to onLocationChanged; without a
// location permission or an enabled provider it calls onLocationFailed.
package com.yayandroid.locationmanager.base;

import android.Manifest;
import android.app.Service;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.yayandroid.locationmanager.configuration.LocationConfiguration;

public abstract class LocationBaseService extends Service implements LocationListener {
    private static final int FAIL_PERMISSION_DENIED = 1;
    private static final int FAIL_NO_PROVIDER = 2;

    public abstract LocationConfiguration getLocationConfiguration();

    public abstract void onLocationFailed(int type);

    /**
     * getLocationConfiguration() is never read here, unlike the library, which follows the
     * configuration.
     */
    protected void getLocation() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            onLocationFailed(FAIL_PERMISSION_DENIED);
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationChanged(last);
                return;
            }
        }
        String provider = manager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            onLocationFailed(FAIL_NO_PROVIDER);
        } else {
            manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
        }
    }
}
