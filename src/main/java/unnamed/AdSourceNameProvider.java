/*
 * Bridge function that takes the first argument as an AdSourceResponseInfo, fetched with
 * ListUtils3.getOfType, and returns its name.
 */
package unnamed;

import com.google.android.libraries.ads.mobile.sdk.common.AdSourceResponseInfo;

import java.util.ArrayList;

public final class AdSourceNameProvider implements BridgeFunction {
  public final AdsApi helper;

  public AdSourceNameProvider(AdsApi helper) {
    this.helper = helper;
  }

  @Override
  public final Object invoke(ArrayList args, CallContext2 ctx) {
    // Dereferences helper only so that a null helper fails here with a NullPointerException.
    helper.getClass();
    AdSourceResponseInfo info = (AdSourceResponseInfo) ListUtils3.getOfType(args, 0, AdSourceResponseInfo.class);
    return info.getName();
  }
}
