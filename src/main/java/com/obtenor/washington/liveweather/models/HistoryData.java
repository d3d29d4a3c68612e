/*
 * Holds a city name with its latitude and longitude, all as strings, set together by the
 * constructor.
 */
package com.obtenor.washington.liveweather.models;

public class HistoryData {

    public String cityName;
    public String cityLat;
    public String cityLog;

    public HistoryData(String text, String lat, String log) {
        cityName = text;
        cityLat = lat;
        cityLog = log;
    }
}
