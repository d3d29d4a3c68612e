package com.obtenor.washington.liveweather.models;

/**
 * One weather condition: its OpenWeatherMap id, text and icon code such as "10d".
 */
public class Weather {

    private int id;
    private String description;
    /**
     * The first two characters pick the glyph and a trailing "d" marks day, as in "10d".
     */
    private String icon;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
