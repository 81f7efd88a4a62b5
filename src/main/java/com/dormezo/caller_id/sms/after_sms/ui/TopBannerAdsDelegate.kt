/*
 * Runs the top ad slot of the after-SMS screen with the same premium check and callback-based
 * loadAd as the bottom slot. Unlike the bottom slot, it sizes adViewParentTop only after an ad has
 * loaded, and it collapses the slot with GONE when loading fails.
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

class TopBannerAdsDelegate(private val rootView: AfterSmsAdsBinding) : AdComponentDelegate() {

    override val component: AdComponent
        get() = AdComponent.AFTER_SMS_TOP

    override val waterfall: AdWaterfall
        get() = AdWaterfalls.forComponent(component)

    @UiThread
    fun loadAd(
        container: ViewGroup, lifecycle: Lifecycle,
        onAdViewPressed: () -> Unit,
    ) {
        // Full-premium users get the slot collapsed, and no load is started.
        if (PremiumFeatures.isFullPremium()) {
            rootView.adViewParentTop.visibility = View.GONE
            return
        }

        // Nothing is pre-sized here, so the slot keeps its layout height until onAdLoaded runs.
        loadAd(container = container, lifecycle = lifecycle,
            onPayloadClicked = {
                onAdViewPressed()
            },
            onAdLoaded = { adView ->
                rootView.adViewParentTop.apply {
                    // A view with id promo_turn_on_consent hides the slot; any other loaded view
                    // shows it.
                    visibility =
                        if (adView.id != R.id.promo_turn_on_consent) View.VISIBLE else View.GONE
                    if (visibility == View.VISIBLE) {
                        layoutParams = layoutParams.apply {
                            // Native ads take the AdsConfig category's container height. Other ads
                            // take the first waterfall source's banner height, falling back to 0
                            // when that source is not a BannerAdSource, which leaves the visible
                            // slot with no height.
                            height = if (adView is NativeAdView) {
                                container.resources.getDimensionPixelSize(
                                    AdsConfig.currentCategory().containerSizeResId
                                )
                            } else {
                                // the first source of the waterfall decides the banner height, if it is a banner
                                (component.waterfallSettings?.sources()?.get(0) as? BannerAdSource)?.height() ?: 0
                            }
                        }
                    }
                }
            },
            onAdFailedToLoad = {
                rootView.adViewParentTop.visibility = View.GONE
            }
        )
    }
}
