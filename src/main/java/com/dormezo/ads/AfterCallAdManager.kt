/*
 * Singleton that holds the most recent ad wrapper. loadAd replaces it and starts preparing the ad,
 * and close drops the reference without calling destroy.
 */
package com.dormezo.ads

import android.content.Context
import androidx.annotation.UiThread
import com.dormezo.caller_id.ICEContact
import com.dormezo.in_app_billing.PremiumFeatures
import com.dormezo.syncmeapp.App

object AfterCallAdManager {

    private var adViewWrapper: BaseAdViewWrapper? = null

    /**
     * Null before the first load and after close.
     */
    fun getAdViewWrapper(): BaseAdViewWrapper? = AfterCallAdManager.adViewWrapper

    enum class Screen {
        AFTER_CALL, MISSED_CALL
    }

    /** Banners load for users who see ads, that is, not for premium ones. */
    fun shouldLoadAd(screen: Screen): Boolean = !PremiumFeatures.isFullPremium()

    @UiThread
    fun loadAd(contact: ICEContact?, screen: Screen) = loadAd(App.INSTANCE, contact, screen)

    fun close() {
        adViewWrapper = null
    }

    @UiThread
    fun loadAd(context: Context, contact: ICEContact?, screen: Screen) {
        // Always asks for the ADMOB platform. Any earlier wrapper is replaced here without being
        // destroyed.
        val adWrapper = AdsWrapperPlatform.getAdWrapper(AdsWrapperPlatform.ADMOB.mAdPlatform, screen)
        adViewWrapper = adWrapper
        adWrapper?.prepareAdView(context, contact)
    }
}
