/*
 * Bridge function that returns the variant id of the ImpressionData passed as its first argument.
 * The stored source is only null-checked.
 */
package unnamed;

import com.fyber.fairbid.ads.ImpressionData;

import java.util.ArrayList;

public final class VariantIdSignal implements BridgeFunction {


    public final ImpressionSource source;

    public VariantIdSignal(ImpressionSource impressionSource) {
        this.source = impressionSource;
    }

    @Override
    public final Object invoke(ArrayList arrayList, CallContext2 callContext2) {
        // Throws if the list is empty or if its first element is not ImpressionData.
        ImpressionData impressionData = (ImpressionData) arrayList.get(0);
        this.source.getClass();
        return impressionData.getVariantId();
    }
}
