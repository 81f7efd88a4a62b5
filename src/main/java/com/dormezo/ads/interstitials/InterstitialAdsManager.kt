/*
 * Decides whether an interstitial should appear on a screen and forwards the request to a network
 * handler. showInterstitialIfNeeded first checks the lifecycle, then, unless told to skip them,
 * the premium, ads-mode, connectivity and per-screen strategy checks. It then fetches or lazily
 * creates the handler for that screen, records the request in preferences and asks the handler to
 * show. Handlers are cached per screen for the life of the process.
 */
package com.dormezo.ads.interstitials

import android.app.Activity
import android.content.Context
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import com.dormezo.ads.interstitials.ad_networks.admob.AdMobInterstitialHandler
import com.dormezo.ads.interstitials.ad_networks.facebook_audience.FacebookAudienceInterstitialHandler
import com.dormezo.ads.interstitials.screens.IScreenStrategy
import com.dormezo.ads.interstitials.screens.MainScreenAdsStrategy
import com.dormezo.ads.interstitials.screens.SearchScreenAdsStrategy
import com.dormezo.in_app_billing.PremiumFeatures
import com.dormezo.utils.PhoneUtil
import unnamed.ErrorLogger
import events.LifecycleEvent
import preferences.AppPreferences
import java.util.concurrent.ConcurrentHashMap

/**
 * Interstitial ads manager
 */
object InterstitialAdsManager {

    private val interstitialHandlerMap = ConcurrentHashMap<Screen, BaseInterstitialHandler>()

    @UiThread
    private fun getInterstitialHandler(someContext: Context, screen: Screen): BaseInterstitialHandler? {
        // If creating or initialising the handler throws, nothing is cached and null is returned,
        // so the next call tries again.
        var handler = interstitialHandlerMap[screen]
        if (handler == null) {
            try {
                handler = Platform.getHandlerByPlatformId(screen.strategy.adPlatform)
                handler.initIfNeeded(someContext)

                interstitialHandlerMap[screen] = handler
            } catch (e: Exception) {
                handler = null
            }
        }
        return handler
    }

    /**
     * The MAIN screen also needs the interstitial ads mode; any exception is logged and counts as
     * no ad.
     */
    private fun isInterstitialAdNeedToBeShown(context: Context, screen: Screen) = try {
        !PremiumFeatures.hasRemovedAds()
                && (screen != Screen.MAIN || AppPreferences.instance.getAdsMode() == AppPreferences.AdsMode.INTERSTITIAL)
                && PhoneUtil.isInternetOn(context)
                && screen.strategy.isNeededToShowAd(context)
    } catch (e: Exception) {
        ErrorLogger.logException(e)

        false
    }

    @UiThread
    fun showInterstitialIfNeeded(activity: Activity, lifecycle: Lifecycle, screen: Screen, avoidCheckIfNeededToShow: Boolean = false): Boolean {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
            (avoidCheckIfNeededToShow || isInterstitialAdNeedToBeShown(activity, screen))) {
            // True means a show was requested, not that an ad appeared, because the AdMob handler
            // may queue the request until loading finishes.
            return getInterstitialHandler(activity, screen)?.let { interstitialAdHandler ->
                AppPreferences.instance.onInterstitialShowRequested()

                LifecycleEvent.ON_ACTIVITY_CREATED
                interstitialAdHandler.showInterstitial(activity, lifecycle, screen)

                true
            } ?: false
        }

        return false
    }

    enum class Screen {
        SEARCH,
        MAIN;

        val strategy: IScreenStrategy
            get() = when(this) {
                SEARCH -> SearchScreenAdsStrategy()
                MAIN -> MainScreenAdsStrategy()
            }
    }

    enum class Platform(val platformId: Int) {
        ADMOB(1),
        FACEBOOK(2);

        companion object {
            /**
             * Unknown ids fall back to AdMob: id 2 gives the Facebook handler, while id 7 gives
             * AdMob.
             */
            fun getHandlerByPlatformId(id: Int): BaseInterstitialHandler = values().find { it.platformId == id }
                    ?.let {
                        when (it) {
                            ADMOB -> AdMobInterstitialHandler()
                            FACEBOOK -> FacebookAudienceInterstitialHandler()
                        }
                    } ?: AdMobInterstitialHandler()

        }
    }

}
