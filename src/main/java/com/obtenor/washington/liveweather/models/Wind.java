package com.obtenor.washington.liveweather.models;

/**
 * Wind speed in m/s and direction in degrees.
 */
public class Wind {

    /**
     * Both values are kept as text; parse them before doing any arithmetic.
     */
    private String speed;
    private String deg;

    public String getSpeed() {
        return speed;
    }

    public String getDeg() {
        return deg;
    }
}
