// Stand-in for Google Mobile Ads' AdListener (not rebuilt): a() loaded, c() closed.
package com.google.android.gms.ads;

public class AdListener {
    public void a() {
    }

    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
