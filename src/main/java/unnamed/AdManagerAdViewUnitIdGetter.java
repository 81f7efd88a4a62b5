/*
 * Bridge function that returns the ad unit id of the AdManagerAdView taken from index 0 of the
 * argument list; the stored source and the call context play no part in the result.
 */
package unnamed;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;

public final class AdManagerAdViewUnitIdGetter implements BridgeFunction
{
    public final LogoViewSource source;
    
    public AdManagerAdViewUnitIdGetter(final LogoViewSource source) {
        this.source = source;
    }
    
    public final Object invoke(final ArrayList list, final CallContext2 callContext2) {
        final LogoViewSource source = this.source;
        final Class<AdManagerAdView> clazz = AdManagerAdView.class;
        source.getClass();
        return ((AdManagerAdView)ListUtils3.getOfType(list, 0, clazz)).getAdUnitId();
    }
}
