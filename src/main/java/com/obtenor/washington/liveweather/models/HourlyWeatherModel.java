/*
 * Gson target for the 3-hourly answer; its entries are this package's List class.
 */
package com.obtenor.washington.liveweather.models;

/**
 * Answer of /data/2.5/forecast: a 3-hourly list.
 */
public class HourlyWeatherModel {

    private String cod;
    private java.util.List<List> list;

    public String getCod() {
        return cod;
    }

    public java.util.List<List> getList() {
        return list;
    }
}
