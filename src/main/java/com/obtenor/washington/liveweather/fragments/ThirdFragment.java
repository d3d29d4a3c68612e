/*
 * Shows rows of a daily forecast for coordinates kept in FirstFragment, together with a banner ad
 * and an interstitial ad that loads only some of the time. onCreateView checks connectivity,
 * starts the banner load and, when online, starts GetData. Its background step fetches the
 * OpenWeatherMap daily forecast through HttpUtility, and its UI-thread step parses the JSON with
 * Gson into DailyWeatherModel and hands the rows to DailyWeatherAdapter. The banner frame starts
 * hidden and is revealed only through adBarHandler, which LoadBannerAd passes to BannerAdListner.
 */
package com.obtenor.washington.liveweather.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.obtenor.washington.liveweather.BannerAdListner;
import com.obtenor.washington.liveweather.BaseFragment;
import com.obtenor.washington.liveweather.R;
import com.obtenor.washington.liveweather.ToastAdListener;
import com.obtenor.washington.liveweather.adapters.DailyWeatherAdapter;
import com.obtenor.washington.liveweather.extra.ConnectionDetector;
import com.obtenor.washington.liveweather.extra.PreferenceHelper;
import com.obtenor.washington.liveweather.fileuploadingoperation.HttpUtility;
import com.obtenor.washington.liveweather.models.DailyWeatherModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class ThirdFragment extends BaseFragment {
    ListView mDailylist;
    DailyWeatherAdapter mAdapter;
    private Context mContext;
    AdView adView;
    FrameLayout adBar;
    private InterstitialAd interstitialAds;
    Handler adBarHandler;
    ConnectionDetector cd;
    /**
     * Connectivity is checked once in onCreateView, so a later change in the network does not
     * trigger a new fetch.
     */
    Boolean isInternetPresent = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_third, container, false);
        mContext = getActivity();
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        mDailylist = v.findViewById(R.id.daily_list);
        PreferenceHelper.getFromUserDefaults(getActivity(), "latitude");
        PreferenceHelper.getFromUserDefaults(getActivity(), "longitude");
        adBar = v.findViewById(R.id.addbar);
        // The frame is kept hidden so an empty slot does not show before an ad arrives, and the
        // handler in LoadBannerAd makes it visible.
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);
        if (isInternetPresent) {
            // The coordinates are read from FirstFragment's static fields at this moment, and when
            // offline the list never gets an adapter.
            GetSingleWeather(FirstFragment.findLATITUDE, FirstFragment.findLONGITUDE);
        } else {
            Toast.makeText(getActivity(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
        // Show an interstitial roughly one time in three.
        Random rr = new Random();
        // nextInt(3) yields 0, 1 or 2 with equal chance, and only 1 loads the interstitial.
        int l = rr.nextInt(3);
        Log.e("newactvitiy", "newactivity" + l);
        if (l == 1) {
            firsttimeloadad();
        }

        return v;
    }

    public void firsttimeloadad() {
        // The ad is shown from onAdLoaded as soon as loading completes, not at a later chosen
        // moment.
        interstitialAds = new InterstitialAd(getActivity().getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(getActivity().getApplicationContext()) {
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

    /**
     * Stores text in the argument bundle under the key msg, so Android restores it if the fragment
     * is recreated.
     */
    public static ThirdFragment newInstance(String text) {
        ThirdFragment f = new ThirdFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void GetSingleWeather(String lat, String lon) {
        // The latitude and longitude become params[0] and params[1] in doInBackground.
        new GetData().execute(lat, lon);
    }

    private class GetData extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;

            try {
                // cnt=7 asks for seven days of entries, and the coordinate strings are inserted as
                // given, without encoding.
                String url = "https://api.openweathermap.org/data/2.5/forecast/daily?lat=" + params[0] + "&lon=" + params[1] + "&cnt=7&appid=YOUR_OPENWEATHERMAP_APP_ID";
                HttpUtility.sendGetRequest(url);
                response = HttpUtility.readSingleLineRespone();
            } catch (IOException e) {
                Log.e("TAG", "doInBackground:exxx " + e);
                e.printStackTrace();
            }
            // This call sits outside the try so the connection is closed after a failed request
            // too, and response then stays null.
            HttpUtility.disconnect();
            return response;
        }

        @Override
        protected void onPostExecute(String res) {
            // This runs on the UI thread, which is why the list and the toasts can be touched
            // here.
            Log.e("Option Response", "" + res);
            try {
                // A null res throws here and, like any parse error, is only logged by the catch
                // below, which leaves the list empty.
                DailyWeatherModel dailyWeatherModel = new Gson().fromJson(new String(res), DailyWeatherModel.class);
                // cod is compared as text, and any other value, such as 404, is shown as a toast.
                if (dailyWeatherModel.getCod().equalsIgnoreCase("200")) {
                    ArrayList<DailyWeatherModel.List> weatherlisttemp = new ArrayList<>();
                    weatherlisttemp.addAll(dailyWeatherModel.getList());
                    // Drops the first forecast entry, so seven returned days give six rows, and an
                    // empty list would throw and land in the catch.
                    weatherlisttemp.remove(0);
                    mAdapter = new DailyWeatherAdapter(getActivity(), weatherlisttemp);
                    mDailylist.setAdapter(mAdapter);
                } else {
                    Toast.makeText(mContext, " >> " + dailyWeatherModel.getCod(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {
                Log.e("TAG", "onSuccess: Exception " + e1);
            }

        }
    }

    public void LoadBannerAd(FrameLayout frame) {
        adBarHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                switch (message.what) {
                    case 121:
                        // Message code 121 is the only one that reveals the banner frame, and
                        // every other code is ignored.
                        adBar.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });

        adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(getActivity(), adBarHandler));
        // The ad wraps its content and sits centred horizontally inside the frame.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        frame.addView(adView, params);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        System.out.println("admob called");
    }
}
