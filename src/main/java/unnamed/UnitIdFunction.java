/*
 * Bridge function that casts the first list element to MBridgeIds and returns its unit id. An
 * empty list throws IndexOutOfBoundsException.
 */
package unnamed;

import com.mbridge.msdk.out.MBridgeIds;

import java.util.ArrayList;

public final class UnitIdFunction implements BridgeFunction {
  public final CampaignHandler adapter;

  public UnitIdFunction(CampaignHandler mediationAdapterChecker) {
    adapter = mediationAdapterChecker;
  }

  @Override
  public final Object invoke(final ArrayList list, final CallContext2 context) {
    final MBridgeIds ids = (MBridgeIds) list.get(0);
    return ids.getUnitId();
  }
}
