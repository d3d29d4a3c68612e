/*
 * Static helpers: Unix-second date formatting, first-letter capitalizing, and mapping an icon code
 * to a glyph in a bundled font that is loaded once and cached.
 */
package com.obtenor.washington.liveweather;

import android.graphics.Typeface;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text helpers shared by the pages and the notification.
 */
public class Utilitses {

    /**
     * Loaded from assets on first use and reused by every later call.
     */
    private static Typeface weatherFont;

    /**
     * Formats Unix seconds with the given pattern in the device's time zone.
     */
    public static String getDate(long mSeconds, String dateFormat) {
        // Date takes milliseconds, so 1700000000 seconds become 1700000000000 ms; the pattern is
        // applied in the default locale.
        return new SimpleDateFormat(dateFormat).format(new Date(mSeconds * 1000));
    }

    public static String capitalize(String text) {
        // Null and empty come back unchanged; only the first character changes, so "light rain"
        // becomes "Light rain".
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * Shows the glyph of an OpenWeatherMap icon code ("01d" ... "50n") in the weather font.
     */
    public static void setWeatherTypeFace(TextView textView, String icon) {
        if (weatherFont == null) {
            weatherFont = Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/weathericonsfont.ttf");
        }
        textView.setTypeface(weatherFont);
        int glyph;
        // Only the first two characters choose the glyph, and the d or n suffix matters only for
        // clear sky: "01n" gives clear night, "10n" gives rain.
        switch (icon.substring(0, 2)) {
            case "01":
                glyph = icon.endsWith("d") ? R.string.weather_sunny : R.string.weather_clear_night;
                break;
            case "09":
                glyph = R.string.weather_drizzle;
                break;
            case "10":
                glyph = R.string.weather_rainy;
                break;
            case "11":
                glyph = R.string.weather_thunder;
                break;
            case "13":
                glyph = R.string.weather_snowy;
                break;
            case "50":
                glyph = R.string.weather_foggy;
                break;
            // Codes 02, 03 and 04 and any unlisted prefix show the cloudy glyph.
            default:
                glyph = R.string.weather_cloudy;
                break;
        }
        textView.setText(glyph);
    }
}
