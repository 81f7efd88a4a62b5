/*
 * Returns the icon view of the NativeAdView at argument index 0, fetched through
 * ListUtils3.getOfType.
 */
package unnamed;

import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

public final class NativeAdIconGetter implements BridgeFunction {
    public final LogoViewSource adapter;

    public NativeAdIconGetter(LogoViewSource adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(ArrayList arrayList, CallContext2 callContext) {
        LogoViewSource adapter = this.adapter;
        // Throws NullPointerException if adapter is null; the adapter plays no further part.
        adapter.getClass();
        return ((NativeAdView) ListUtils3.getOfType(arrayList, 0, NativeAdView.class)).getIconView();
    }
}
