/*
 * Bridge function that fetches the first argument as an InterstitialAd via ListUtils3.getOfType
 * and returns its response info.
 */
package unnamed;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;

import java.util.ArrayList;

public final class InterstitialResponseInfoProvider implements BridgeFunction {
  public final AdsApi helper;

  public InterstitialResponseInfoProvider(AdsApi helper) {
    this.helper = helper;
  }

  @Override
  public final Object invoke(ArrayList args, CallContext2 ctx) {
    // Touched only so that a null helper fails fast.
    helper.getClass();
    InterstitialAd ad = (InterstitialAd) ListUtils3.getOfType(args, 0, InterstitialAd.class);
    return ad.getResponseInfo();
  }
}
