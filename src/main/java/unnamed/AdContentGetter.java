/*
 * Bridge call that treats its first argument as an InneractiveAdSpot and returns that spot's ad
 * content. The constructor stores the given host in a field.
 */
package unnamed;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

import java.util.ArrayList;

public final class AdContentGetter implements BridgeFunction {
    public final AdAdapterHost host;

    public AdContentGetter(AdAdapterHost adapterHost) {
        this.host = adapterHost;
    }

    @Override // unnamed.BridgeFunction
    public final Object invoke(ArrayList arrayList, CallContext2 callContext) {
        InneractiveAdSpot spot = (InneractiveAdSpot) arrayList.get(0);
        return spot.getAdContent();
    }
}
