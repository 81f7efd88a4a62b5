/*
 * Bridge function that unregisters the listener passed as the first argument through the mediation
 * SDK's static removeImpressionDataListener, and returns null.
 */
package unnamed;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

import java.util.ArrayList;

public final class ImpressionListenerRemover implements BridgeFunction {
  public final IronSourceApi helper;

  public ImpressionListenerRemover(IronSourceApi helper) {
    this.helper = helper;
  }

  @Override
  public final Object invoke(ArrayList args, CallContext2 ctx) {
    IronSourceApi helper = this.helper;
    // Plain cast: an empty list throws IndexOutOfBoundsException, and a first element of another
    // type throws ClassCastException.
    ImpressionDataListener arg = (ImpressionDataListener)args.get(0);
    helper.getClass();
    IronSource.removeImpressionDataListener(arg);
    return null;
  }
}
