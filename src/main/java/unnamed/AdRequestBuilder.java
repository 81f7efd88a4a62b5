/*
 * Builds an sd0 loader for an AdRequest in the REWARDED_INTERSTITIAL format and returns its um2
 * result while gt0.b is false; otherwise it reports through CoroutineErrors and returns null, so
 * callers must handle null.
 */
package unnamed;

import ads_mobile_sdk.fb0;
import ads_mobile_sdk.gt0;
import ads_mobile_sdk.um2;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

public final class AdRequestBuilder {
  public static um2 load(AdRequest adRequest) {
    if (!gt0.b) {
      fb0 component = ((fb0) (ComponentHolder) gt0.a.a("MobileAds.initialize must be called before using the Google Mobile Ads SDK.")).c;
      // Fails fast with NullPointerException on a null request, before any loader is built.
      adRequest.getClass();
      ads_mobile_sdk.sd0 loader = new ads_mobile_sdk.sd0(component, adRequest, adRequest, ads_mobile_sdk.dr2.REWARDED_INTERSTITIAL, Boolean.FALSE, Boolean.FALSE);
      return (um2) loader.i.get();
    } else {
      CoroutineErrors.report("The Google Mobile Ads SDK is stopped. Please call MobileAds.initialize again.");
      return null;
    }
  }
}
