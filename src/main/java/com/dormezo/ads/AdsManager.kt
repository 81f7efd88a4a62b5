/*
 * Decides whether an interstitial ad should appear on a screen and, if so, passes the request to
 * that screen's handler. showInterstitialIfNeeded first checks the lifecycle, then the rules in
 * isInterstitialAdNeedToBeShown. It then gets a handler from getInterstitialHandler, which chooses
 * the platform from the screen's strategy and caches the handler per screen, so later calls reuse
 * the same handler and its ad.
 */
package com.dormezo.ads

import android.content.Context
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import com.dormezo.ads.interstitials.InterstitialHandler
import com.dormezo.ads.interstitials.admob.AdMobInterstitialHandler
import com.dormezo.ads.interstitials.facebook_audience.FacebookAudienceInterstitialHandler
import com.dormezo.ads.screens.IScreenStrategy
import com.dormezo.ads.screens.MainScreenAdsStrategy
import com.dormezo.ads.screens.SearchScreenAdsStrategy
import com.dormezo.in_app_billing.PremiumFeatures
import com.dormezo.syncmeapp.config.prefs.app.AdsUsageCounter
import com.dormezo.syncmecore.log.CrashLogger
import com.dormezo.utils.PhoneUtil
import java.util.concurrent.ConcurrentHashMap

object AdsManager {
    /**
     * Filled lazily by getInterstitialHandler. A screen whose handler creation failed gets no
     * entry, so creation is tried again on its next request.
     */
    private val interstitialHandlerMap = ConcurrentHashMap<Screen, InterstitialHandler>()

    enum class Platform(val platformId:Int) {
        ADMOB(1),
        FACEBOOK(2);

        companion object {

            /** Unknown platform ids fall back to AdMob. */
            fun getHandlerByPlatformId(platformId: Int): InterstitialHandler {
                // For example, id 2 resolves to FACEBOOK, while 0 or 7 resolves to ADMOB.
                val platform = Platform.values().firstOrNull { it.platformId == platformId } ?: Platform.ADMOB
                return when (platform) {
                    Platform.ADMOB -> AdMobInterstitialHandler()
                    Platform.FACEBOOK -> FacebookAudienceInterstitialHandler()
                }
            }
        }
    }

    enum class Screen {
        SEARCH,
        MAIN;

        /**
         * This is a getter, so every read builds a fresh strategy object.
         */
        val strategy: IScreenStrategy
            get() = when (this) {
                SEARCH -> SearchScreenAdsStrategy()
                MAIN -> MainScreenAdsStrategy()
            }
    }

    /** Told when a preloaded interstitial has loaded. */
    interface IAdListener {
        fun onAdLoaded()
    }

    @UiThread
    private fun getInterstitialHandler(someContext: Context, screen: Screen): InterstitialHandler? {
        var interstitialHandler = interstitialHandlerMap[screen]
        if (interstitialHandler == null) {
            try {
                val platformId = screen.strategy.getAdPlatform()
                interstitialHandler = Platform.getHandlerByPlatformId(platformId)
                interstitialHandler.initIfNeeded(someContext)
                interstitialHandlerMap[screen] = interstitialHandler
            } catch (e: Exception) {
                interstitialHandler = null
            }
        }
        return interstitialHandler
    }

    private fun isInterstitialAdNeedToBeShown(context: Context, screen: Screen): Boolean {
        return try {
            // MAIN also requires the usage counter to have chosen the interstitial ad type; other
            // screens skip that check.
            !PremiumFeatures.hasRemovedAds() &&
                    (screen!=Screen.MAIN || AdsUsageCounter.instance.getMainScreenAdType()== AdsUsageCounter.AdType.INTERSTITIAL) &&
                    PhoneUtil.isInternetOn(context) &&
                    screen.strategy.isNeededToShowAd(context)
        } catch (e: Exception) {
            CrashLogger.logException(e)
            false
        }
    }

    @UiThread
    fun showInterstitialIfNeeded(someContext: Context, lifecycle: Lifecycle, screen: Screen, avoidCheckIfNeededToShow:Boolean=false): Boolean {
        // This check runs even when avoidCheckIfNeededToShow is true, which skips only the rule
        // checks.
        if(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)){
            return false
        }
        if(!avoidCheckIfNeededToShow &&
                !isInterstitialAdNeedToBeShown(someContext, screen)){
            return false
        }

        val interstitialHandler = getInterstitialHandler(someContext, screen)
        return if(interstitialHandler!=null){
            // The show is counted before it happens. True is returned once the handler has the
            // request, even if the handler must still load the ad first.
            AdsUsageCounter.instance.onInterstitialShown()
            interstitialHandler.showInterstitial(someContext, lifecycle, screen)
            true
        }else
            false
    }
}
