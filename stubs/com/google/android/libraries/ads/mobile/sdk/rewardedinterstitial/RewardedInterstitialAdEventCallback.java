// Stand-in for the Google Mobile Ads Next-Gen SDK: events of a shown rewarded interstitial ad.
package com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;

public interface RewardedInterstitialAdEventCallback {
    default void onAdShowedFullScreenContent() {
    }

    default void onAdDismissedFullScreenContent() {
    }

    default void onAdPaid(AdValue value) {
    }
}
