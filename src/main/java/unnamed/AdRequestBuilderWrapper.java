/*
 * Wraps xs0 around a fresh ju0.O(); setAdSpec calls b() first, stores the value through ju0.q,
 * then ORs 1 into ju0.o's flag word.
 */
package unnamed;

import ads_mobile_sdk.eu0;
import ads_mobile_sdk.ju0;
import ads_mobile_sdk.xs0;

public final class AdRequestBuilderWrapper extends xs0 {
  public AdRequestBuilderWrapper() {
    super(ju0.O());
  }

  public final void setAdSpec(eu0 value) {
    b();
    ju0.q((ju0) this.b, value);
    // mark the field as set
    ju0.p((ju0) this.b, ju0.o((ju0) this.b) | 1);
  }
}
