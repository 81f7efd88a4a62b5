/*
 * Bridge call that casts its first argument to ImpressionData and returns that impression's
 * advertiser domain. The constructor only stores the given host.
 */
package unnamed;

import com.fyber.inneractive.sdk.external.ImpressionData;

import java.util.ArrayList;

public final class AdvertiserDomainGetter implements BridgeFunction {
    public final AdAdapterHost host;

    public AdvertiserDomainGetter(AdAdapterHost adapterHost) {
        this.host = adapterHost;
    }

    @Override // unnamed.BridgeFunction
    public final Object invoke(ArrayList arrayList, CallContext2 callContext) {
        ImpressionData data = (ImpressionData) arrayList.get(0);
        return data.getAdvertiserDomain();
    }
}
