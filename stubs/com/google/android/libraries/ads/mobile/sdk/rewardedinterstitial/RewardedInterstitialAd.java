// Stand-in for the Google Mobile Ads Next-Gen SDK: a rewarded interstitial ad; every load reports "no fill" on the main thread.
package com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener;

public abstract class RewardedInterstitialAd {
    public static void load(AdRequest request, AdLoadCallback<RewardedInterstitialAd> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(LoadAdError.noFill()));
    }

    public abstract RewardedInterstitialAdEventCallback getAdEventCallback();

    public abstract void setAdEventCallback(RewardedInterstitialAdEventCallback callback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
