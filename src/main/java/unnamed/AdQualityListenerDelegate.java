/*
 * Passes ad-quality close and display callbacks on to the listener found in the holder's config.
 * The listener is read from delegate.config on every callback rather than captured once, so each
 * event reaches whatever listener is stored there at that moment.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdListener;
import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;

public final class AdQualityListenerDelegate implements ISAdQualityAdListener {
    public final AdQualityHolder delegate;

    public AdQualityListenerDelegate(AdQualityHolder adQualityHolder) {
        this.delegate = adQualityHolder;
    }

    @Override
    public final void adClosed(String str, ISAdQualityAdType iSAdQualityAdType) {
        ISAdQualityAdListener adQualityListener = this.delegate.config.adListener;
        // With no listener configured, the event is dropped without error.
        if (adQualityListener != null) {
            adQualityListener.adClosed(str, iSAdQualityAdType);
        }
    }

    @Override
    public final void adDisplayed(String str, ISAdQualityAdType iSAdQualityAdType) {
        ISAdQualityAdListener adQualityListener = this.delegate.config.adListener;
        if (adQualityListener != null) {
            adQualityListener.adDisplayed(str, iSAdQualityAdType);
        }
    }
}
