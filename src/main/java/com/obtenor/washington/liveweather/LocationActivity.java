/*
 * Lets the user pick a place on a map and hands its coordinates back to the caller. onCreate reads
 * the last saved coordinates from preferences, checks connectivity once and, if online, asks for
 * the map a second later. onMapReady then centres and marks that point, names it in the toolbar by
 * reverse geocoding, and listens for taps that move the marker and replace the picked coordinates.
 * Leaving through Back or the toolbar's up arrow publishes the picked strings to FirstFragment's
 * static fields and as result extras. On about half of launches an interstitial ad is also loaded
 * and shown once ready.
 */
package com.obtenor.washington.liveweather;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obtenor.washington.liveweather.extra.ConnectionDetector;
import com.obtenor.washington.liveweather.extra.PreferenceHelper;
import com.obtenor.washington.liveweather.fragments.FirstFragment;
import com.obtenor.washington.liveweather.widgets.CustomTextView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class LocationActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Parsed form of the saved coordinates, read by onMapReady to place the first marker; static,
     * so every instance shares them.
     */
    private static double latitude;
    private static double longitude;
    SupportMapFragment supportMapFragment;
    /**
     * Coordinates returned to the caller as text; they start as the saved preference values and
     * are replaced on each map tap, so they stay unchanged if the user never taps.
     */
    String pickedLatitude;
    String pickedLongitude;

    CustomTextView mCurrentLocation;

    ConnectionDetector cd;
    /**
     * Read once in onCreate and not checked again, so the map is not requested if the device comes
     * online later.
     */
    Boolean isInternetPresent = false;

    /**
     * The geocoded name of the point shown in the toolbar, read by FirstActivity for the history.
     */
    public static String CityNameFromMap = "";
    /**
     * Created only on the random branch in onCreate, so it stays null on the other half of
     * launches.
     */
    private InterstitialAd interstitialAds;


    //Toolbar Information
    Toolbar mToolbar;
    /**
     * Title view inside the toolbar; onMapReady overwrites its app-name text with the geocoded
     * place name.
     */
    CustomTextView tvTital;



    /**
     * Installs the custom toolbar as the action bar with a back arrow and hides the built-in
     * title, so tvTital alone shows the text; it must run after setContentView because it looks
     * the toolbar up in the inflated layout, and getSupportActionBar is only filled after
     * setSupportActionBar.
     */
    private void setToolbarData() {
        mToolbar = findViewById(R.id.mtoolbar1);
        tvTital = mToolbar.findViewById(R.id.toolbar_title);
        tvTital.setText(getResources().getString(R.string.app_name));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        setToolbarData();

        // Coordinates are stored as text under the keys latitude and longitude.
        pickedLatitude = PreferenceHelper.getFromUserDefaults(this, "latitude");
        pickedLongitude = PreferenceHelper.getFromUserDefaults(this, "longitude");

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        // Text that is not a number falls back to 0, 0, and the map then opens on that point.
        try {
            latitude = Double.parseDouble(pickedLatitude);
            longitude = Double.parseDouble(pickedLongitude);
        } catch (NumberFormatException e1) {
            latitude = 0;
            longitude = 0;
        }

        mCurrentLocation = findViewById(R.id.tv_current_location);

        if (isInternetPresent) {
            // A Handler made here posts to the main thread's looper; after 1000 ms getMapAsync is
            // asked to call back onMapReady on this activity.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Looked up through the framework fragment manager, not the support one, under
                    // the layout's R.id.map.
                    MapFragment mapFragment = (MapFragment) getFragmentManager()
                            .findFragmentById(R.id.map);
                    mapFragment.getMapAsync(LocationActivity.this);
                    Toast.makeText(getApplicationContext(), "Tab to any place for find weather of selected place.", Toast.LENGTH_SHORT).show();
                }
            }, 1000);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
        // nextInt(2) returns 0 or 1, so the ad is requested on about half of launches.
        Random random = new Random();
        int Random_Interger = random.nextInt(2);
        Log.e("newactvitiy", "newactivity" + Random_Interger);
        if (Random_Interger == 1) {
            firsttimeloadad();
        }

    }

    @Override
    public void onBackPressed() {
        // The picked coordinates go out twice: through FirstFragment's static fields and as
        // Latitude and Longitude extras with RESULT_OK. setResult has to come before finish for
        // the caller to receive it.
        Intent resultIntent = new Intent();
        FirstFragment.findLATITUDE = pickedLatitude;
        FirstFragment.findLONGITUDE = pickedLongitude;
        resultIntent.putExtra("Latitude", pickedLatitude);
        resultIntent.putExtra("Longitude", pickedLongitude);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow returns the same result as Back; every item, including this one, is still
        // passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            Intent resultIntent = new Intent();
            FirstFragment.findLATITUDE = pickedLatitude;
            FirstFragment.findLONGITUDE = pickedLongitude;
            resultIntent.putExtra("Latitude", pickedLatitude);
            resultIntent.putExtra("Longitude", pickedLongitude);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(supportMapFragment);
            ft.commit();
        } catch (Exception e) {

        }
        super.onDestroy();
    }



    /**
     * Runs once the map is ready; all setup here depends on a location permission already being
     * granted, since nothing in this activity requests one.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Either fine or coarse location is enough.
        // Without one, no marker or tap handling is set up.
        if (ActivityCompat.checkSelfPermission(this,
                "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this,
                "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // Turns on the device's own location layer, which is the call the permission check
            // above guards.
            googleMap.setMyLocationEnabled(true);

            // One Geocoder, in the device's locale, serves both the first point and every later
            // tap.
            final Geocoder geocoder = new Geocoder(this, Locale.getDefault());

            Log.e("TAG", "showCartLocationDialog: " + pickedLatitude + " >> " + pickedLongitude);
            try {
                // Zoom level 10 frames the saved point; any exception in this block skips the
                // marker but still lets the tap listener below be installed.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(latitude, longitude), 10));
                LatLng mLatLng = new LatLng(latitude, longitude);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(mLatLng);

                try {
                    // Asks for at most one address. With no locality, state S and country C the
                    // title becomes "S, C"; with city T it becomes "T, S, C". An IOException
                    // leaves the title as it was while the marker is still added.
                    List<Address> addresses = geocoder.getFromLocation(mLatLng.latitude, mLatLng.longitude, 1);
                    if (addresses.size() > 0) {
                        String cityName = addresses.get(0).getLocality();
                        String stateName = addresses.get(0).getAdminArea();
                        String countryName = addresses.get(0).getCountryName();
                        cityName = cityName != null && !cityName.isEmpty() ? cityName + ", " : "";
                        stateName = stateName != null && !stateName.isEmpty() ? stateName + ", " : "";

                        // Kept in the static field as well as shown, so other screens can read the
                        // latest name.
                        CityNameFromMap = cityName + stateName + countryName;
                        tvTital.setText(CityNameFromMap);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                googleMap.addMarker(markerOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each tap replaces the pick: clear removes the previous marker, the camera follows
            // without changing zoom, the place is named as above, and one new marker is added.
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);

                    googleMap.clear();
                    googleMap.animateCamera(CameraUpdateFactory
                            .newLatLng(latLng));

                    try {
                        List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                        if (addresses.size() > 0) {
                            String cityName = addresses.get(0).getLocality();
                            String stateName = addresses.get(0).getAdminArea();
                            String countryName = addresses.get(0).getCountryName();
                            cityName = cityName != null && !cityName.isEmpty() ? cityName + ", " : "";
                            stateName = stateName != null && !stateName.isEmpty() ? stateName + ", " : "";

                            CityNameFromMap = cityName + stateName + countryName;
                            tvTital.setText(CityNameFromMap);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    googleMap.addMarker(markerOptions);

                    // Updated last, so Back or up returns the most recent tap; String.valueOf
                    // gives the double's text, for example 12.5 becomes "12.5".
                    pickedLatitude = String.valueOf(latLng.latitude);
                    pickedLongitude = String.valueOf(latLng.longitude);
                }
            });
        }
    }

    /**
     * Builds, configures and starts loading a new interstitial on each call, with the unit id from
     * resources.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(this);
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        // Showing happens in onAdLoaded, so the ad appears over this screen as soon as it has
        // loaded; failures go only through ToastAdListener's handling.
        interstitialAds.setAdListener(new ToastAdListener(this) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }
        });

    }

}
