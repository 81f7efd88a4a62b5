package unnamed;

import com.smaato.sdk.core.api.ApiAdResponse;

import java.util.ArrayList;

/**
 * A class for extracting the value of `getCreativeId()` from a {@link ApiAdResponse} object.
 */
public final class CreativeIdExtractor2 implements BridgeFunction {

    public final AdResponseSource holder;

    public CreativeIdExtractor2(AdResponseSource holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke(ArrayList objects, CallContext2 callContext2) {
        AdResponseSource adResponseSource = holder;
        ApiAdResponse apiAdResponse = (ApiAdResponse) objects.get(0);
        adResponseSource.getClass();
        return apiAdResponse.getCreativeId();
    }
}
