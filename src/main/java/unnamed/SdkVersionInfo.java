/*
 * Subclass of xs0 seeded with vt.O(). setPlatformSource calls b() first, then writes the GMA_SDK
 * number into field b.
 */
package unnamed;

import ads_mobile_sdk.tt;
import ads_mobile_sdk.vt;

public final class SdkVersionInfo extends ads_mobile_sdk.xs0 {
  public SdkVersionInfo() {
    super(vt.O());
  }

  public final void setPlatformSource() {
    tt source = tt.GMA_SDK;
    b();
    vt message = (vt) this.b;
    vt.o(message, source.getNumber());
  }
}
