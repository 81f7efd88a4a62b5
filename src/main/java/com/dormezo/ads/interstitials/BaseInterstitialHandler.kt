/*
 * Defines the shared contract for per-network interstitial handlers and the analytics they report.
 * Subclasses supply the platform and implement preload and show on the UI thread, while the
 * protected hooks each send one ad event to AnalyticsService tagged with the platform and screen,
 * so reports from different networks line up.
 */
package com.dormezo.ads.interstitials

import android.app.Activity
import android.content.Context
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import com.dormezo.utils.analytics.AnalyticsService

abstract class BaseInterstitialHandler {

    abstract val platform: InterstitialAdsManager.Platform

    /**
     * This does nothing by default; InterstitialAdsManager calls it right after creating a handler
     * and before caching it.
     */
    @UiThread
    open fun initIfNeeded(someContext: Context) {}

    @UiThread
    abstract fun preloadInterstitial(someContext: Context, screen: InterstitialAdsManager.Screen)

    @UiThread
    abstract fun showInterstitial(activity: Activity, lifecycle: Lifecycle, screen: InterstitialAdsManager.Screen)

    protected fun onAdBeingLoaded(screen: InterstitialAdsManager.Screen) {
        AnalyticsService.trackAdEvent(
            AnalyticsService.AdEvent.LOADING_INTERSTITIAL_AD,
            "$platform - screen:$screen"
        )
    }

    protected fun onAdLoaded(screen: InterstitialAdsManager.Screen) {
        AnalyticsService.trackAdEvent(
            AnalyticsService.AdEvent.LOADED_INTERSTITIAL_AD,
            "$platform - screen:$screen"
        )
    }

    protected fun onAdLoadedButNotShownBecauseLeftScreen(screen: InterstitialAdsManager.Screen) {
        AnalyticsService.trackAdEvent(
            AnalyticsService.AdEvent.NOT_SHOWING_INTERSTITIAL_AD_BECAUSE_LEFT,
            "$platform - screen:$screen"
        )
    }

    protected fun onAdShown(screen: InterstitialAdsManager.Screen) {
        AnalyticsService.trackAdEvent(
            AnalyticsService.AdEvent.SHOWING_INTERSTITIAL_AD,
            "$platform - screen:$screen"
        )
    }

    /**
     * A null errorCode is reported as 0, and omitting the argument also gives 0, so the tracked
     * value is always a Long.
     */
    protected fun onAdFailedToLoad(screen: InterstitialAdsManager.Screen, errorText: String, errorCode: Int? = 0) {
        AnalyticsService.trackAdEvent(
            AnalyticsService.AdEvent.FAILED_LOADING_INTERSTITIAL_AD,
            "$platform - screen:$screen error:$errorText",
            errorCode?.toLong() ?: 0
        )
    }
}
