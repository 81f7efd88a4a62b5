/*
 * Bridge callback that returns the ad tag of the FiveAdInterface passed as its first argument.
 */
package unnamed;

import com.five_corp.ad.FiveAdInterface;

import java.util.ArrayList;

public final class FiveAdTagProvider implements BridgeFunction {
    public final SignalSource source;

    public FiveAdTagProvider(SignalSource fiveAdTagProvider) {
        this.source = fiveAdTagProvider;
    }

    @Override
    public final Object invoke(ArrayList arrayList, CallContext2 callContext) {
        FiveAdInterface fiveAd = (FiveAdInterface) arrayList.get(0);
        // A null first argument throws NullPointerException here.
        return fiveAd.getFiveAdTag();
    }
}
