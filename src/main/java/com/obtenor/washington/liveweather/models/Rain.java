package com.obtenor.washington.liveweather.models;

import com.google.gson.annotations.SerializedName;

/**
 * Rain volume of the last 3 hours in mm.
 */
public class Rain {

    /**
     * "3h" is not a legal Java name, so the annotation maps the JSON key onto this field.
     */
    @SerializedName("3h")
    private double volume;
}
