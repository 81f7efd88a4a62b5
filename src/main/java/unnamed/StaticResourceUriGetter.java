/*
 * Returns the uri field of the StaticResource at argument index 0.
 */
package unnamed;

import com.smaato.sdk.video.vast.model.StaticResource;

import java.util.ArrayList;

public final class StaticResourceUriGetter implements BridgeFunction {
    public final AdResponseSource adapter;

    public StaticResourceUriGetter(AdResponseSource adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(ArrayList arrayList, CallContext2 callContext) {
        AdResponseSource adapter = this.adapter;
        StaticResource staticResource = (StaticResource) arrayList.get(0);

        // Only checks adapter for null, throwing NullPointerException before the uri is read.
        adapter.getClass();

        return staticResource.uri;
    }
}
