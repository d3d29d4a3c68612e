/*
 * Drives FirstActivity end to end under Robolectric. It covers starting with and without a saved
 * place, the loading HUD, picking a place on the map, the place history in the drawer, the unit
 * toggle and reloading when the network returns. setUp calls Pages.serve so the app's https
 * weather requests reach the local WeatherServer. Pages.choose saves the place and grants location
 * before an activity is built. PlaceGeocoder replaces Geocoder for every test here, and its static
 * list decides the map's address. Pages.waitFor spins the main looper so background answers reach
 * the pages before assertions read them.
 */
package com.obtenor.washington.liveweather;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenor.washington.liveweather.extra.NotifcationService;
import com.obtenor.washington.liveweather.fragments.FirstFragment;
import com.obtenor.washington.liveweather.fragments.SecondFragment;
import com.obtenor.washington.liveweather.widgets.ProgressHUD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static com.obtenor.washington.liveweather.Pages.choose;
import static com.obtenor.washington.liveweather.Pages.page;
import static com.obtenor.washington.liveweather.Pages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.PlaceGeocoder.class)
public class StartTest {

    /** The device's geocoder: every point is at the given addresses. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Empty unless a test sets it. getFromLocation returns it as is, whatever point and
         * maxResults are asked for.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    @Before
    public void setUp() throws Exception {
        Pages.serve();
        // Each test starts in Celsius whatever ran before, and tearDown leaves Celsius for
        // whatever runs after.
        FirstFragment.isCtype = true;
    }

    @After
    public void tearDown() {
        FirstFragment.isCtype = true;
    }

    private static ActivityController<FirstActivity> start() {
        // setup() runs create, start, postCreate, resume and visible. So when this returns, the
        // pages exist and their first requests are under way.
        return Robolectric.buildActivity(FirstActivity.class).setup();
    }

    private static TextView text(FirstActivity activity, int id) {
        // The current FirstFragment can be replaced by a reload, so it is looked up again on every
        // call instead of being kept.
        return page(activity, FirstFragment.class).getView().findViewById(id);
    }

    private static String city(FirstActivity activity) {
        // The city name is filled only once the weather answer arrives, so an empty name means the
        // load is still pending.
        waitFor(() -> page(activity, FirstFragment.class) != null
                && text(activity, R.id.tv_city_name).length() > 0);
        return text(activity, R.id.tv_city_name).getText().toString();
    }

    private static String row(ListView drawer, int position) {
        // The row is built straight from the adapter, so its text can be read whether or not the
        // drawer has laid out its children.
        View view = drawer.getAdapter().getView(position, null, drawer);
        return ((TextView) view.findViewById(R.id.item_navigation_title)).getText().toString();
    }

    @Test
    public void startShowsPagesAndStartsTheNotificationService() {
        // 51.5 and -0.12 read back as 51.50N 0.12W: two decimals, with the sign turned into a
        // hemisphere letter.
        choose("51.5", "-0.12");
        FirstActivity activity = start().get();
        assertEquals("Live Weather", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(3, activity.mPager.getAdapter().getCount());
        assertEquals("Place 51.50N 0.12W", city(activity));
        // getNextStartedService takes the first service started during setup, and that has to be
        // the notification service.
        assertEquals(NotifcationService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void startWithoutPlaceOpensTheMap() {
        // With no choose call there are no saved coordinates, so the first activity started is the
        // map picker.
        FirstActivity activity = start().get();
        assertEquals(LocationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void currentWeatherPageShowsTheHudWhileLoading() {
        choose("40.0", "10.0");
        FirstActivity activity = start().get();
        // Read straight after setup, before any waiting, while the HUD is still up for the pending
        // request.
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud instanceof ProgressHUD);
        assertEquals("Place 40.00N 10.00E", city(activity));
        // Whole degrees, possibly negative, followed by the Celsius unit.
        assertTrue(text(activity, R.id.tv_weather).getText().toString().matches("-?\\d+ °c"));
        assertFalse(text(activity, R.id.tv_weather_type).getText().toString().isEmpty());
        assertFalse(text(activity, R.id.my_weather_icon).getText().toString().isEmpty());
        // Once the city has arrived, the same dialog has been dismissed.
        assertFalse(hud.isShowing());
    }

    @Test
    public void mapTapReturnsThePlaceAndThePagesReloadForIt() {
        choose("0", "0");
        Address paris = new Address(Locale.FRANCE);
        paris.setLocality("Paris");
        paris.setAdminArea("Île-de-France");
        paris.setCountryName("France");
        // Whatever point is tapped geocodes to Paris.
        PlaceGeocoder.addresses = Collections.singletonList(paris);

        FirstActivity activity = start().get();
        city(activity);
        // Menu item 1 starts LocationActivity. Its intent is reused to build the map and to
        // deliver the reply, so the reply matches the request.
        shadowOf(activity).clickMenuItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        LocationActivity map = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
        // Two seconds of main-looper time let the map come up and lay out before it is tapped.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        View world = map.findViewById(R.id.map);
        long now = SystemClock.uptimeMillis();
        // A third of the way across and a quarter of the way down: 60°W, 45°N.
        float x = world.getWidth() / 3f, y = world.getHeight() / 4f;
        // A down and an up at the same time and point make a tap. -180 + 360/3 = -60 and 90 −
        // 180/4 = 45 give the asserted place.
        world.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        world.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // The title is locality, admin area and country joined by commas.
        assertEquals("Paris, Île-de-France, France", ((TextView) map.findViewById(R.id.toolbar_title)).getText().toString());
        // Back finishes with RESULT_OK and the tapped point as the string extras Latitude and
        // Longitude.
        map.onBackPressed();
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals(45.0, Double.parseDouble(result.getStringExtra("Latitude")), 0.01);
        assertEquals(-60.0, Double.parseDouble(result.getStringExtra("Longitude")), 0.01);

        // Hands the map's reply to FirstActivity as the result of the pick intent; the pages then
        // reload for 45, -60.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("Place 45.00N 60.00W", city(activity));
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // The newest place heads the drawer under its geocoded name.
        assertEquals("Paris, Île-de-France, France", row(drawer, 0));
    }

    @Test
    public void historyLastsAcrossStartsAndARowReloadsItsPlace() {
        choose("10", "20");
        ActivityController<FirstActivity> first = start();
        // Set before each result, as the name the history keeps for that place.
        LocationActivity.CityNameFromMap = "Lagos";
        Intent lagos = new Intent().putExtra("Latitude", "6.5").putExtra("Longitude", "3.4");
        // The map screen is skipped: the result is handed to the activity directly.
        first.get().onActivityResult(1, Activity.RESULT_OK, lagos);
        LocationActivity.CityNameFromMap = "Oslo";
        Intent oslo = new Intent().putExtra("Latitude", "59.9").putExtra("Longitude", "10.7");
        first.get().onActivityResult(1, Activity.RESULT_OK, oslo);
        // After destroy, the next start can see the history only through what was saved.
        first.destroy();

        FirstActivity activity = start().get();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Both places survive the restart.
        assertEquals(2, drawer.getCount());
        // Row order is not asserted, so the Lagos row is found by its text.
        int row = "Lagos".equals(row(drawer, 0)) ? 0 : 1;
        // The first load finishes before the click, so its answer cannot be taken for the reloaded
        // one.
        city(activity);
        drawer.performItemClick(null, row, 0);
        assertEquals("6.5", FirstFragment.findLATITUDE);
        // findLATITUDE keeps the coordinate as given, 6.5, while the city shows it as 6.50N.
        assertEquals("Place 6.50N 3.40E", city(activity));
    }

    @Test
    public void unitActionSwitchesThePagesToFahrenheit() {
        choose("30", "30");
        FirstActivity activity = start().get();
        city(activity);
        // Menu item 2 flips the static flag at once. The shown temperatures follow only after the
        // pages redraw, hence the waits.
        shadowOf(activity).clickMenuItem(2);
        assertFalse(FirstFragment.isCtype);
        waitFor(() -> page(activity, FirstFragment.class) != null
                && text(activity, R.id.tv_weather).getText().toString().endsWith(" °f"));
        // The hourly page has to switch as well, not only the current one.
        ListView hourly = Pages.list(activity, SecondFragment.class, R.id.hourly_list);
        TextView temp = hourly.getAdapter().getView(0, null, hourly).findViewById(R.id.tv_weather);
        assertTrue(temp.getText().toString().endsWith(" °f"));
    }

    @Test
    public void networkComingBackReloadsThePages() {
        choose("20", "20");
        FirstActivity activity = start().get();
        city(activity);
        FirstFragment before = page(activity, FirstFragment.class);
        // Sent through the application, so any connectivity receiver the activity registered hears
        // it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        // After one idle the current page is a new fragment instance, which shows the pages were
        // rebuilt.
        assertNotSame(before, page(activity, FirstFragment.class));
        // The rebuilt page loads the same saved place again.
        assertEquals("Place 20.00N 20.00E", city(activity));
    }
}
