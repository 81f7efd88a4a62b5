/*
 * Bridge function that wraps the ChartboostDelegate given as its first argument, together with the
 * stored context and the call context, in a new ChartboostSession and returns it.
 */
package unnamed;

import com.chartboost.sdk.ChartboostDelegate;

import java.util.ArrayList;

public final class ChartboostDelegateFunction implements BridgeFunction {
    public final ChartboostContext provider;

    public ChartboostDelegateFunction(ChartboostContext provider) {
        this.provider = provider;
    }

    @Override
    public final Object invoke(ArrayList args, CallContext2 callContext) {
        final ChartboostContext provider = this.provider;
        // Index 0 must hold a ChartboostDelegate. An empty list throws IndexOutOfBoundsException,
        // and any other type throws ClassCastException.
        final ChartboostDelegate delegate = (ChartboostDelegate) args.get(0);
        return new ChartboostSession(
            provider,
            delegate,
            callContext
        );
    }
}
