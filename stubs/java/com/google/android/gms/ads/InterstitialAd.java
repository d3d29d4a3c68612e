// Stand-in for Google Play services' interstitial: a load succeeds later on the main thread, and
// showing it puts up a plain "Ad" toast in place of the full-screen ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public final class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * Ignored here. The real interstitial requires an ad unit ID before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(msg -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
            return true;
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Toast.makeText(context, "Ad", Toast.LENGTH_SHORT).show();
        if (listener != null) {
            listener.onAdOpened();
        }
    }
}
