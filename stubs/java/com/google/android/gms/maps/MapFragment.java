// Stand-in for Google Maps' framework map fragment: the map is a plain blue rectangle of the whole
// world (x: longitude -180..180, y: latitude 90..-90) with its markers as red dots, and a tap on
// it gives the click listener the point under the finger.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new WorldView(getActivity());
        return map.view;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    private class WorldView extends View {
        private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

        WorldView(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(170, 211, 223));
            dot.setColor(Color.RED);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (LatLng p : map.markers) {
                canvas.drawCircle((float) ((p.longitude + 180) / 360 * getWidth()),
                        (float) ((90 - p.latitude) / 180 * getHeight()), 8 * getResources().getDisplayMetrics().density, dot);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Any lift of the finger counts as a tap, even after a drag, unlike Google Maps, which
            // does not report a pan as a click.
            if (event.getAction() == MotionEvent.ACTION_UP && map.clickListener != null) {
                map.clickListener.onMapClick(new LatLng(90 - event.getY() / getHeight() * 180,
                        event.getX() / getWidth() * 360 - 180));
            }
            return true;
        }
    }
}
