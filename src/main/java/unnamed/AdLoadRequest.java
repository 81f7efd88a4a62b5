/*
 * Holds the state of one ad load request and passes each constructor argument on to the sm base
 * class, reading one supplier's value on the way.
 */
package unnamed;

import ads_mobile_sdk.a2;
import ads_mobile_sdk.c70;
import ads_mobile_sdk.jk3;
import ads_mobile_sdk.oi;
import ads_mobile_sdk.px2;
import ads_mobile_sdk.sb2;
import ads_mobile_sdk.sm;
import ads_mobile_sdk.vy0;

import com.google.android.libraries.ads.mobile.sdk.common.BaseRequest;

public final class AdLoadRequest extends sm {

  public AdLoadRequest(
      int requestId,
      long beginLoadTimeNanos,
      BaseRequest request,
      a2 adUnit,
      oi adContent,
      ads_mobile_sdk.gv adRequestOptions,
      ads_mobile_sdk.dr2 adMetadata,
      px2 adEventSink,
      ads_mobile_sdk.gd3 adListener,
      c70 adSettings,
      vy0 adTracker,
      jk3 adLoader,
      String adOrigin,
      ValueSupplier adOriginSupplier,
      ValueSupplier adResponseSupplier,
      CoroutineContextProvider coroutineContextProvider) {
    // The base class takes the arguments in a different order from the one declared here.
    // adResponseSupplier is read once, at construction, and its value is cast to sb2, so a
    // supplier that yields another type fails here with ClassCastException.
    super(
        adOriginSupplier,
        adSettings,
        adLoader,
        coroutineContextProvider,
        adTracker,
        adContent,
        adListener,
        request,
        adMetadata,
        beginLoadTimeNanos,
        requestId,
        adUnit,
        adRequestOptions,
        adEventSink,
        adOrigin,
        (sb2) adResponseSupplier.get());
  }
}
