// Stand-in for Google Mobile Ads' RewardItem (not rebuilt).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
