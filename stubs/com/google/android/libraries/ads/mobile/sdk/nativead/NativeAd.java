// Stand-in for the Google Mobile Ads Next-Gen SDK: a loaded native ad (none is ever loaded here).
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public enum NativeAdType { NATIVE, CUSTOM_NATIVE }

    public enum NativeMediaAspectRatio { UNKNOWN, ANY, LANDSCAPE, PORTRAIT, SQUARE }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract Double getStarRating();

    public abstract MediaContent getMediaContent();

    public abstract void setAdEventCallback(NativeAdEventCallback callback);

    public abstract void destroy();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
