/*
 * Checks the app's conversion and display rules without any network: Kelvin conversion, hour
 * labels, wind directions, weather glyphs and the Fahrenheit switch. Robolectric supplies the
 * Application. The adapters inflate their rows from its resources, and its strings hold the
 * expected glyphs. Rows are built straight from the adapters with a throwaway FrameLayout parent.
 * FirstFragment.isCtype is shared static state, so tearDown sets it back to true (Celsius) and a
 * test that turns it off cannot leave Fahrenheit behind for later tests.
 */
package com.obtenor.washington.liveweather;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obtenor.washington.liveweather.adapters.DailyWeatherAdapter;
import com.obtenor.washington.liveweather.adapters.HourlyWeatherAdapter;
import com.obtenor.washington.liveweather.fragments.FirstFragment;
import com.obtenor.washington.liveweather.models.DailyWeatherModel;
import com.obtenor.washington.liveweather.models.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        FirstFragment.isCtype = true;
    }

    /** A forecast entry of the given weather id; the sun is up when day is true. */
    private static List entry(int id, boolean day) {
        // Times are whole seconds since the epoch, the unit of the forecast's dt field.
        long now = System.currentTimeMillis() / 1000;
        // By day the sun rose an hour ago and sets an hour from now, because sunset is sunrise +
        // 7200. By night sunrise is an hour ahead, so now falls before it.
        long sunrise = day ? now - 3600 : now + 3600;
        // Gson fills the app's List model, so the keys must match its JSON names. A temp of 300 K
        // is 26.85 °C.
        return new Gson().fromJson("{\"dt\":" + now + ",\"main\":{\"temp\":\"300\"},\"weather\":[{\"id\":" + id + "}],"
                + "\"wind\":{\"speed\":\"1\",\"deg\":\"0\"},\"sys\":{\"sunrise\":" + sunrise + ",\"sunset\":" + (sunrise + 7200) + "}}", List.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void temperaturesConvertFromKelvin() {
        // 300 − 273.15 = 26.85.
        assertEquals(26.85, TempUnitConverter.convertToCelsius("300"), 1e-9);
        // 26.85 × 9/5 + 32 = 48.33 + 32 = 80.33.
        assertEquals(80.33, TempUnitConverter.convertToFahrenheit("300"), 1e-9);
        // Non-numeric and empty input is not caught: the NumberFormatException from parsing
        // reaches the caller.
        assertThrows(NumberFormatException.class, () -> TempUnitConverter.convertToCelsius("warm"));
        assertThrows(NumberFormatException.class, () -> TempUnitConverter.convertToFahrenheit(""));
    }

    @Test
    public void hoursShowInTwelveHourFormInTheDevicesZone() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // UTC makes epoch second 0 midnight, so the labels are fixed whatever zone the machine
            // runs in.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            // Midnight shows as 00 rather than 12. The HH in the pattern argument does not make
            // the text 24-hour: every expected value is in hh:00 AM/PM form.
            assertEquals("00:00 AM", HourlyWeatherAdapter.getDate(0, "dd/mm/yyyy HH"));
            assertEquals("11:00 AM", HourlyWeatherAdapter.getDate(11 * 3600, "dd/mm/yyyy HH"));
            assertEquals("12:00 PM", HourlyWeatherAdapter.getDate(12 * 3600, "dd/mm/yyyy HH"));
            assertEquals("01:00 PM", HourlyWeatherAdapter.getDate(13 * 3600, "dd/mm/yyyy HH"));
            assertEquals("11:00 PM", HourlyWeatherAdapter.getDate(23 * 3600, "dd/mm/yyyy HH"));
            // At UTC+2 the same instants move two hours later: second 0 is 02:00 AM, and 23:00 UTC
            // becomes 01:00 AM the next day.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
            assertEquals("02:00 AM", HourlyWeatherAdapter.getDate(0, "dd/mm/yyyy HH"));
            assertEquals("01:00 AM", HourlyWeatherAdapter.getDate(23 * 3600, "dd/mm/yyyy HH"));
        } finally {
            // Restored in finally because the default zone is JVM-wide and other tests format
            // dates with it.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void windDirectionsWrapToNorth() {
        assertEquals("N", HourlyWeatherAdapter.DegreesToCardinalDetailed(0));
        assertEquals("NE", HourlyWeatherAdapter.DegreesToCardinalDetailed(45));
        assertEquals("NNW", HourlyWeatherAdapter.DegreesToCardinalDetailed(337.5));
        // With 22.5° sectors, 350 lies nearer 360 than 337.5 (NNW), so it has to wrap to N, as 360
        // itself does.
        assertEquals("N", HourlyWeatherAdapter.DegreesToCardinalDetailed(350));
        assertEquals("N", HourlyWeatherAdapter.DegreesToCardinalDetailed(360));
    }

    @Test
    public void hourlyIconsFollowTheWeatherGroupAndTheSun() {
        // Ids pair by index with the glyphs below. The two 800 entries differ only by day and
        // night, which gives sunny and clear night.
        java.util.List<List> entries = Arrays.asList(entry(211, true), entry(301, true), entry(502, true),
                entry(601, true), entry(741, true), entry(802, true), entry(800, true), entry(800, false), entry(900, true));
        HourlyWeatherAdapter adapter = new HourlyWeatherAdapter(app, new ArrayList<>(entries));
        int[] glyphs = {R.string.weather_thunder, R.string.weather_drizzle, R.string.weather_rainy, R.string.weather_snowy,
                R.string.weather_foggy, R.string.weather_cloudy, R.string.weather_sunny, R.string.weather_clear_night};
        // A bare FrameLayout is enough as the parent; no ListView is needed to call getView.
        FrameLayout parent = new FrameLayout(app);
        for (int i = 0; i < glyphs.length; i++) {
            assertEquals(app.getString(glyphs[i]), text(adapter.getView(i, null, parent), R.id.my_weather_icon));
        }
        // Entry 8, id 900, is expected to fall in no group and to leave the icon text empty.
        assertEquals("", text(adapter.getView(8, null, parent), R.id.my_weather_icon));
    }

    @Test
    public void dailyIconsFollowTheIconCode() {
        TextView icon = new TextView(app);
        // 01 splits into sunny and clear night by its d or n letter, while 02 and 04 both give
        // cloudy whatever the letter.
        String[][] cases = {{"01d", "weather_sunny"}, {"01n", "weather_clear_night"}, {"02d", "weather_cloudy"},
                {"04n", "weather_cloudy"}, {"09d", "weather_drizzle"}, {"10n", "weather_rainy"},
                {"11d", "weather_thunder"}, {"13d", "weather_snowy"}, {"50n", "weather_foggy"}};
        for (String[] c : cases) {
            // The same TextView is reused, so each case has to overwrite the text left by the one
            // before.
            Utilitses.setWeatherTypeFace(icon, c[0]);
            // The expected glyph is found by its resource name, and the icon code serves as the
            // failure message.
            assertEquals(c[0], app.getString(app.getResources().getIdentifier(c[1], "string", app.getPackageName())),
                    icon.getText().toString());
        }
    }

    @Test
    public void fahrenheitShowsWhenCelsiusIsOff() {
        // Turns Celsius off for both the hourly and daily adapters; tearDown restores it.
        FirstFragment.isCtype = false;
        FrameLayout parent = new FrameLayout(app);
        View hour = new HourlyWeatherAdapter(app, new ArrayList<>(Arrays.asList(entry(800, true)))).getView(0, null, parent);
        // 300 K is 80.33 °F, shown as the whole number 80 with a lower-case unit.
        assertEquals("80 °f", text(hour, R.id.tv_weather));
        // One day with min 273.15 K, exactly 32 °F, and max 300 K. The other fields are strings,
        // as the model stores them.
        DailyWeatherModel.List day = new Gson().fromJson("{\"dt\":\"0\",\"temp\":{\"min\":\"273.15\",\"max\":\"300\"},"
                + "\"pressure\":\"1000\",\"humidity\":\"50\",\"weather\":[{\"icon\":\"01d\"}],\"speed\":\"1\"}", DailyWeatherModel.List.class);
        View row = new DailyWeatherAdapter(app, new ArrayList<>(Arrays.asList(day))).getView(0, null, parent);
        assertEquals("32 °f", text(row, R.id.tv_weather_min));
        assertEquals("80 °f", text(row, R.id.tv_weather_max));
    }
}
