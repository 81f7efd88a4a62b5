/*
 * Bridge function that takes argument 0 as a UnifiedNativeAdView, fetched through
 * ListUtils3.getOfType, and returns that view's store view.
 */
package unnamed;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

public final class StoreViewProvider implements BridgeFunction {
    public final LogoViewSource source;

    public StoreViewProvider(LogoViewSource source) {
        this.source = source;
    }

    @Override
    public final Object invoke(ArrayList args, CallContext2 call) {
        Class<UnifiedNativeAdView> viewClass = UnifiedNativeAdView.class;
        return ((UnifiedNativeAdView) ListUtils3.getOfType(args, 0, viewClass)).getStoreView();
    }
}
