/*
 * Manages the ad slot at the bottom of the after-call screen. The component is AFTER_CALL_BOTTOM,
 * and its waterfall comes from AdsWaterfalls. loadAd either hides the slot for full-premium users
 * or hands loading to the base delegate. It then shows, hides and sizes the padded container
 * according to the view the base class reports.
 */
package com.dormezo.activities.after_call

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.nativead.NativeAdView
import com.dormezo.ads_new.AdsComponent
import com.dormezo.ads_new.AdsComponentDelegate
import com.dormezo.ads_new.AdsWaterfalls
import com.dormezo.in_app_billing.PremiumFeatures
import com.dormezo.syncmeapp.R
import g4.AdsWaterfall
import q6.AdSizeConfig
import s6.AdsBinding

class AdsDelegate(private val rootView: AdsBinding) : AdsComponentDelegate() {

    override val component: AdsComponent
        get() = AdsComponent.AFTER_CALL_BOTTOM

    /**
     * Kept as a Lazy so the waterfall is only created the first time the base class reads
     * waterfall.
     */
    private val waterfallDelegate = lazy {
        AdsWaterfalls.create(component)
    }
    override val waterfall: AdsWaterfall by waterfallDelegate

    fun loadAd(container: ViewGroup, lifecycle: Lifecycle, onAdViewPressed: () -> Unit) {
        // Returning here means no ad request is made and the load callback never runs.
        if (PremiumFeatures.isFullPremium()) {
            rootView.adViewContainerWithExtraSpace.visibility = View.GONE
            return
        }

        // Resolves to the base class loadAd with named arguments; the user's press callback is
        // wrapped rather than passed through.
        loadAd(
            adContainer = container,
            lifecycle = lifecycle,
            onAdViewPressedListener = { onAdViewPressed.invoke() },
            didLoadAdOrIsLoading = { adView ->
                rootView.adViewContainerWithExtraSpace.visibility =
                        if (adView.id != R.id.promo_turn_on_consent) View.VISIBLE else View.GONE

                if (rootView.adViewContainerWithExtraSpace.isVisible) {
                    rootView.adViewContainerWithExtraSpace.updateLayoutParams<ViewGroup.LayoutParams> {
                        // Native ad views take their height from the current AdSizeConfig; any
                        // other view uses the fixed after_call_native_ad_height dimension.
                        height = if (adView is NativeAdView) {
                            container.resources.getDimensionPixelSize(AdSizeConfig.current().containerSizeResId)
                        } else {
                            container.resources.getDimensionPixelSize(R.dimen.after_call_native_ad_height)
                        }
                    }
                }
            }
        )
    }
}
