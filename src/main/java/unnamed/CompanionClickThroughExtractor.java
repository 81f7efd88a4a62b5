/*
 * Reads companionClickThrough from the VastCompanionScenario passed as the first argument, for use
 * as a BridgeFunction.
 */
package unnamed;

import com.smaato.sdk.video.vast.model.VastCompanionScenario;

import java.util.ArrayList;

/**
 * A class for extracting the value of `companionClickThrough` from a {@link VastCompanionScenario} object.
 */
public final class CompanionClickThroughExtractor implements BridgeFunction {

    public final AdResponseSource holder;

    public CompanionClickThroughExtractor(AdResponseSource holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke(ArrayList objects, CallContext2 callContext2) {
        AdResponseSource adResponseSource = holder;
        // An empty list throws IndexOutOfBoundsException, and a first element of another type
        // throws ClassCastException.
        VastCompanionScenario vastCompanionScenario = (VastCompanionScenario) objects.get(0);
        // This throws NullPointerException if the holder is null and otherwise has no effect on
        // the result.
        adResponseSource.getClass();
        return vastCompanionScenario.companionClickThrough;
    }
}
