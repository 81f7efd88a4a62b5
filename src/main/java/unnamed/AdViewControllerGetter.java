/*
 * Bridge function that casts the first argument to an AppLovinAdView and returns its ad view
 * controller; an empty list fails with IndexOutOfBoundsException and a non-view argument fails
 * with ClassCastException.
 */
package unnamed;

import com.applovin.adview.AppLovinAdView;

import java.util.ArrayList;

public final class AdViewControllerGetter implements BridgeFunction
{
    public final AppLovinViewInspector inspector;
    
    public AdViewControllerGetter(final AppLovinViewInspector inspector) {
        this.inspector = inspector;
    }
    
    public final Object invoke(final ArrayList list, final CallContext2 callContext2) {
        final AppLovinViewInspector inspector = this.inspector;
        final AppLovinAdView appLovinAdView = (AppLovinAdView)list.get(0);
        inspector.getClass();
        return appLovinAdView.getAdViewController();
    }
}
