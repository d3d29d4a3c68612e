/*
 * Feeds a list view with one row per daily forecast entry: date, description, icon, min and max
 * temperature, humidity, pressure and wind speed. Rows are recycled through a ViewHolder kept in
 * each view's tag, and the temperature unit is read from FirstFragment.isCtype each time a row is
 * bound, so a refresh picks up a unit change.
 */
package com.obtenor.washington.liveweather.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenor.washington.liveweather.R;
import com.obtenor.washington.liveweather.TempUnitConverter;
import com.obtenor.washington.liveweather.Utilitses;
import com.obtenor.washington.liveweather.fragments.FirstFragment;
import com.obtenor.washington.liveweather.models.DailyWeatherModel;
import com.obtenor.washington.liveweather.widgets.CustomTextView;

import java.util.ArrayList;

/**
 * Adapter for the daily forecast list.
 */
public class DailyWeatherAdapter extends BaseAdapter {
    ArrayList<DailyWeatherModel.List> data = new ArrayList<>();
    Context mContext;
    private LayoutInflater infalter;
    Typeface weatherFont;

    public DailyWeatherAdapter(Context context, ArrayList<DailyWeatherModel.List> mData) {
        mContext = context;
        // Keeps the caller's list itself rather than a copy, so the caller's later changes show
        // after notifyDataSetChanged.
        data = mData;
        infalter = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Loaded once and applied to every icon view, whose text is then drawn as font glyphs.
        weatherFont = Typeface.createFromAsset(context.getAssets(), "fonts/weathericonsfont.ttf");
    }


    @Override
    public int getCount() {
        return data.size();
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
        // Views are inflated and looked up only for a new row; recycled rows reuse the holder from
        // the tag.
        if (view == null) {

            view = infalter.inflate(R.layout.row_daily_weather_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tvDay = view.findViewById(R.id.tv_day);
            viewHolder.tvWeatherType = view.findViewById(R.id.tv_weather_type);
            viewHolder.tvWeatherMin = view.findViewById(R.id.tv_weather_min);
            viewHolder.tvWeatherMax = view.findViewById(R.id.tv_weather_max);
            viewHolder.tv_Humidity = view.findViewById(R.id.tv_Humidity);
            viewHolder.tv_Pressure = view.findViewById(R.id.tv_Pressure);
            viewHolder.tv_Rain = view.findViewById(R.id.tv_Rain);
            viewHolder.tv_Wind_Speed = view.findViewById(R.id.tv_Wind_Speed);
            viewHolder.tvIcon = view.findViewById(R.id.my_weather_icon);
            viewHolder.tvIcon.setTypeface(weatherFont);
            view.setTag(viewHolder);
        } else viewHolder = (ViewHolder) view.getTag();
        // dt arrives as text and is parsed to a long; text that is not a number throws.
        long msecond = Long.parseLong(data.get(position).getDt());
        viewHolder.tvDay.setText(Utilitses.getDate(msecond, "EEE dd/MM"));
        // Only the first weather entry is used, so each day needs at least one.
        viewHolder.tvWeatherType.setText(Utilitses.capitalize(data.get(position).getWeather().get(0).getDescription()));

        //isCtype = true for Celsius and false is for Fahrenheit.
        if (FirstFragment.isCtype) {
            // Kelvin text is converted, then truncated toward zero by intValue: 293.65 K gives
            // 20.5 °C, shown as 20, or 68.9 °F, shown as 68.
            viewHolder.tvWeatherMax.setText(TempUnitConverter.convertToCelsius(data.get(position).getTemp().getMax()).intValue() + " °c");
            viewHolder.tvWeatherMin.setText(TempUnitConverter.convertToCelsius(data.get(position).getTemp().getMin()).intValue() + " °c");
        } else {
            viewHolder.tvWeatherMax.setText(TempUnitConverter.convertToFahrenheit(data.get(position).getTemp().getMax()).intValue() + " °f");
            viewHolder.tvWeatherMin.setText(TempUnitConverter.convertToFahrenheit(data.get(position).getTemp().getMin()).intValue() + " °f");
        }

        Utilitses.setWeatherTypeFace(viewHolder.tvIcon, data.get(position).getWeather().get(0).getIcon());

        viewHolder.tv_Humidity.setText(data.get(position).getHumidity() + "%");
        // Rounded to the nearest whole hPa, for example 1013.6 gives 1014.
        float Pressure = Float.parseFloat(data.get(position).getPressure());
        viewHolder.tv_Pressure.setText(Math.round(Pressure) + "hPa");
        double cspeed = Double.parseDouble((data.get(position).getSpeed()));
        // Times 3.6 turns metres per second into km/h, so 5 m/s shows 18.00; format uses the
        // default locale, so the decimal mark may be a comma.
        double kspeed = cspeed * 3.6;
        viewHolder.tv_Wind_Speed.setText(String.format("%.2f", kspeed) + " km/h");
        return view;
    }

    static class ViewHolder {
        CustomTextView tvWeatherType, tvWeatherMax, tvWeatherMin, tvDay, tv_Wind_Speed, tv_Pressure, tv_Rain, tv_Humidity;
        TextView tvIcon;
    }
}
