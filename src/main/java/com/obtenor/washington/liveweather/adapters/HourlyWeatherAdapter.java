/*
 * Binds one row per forecast entry for the hourly list: hour label, temperature, weather icon and
 * wind. getView formats the entry's time through getDate, picks the unit from
 * FirstFragment.isCtype, chooses an icon glyph with setWeatherIcon from the condition code and the
 * entry's sunrise and sunset, and names the wind direction with DegreesToCardinalDetailed. The row
 * count is fixed at 24, so the list handed in must hold at least 24 entries.
 */
package com.obtenor.washington.liveweather.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenor.washington.liveweather.R;
import com.obtenor.washington.liveweather.TempUnitConverter;
import com.obtenor.washington.liveweather.fragments.FirstFragment;
import com.obtenor.washington.liveweather.models.List;
import com.obtenor.washington.liveweather.models.Weather;
import com.obtenor.washington.liveweather.widgets.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class HourlyWeatherAdapter extends BaseAdapter {
    ArrayList<List> data = new ArrayList<>();
    Context mContext;
    private LayoutInflater infalter;
    Typeface weatherFont;


    public HourlyWeatherAdapter(Context context, ArrayList<List> mData) {
        mContext = context;
        // Keeps the caller's list itself, not a copy.
        data = mData;
        infalter = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Loaded once and set on every icon view, whose text is drawn as font glyphs.
        weatherFont = Typeface.createFromAsset(context.getAssets(), "fonts/weathericonsfont.ttf");
    }

    @Override
    public int getCount() {
        return 24;
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {

            view = infalter.inflate(R.layout.row_hourly_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tvHour = view.findViewById(R.id.tv_time);
            viewHolder.tvWeather = view.findViewById(R.id.tv_weather);
            viewHolder.tv_wind = view.findViewById(R.id.tv_wind);
            viewHolder.tvIcon = view.findViewById(R.id.my_weather_icon);
            viewHolder.tvIcon.setTypeface(weatherFont);
            view.setTag(viewHolder);
        } else viewHolder = (ViewHolder) view.getTag();
        // dt is in seconds since the epoch; getDate and the icon check both multiply it by 1000.
        long msecond = (data.get(position).getDt());
        Log.e("time", "" + msecond);
        Log.e("Time", "" + (msecond + 3600));

        Log.e("TAG", "getView: " + msecond + " >> " + position + "   >> " + getDate(msecond, "dd/MM/yyyy hh:mm z") + " >> " + data.get(position).getDt());
        // getDate reads only the text after the pattern's first space, here the HH hour field.
        viewHolder.tvHour.setText(getDate(msecond, "dd/mm/yyyy HH"));

        viewHolder.tvWeather.setText(TempUnitConverter.convertToCelsius(data.get(position).getMain().getTemp()).intValue() + " °c");
        //isCtype = true for Celsius and false is for Fahrenheit.
        if (FirstFragment.isCtype) {
            viewHolder.tvWeather.setText(TempUnitConverter.convertToCelsius(data.get(position).getMain().getTemp()).intValue() + " °c");
        } else {
            viewHolder.tvWeather.setText(TempUnitConverter.convertToFahrenheit(data.get(position).getMain().getTemp()).intValue() + " °f");
        }

        // Sunrise and sunset are turned from seconds into milliseconds to compare with the row's
        // forecast time.
        viewHolder.tvIcon.setText(setWeatherIcon(data.get(position).getWeather().get(0).getId(),
                data.get(position).getSys().getSunrise() * 1000,
                data.get(position).getSys().getSunset() * 1000, msecond * 1000));

        // The direction arrives as text in degrees and is parsed before mapping; the speed is
        // shown as received right after the compass name, for example NE3.1 m/s.
        double cspeed = Double.parseDouble((data.get(position).getWind().getDeg()));
        String dx = DegreesToCardinalDetailed(cspeed);

        Log.e("TAG", "GetData: " + dx + " >>> " + data.get(position).getWind().getSpeed());

        viewHolder.tv_wind.setText(dx + data.get(position).getWind().getSpeed() + " m/s");
        return view;
    }

    /**
     * Method to split long to hour and will show time period.
     *
     * @param mSeconds
     * @param dateFormat
     * @return date
     */
    public static String getDate(long mSeconds, String dateFormat) {
        // Seconds become milliseconds for Date. The part after the pattern's first space must
        // start with the hour; in "dd/MM/yyyy hh:mm z" that part is "hh:mm". Hours 13 to 23 lose
        // 12 and turn PM, 12 stays 12 PM and 0 stays 00 AM, so 15 gives "03:00 PM"; minutes always
        // read :00.
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        Date date = new Date(mSeconds * 1000);
        date.setTime(mSeconds * 1000);
        SimpleDateFormat sim = new SimpleDateFormat(dateFormat);
        // Formatted in the device's zone read above, so the hours are local.
        sim.setTimeZone(tz);
        String dateString = sim.format(date);
        // A pattern with no space after the date throws ArrayIndexOutOfBoundsException here.
        String[] timeparts = dateString.split(" ")[1].split(":");

        String finalTime = "";
        Log.e("TAG", "getDate: " + dateString);
        String ampm = "AM";
        int time = Integer.parseInt(timeparts[0]);
        if (time >= 12) {
            if (time > 12) {
                time = time - 12;
            }
            ampm = "PM";
        }

        finalTime = String.format("%02d", time) + ":00" + " " + ampm;
        System.out.println(finalTime);
        return finalTime;
    }

    /**
     * Maps a wind direction in degrees to a 16-point compass name.
     */
    public static String DegreesToCardinalDetailed(double degrees) {
        // Seventeen names: the second N catches directions that round up to index 16.
        String[] cardinals = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW", "N"};

        // Degrees are taken in tenths modulo 3600, divided by 225 (22.5° steps) and rounded: 350
        // gives 3500/225 ≈ 15.6, rounded to 16, N; 45 gives 2, NE; 370 wraps to 100/225 ≈ 0.4, N.
        return cardinals[((int) Math.round(degrees * 10.0D % 3600.0D / 225.0D))];
    }

    /**
     * Method to set weather icon from weather condition.
     *
     * @param actualId
     * @param sunrise
     * @param sunset
     * @param currentTime
     * @return icon
     */
    private String setWeatherIcon(int actualId, long sunrise, long sunset, long currentTime) {
        // Condition codes are grouped by their hundreds digit; exactly 800 is split into day and
        // night by the row's time.
        int id = actualId / 100;
        String Icon = "";
        // All three times are in milliseconds; day runs from sunrise up to but not including
        // sunset.
        if (actualId == 800) {
            if (currentTime >= sunrise && currentTime < sunset) {
                Icon = mContext.getString(R.string.weather_sunny);
            } else {
                Icon = mContext.getString(R.string.weather_clear_night);
            }
        } else {
            // For example 801 / 100 gives 8, cloudy; a group with no case here, such as 1xx or
            // 4xx, returns the empty string.
            switch (id) {
                case 2:
                    Icon = mContext.getString(R.string.weather_thunder);
                    break;
                case 3:
                    Icon = mContext.getString(R.string.weather_drizzle);
                    break;
                case 5:
                    Icon = mContext.getString(R.string.weather_rainy);
                    break;
                case 6:
                    Icon = mContext.getString(R.string.weather_snowy);
                    break;
                case 7:
                    Icon = mContext.getString(R.string.weather_foggy);
                    break;
                case 8:
                    Icon = mContext.getString(R.string.weather_cloudy);
                    break;
            }
        }
        Log.e("TAG", "setWeatherIcon: " + Icon);
        return Icon;
    }

    static class ViewHolder {
        CustomTextView tvWeather, tvHour, tv_wind;
        TextView tvIcon;
    }
}
