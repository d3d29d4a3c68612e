/*
 * Lists saved history entries by city name. AddMydata replaces the map's contents and rebuilds
 * mKeys, which turns a list position into a map key; getItem and getView both go through it, so
 * rows follow the HashMap's key order rather than insertion order.
 */
package com.obtenor.washington.liveweather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenor.washington.liveweather.R;
import com.obtenor.washington.liveweather.models.HistoryData;

import java.util.HashMap;

public class DrawerItemCustomAdapter extends BaseAdapter {
    HashMap<String, HistoryData> data = new HashMap<>();

    LayoutInflater inflater;
    int item_id = 0;
    Context ctx;
    /**
     * Snapshot of the keys taken in AddMydata; null before the first call, while getCount is still
     * 0.
     */
    private String[] mKeys;

    public DrawerItemCustomAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ctx = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Reads the entry through mKeys, as getView does.
     */
    @Override
    public HistoryData getItem(int position) {
        return data.get(mKeys[position]);
    }

    @Override
    public long getItemId(int position) {
        // Always 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder Holder;
        if (convertView == null) {
            Holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_navigation, null);
            Holder.tvMenuName = convertView.findViewById(R.id.item_navigation_title);
            Holder.imgicon = convertView.findViewById(R.id.item_navigation_img);
            convertView.setTag(Holder);
        } else {
            Holder = (ViewHolder) convertView.getTag();
        }

        String key = mKeys[position];

        Holder.tvMenuName.setText(data.get(key).cityName);
        return convertView;
    }

    /**
     * Returns the live map, not a copy; changing it directly leaves mKeys out of step until the
     * next AddMydata.
     */
    public HashMap<String, HistoryData> returndata() {
        return data;
    }

    /**
     * Clears and then copies the entries into this adapter's own map, so a call replaces rather
     * than merges. Any exception is swallowed but notifyDataSetChanged still runs; with null input
     * the map is left empty.
     */
    public void AddMydata(HashMap<String, HistoryData> files) {
        try {
            data.clear();
            data.putAll(files);
            mKeys = data.keySet().toArray(new String[data.size()]);
        } catch (Exception e) {
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tvMenuName;
        ImageView imgicon;
    }
}
