/*
 * Handles broadcasts by checking whether the device has a connected active network and, if it
 * does, calling success(true) on the listener held in a static field.
 */
package com.obtenor.washington.liveweather.extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.obtenor.washington.liveweather.adapters.ConnectionListener;

public class UpdateReceiver extends BroadcastReceiver {

    /**
     * Because this field is static, the listener set by the one-argument constructor also serves
     * instances made with the no-argument constructor.
     */
    public static ConnectionListener inter;

    public UpdateReceiver(ConnectionListener inter) {
        UpdateReceiver.inter = inter;
    }

    public UpdateReceiver() {
        Log.e("TAG", "UpdateReceiver: ");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // isMobile only feeds the offline log line; the online decision comes from isOnline.
            Boolean isMobile = activeNetwork != null && activeNetwork.isConnectedOrConnecting();


            if (isOnline(context)) {
                // If inter is null this call throws, and the empty catch swallows the exception,
                // so nothing is reported.
                inter.success(true);
            }
            else{

                Log.i("NET", "not connecte"+isMobile);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns true only when an active network exists and is connected. A network that is still
     * connecting, or any exception, gives false.
     */
    public boolean isOnline(Context context) {
        boolean  online=false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                online=true;
            }
        }
        catch(Exception e)
        {

        }
        return online;
    }
}
