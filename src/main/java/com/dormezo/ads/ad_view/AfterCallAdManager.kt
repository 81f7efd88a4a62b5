/*
 * Holds the single current after-call ad wrapper for the whole process. loadAd always creates a
 * new AdMobWrapper, publishes it in adViewWrapper and starts its load. close only drops the
 * reference.
 */
package com.dormezo.ads.ad_view

import android.content.Context
import androidx.annotation.Px
import androidx.annotation.UiThread
import events.ActivityEvent
import unnamed.AppLogger

object AfterCallAdManager {

    enum class Screen {
        AFTER_CALL
    }

    var adViewWrapper: BaseAdViewWrapper? = null
        private set

    @UiThread
    fun close() {
        AppLogger.log("AfterCallAdManager close")
        // Only clears the reference; destroying the wrapper and its view is left to whoever holds
        // it.
        adViewWrapper = null
    }

    @UiThread
    fun loadAd(context: Context, screen: Screen, @Px maxAdWidth: Int, @Px maxAdHeight: Int) {
        AppLogger.log("AfterCallAdManager loadAd screen:$screen maxAdWidth:$maxAdWidth maxAdHeight:$maxAdHeight")
        val activityEvent = ActivityEvent.ON_ACTIVITY_CREATED
        AdMobWrapper(screen).also {
            // Published before prepareAdView, so readers can see the wrapper and observe its state
            // while it is still Loading.
            this.adViewWrapper = it
            it.prepareAdView(context, maxAdWidth, maxAdHeight)
        }
    }
}
