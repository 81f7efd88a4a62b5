package unnamed;

import ads_mobile_sdk.fb0;
import ads_mobile_sdk.gt0;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

public final class AppOpenAdLoader {

    /** Loads an app open ad for the given request; returns null after reporting when the SDK is stopped. */
    public static ads_mobile_sdk.pk2 loadAppOpenAd(AdRequest adRequest) {
        // When gt0.b is true, the error is reported and null returned; no load is attempted.
        if (!gt0.b) {
            fb0 mobileAds =
                    ((fb0) gt0.a
                            .a("MobileAds.initialize must be called before using the Google Mobile Ads SDK."))
                            .c;
            // The same adRequest is passed twice, with both Boolean flags FALSE.
            ads_mobile_sdk.dd0 cont = new ads_mobile_sdk.dd0(mobileAds, adRequest, adRequest, ads_mobile_sdk.dr2.APP_OPEN, Boolean.FALSE, Boolean.FALSE);
            return (ads_mobile_sdk.pk2) cont.i.get();
        }
        AdSdkErrors.report("The Google Mobile Ads SDK is stopped. Please call MobileAds.initialize again.");
        return null;
    }
}
