/*
 * Bridge function that returns the listener of the ad object passed as the first argument; the
 * list must have an element whose type is the SDK's ad interface, or the get or cast throws.
 */
package unnamed;

import com.five_corp.ad.FiveAdInterface;

import java.util.ArrayList;

public final class FiveAdListenerGetter implements BridgeFunction {
    public final SignalSource bridge;

    public FiveAdListenerGetter(SignalSource bridge) {
        this.bridge = bridge;
    }

    @Override
    public final Object invoke(ArrayList arrayList, CallContext2 callContext) {
        FiveAdInterface ad = (FiveAdInterface) arrayList.get(0);
        return ad.getListener();
    }
}
