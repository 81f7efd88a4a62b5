package unnamed;

import com.five_corp.ad.FiveAdConfig;

import java.util.ArrayList;

/**
 * Bridge function that returns the appId of the FiveAdConfig passed as its first argument. The
 * stored source is only null-checked.
 */
public final class AppIdSignal implements BridgeFunction {


    public final SignalSource source;

    public AppIdSignal(SignalSource signalSource) {
        this.source = signalSource;
    }

    @Override
    public final Object invoke(ArrayList arrayList, CallContext2 callContext2) {
        // The list must hold a FiveAdConfig at index 0, or get or the cast throws.
        FiveAdConfig config = (FiveAdConfig) arrayList.get(0);
        this.source.getClass();
        return config.appId;
    }
}
