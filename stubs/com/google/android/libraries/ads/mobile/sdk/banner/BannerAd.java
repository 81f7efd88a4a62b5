// Stand-in for the Google Mobile Ads Next-Gen SDK: a loaded banner ad (none is ever loaded here).
package com.google.android.libraries.ads.mobile.sdk.banner;

public abstract class BannerAd {
    public abstract void setAdEventCallback(BannerAdEventCallback callback);

    public abstract void destroy();
}
