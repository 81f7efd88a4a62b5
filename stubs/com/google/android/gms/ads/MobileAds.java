// Stand-in for Google Mobile Ads (play-services-ads 20+ API, whose classes Maven Central does not serve): no ad network here; every ad request reports "no fill".
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static volatile boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
