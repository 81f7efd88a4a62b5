/*
 * Bridge function that reads its first argument as an ad and returns that ad's creative ID.
 */
package unnamed;

import com.inmobi.media.ads.network.common.model.Ad;

import java.util.ArrayList;

public final class CreativeIdFunction implements BridgeFunction {
    public final AdBridge source;

    public CreativeIdFunction(AdBridge source) {
        this.source = source;
    }

    @Override
    public final Object invoke(ArrayList args, CallContext2 context) {
        // Needs a non-empty list whose first element is an Ad, or the get or the cast throws.
        Ad in = (Ad) (args.get(0));
        return in.getCreativeId();
    }
}
