/*
 * Base for per-platform interstitial handlers. Subclasses load and show ads and report each stage
 * through the protected helpers. Each helper sends an analytics event tagged with the subclass's
 * platform and the screen.
 */
package com.dormezo.ads.interstitials

import android.content.Context
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import com.dormezo.ads.AdsManager
import com.dormezo.utils.analytics.AnalyticsService

abstract class InterstitialHandler {

    abstract val platform:AdsManager.Platform

    @UiThread
    open fun initIfNeeded(someContext: Context){}

    @UiThread
    abstract fun preloadInterstitial(someContext: Context, screen: AdsManager.Screen)

    @UiThread
    abstract fun showInterstitial(someContext: Context, lifecycle: Lifecycle, screen: AdsManager.Screen)

    protected fun onAdBeingLoaded(screen: AdsManager.Screen){
        AnalyticsService.trackAdEvent(AnalyticsService.AdEvent.LOADING_INTERSTITIAL_AD, "$platform - screen:$screen")
    }

    protected fun onAdLoaded(screen: AdsManager.Screen){
        AnalyticsService.trackAdEvent(AnalyticsService.AdEvent.LOADED_INTERSTITIAL_AD, "$platform - screen:$screen")
    }

    protected fun onAdFailedToLoad(screen: AdsManager.Screen, errorText:String, errorCode:Int?=0){
        // The error code defaults to 0, and a null code is also reported as 0.
        AnalyticsService.trackAdEvent(AnalyticsService.AdEvent.FAILED_LOADING_INTERSTITIAL_AD, "$platform - screen:$screen error:$errorText", errorCode?.toLong() ?: 0L)
    }

    protected fun onAdShown(screen: AdsManager.Screen){
        AnalyticsService.trackAdEvent(AnalyticsService.AdEvent.SHOWING_INTERSTITIAL_AD, "$platform - screen:$screen")
    }
}
