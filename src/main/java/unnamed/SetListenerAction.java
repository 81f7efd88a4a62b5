/*
 * Sets the FiveAdListener at argument 1 on the FiveAdInterface at argument 0 and returns null, as
 * the call has no result.
 */
package unnamed;

import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdListener;

import java.util.ArrayList;

public final class SetListenerAction implements BridgeFunction {
    public final SignalSource adapter;

    public SetListenerAction(SignalSource adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(ArrayList arrayList, CallContext2 callContext) {
        FiveAdInterface fai = (FiveAdInterface) arrayList.get(0);
        FiveAdListener listener = (FiveAdListener) arrayList.get(1);
        // Throws NullPointerException for a null adapter, before the listener is set.
        adapter.getClass();

        fai.setListener(listener);

        return null;
    }
}
