/*
 * Bridge function that casts its first argument to AdResponse and returns that object's placement
 * id. Any other argument type throws ClassCastException, and an empty list throws
 * IndexOutOfBoundsException.
 */
package unnamed;

import com.inmobi.media.ads.network.common.model.AdResponse;

import java.util.ArrayList;

public final class PlacementIdProvider implements BridgeFunction {
    public final InMobiBridge bridge;

    public PlacementIdProvider(InMobiBridge bridge) {
        this.bridge = bridge;
    }

    @Override // unnamed.BridgeFunction
    public final Object invoke(ArrayList arrayList, CallContext2 callContext2) {
        InMobiBridge bridge = this.bridge;
        AdResponse adResponse = (AdResponse) arrayList.get(0);
        bridge.getClass();
        return adResponse.getPlacementId();
    }
}
