/*
 * Checks what the hourly and daily pages show against the weather server's own answers. It also
 * covers the ad bars, the offline case and an error answer. setUp points https traffic at the
 * local WeatherServer through Pages.serve, and each test saves a place and starts FirstActivity
 * through start. Pages.list waits until a page's list has an adapter. fetch then asks the server
 * directly for a forecast, so expected rows can be derived from the JSON.
 */
package com.obtenor.washington.liveweather;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obtenor.washington.liveweather.fragments.FirstFragment;
import com.obtenor.washington.liveweather.fragments.SecondFragment;
import com.obtenor.washington.liveweather.fragments.ThirdFragment;
import com.obtenor.washington.liveweather.models.DailyWeatherModel;
import com.obtenor.washington.liveweather.models.HourlyWeatherModel;
import com.obtenor.washington.liveweather.models.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static android.os.Looper.getMainLooper;
import static com.obtenor.washington.liveweather.Pages.choose;
import static com.obtenor.washington.liveweather.Pages.list;
import static com.obtenor.washington.liveweather.Pages.page;
import static com.obtenor.washington.liveweather.Pages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherPagesTest {

    @Before
    public void setUp() throws Exception {
        Pages.serve();
        // Every row assertion here expects °c.
        FirstFragment.isCtype = true;
    }

    private static FirstActivity start(String latitude, String longitude) {
        // The place is saved before the activity is built, so its first requests use it.
        choose(latitude, longitude);
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** What the stand-in server answers, on a connection of the test's own. */
    private static <T> T fetch(String url, Class<T> type) throws Exception {
        // The https URL goes through the handler Pages.serve installed, so it reaches the local
        // server on loopback. try-with-resources closes the stream.
        try (Reader body = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            // Parsed into the same model classes the app uses, so fields compare directly.
            return new Gson().fromJson(body, type);
        }
    }

    @Test
    public void hourlyPageShowsTwentyFourRows() {
        ListView hourly = list(start("48.85", "2.35"), SecondFragment.class, R.id.hourly_list);
        assertEquals(24, hourly.getAdapter().getCount());
        // Row 23 is the last, so the formats are checked at the end of the list.
        View row = hourly.getAdapter().getView(23, null, hourly);
        // Twelve-hour form, 00 to 12, followed by AM or PM.
        assertTrue(text(row, R.id.tv_time).matches("(0\\d|1[0-2]):00 [AP]M"));
        assertTrue(text(row, R.id.tv_weather).matches("-?\\d+ °c"));
        // A cardinal direction of one to three letters runs straight into the speed in m/s.
        assertTrue(text(row, R.id.tv_wind).matches("[NESW]{1,3}\\d+(\\.\\d+)? m/s"));
        // The icon is a single glyph character.
        assertEquals(1, text(row, R.id.my_weather_icon).length());
    }

    @Test
    public void inBetweenHoursAreMadeWhileTheRealEntriesKeepTheirTemperatures() throws Exception {
        ListView hourly = list(start("35.7", "139.7"), SecondFragment.class, R.id.hourly_list);
        HourlyWeatherModel answer = fetch("https://api.openweathermap.org/data/2.5/forecast?lat=35.7&lon=139.7&appid=x",
                HourlyWeatherModel.class);
        // The first two 3-hour entries of the answer bound the first four rows: the real entry,
        // two made hours, then the next real entry.
        List first = answer.getList().get(0), second = answer.getList().get(1);
        double t0 = Double.parseDouble(first.getMain().getTemp()), t1 = Double.parseDouble(second.getMain().getTemp());
        List[] rows = new List[4];
        for (int i = 0; i < 4; i++) {
            // getItem hands back the app's List model, the same type as the answer's entries.
            rows[i] = (List) hourly.getAdapter().getItem(i);
        }
        assertEquals(t0, Double.parseDouble(rows[0].getMain().getTemp()), 1e-9);
        assertEquals(first.getDt() + 3600, rows[1].getDt());
        // The weights 2.64 and 1.36 over 4 are 0.66 and 0.34. With t0 = 300 and t1 = 303, row 1 is
        // (792 + 412.08)/4 = 301.02 and row 2 is (408 + 799.92)/4 = 301.98.
        assertEquals((t0 * 2.64 + t1 * 1.36) / 4, Double.parseDouble(rows[1].getMain().getTemp()), 1e-9);
        assertEquals(first.getDt() + 7200, rows[2].getDt());
        assertEquals((t0 * 1.36 + t1 * 2.64) / 4, Double.parseDouble(rows[2].getMain().getTemp()), 1e-9);
        // Row 3 is the second real entry, with its time and temperature unchanged.
        assertEquals(second.getDt(), rows[3].getDt());
        assertEquals(t1, Double.parseDouble(rows[3].getMain().getTemp()), 1e-9);
    }

    @Test
    public void dailyPageDropsTheFirstDay() throws Exception {
        ListView daily = list(start("-33.9", "18.4"), ThirdFragment.class, R.id.daily_list);
        // cnt=7 asks for seven days; six rows remain once the first is dropped.
        DailyWeatherModel answer = fetch("https://api.openweathermap.org/data/2.5/forecast/daily?lat=-33.9&lon=18.4&cnt=7&appid=x",
                DailyWeatherModel.class);
        assertEquals(6, daily.getAdapter().getCount());
        // The page's first row is the answer's second day.
        DailyWeatherModel.List second = answer.getList().get(1);
        View row = daily.getAdapter().getView(0, null, daily);
        // Expected texts are built with the app's own helpers, so what is tested is which field
        // lands in which view.
        assertEquals(Utilitses.getDate(Long.parseLong(second.getDt()), "EEE dd/MM"), text(row, R.id.tv_day));
        assertEquals(Utilitses.capitalize(second.getWeather().get(0).getDescription()), text(row, R.id.tv_weather_type));
        // Converted to Celsius, then truncated to a whole number by intValue.
        assertEquals(TempUnitConverter.convertToCelsius(second.getTemp().getMin()).intValue() + " °c", text(row, R.id.tv_weather_min));
        assertEquals(TempUnitConverter.convertToCelsius(second.getTemp().getMax()).intValue() + " °c", text(row, R.id.tv_weather_max));
        assertEquals(second.getHumidity() + "%", text(row, R.id.tv_Humidity));
        // Pressure is rounded to whole hPa.
        assertEquals(Math.round(Float.parseFloat(second.getPressure())) + "hPa", text(row, R.id.tv_Pressure));
        // m/s × 3.6 gives km/h with two decimals: 5 m/s shows as 18.00 km/h.
        assertEquals(String.format("%.2f", Double.parseDouble(second.getSpeed()) * 3.6) + " km/h", text(row, R.id.tv_Wind_Speed));
        assertEquals(1, text(row, R.id.my_weather_icon).length());
    }

    @Test
    public void loadedBannersShowTheAdBarsAndALoadedInterstitialShows() {
        FirstActivity activity = start("52.5", "13.4");
        // Waits on the daily page; by then the test expects the hourly page's view to exist too.
        list(activity, ThirdFragment.class, R.id.daily_list);
        // The bars show once their banners report loaded, and loadAd here always reports
        // onAdLoaded on the main looper.
        assertEquals(View.VISIBLE, page(activity, SecondFragment.class).getView().findViewById(R.id.addbar).getVisibility());
        assertEquals(View.VISIBLE, page(activity, ThirdFragment.class).getView().findViewById(R.id.addbar).getVisibility());
        // Clears earlier toasts so only one raised after this point can end the wait.
        ShadowToast.reset();
        // The wait passes only if the interstitial, once loaded, is shown. Showing it puts up an
        // Ad toast.
        page(activity, SecondFragment.class).firsttimeloadad();
        waitFor(() -> "Ad".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offlineToastsAndSendsNoRequest() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as no connection for any check made through this manager.
        shadowOf(cm).setActiveNetworkInfo(null);
        FirstActivity activity = start("1", "1");
        // The toast comes during setup itself, before any idling.
        assertTrue(ShadowToast.showedToast("Not connected to the internet"));
        shadowOf(getMainLooper()).idle();
        // No request was made, so the hourly list never got an adapter.
        assertNull(((ListView) page(activity, SecondFragment.class).getView().findViewById(R.id.hourly_list)).getAdapter());
        // No HUD was created either.
        assertNull(page(activity, FirstFragment.class).mProgressHUD);
    }

    @Test
    public void errorAnswerToastsItsCode() {
        // Latitude 999 is out of range. The server's 400 answer is expected to reach the user as a
        // toast reading >> 400.
        start("999", "0");
        waitFor(() -> ShadowToast.showedToast(" >> 400"));
    }
}
