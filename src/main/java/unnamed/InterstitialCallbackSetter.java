package unnamed;

import io.presage.interstitial.PresageInterstitial;
import io.presage.interstitial.PresageInterstitialCallback;

import java.util.ArrayList;

/**
 * Bridge function that attaches a PresageInterstitialCallback to a PresageInterstitial. Both come
 * from args by position: index 0 is the interstitial and index 1 is the callback. It returns null.
 * Calling getClass on the source throws NullPointerException if the source is null, and this
 * happens before any callback is set.
 */
public final class InterstitialCallbackSetter implements BridgeFunction {
    public final InterstitialSource interstitialSource;

    public InterstitialCallbackSetter(InterstitialSource interstitialSource) {
        this.interstitialSource = interstitialSource;
    }

    @Override
    public final Object invoke(ArrayList args, CallContext2 ctx) {
        InterstitialSource interstitialSource = this.interstitialSource;
        PresageInterstitial interstitial = (PresageInterstitial) args.get(0);
        PresageInterstitialCallback callback = (PresageInterstitialCallback) args.get(1);
        interstitialSource.getClass();
        interstitial.setInterstitialCallback(callback);
        return null;
    }
}
