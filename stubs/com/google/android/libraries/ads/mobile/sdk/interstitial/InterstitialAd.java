// Stand-in for the Google Mobile Ads Next-Gen SDK: an interstitial ad; every load reports "no fill" on the main thread.
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public abstract class InterstitialAd {
    public static void load(AdRequest request, AdLoadCallback<InterstitialAd> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(LoadAdError.noFill()));
    }

    public abstract void setAdEventCallback(InterstitialAdEventCallback callback);

    public abstract void show(Activity activity);
}
