/*
 * Bridge function that reads an AdResponse from the first call argument and returns that
 * response's click-tracking URLs.
 */
package unnamed;

import com.smaato.sdk.core.mvvm.model.AdResponse;

import java.util.ArrayList;

public final class ClickTrackingUrlsProvider implements BridgeFunction {
    public final AdResponseSource source;

    public ClickTrackingUrlsProvider(AdResponseSource source) {
        this.source = source;
    }

    @Override
    public final Object invoke(ArrayList arrayList, CallContext2 listener) {
        // The argument list must hold an AdResponse at index 0; an empty list throws and any other
        // type fails the cast.
        AdResponse response = (AdResponse) arrayList.get(0);
        return response.getClickTrackingUrls();
    }
}
