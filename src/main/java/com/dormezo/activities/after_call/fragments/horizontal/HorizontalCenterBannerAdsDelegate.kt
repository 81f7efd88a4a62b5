/*
 * Loads the after-call center ad into the screen's center parent and sizes that parent to the ad
 * view that arrives. Full-premium users and an explicitly disabled center waterfall end the call
 * early. Otherwise the base loadAd gets a press callback, a callback that shows or hides and
 * resizes the parent, and a trailing lambda that hides it.
 */
package com.dormezo.activities.after_call.fragments.horizontal

import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.nativead.NativeAdView
import com.dormezo.ads_new.AdComponent
import com.dormezo.ads_new.AdComponentDelegate
import com.dormezo.ads_new.AdWaterfalls
import com.dormezo.ads_new.BannerAdSource
import com.dormezo.in_app_billing.PremiumFeatures
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.config.categories.impl.AdsConfigCategory
import unnamed.CallerIdScreenBinding
import waterfall.AdWaterfall

class HorizontalCenterBannerAdsDelegate(
    private val rootView: CallerIdScreenBinding,
) : AdComponentDelegate() {
    override val component: AdComponent
        get() = AdComponent.AFTER_CALL_CENTER

    override val waterfall: AdWaterfall?
        get() = AdWaterfalls.getWaterfall(component)

    @UiThread
    fun loadAd(
        container: ViewGroup,
        lifecycle: Lifecycle,
        onAdViewPressed: () -> Unit,
    ) {
        // Full premium users get no center banner
        if (PremiumFeatures.isFullPremium()) {
            // GONE removes the slot from layout, so no empty space is left for premium users.
            rootView.adViewParentCenter.visibility = View.GONE
            return
        }
        val centerWaterfall = AdWaterfalls.findWaterfall(AdComponent.AFTER_CALL_CENTER)

        // Only an explicit false stops the load, so a waterfall that isn't found still goes on to
        // load.
        if (centerWaterfall?.isEnabled() == false) return

        loadAd(
            container,
            lifecycle,
            {
                onAdViewPressed()
            },
            { adView ->
                rootView.adViewParentCenter.isVisible = adView.id != R.id.promo_turn_on_consent

                // The parent was hidden for the consent promo view, and in that case no height is
                // computed.
                if (rootView.adViewParentCenter.isVisible) {
                    rootView.adViewParentCenter.updateLayoutParams {
                        // A native ad's height comes from the dimension resource named by the
                        // native ad config. Any other view uses the first ad source's height.
                        height = if (adView is NativeAdView) {
                            val promotionData = AdsConfigCategory.getNativeAdConfig()
                            container.resources.getDimensionPixelSize(promotionData.containerSizeResId)
                        } else {
                            // If the settings are null, or the first source is not a
                            // BannerAdSource, the height becomes 0.
                            component.waterfallSettings?.getAdSources()?.get(0)
                                ?.let { (it as? BannerAdSource)?.getAdHeight() } ?: 0
                        }
                    }
                }
            },
        ) {
            // This is the base loadAd's last callback, and it hides the center parent.
            rootView.adViewParentCenter.isVisible = false
        }
    }
}
