/*
 * Builds the current-weather page: when its view is created it checks the network, shows the
 * progress dialog and starts a background GET for the static coordinates. The answer is parsed
 * with Gson; a cod of "200" fills the city, temperature, description and icon, while any other cod
 * goes into a toast. The static coordinate and unit fields are state shared with FirstActivity,
 * which writes them before rebuilding the pages, and each new page reads them at creation.
 */
package com.obtenor.washington.liveweather.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obtenor.washington.liveweather.BaseFragment;
import com.obtenor.washington.liveweather.R;
import com.obtenor.washington.liveweather.TempUnitConverter;
import com.obtenor.washington.liveweather.Utilitses;
import com.obtenor.washington.liveweather.fileuploadingoperation.HttpUtility;
import com.obtenor.washington.liveweather.models.SingleWeatherModel;
import com.obtenor.washington.liveweather.widgets.CustomTextView;

import java.io.IOException;

/**
 * Shows the current weather of the chosen place, whose coordinates the other pages read from here.
 */
public class FirstFragment extends BaseFragment {

    /**
     * Null until FirstActivity sets a place; the text goes into the request URL as it stands.
     */
    public static String findLATITUDE;
    public static String findLONGITUDE;
    //isCtype = true for Celsius and false is for Fahrenheit.
    public static boolean isCtype = true;

    /**
     * Kept from onCreateView so onPostExecute has a context for its toast.
     */
    private Context mContext;
    CustomTextView tvCityName, tvTemperature, tvWeatherType;
    TextView tvIcon;

    /**
     * The text is stored in the arguments bundle, which the system restores when it recreates the
     * fragment.
     */
    public static FirstFragment newInstance(String text) {
        FirstFragment f = new FirstFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_first, container, false);
        mContext = getActivity();
        tvCityName = v.findViewById(R.id.tv_city_name);
        tvTemperature = v.findViewById(R.id.tv_weather);
        tvWeatherType = v.findViewById(R.id.tv_weather_type);
        tvIcon = v.findViewById(R.id.my_weather_icon);
        // Without a network nothing is fetched and the page stays empty until it is rebuilt.
        if (isInternetConnected()) {
            // Paired with HideDialog in onPostExecute, which runs after success and failure alike.
            ShowDialog();
            new GetData().execute(findLATITUDE, findLONGITUDE);
        } else {
            Toast.makeText(getActivity(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    private class GetData extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // Stays null if the request throws, and onPostExecute then receives null.
            String response = null;
            try {
                // No units parameter is sent, so the answer's temperature is in Kelvin and is
                // converted for display below.
                String url = "https://api.openweathermap.org/data/2.5/weather?lat=" + params[0] + "&lon=" + params[1] + "&appid=YOUR_OPENWEATHERMAP_API_KEY";
                HttpUtility.sendGetRequest(url);
                response = HttpUtility.readSingleLineRespone();
            } catch (IOException ex) {
                Log.e("TAG", "doInBackground:exxx " + ex);
            }
            // Runs whether or not the read worked, so the shared connection is always closed after
            // this request.
            HttpUtility.disconnect();
            return response;
        }

        @Override
        protected void onPostExecute(String res) {
            HideDialog();
            try {
                // A null answer makes new String throw; the catch below only logs it, so a failed
                // request leaves the page blank with the dialog closed.
                SingleWeatherModel weather = new Gson().fromJson(new String(res), SingleWeatherModel.class);
                // An answer with no cod makes this call throw and lands in the same catch.
                if (weather.getCod().equalsIgnoreCase("200")) {
                    tvCityName.setText(Utilitses.capitalize(weather.getName()));
                    String temp = weather.getMain().getTemp();
                    // intValue drops the fraction, so a converted 20.9 shows as "20 °c"; the unit
                    // flag picks the converter and the suffix.
                    tvTemperature.setText(isCtype ? TempUnitConverter.convertToCelsius(temp).intValue() + " °c"
                            : TempUnitConverter.convertToFahrenheit(temp).intValue() + " °f");
                    // Only the first condition is shown; an empty list throws into the catch.
                    tvWeatherType.setText(Utilitses.capitalize(weather.getWeather().get(0).getDescription()));
                    Utilitses.setWeatherTypeFace(tvIcon, weather.getWeather().get(0).getIcon());
                } else {
                    Toast.makeText(mContext, " >> " + weather.getCod(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("TAG", "onSuccess: Exception " + e);
            }
        }
    }
}
