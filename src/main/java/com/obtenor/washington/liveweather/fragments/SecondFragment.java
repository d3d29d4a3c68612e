/*
 * Shows an hourly forecast list with a banner ad and, with a one-in-four chance, an interstitial
 * ad. onCreateView checks connectivity once and, if online, starts an AsyncTask that fetches the
 * forecast for the coordinates held in FirstFragment's static fields. On the main thread the reply
 * is parsed with Gson, and each pair of neighbouring forecast entries is expanded into the first
 * entry plus two entries one and two hours later, with weighted temperatures. The expanded list
 * feeds HourlyWeatherAdapter on the hourly ListView.
 */
package com.obtenor.washington.liveweather.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.obtenor.washington.liveweather.adapters.HourlyWeatherAdapter;
import com.obtenor.washington.liveweather.extra.ConnectionDetector;
import com.obtenor.washington.liveweather.extra.PreferenceHelper;
import com.obtenor.washington.liveweather.extra.WsConstant;
import com.obtenor.washington.liveweather.fileuploadingoperation.HttpUtility;
import com.obtenor.washington.liveweather.models.HourlyWeatherModel;
import com.obtenor.washington.liveweather.models.List;
import com.obtenor.washington.liveweather.models.Main;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class SecondFragment extends BaseFragment {

    HourlyWeatherAdapter mAdapter;
    ListView mHourlylist;
    private Context mContext;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    FrameLayout adBar;
    private InterstitialAd interstitialAds;
    AdView adView;
    Handler adBarHandler;

    public SecondFragment() {
    }

    /**
     * Stores the text under the "msg" argument key, where it survives the system recreating the
     * fragment.
     */
    public static SecondFragment newInstance(String text) {

        SecondFragment f = new SecondFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_second, container, false);

        mContext = getActivity();
        cd = new ConnectionDetector(getActivity());
        // Connectivity is checked only when the view is created, so a network that comes up later
        // does not start a fetch until the view is created again.
        isInternetPresent = cd.isConnectingToInternet();

        mHourlylist = v.findViewById(R.id.hourly_list);

        PreferenceHelper.getFromUserDefaults(getActivity(), WsConstant.PRF_VALID_LATITUDE);
        PreferenceHelper.getFromUserDefaults(getActivity(), WsConstant.PRF_VALID_LONGITUDE);


        adBar = v.findViewById(R.id.addbar);
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);

        if (isInternetPresent) {

            // The fetch uses whatever FirstFragment's static coordinates hold at this moment; they
            // go into the request URL as given.
            GetSingleWeather(FirstFragment.findLATITUDE, FirstFragment.findLONGITUDE);
        } else {
            Toast.makeText(getActivity(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
        Random rand = new Random();
        // nextInt(4) yields 0 to 3, so the l == 1 check loads an interstitial on about a quarter
        // of view creations.
        int l = rand.nextInt(4);
        Log.e("newactvitiy", "newactivity" + l);
        if (l == 1) {
            firsttimeloadad();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void GetSingleWeather(String lat, String lon) {
        new GetData().execute(lat, lon);

    }


    /**
     * Loads an interstitial with the application context and shows it as soon as its load callback
     * fires, without any user action.
     */
    public void firsttimeloadad() {

        interstitialAds = new InterstitialAd(getActivity().getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest.Builder builder = new AdRequest.Builder();

        AdRequest request = builder.build();

        interstitialAds.loadAd(request);

        interstitialAds.setAdListener(new ToastAdListener(getActivity().getApplicationContext()) {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {

                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorcode) {
                super.onAdFailedToLoad(errorcode);
            }

        });


    }

    /**
     * Adds a smart-banner AdView to the given frame and requests an ad. The bar stays hidden until
     * the handler receives a message whose what is 121. BannerAdListner is given that handler, so
     * showing the bar depends on that listener sending the message.
     */
    public void LoadBannerAd(final FrameLayout frame) {

        // The Handler binds to the looper of the calling thread, which is the main thread when
        // called from onCreateView, so the visibility change runs on the UI thread.
        adBarHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(android.os.Message msg) {


                if (msg.what == 121) {
                    adBar.setVisibility(View.VISIBLE);

                }

                // Returning false lets the Handler also run its own handleMessage after this
                // callback.
                return false;
            }
        });
        adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(getActivity(), adBarHandler));
        FrameLayout.LayoutParams params = new
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, 1);
        frame.addView(adView, params);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        System.out.println("admob called");
    }

    /**
     * Fetches the forecast in the background. The list is built in onPostExecute, which runs on
     * the main thread and can therefore set the ListView's adapter.
     */
    private class GetData extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            try {

                String url = "https://api.openweathermap.org/data/2.5/forecast?lat=" + params[0] + "&lon=" + params[1] +"&appid=YOUR_OPENWEATHERMAP_API_KEY";
                HttpUtility.sendGetRequest(url);
                response = HttpUtility.readSingleLineRespone();

            } catch (IOException ex) {
                Log.e("TAG", "doInBackground:exxx " + ex);
                ex.printStackTrace();
            }
            // Runs after success and after IOException alike. On failure the null response reaches
            // onPostExecute, where new String(null) throws and the catch only logs the exception.
            HttpUtility.disconnect();

            // Result you're sending back to onPostExecute
            return response;
        }

        protected void onPostExecute(final String res) {
            // Printing the result to the log.
            Log.e("Option Response", "" + res);
            try {
                Gson gson = new Gson();

                HourlyWeatherModel hourlyWeatherModel = gson.fromJson(new String(res), HourlyWeatherModel.class);

                // Any code other than "200" is shown in a toast and no list is built.
                if (hourlyWeatherModel.getCod().equalsIgnoreCase("200")) {

                    ArrayList<List> weatherlist = new ArrayList<List>();

                    ArrayList<List> weatherlisttemp = new ArrayList<List>();

                    weatherlisttemp.addAll(hourlyWeatherModel.getList());
                    int j=0;

                    // Each step j reads entries j and j+1 and appends three rows: entry j itself,
                    // then two interpolated entries one and two hours after it. The last entry has
                    // no partner, so it is never appended. n entries give 3(n-1) rows, and zero or
                    // one entry gives an empty list.
                    for (j = 0; j < weatherlisttemp.size(); j++) {

                        if (j + 1 < weatherlisttemp.size()) {

                            List mList1;
                            List mList2;
                            // New objects, each with its own copy of Main, so the copied dt and
                            // temp do not overwrite the originals.
                            List mListNew1 = new List();
                            List mListNew2 = new List();


                            mList1 = weatherlisttemp.get(j);
                            mList2 = weatherlisttemp.get(j + 1);

                            long oldtime = mList1.getDt();

                            weatherlist.add(mList1);


                            mListNew1.setMain(gson.fromJson(gson.toJson(mList1.getMain()), Main.class));
                            mListNew1.setWeather(mList1.getWeather());
                            mListNew1.setClouds(mList1.getClouds());
                            mListNew1.setWind(mList1.getWind());
                            mListNew1.setRain(mList1.getRain());
                            mListNew1.setSys(mList1.getSys());

                            mListNew2.setMain(gson.fromJson(gson.toJson(mList2.getMain()), Main.class));
                            mListNew2.setWeather(mList2.getWeather());
                            mListNew2.setClouds(mList2.getClouds());
                            mListNew2.setWind(mList2.getWind());
                            mListNew2.setRain(mList2.getRain());
                            mListNew2.setSys(mList2.getSys());

                            Log.e("TAG", "mListNew1: " + mListNew1.toString());
                            Log.e("TAG", "mListNew2: " + mListNew2.toString());

                            Double mList1Temp = Double.valueOf(mList1.getMain().getTemp());
                            Double mList2Temp = Double.valueOf(mList2.getMain().getTemp());
                            // The weights 2.64 and 1.36 sum to 4, so dividing by 4 gives a
                            // weighted mean. The first new entry leans 66% toward the earlier
                            // reading and the second leans 66% toward the later one. With 280 and
                            // 283, total1 = (739.2 + 384.88) / 4 = 281.02 and total2 = (380.8 +
                            // 747.12) / 4 = 281.98.
                            Double total1 = ((((mList1Temp * 2.64) / 4) + ((mList2Temp * 1.36) / 4)));

                            Double total2 = ((((mList1Temp * 1.36) / 4) + ((mList2Temp * 2.64) / 4)));

                            // The 3600 step treats dt as seconds. Both new times are counted from
                            // entry j's time, at +3600 and +7200.
                            long updatetime1 = oldtime + (1 * 3600);
                            // The mean is stored in its String form on the copied Main only, so
                            // entry j keeps its own reading.
                            mListNew1.getMain().setTemp(String.valueOf(total1));
                            mListNew1.setDt(updatetime1);
                            weatherlist.add(mListNew1);


                            long updatetime2 = oldtime + (2 * 3600);
                            mListNew2.setDt(updatetime2);
                            mListNew2.getMain().setTemp(String.valueOf(total2));
                            weatherlist.add(mListNew2);


                            Log.e("TAG", "mListNew1: New " + mListNew1.toString());
                            Log.e("TAG", "mListNew2:NEw " + mListNew2.toString());

                        }
                    }

                    for (int k = 0; k < weatherlist.size(); k++) {
                        Log.e("TAG", "onSuccess: all data >> " + k + " >>>" + " " + weatherlist.get(k).getDt());

                    }

                    // A new adapter replaces any earlier one each time a reply is handled.
                    mAdapter = new HourlyWeatherAdapter(getActivity(), weatherlist);
                    mHourlylist.setAdapter(mAdapter);
                } else {
                    Toast.makeText(mContext, " >> "+ hourlyWeatherModel.getCod(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("TAG", "onSuccess: Exception " + e);
            }

        }
    }

}
