/*
 * Loads and shows AdMob interstitial ads, using the nested Screen enum to map each
 * AdsManager.Screen to an ad unit id. preloadInterstitial creates a new ad for the screen's unit
 * id, starts loading it and passes the load event on to the caller's listener. showInterstitial
 * then displays whatever ad was last preloaded, whichever screen it is given. Both methods share
 * the single interstitialAd field, so a preload must come before a show, and a later preload
 * replaces the earlier one.
 */
package com.dormezo.ads

import com.shared.resources.StringResources
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.DormeZoApplication
import kotlin.jvm.JvmStatic

class AdMobInterstitialHandler : InterstitialHandler() {
    /**
     *
     * Enum describing the available screens with AdMob and their unit id
     */
    enum class Screen(private val screen: AdsManager.Screen?, private val adViewUnitId: String) {
        /**
         * Both unit ids are read from string resources once, when the enum class is first
         * initialized.
         */
        SEARCH(AdsManager.Screen.SEARCH, StringResources.getString(R.string.ad_mob_search_screen)), MAIN(AdsManager.Screen.MAIN, StringResources.getString(R.string.ad_mob_main_screen));

        companion object {
            @JvmStatic
            fun getUnitIdForScreen(screen: AdsManager.Screen): String? {
                // Linear scan over the constants; a screen with no AdMob entry returns null.
                for (screenEnum in values()) {
                    if (screenEnum.screen == screen) {
                        return screenEnum.adViewUnitId
                    }
                }
                return null
            }
        }
    }

    private var interstitialAd: InterstitialAd? = null

    override fun preloadInterstitial(screen: AdsManager.Screen, adListener: AdsManager.IAdListener?) {
        val unitId = Screen.getUnitIdForScreen(screen)

        // For an unmapped screen nothing is loaded and any earlier ad stays in the field.
        if (unitId != null) {
            interstitialAd = InterstitialAd(DormeZoApplication.Companion.getInstance())
            interstitialAd!!.adUnitId = unitId
            interstitialAd!!.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    adListener?.onAdLoaded()
                }
            }
            val interstitialRequest = AdRequest.Builder().build()
            interstitialAd!!.loadAd(interstitialRequest)
        }
    }

    override fun showInterstitial(screen: AdsManager.Screen) {
        // If nothing was preloaded, this does nothing.
        interstitialAd?.let { interstitialAd: InterstitialAd ->
            if (interstitialAd.isLoaded) {
                interstitialAd.show()
            } else {
                // The listener from preloadInterstitial is replaced here, so it is not notified
                // again; this new listener shows the ad as soon as the fresh request loads.
                interstitialAd.setAdListener(object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        interstitialAd.show()
                    }
                })
                val interstitialRequest = AdRequest.Builder().build()
                interstitialAd.loadAd(interstitialRequest)
            }
        }
    }
}
