/*
 * Gson target for the current-weather answer; FirstFragment compares cod with "200" before reading
 * name, main and the first weather entry.
 */
package com.obtenor.washington.liveweather.models;

/**
 * Answer of /data/2.5/weather: the current weather of one place.
 */
public class SingleWeatherModel {

    private String cod;
    private String name;
    private Main main;
    private java.util.List<Weather> weather;

    public String getCod() {
        return cod;
    }

    public String getName() {
        return name;
    }

    public Main getMain() {
        return main;
    }

    public java.util.List<Weather> getWeather() {
        return weather;
    }
}
