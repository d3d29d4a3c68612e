package com.obtenor.washington.liveweather.models;

/**
 * Sunrise and sunset as Unix seconds.
 */
public class Sys {

    /**
     * These are seconds; multiply by 1000 before building a Date, as Utilitses.getDate does.
     */
    private long sunrise;
    private long sunset;

    public long getSunrise() {
        return sunrise;
    }

    public long getSunset() {
        return sunset;
    }
}
