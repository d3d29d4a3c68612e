/*
 * Ad callback base whose callbacks do nothing except onAdFailedToLoad, which builds a text naming
 * the error code; LocationActivity extends it and overrides onAdLoaded to show its interstitial
 * once loaded.
 */
package com.obtenor.washington.liveweather;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class ToastAdListener extends AdListener {
    private Context mContext;

    public ToastAdListener(Context context) {
        mContext = context;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String message = "Ad failed to load. Code: ";

        // Names the four AdRequest error codes handled here; any other code leaves only the
        // prefix.
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                message += "INTERNAL_ERROR";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                message += "INVALID_REQUEST";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                message += "NETWORK_ERROR";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                message += "NO_FILL";
                break;
        }

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLeftApplication() {

    }
}
