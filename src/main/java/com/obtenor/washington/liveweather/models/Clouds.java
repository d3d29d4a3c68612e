package com.obtenor.washington.liveweather.models;

/**
 * Cloudiness in percent.
 */
public class Clouds {

    /**
     * Gson fills fields by name, so this must stay "all".
     */
    private int all;
}
