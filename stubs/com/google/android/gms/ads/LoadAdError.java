// Stand-in for Google Mobile Ads (play-services-ads 20+ API, whose classes Maven Central does not serve): why an ad did not load; here always "no fill".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill");
    }
}
