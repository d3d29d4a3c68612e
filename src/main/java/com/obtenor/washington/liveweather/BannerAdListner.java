package com.obtenor.washington.liveweather;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

/**
 * Tells the page's handler with message 121 that its banner has loaded, so the ad bar is shown.
 */
public class BannerAdListner extends AdListener {
    private Context mContext;
    private Handler mHandler;

    /**
     * Context and handler are stored as given and never null-checked here, so the handler must
     * outlive the ad view.
     */
    public BannerAdListner(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void onAdLoaded() {
        // The ad SDK calls this on every load, refreshes included, so the handler can get 121 more
        // than once.
        mHandler.sendEmptyMessage(121);
    }
}
