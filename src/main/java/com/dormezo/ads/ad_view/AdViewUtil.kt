/*
 * Builds an AdView, starts its load at once and ties its pause, resume and destroy calls to a
 * Lifecycle, bypassing AdViewManager's per-screen cache.
 */
package com.dormezo.ads.ad_view

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import p6.Logger

object AdViewUtil {
    /**
     * Note:
     * This method does NOT use the [AdViewManager] code. i.e. it does not preload or cache the ad.
     */
    fun prepareAndStartNewAdView(
        context: Context,
        lifecycle: Lifecycle,
        maxAdWidth: Int,
        maxAdHeight: Int,
        adViewScreen: AdViewScreen,
    ): AdView {
        // The caller must add the returned view to a container. No AdListener is set, so load
        // results are not reported to this code.
        val adView = AdView(context)
        adView.adUnitId = adViewScreen.getUnitIdForScreen(context)
        adView.adSize = adViewScreen.getAdSize(context, maxAdWidth, maxAdHeight)

        adView.loadAd(AdRequest.Builder().build())

        // The observer pauses the view on onPause and resumes it on onResume, and it destroys the
        // view when the owner is destroyed.
        lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    Logger.info("AdView destroy")
                    adView.destroy()
                }

                override fun onPause(owner: LifecycleOwner) {
                    super.onPause(owner)
                    Logger.info("AdView pause")
                    adView.pause()
                }

                override fun onResume(owner: LifecycleOwner) {
                    super.onResume(owner)
                    Logger.info("AdView resume")
                    adView.resume()
                }
            }
        )

        return adView
    }
}
