/*
 * Bridge function returning the app id of the TTAdConfig passed as the first argument; the call
 * context is ignored.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTAdConfig;

import java.util.ArrayList;

public final class TtAppIdProvider implements BridgeFunction {
    public final BridgeSource source;

    public TtAppIdProvider(BridgeSource givenSource) {
        source = givenSource;
    }

    @Override
    public Object invoke(ArrayList arrayList, CallContext2 callContext2) {
        BridgeSource current = source;
        Object obj = arrayList.get(0);
        // The result is unused; the call throws NullPointerException when source is null.
        current.getClass();
        return ((TTAdConfig) obj).getAppId();
    }
}
