/*
 * Gson target for the daily forecast answer: a cod to check success and a list of days, each with
 * its Unix time, min and max, pressure, humidity, conditions and wind speed. Gson fills the fields
 * by reflection, so there are no setters and absent fields stay null.
 */
package com.obtenor.washington.liveweather.models;

/**
 * Answer of /data/2.5/forecast/daily: one entry a day.
 */
public class DailyWeatherModel {

    private String cod;
    /**
     * The element is the nested List class; java.util.List is written out in full so the two names
     * can coexist.
     */
    private java.util.List<List> list;

    public String getCod() {
        return cod;
    }

    public java.util.List<List> getList() {
        return list;
    }

    public static class List {

        /**
         * Kept as text, as are the other numbers here, so readers parse them before doing
         * arithmetic.
         */
        private String dt;
        private Temp temp;
        private String pressure;
        private String humidity;
        private java.util.List<Weather> weather;
        private String speed;

        public String getDt() {
            return dt;
        }

        public Temp getTemp() {
            return temp;
        }

        public String getPressure() {
            return pressure;
        }

        public String getHumidity() {
            return humidity;
        }

        public java.util.List<Weather> getWeather() {
            return weather;
        }

        public String getSpeed() {
            return speed;
        }
    }

    /**
     * The day's temperatures in Kelvin.
     */
    public static class Temp {

        private String min;
        private String max;

        public String getMin() {
            return min;
        }

        public String getMax() {
            return max;
        }
    }
}
