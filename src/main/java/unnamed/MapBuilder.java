/*
 * Builder over xs0 seeded from te.O() that exposes the message's map only as a read-only view.
 */
package unnamed;

import ads_mobile_sdk.te;
import ads_mobile_sdk.xs0;

import java.util.Collections;
import java.util.Map;

public final class MapBuilder extends
    xs0 {

  public MapBuilder() {
    super(te.O());
  }

  public final Map getUnmodifiableMap() {
    Map unmodmap = te.o((te) super.b);
    Map unmod = Collections.unmodifiableMap(unmodmap);
    // The view is wrapped twice; either layer alone already blocks writes, and changes to the
    // builder's map still show through.
    return Collections.unmodifiableMap(unmod);
  }
}
