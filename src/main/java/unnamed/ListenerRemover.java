/*
 * Bridge function that casts its first argument to IUnityAdsListener, removes that listener from
 * UnityAds and returns null; an empty argument list throws IndexOutOfBoundsException.
 */
package unnamed;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

public final class ListenerRemover implements BridgeFunction {
    public final UnityAdsWrapper host;

    public ListenerRemover(UnityAdsWrapper host) {
        this.host = host;
    }

    @Override
    public final Object invoke(ArrayList args, CallContext2 callContext2) {
        IUnityAdsListener listener = (IUnityAdsListener) args.get(0);
        UnityAds.removeListener(listener);
        return null;
    }
}
