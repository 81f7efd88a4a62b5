/*
 * Bridge call that returns the slot id of the FiveAdInterface passed at argument index 0.
 */
package unnamed;

import com.five_corp.ad.FiveAdInterface;

import java.util.ArrayList;

public final class AdSlotIdGetter implements BridgeFunction {
    public final SignalSource adapter;

    public AdSlotIdGetter(SignalSource adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(ArrayList arrayList, CallContext2 callContext) {
        FiveAdInterface fai = (FiveAdInterface) arrayList.get(0);
        // Only throws NullPointerException when adapter is null; the adapter takes no part in the
        // result.
        adapter.getClass();

        return fai.getSlotId();
    }
}
