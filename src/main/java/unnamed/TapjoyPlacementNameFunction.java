/*
 * Bridge function that returns the name of the TJPlacement passed as its first argument.
 */
package unnamed;

import com.tapjoy.TJPlacement;

import java.util.ArrayList;

public final class TapjoyPlacementNameFunction
    implements BridgeFunction {
  public final TapjoyPlacementHolder holder;

  public TapjoyPlacementNameFunction(TapjoyPlacementHolder tapjoyPlacementHolder) {
    this.holder = tapjoyPlacementHolder;
  }

  @Override
  public final Object invoke(ArrayList parameterValues, CallContext2 callContext) {
    TapjoyPlacementHolder holder = this.holder;
    // Needs at least one parameter holding a TJPlacement, otherwise the cast or get throws.
    TJPlacement tJPlacement = (TJPlacement) parameterValues.get(0);
    // Result discarded; this only fails when holder is null.
    holder.getClass();
    return tJPlacement.getName();
  }
}
