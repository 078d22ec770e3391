// Stand-in for Google Mobile Ads' AdRequest (not rebuilt): a plain request object.
package com.google.android.gms.ads;

public class AdRequest {
}
