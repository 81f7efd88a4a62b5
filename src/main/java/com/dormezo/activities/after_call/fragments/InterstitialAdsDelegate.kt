/*
 * Adapts the base ad delegate for the after-call interstitial. The component decides which
 * waterfall is looked up. preloadAd turns the base class's boolean load result into AD_LOADED or
 * NO_AD, and showAd forwards straight to the base show call.
 */
package com.dormezo.activities.after_call.fragments

import android.app.Activity
import com.dormezo.ads_new.AdComponent
import com.dormezo.ads_new.AdComponentDelegate
import com.dormezo.ads_new.AdWaterfalls
import com.dormezo.ads_new.proxy.AdLoadEvents.AdLoadResult
import com.dormezo.ads_new.proxy.AdLoadEvents.AdShowResult
import waterfall.AdWaterfall

class InterstitialAdsDelegate : AdComponentDelegate() {
    override val component: AdComponent
        get() = AdComponent.AFTER_CALL_INTERSTITIAL
    /**
     * This is a getter, so each access asks AdWaterfalls again instead of caching the waterfall.
     */
    override val waterfall: AdWaterfall?
        get() = AdWaterfalls.getWaterfall(component)

    fun preloadAd(callback: (AdLoadResult) -> Unit) {
        // A false result, however it arose, is reported only as NO_AD.
        loadInterstitialAd { isLoaded ->
            if (isLoaded) {
                callback.invoke(AdLoadResult.AD_LOADED)
            } else {
                callback.invoke(AdLoadResult.NO_AD)
            }
        }
    }

    fun showAd(activity: Activity, callback: (AdShowResult) -> Unit) {
        showInterstitialAd(activity, callback)
    }
}
