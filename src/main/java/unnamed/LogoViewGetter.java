/*
 * Bridge function that returns the logo view of the native content ad view passed as the first
 * argument.
 */
package unnamed;

import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;

public final class LogoViewGetter implements BridgeFunction {
    public final LogoViewSource source;

    public LogoViewGetter(LogoViewSource logoViewSource) {
        this.source = logoViewSource;
    }

    @Override
    public final Object invoke(ArrayList arrayList, CallContext2 callContext2) {
        this.source.getClass();
        // getOfType fetches element 0 as a NativeContentAdView, and the cast relies on that type.
        return ((NativeContentAdView) ListUtils3.getOfType(arrayList, 0, NativeContentAdView.class)).getLogoView();
    }
}
