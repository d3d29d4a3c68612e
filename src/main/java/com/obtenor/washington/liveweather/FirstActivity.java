/*
 * Sets up the toolbar, drawer and three-page pager, then picks the place to show: the saved
 * coordinates, or the map picker opened with PICK_PLACE when none were saved. showPlace saves the
 * coordinates, copies them into FirstFragment's static fields and calls reloadPages, which
 * replaces the pager adapter so every page is built again and reads those fields. A place returned
 * by the picker is also added to the history map, which is saved as JSON and listed in the drawer.
 * A receiver registered for connectivity broadcasts reloads the pages through its callback, but
 * only once a place is set.
 */
package com.obtenor.washington.liveweather;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenor.washington.liveweather.adapters.ConnectionListener;
import com.obtenor.washington.liveweather.adapters.DrawerItemCustomAdapter;
import com.obtenor.washington.liveweather.extra.NotifcationService;
import com.obtenor.washington.liveweather.extra.PreferenceHelper;
import com.obtenor.washington.liveweather.extra.UpdateReceiver;
import com.obtenor.washington.liveweather.extra.WsConstant;
import com.obtenor.washington.liveweather.fragments.FirstFragment;
import com.obtenor.washington.liveweather.fragments.SecondFragment;
import com.obtenor.washington.liveweather.fragments.ThirdFragment;
import com.obtenor.washington.liveweather.models.HistoryData;
import com.obtenor.washington.liveweather.widgets.CustomTextView;

import java.util.HashMap;

/**
 * The launcher: current, hourly and daily pages of the chosen place, the places picked before in
 * the drawer, and the map to pick a new one.
 */
public class FirstActivity extends BaseActivity {

    /**
     * Request code of the map picker; onActivityResult acts only on results that carry it, both
     * from onCreate and from the Place menu item.
     */
    private static final int PICK_PLACE = 1;

    Toolbar mToolbar;
    CustomTextView tvTital;
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    ViewPager mPager;
    DrawerItemCustomAdapter mDrawerAdapter;
    /**
     * Places picked before, keyed by "lat,lon", so picking the same coordinates again replaces
     * that entry instead of adding a second one; saved as JSON under STRING_HISTORY_LIST.
     */
    HashMap<String, HistoryData> mHistory;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or the
     * receiver outlives the activity.
     */
    UpdateReceiver mUpdateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        mToolbar = findViewById(R.id.mtoolbar1);
        tvTital = mToolbar.findViewById(R.id.toolbar_title);
        tvTital.setText(getResources().getString(R.string.app_name));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's home button, and syncState then draws the
        // icon for the drawer's current open or closed state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        mPager = findViewById(R.id.pager);
        // Keeps two pages on each side of the visible one alive, so with three pages all stay
        // built and swiping never rebuilds or refetches one.
        mPager.setOffscreenPageLimit(2);

        // Only asks; nothing below waits for the answer, so the pages load whether or not the
        // permission is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }

        // The getter gives "" for a key never saved, so a first start gets an empty map instead of
        // handing empty text to Gson.
        String history = PreferenceHelper.getFromUserDefaults(this, WsConstant.STRING_HISTORY_LIST);
        // The TypeToken keeps the generic map type at run time, so Gson builds HistoryData values
        // rather than plain maps.
        mHistory = history.isEmpty() ? new HashMap<String, HistoryData>()
                : new Gson().<HashMap<String, HistoryData>>fromJson(history, new TypeToken<HashMap<String, HistoryData>>() {
        }.getType());
        mDrawerAdapter = new DrawerItemCustomAdapter(this);
        mDrawerAdapter.AddMydata(mHistory);
        ListView drawerList = findViewById(R.id.left_drawer);
        drawerList.setAdapter(mDrawerAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each drawer row is a saved history entry, so the clicked row supplies
                // coordinates that were stored earlier.
                HistoryData place = mDrawerAdapter.getItem(position);
                mDrawerLayout.closeDrawers();
                showPlace(place.cityLat, place.cityLog);
            }
        });

        // Empty means no place was ever chosen: the picker opens, and the pager has no adapter
        // until its result arrives.
        String latitude = PreferenceHelper.getFromUserDefaults(this, WsConstant.PRF_VALID_LATITUDE);
        if (latitude.isEmpty()) {
            startActivityForResult(new Intent(this, LocationActivity.class), PICK_PLACE);
        } else {
            showPlace(latitude, PreferenceHelper.getFromUserDefaults(this, WsConstant.PRF_VALID_LONGITUDE));
        }

        mUpdateReceiver = new UpdateReceiver(new ConnectionListener() {
            @Override
            public void success(boolean success) {
                // Null until showPlace runs; reloading before then would build pages that request
                // weather with no coordinates.
                if (FirstFragment.findLATITUDE != null) {
                    reloadPages();
                }
            }
        });
        registerReceiver(mUpdateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        startService(new Intent(this, NotifcationService.class));
    }

    /**
     * Makes the place the chosen one and loads the pages for it.
     */
    void showPlace(String latitude, String longitude) {
        // The coordinates go to preferences so the next launch opens at this place, and into the
        // static fields the pages read when built; both must be set before reloadPages.
        PreferenceHelper.saveToUserDefaults(this, WsConstant.PRF_VALID_LATITUDE, latitude);
        PreferenceHelper.saveToUserDefaults(this, WsConstant.PRF_VALID_LONGITUDE, longitude);
        FirstFragment.findLATITUDE = latitude;
        FirstFragment.findLONGITUDE = longitude;
        reloadPages();
    }

    /**
     * A new adapter makes new pages, and each page fetches its weather again.
     */
    void reloadPages() {
        // FirstFragment starts its request in onCreateView, so every page built by this adapter
        // fetches with the static coordinates and unit flag current at that moment.
        mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 give today and hourly; any other index falls to daily, and
                // getCount keeps positions within 0 to 2.
                switch (position) {
                    case 0:
                        return FirstFragment.newInstance("Today");
                    case 1:
                        return SecondFragment.newInstance("Hourly");
                    default:
                        return ThirdFragment.newInstance("Daily");
                }
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles follow the same order as getItem; position 1 gives "Hourly".
                return new String[]{"Today", "Hourly", "Daily"}[position];
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must hold: a cancelled picker brings no data or no latitude, and the
        // current place and history then stay as they were.
        if (requestCode == PICK_PLACE && resultCode == RESULT_OK && data != null
                && !TextUtils.isEmpty(data.getStringExtra("Latitude"))) {
            String latitude = data.getStringExtra("Latitude");
            String longitude = data.getStringExtra("Longitude");
            // Re-picking the same coordinates overwrites their entry; the name is read from
            // LocationActivity's static field.
            mHistory.put(latitude + "," + longitude, new HistoryData(LocationActivity.CityNameFromMap, latitude, longitude));
            // The whole map is saved again on each pick, so preferences hold the full history, not
            // just the new place.
            PreferenceHelper.saveToUserDefaults(this, WsConstant.STRING_HISTORY_LIST, new Gson().toJson(mHistory));
            // The drawer is refreshed with the updated map before the pages reload.
            mDrawerAdapter.AddMydata(mHistory);
            showPlace(latitude, longitude);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 and 2 are the ones onOptionsItemSelected checks, so the two places must stay
        // in step.
        menu.add(0, 1, 0, "Place").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 2, 0, "°C/°F").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            startActivityForResult(new Intent(this, LocationActivity.class), PICK_PLACE);
            return true;
        } else if (item.getItemId() == 2) {
            // The flag is read only when a page formats its temperature, so the pages are rebuilt,
            // which also refetches. It is static and never saved, so it goes back to Celsius when
            // the process restarts.
            FirstFragment.isCtype = !FirstFragment.isCtype;
            reloadPages();
            return true;
        }
        // Any other item, such as the toolbar's home button, goes to the drawer toggle first so it
        // can open or close the drawer.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mUpdateReceiver);
        super.onDestroy();
    }
}
