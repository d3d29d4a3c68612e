/*
 * Checks the weather notification under Robolectric. setUp calls Pages.serve, grants fine location
 * and places a GPS fix at 64.1, -21.9. One test starts the service directly and reads the inflated
 * notification view; the other delivers a push and runs the service that push started, checking
 * that its title names the same place.
 */
package com.obtenor.washington.liveweather;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenor.washington.liveweather.extra.NotifcationService;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static com.obtenor.washington.liveweather.Pages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric gives each test a fresh application, so setUp's grant and fix are redone before
 * every test.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        Pages.serve();
        app = RuntimeEnvironment.getApplication();
        // The service runs as on a device where the user allowed fine location.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(64.1);
        fix.setLongitude(-21.9);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Runs a started service as the system would, and waits for its notification. */
    private Notification run(Intent start) {
        // create then startCommand(0, 1) runs onCreate and onStartCommand with no flags and start
        // id 1.
        Robolectric.buildService(NotifcationService.class, start).create().startCommand(0, 1);
        // The notification is posted after startCommand returns, so it is read only once the wait
        // sees it.
        waitFor(() -> notifications.getNotification(1111) != null);
        return notifications.getNotification(1111);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void locationFixPostsTheWeatherNotification() {
        Notification notification = run(new Intent(app, NotifcationService.class));
        View shown = notification.contentView.apply(app, null);
        // An optional minus, digits and "°c": "-3°c" and "12°c" pass, "12.5°c" and "12 °c" fail;
        // Celsius is the default unit.
        assertTrue(text(shown, R.id.tv_weather).matches("-?\\d+°c"));
        // Two decimals with N or S and E or W: latitude 64.1 gives 64.10N and longitude -21.9
        // gives 21.90W.
        assertEquals("Place 64.10N 21.90W", text(shown, R.id.tv_city_name));
        assertTrue(Character.isUpperCase(text(shown, R.id.tv_weather_type).charAt(0)));
        // Checks only that an icon drawable was set, not which one.
        assertNotNull(((ImageView) shown.findViewById(R.id.iv_weathericon)).getDrawable());
    }

    @Test
    public void receivedPushRefreshesTheNotification() {
        // The push should reach NotificationReceiver, which only starts the service; the started
        // intent is then run by hand.
        OneSignal.deliver(new OSNotification());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotifcationService.class.getName(), started.getComponent().getClassName());
        // The title extra must carry the same place text that the content view shows as the city
        // name.
        assertEquals("Place 64.10N 21.90W", run(started).extras.getString(Notification.EXTRA_TITLE));
    }
}
