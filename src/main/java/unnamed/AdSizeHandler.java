/*
 * Answers an ad event callback with the size of the AppLovinAd passed as the first element of the
 * argument list.
 */
package unnamed;

import com.applovin.sdk.AppLovinAd;

import java.util.ArrayList;

public final class AdSizeHandler implements AdEventImpl2 {

    public final AdSizeSource source;

    public AdSizeHandler(AdSizeSource source) {
        this.source = source;
    }

    @Override
    public final Object invoke(ArrayList it, CallContext2 callContext) {
        return ((AppLovinAd) it.get(0)).getSize();
    }
}
