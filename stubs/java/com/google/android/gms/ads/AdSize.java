// Stand-in for Google Mobile Ads' AdSize (not rebuilt): c the standard banner, g the smart banner.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize c = new AdSize(50);
    public static final AdSize g = new AdSize(60);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
