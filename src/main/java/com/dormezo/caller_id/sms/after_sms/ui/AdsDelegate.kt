/*
 * Runs the bottom ad slot of the after-SMS screen. Full-premium users get the slot hidden and no
 * load. Everyone else gets the slot pre-sized from the waterfall's first source, then filled
 * through the callback-based loadAd, whose callbacks set the final visibility and height of
 * adViewParent.
 */
package com.dormezo.caller_id.sms.after_sms.ui

import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.nativead.NativeAdView
import com.dormezo.ads_new.AdComponent
import com.dormezo.ads_new.AdComponentDelegate
import com.dormezo.ads_new.AdWaterfalls
import com.dormezo.ads_new.BannerAdSource
import com.dormezo.in_app_billing.PremiumFeatures
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.config.categories.impl.AdsConfig
import l6.AfterSmsAdsBinding
import z3.AdWaterfall

class AdsDelegate(private val rootView: AfterSmsAdsBinding) : AdComponentDelegate() {

    override val component: AdComponent
        get() = AdComponent.AFTER_SMS_BOTTOM

    override val waterfall: AdWaterfall
        get() = AdWaterfalls.forComponent(component)

    @UiThread
    fun loadAd(container: ViewGroup, lifecycle: Lifecycle,
                onAdViewPressed: () -> Unit) {
        // Returning here means no ad load is started at all for full-premium users.
        if (PremiumFeatures.isFullPremium()) {
            rootView.adViewParent.visibility = View.GONE
            return
        }

        // the first source of the waterfall decides the banner height, if it is a banner
        val height = (component.waterfallSettings?.sources()?.get(0) as? BannerAdSource)?.height()
        // Pre-sizing reserves the banner height before the ad arrives. When the first source is
        // not a BannerAdSource, height is null and the layout keeps its current height.
        height?.let {
            rootView.adViewParent.layoutParams = rootView.adViewParent.layoutParams.also {
                it.height = height
            }
        }

        // A loaded view with the promo_turn_on_consent id hides the slot with GONE. A failed load
        // makes it INVISIBLE, which keeps the reserved space instead of collapsing it.
        loadAd(container = container, lifecycle = lifecycle, onPayloadClicked = {
            onAdViewPressed()
        }, onAdLoaded = { adView ->
            rootView.adViewParent.visibility =
                if (adView.id != R.id.promo_turn_on_consent) View.VISIBLE else View.GONE
            if (rootView.adViewParent.visibility == View.VISIBLE) {
                val params = rootView.adViewParent.layoutParams
                params.height =
                    if (adView is NativeAdView) {
                        container.resources.getDimensionPixelSize(
                            AdsConfig.currentCategory().containerSizeResId
                        )
                    } else {
                        // For example, a first banner source reporting 250 yields 250 here, while
                        // a non-banner first source yields WRAP_CONTENT.
                        height ?: ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                // Assigning the params back makes the view lay out again with the new height.
                rootView.adViewParent.layoutParams = params
            }
        }, onAdFailedToLoad = {
            rootView.adViewParent.visibility = View.INVISIBLE
        })
    }
}
