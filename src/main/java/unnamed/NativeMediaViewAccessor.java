/*
 * A bridge function that reads argument 0 as a NativeContentAdView and returns that view's media
 * view.
 */
package unnamed;

import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;

public final class NativeMediaViewAccessor implements BridgeFunction {
    public final LogoViewSource delegate;

    public NativeMediaViewAccessor(LogoViewSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(ArrayList args, CallContext2 context) {
        // If getOfType returns null, the getMediaView call throws NullPointerException.
        return ((NativeContentAdView) ListUtils3.getOfType(args, 0, NativeContentAdView.class)).getMediaView();
    }
}
