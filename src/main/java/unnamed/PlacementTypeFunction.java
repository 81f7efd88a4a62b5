/*
 * Bridge function that maps a placement-type string, passed as its first argument, to a
 * PlacementType constant. It returns null for any string it does not recognise.
 */
package unnamed;

import com.hyprmx.android.sdk.placement.PlacementType;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

public final class PlacementTypeFunction implements BridgeFunction {
    public final AdHolder source;

    public PlacementTypeFunction(AdHolder adHolder) {
        this.source = adHolder;
    }

    @Override
    public final Object invoke(ArrayList parameters, CallContext2 callContext) {
        // The cast and the hashCode call below require a non-null String as the first argument; a
        // missing, null or non-String argument throws instead of returning null.
        String placementType = (String) parameters.get(0);
        // The hash code narrows the input to one candidate, and equals then confirms it, as a
        // switch on a String would. Each branch compares against the value its decrypt call
        // returns.
        int hashCode = placementType.hashCode();
        if (hashCode != -1617199657) {
            if (hashCode != -1372958932) {
                if (hashCode != -65580248) {
                    if (hashCode == 543046670 && placementType.equals(StringFog.decrypt("", ""))) {
                        return PlacementType.REWARDED;
                    }
                } else if (placementType.equals(StringFog.decrypt("", ""))) {
                    return PlacementType.NOT_INITIALIZED;
                }
            } else if (placementType.equals(StringFog.decrypt("", ""))) {
                return PlacementType.INTERSTITIAL;
            }
        } else if (placementType.equals(StringFog.decrypt("", ""))) {
            return PlacementType.INVALID;
        }
        // Reached when no hash matches, or when a hash matches but equals fails because two
        // strings share a hash code. Either way an unknown string yields null.
        return null;
    }
}
