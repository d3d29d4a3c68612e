package com.obtenor.washington.liveweather.models;

/**
 * The "main" block of an OpenWeatherMap answer; temperatures are in Kelvin.
 */
public class Main {

    /**
     * The temperature is kept as text; the converters take this string form.
     */
    private String temp;

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }
}
