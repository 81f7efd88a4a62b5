/*
 * Bridge function that returns the distributor id of the DependencyHolder passed as its first
 * argument.
 */
package unnamed;

import com.hyprmx.android.sdk.core.DependencyHolder;

import java.util.ArrayList;

public final class DistributorIdFunction
    implements BridgeFunction {
  public final AdHolder holder;

  public DistributorIdFunction(AdHolder adHolder) {
    this.holder = adHolder;
  }

  @Override
  public final Object invoke(ArrayList parameterValues, CallContext2 callContext) {
    AdHolder holder = this.holder;
    // Needs at least one parameter and a DependencyHolder in it, otherwise this throws.
    DependencyHolder dependencyHolder = (DependencyHolder) parameterValues.get(0);
    // Result unused; the call only fails if holder is null.
    holder.getClass();
    return dependencyHolder.getDistributorId();
  }
}
