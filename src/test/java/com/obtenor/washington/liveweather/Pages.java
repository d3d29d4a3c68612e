package com.obtenor.washington.liveweather;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.obtenor.washington.liveweather.extra.PreferenceHelper;
import com.obtenor.washington.liveweather.extra.WsConstant;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.function.BooleanSupplier;

import openweathermap.WeatherServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the OpenWeatherMap stand-in behind the app's https URLs, a chosen place, and
 * waiting for the pages' answers.
 */
final class Pages {
    /**
     * Started once per process and kept for every later test.
     */
    private static WeatherServer server;

    private Pages() {
    }

    /**
     * Starts the stand-in server once and hands every https URL to it, as plain HTTP on loopback:
     * the stand-in holds no certificate of the real host. Plain http URLs are left alone.
     */
    static synchronized void serve() throws IOException {
        if (server == null) {
            server = new WeatherServer(0);
        }
        if (System.getProperty("openweathermap.port") == null) {
            // The JVM accepts a stream handler factory only once, and a second call throws an
            // Error. The port property is null only before the first serve, so that check guards
            // this call.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // The port is read at each connection, so a later serve that resets the
                    // property still takes effect. getFile keeps the path and query.
                    return new URL("http", "127.0.0.1", Integer.getInteger("openweathermap.port"), url.getFile()).openConnection();
                }
            });
        }
        System.setProperty("openweathermap.port", String.valueOf(server.port()));
    }

    /** The place picked before, as FirstActivity keeps it; also grants location as a user would. */
    static void choose(String latitude, String longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        PreferenceHelper.saveToUserDefaults(app, WsConstant.PRF_VALID_LATITUDE, latitude);
        PreferenceHelper.saveToUserDefaults(app, WsConstant.PRF_VALID_LONGITUDE, longitude);
    }

    /** Runs the main looper until the condition holds, while background requests answer. */
    static void waitFor(BooleanSupplier condition) {
        // Give up after 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Run the callbacks posted so far, then check the condition. The sleep between rounds
            // lets background requests finish.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is always checked once more before this can fail.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The current page of the given class. */
    static <T extends Fragment> T page(AppCompatActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Null until a fragment of that class is attached.
        return null;
    }

    /** Waits until the page's list has rows. */
    static ListView list(AppCompatActivity activity, Class<? extends Fragment> type, int id) {
        // The page, its view and its adapter each appear at different times, so each is checked.
        // The cast assumes that id names a ListView.
        waitFor(() -> page(activity, type) != null && page(activity, type).getView() != null
                && ((ListView) page(activity, type).getView().findViewById(id)).getAdapter() != null);
        return page(activity, type).getView().findViewById(id);
    }
}
