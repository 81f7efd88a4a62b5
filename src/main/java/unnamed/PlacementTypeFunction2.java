/*
 * Bridge function that maps an ad type argument to its placement type.
 */
package unnamed;

import com.fyber.fairbid.internal.Constants;

import java.util.ArrayList;

public final class PlacementTypeFunction2 implements BridgeFunction {
    public final ImpressionSource helper;

    public PlacementTypeFunction2(ImpressionSource source) {
        this.helper = source;
    }

    @Override
    public final Object invoke(ArrayList args, CallContext2 feature) {
        ImpressionSource source = this.helper;
        // args must hold a Constants.AdType at index 0, otherwise the cast throws.
        Constants.AdType adType = (Constants.AdType) args.get(0);
        source.getClass();
        return adType.getPlacementType();
    }
}
