/*
 * Bridge function that attaches the InterstitialAdEventListener given as the second argument to
 * the InterstitialAd given as the first, and returns null.
 */
package unnamed;

import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import java.util.ArrayList;

public final class InterstitialListenerFunction implements BridgeFunction {

    public final AdEventHolder adEventHolder;

    public InterstitialListenerFunction(AdEventHolder adEventHolder) {
        this.adEventHolder = adEventHolder;
    }

    @Override
    public final Object invoke(ArrayList args, CallContext2 callback) {
        AdEventHolder holder = this.adEventHolder;
        // Arguments are cast by position, so passing them in the wrong order throws
        // ClassCastException.
        InterstitialAd ad = (InterstitialAd) args.get(0);
        InterstitialAdEventListener listener = (InterstitialAdEventListener) args.get(1);
        // Only makes a null AdEventHolder throw before the listener is set.
        holder.getClass();
        ad.setAdEventListener(listener);
        return null;
    }
}
