package com.obtenor.washington.liveweather;

import android.util.Log;

/***
 * Converts Kelvin temperatures to Celsius and Fahrenheit.
 */
public class TempUnitConverter {


    /**
     * Input string will first be converted to double to work with it.
     *
     * @param temperatureKelvin
     * @return temperatureCelsius
     * @throws NumberFormatException
     */
    public static Double convertToCelsius(String temperatureKelvin) throws NumberFormatException {
        // Parsing failures are rethrown unchanged, so callers get the NumberFormatException for
        // null or non-numeric text.
        double temperature = 0;
        try {
            temperature = Double.parseDouble(temperatureKelvin);
        } catch (NumberFormatException nfe) {
            // excpected double value but received not a double value;
            throw nfe;
        }
        // convert from Kelvin to Celusis
        Double Calsius = temperature - 273.15;
        Log.e("TAG", "convertToCelsius: " + temperatureKelvin + " >> " + Calsius);
        // Kelvin minus 273.15, e.g. "300" gives 26.85; the logged value is the same number.
        return (temperature - 273.15);
    }


    /**
     * Input string will first be converted to double to work with it.
     *
     * @param temperatureKelvin
     * @return fahrenheit
     * @throws NumberFormatException
     */
    public static Double convertToFahrenheit(String temperatureKelvin) throws NumberFormatException {
        // Same parsing contract as convertToCelsius.
        double temperature = 0;
        try {
            temperature = Double.parseDouble(temperatureKelvin);
        } catch (NumberFormatException nfe) {
            // excpected double value but received not a double value;
            throw nfe;
        }
        // Convert from Kelvin to Fahrenheit
        return ((temperature - 273.15) * 1.8) + 32;
    }

}
