// Stand-in for Google Play services' ad size: the one size the app asks for, as a height in dp.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Fixed at 50 dp. A real smart banner's height depends on the screen height.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
