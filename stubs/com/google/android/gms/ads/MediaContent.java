// Stand-in for Google Mobile Ads (play-services-ads 20+ API, whose classes Maven Central does not serve): the media of a native ad.
package com.google.android.gms.ads;

public interface MediaContent {
    float getAspectRatio();

    boolean hasVideoContent();

    VideoController getVideoController();
}
