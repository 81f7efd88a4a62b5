// Stand-in for the Google Mobile Ads Next-Gen SDK: no ad network here; initialisation is recorded and every ad request reports "no fill".
package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.common.AdInspectorError;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;

public final class MobileAds {
    private static volatile boolean initialized;
    private static volatile float appVolume = 1f;

    private MobileAds() {
    }

    public static void initialize(Context context, InitializationConfig config) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setUserControlledAppVolume(float volume) {
        appVolume = volume;
    }

    /** There is no ad inspector: the listener is told so at once. */
    public static void openAdInspector(OnAdInspectorClosedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdInspectorClosed(
                new AdInspectorError(AdInspectorError.ERROR_CODE_INTERNAL_ERROR, "Ad inspector is not available")));
    }

    public interface OnAdInspectorClosedListener {
        void onAdInspectorClosed(AdInspectorError error);
    }
}
