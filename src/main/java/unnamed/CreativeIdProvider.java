/*
 * BridgeFunction that casts the first list element to Ad and returns its creative id;
 * host.getClass() has no effect beyond throwing NullPointerException when host is null.
 */
package unnamed;

import java.util.ArrayList;

import net.pubnative.lite.sdk.models.Ad;

public final class CreativeIdProvider implements BridgeFunction {
    public final AdHost host;

    public CreativeIdProvider(AdHost host) {
        this.host = host;
    }

    @Override
    public final Object invoke(ArrayList list, CallContext2 context) {
        AdHost host = this.host;
        Ad ad = (Ad) list.get(0);
        host.getClass();
        return ad.getCreativeId();
    }
}
