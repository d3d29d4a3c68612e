// Stand-in for Google Play services' ad request: no targeting, only the error codes and a builder.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Every stand-in load succeeds: the listener that is set by then hears onAdLoaded later on the main thread. */
    static void answer(Handler.Callback loaded) {
        // Loads always succeed here. The real SDK can call onAdFailedToLoad.
        new Handler(Looper.getMainLooper(), loaded).sendEmptyMessage(0);
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
