// Stand-in for Google Play services' banner view: a plain grey placeholder bar that says "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The Google Mobile Ads AdView is a ViewGroup that hosts the ad. This stub is a TextView showing
 * the word Ad.
 */
public class AdView extends TextView {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * The id is ignored here, while the real view keeps it for its requests.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize size) {
        setMinimumHeight((int) (size.heightDp * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Every load succeeds here: onAdLoaded is posted to the main looper. The real view can also
     * report failure.
     */
    public void loadAd(AdRequest request) {
        AdRequest.answer(msg -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
            return true;
        });
    }
}
