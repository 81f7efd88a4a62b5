/*
 * Bridge function that returns the parameters of the preloaded VAST data passed as the first
 * argument.
 */
package unnamed;

import com.hyprmx.android.sdk.model.PreloadedVastData;

import java.util.ArrayList;

public final class VastParametersFunction implements BridgeFunction {
    public final AdHolder source;

    public VastParametersFunction(AdHolder adHolder) {
        this.source = adHolder;
    }

    @Override
    public final Object invoke(ArrayList arrayList, CallContext2 callContext2) {
        AdHolder adHolder = this.source;
        // Element 0 must be PreloadedVastData; an empty list or any other type throws.
        PreloadedVastData data = (PreloadedVastData) arrayList.get(0);
        adHolder.getClass();
        return data.getParameters();
    }
}
