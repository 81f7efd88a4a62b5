/*
 * Bridge function that returns the info of the InterstitialAd passed as its first argument.
 */
package unnamed;

import com.yandex.mobile.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

public final class InterstitialInfoFunction implements BridgeFunction {
    public final AdEventHolder adInfoProvider;

    public InterstitialInfoFunction(AdEventHolder adInfoProvider) {
        this.adInfoProvider = adInfoProvider;
    }

    @Override
    public final Object invoke(ArrayList args, CallContext2 callContext) {
        // A missing first argument or one that is not an InterstitialAd makes this throw instead
        // of returning null.
        final InterstitialAd ad = (InterstitialAd) args.get(0);
        return ad.getInfo();
    }
}
