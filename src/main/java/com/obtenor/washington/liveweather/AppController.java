/*
 * Application subclass that installs MultiDex before startup, enables location-manager logging,
 * keeps a static reference to itself and starts OneSignal push handling.
 */
package com.obtenor.washington.liveweather;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.onesignal.OneSignal;
import com.yayandroid.locationmanager.LocationManager;

public class AppController extends Application {

    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();

        LocationManager.enableLog(true);
        mInstance = this;
        // Foreground notifications are not shown by OneSignal; each received one is passed to
        // NotificationReceiver instead.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None)
                .setNotificationReceivedHandler(new NotificationReceiver()).init();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes from secondary dex files can
        // load.
        MultiDex.install(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

}
