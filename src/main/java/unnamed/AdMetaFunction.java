/*
 * Bridge call that returns the metadata value stored on an ad under a string key.
 */
package unnamed;

import java.util.ArrayList;

import net.pubnative.lite.sdk.models.Ad;

public final class AdMetaFunction implements BridgeFunction {

  public final MetaLookup metaLookup;

  public AdMetaFunction(MetaLookup metaLookup) {
    this.metaLookup = metaLookup;
  }

  @Override
  public final Object invoke(ArrayList args, CallContext2 cc) {
    MetaLookup mAdMetaLookup = this.metaLookup;
    // The call expects the Ad at position 0 and the String key at position 1; wrong types fail
    // with ClassCastException.
    Ad mAd = (Ad) args.get(0);
    String mKey = (String) args.get(1);
    mAdMetaLookup.getClass();
    return mAd.getMeta(mKey);
  }
}
