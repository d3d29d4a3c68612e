/*
 * Runs the whole app once and prints what it shows. After Pages.serve and Pages.choose it builds
 * FirstActivity and stops early if the activity opened the picker. Otherwise it waits until the
 * current page has a city name, prints the toolbar, today page, hourly, daily and drawer rows,
 * then runs the started notification service with a location fix at the same place and prints
 * notification 1111. It ends by drawing the window into a PNG.
 */
package com.obtenor.washington.liveweather;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenor.washington.liveweather.extra.NotifcationService;
import com.obtenor.washington.liveweather.fragments.FirstFragment;
import com.obtenor.washington.liveweather.fragments.SecondFragment;
import com.obtenor.washington.liveweather.fragments.ThirdFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static com.obtenor.washington.liveweather.Pages.page;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the app under Robolectric against the OpenWeatherMap stand-in.
 * -Dplace=LAT,LON is the place picked before; it prints what the screen shows and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * Joins a view tree's texts depth first with " | ", skipping empty ones: a group holding
     * "Rome", "" and "21" gives "Rome | 21". A TextView is taken whole, and any other view that is
     * not a group gives "".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            all.append(all.length() > 0 && !text.isEmpty() ? " | " : "").append(text);
        }
        return all.toString();
    }

    /**
     * Prints the row count, then at most that many rows, each from a fresh adapter view built with
     * no view to recycle.
     */
    private static void rows(String title, ListView list, int most) {
        System.out.println(title + " (" + list.getAdapter().getCount() + " rows)");
        for (int i = 0; i < Math.min(most, list.getAdapter().getCount()); i++) {
            System.out.println("  " + texts(list.getAdapter().getView(i, null, list)));
        }
    }

    @Test
    public void start() throws Exception {
        Pages.serve();
        // Without the property, split gives one empty part, so both coordinates are passed as "";
        // "41.9, 12.5" gives "41.9" and "12.5" after trimming.
        String[] place = System.getProperty("place", "").split(",");
        Pages.choose(place[0].trim(), place.length > 1 ? place[1].trim() : "");
        // setup drives the activity through create, start and resume, so onCreate has either
        // opened the picker or loaded the pages.
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Started services sit in a separate queue, so this shows an activity only when onCreate
        // opened the picker.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        if (opened != null) {
            System.out.println("No place picked yet: the app opened " + opened.getComponent().getShortClassName()
                    + " to pick one on the map. Give one with -Dplace=LAT,LON.");
            return;
        }
        ListView hourly = Pages.list(activity, SecondFragment.class, R.id.hourly_list);
        ListView daily = Pages.list(activity, ThirdFragment.class, R.id.daily_list);
        // The city name is set only after a cod "200" answer, so a non-empty name shows the
        // current-weather request has finished.
        Pages.waitFor(() -> ((TextView) page(activity, FirstFragment.class).getView().findViewById(R.id.tv_city_name)).length() > 0);

        System.out.println("Toolbar: " + texts(activity.findViewById(R.id.mtoolbar1)));
        System.out.println("Today: " + texts(page(activity, FirstFragment.class).getView()));
        rows("Hourly", hourly, 24);
        rows("Daily", daily, 7);
        rows("Drawer (history)", activity.findViewById(R.id.left_drawer), 20);

        // The system runs the started notification service with a location fix at the place.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The fix uses the coordinates showPlace put in the static fields, so the notification
        // describes the same place as the pages.
        fix.setLatitude(Double.parseDouble(FirstFragment.findLATITUDE));
        fix.setLongitude(Double.parseDouble(FirstFragment.findLONGITUDE));
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The intent is the one onCreate passed to startService; the service is created and given
        // startCommand with flags 0 and start id 1.
        Robolectric.buildService(NotifcationService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification appears only after startCommand returns, hence the wait before reading
        // it.
        Pages.waitFor(() -> shadowOf(manager).getNotification(1111) != null);
        Notification notification = shadowOf(manager).getNotification(1111);
        // The content view is inflated into a real view tree so texts can read it like a screen.
        System.out.println("Notification 1111: " + texts(notification.contentView.apply(activity.getApplicationContext(), null)));

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and the native graphics mode makes draw
        // render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
