package com.obtenor.washington.liveweather.extra;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Strings kept in the app's default shared preferences.
 */
public class PreferenceHelper {

    public static void saveToUserDefaults(Context context, String key, String value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Gives "" for a key that was never saved.
     */
    public static String getFromUserDefaults(Context context, String key) {
        // An empty string stands for "never saved", so callers check isEmpty and not null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
