/*
 * Keys for stored values shared across the app: a history list, a time zone id, and two
 * latitude/longitude pairs kept under separate names.
 */
package com.obtenor.washington.liveweather.extra;

public class WsConstant {

    public static final String STRING_HISTORY_LIST = "STRING_HISTORY_LIST";
    public static final String PRF_TIMEZOONE_ID = "timezooneid";
    public static final String PRF_VALID_LATITUDE = "latitude";
    public static final String PRF_VALID_LONGITUDE = "longitude";

    public static final String PRF_FIND_LATITUDE = "findlatitude";
    public static final String PRF_FIND_LONGITUDE = "findlongitude";
}
