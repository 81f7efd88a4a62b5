/*
 * Holds one AdMob AdView and ties its pause, resume and destroy to an Android lifecycle. getAd
 * registers a lifecycle observer, then hands out the view. Owner destruction or garbage collection
 * leads to destroy(), which detaches and destroys the view on the main thread.
 */
package com.dormezo.ads.ad_view

import android.os.Handler
import android.os.Looper
import androidx.annotation.UiThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import c7.AdViewHelper
import com.google.android.gms.ads.AdView
import java.util.concurrent.TimeUnit
import p6.AdLogger

class AdViewWrapper(private var ad: AdView?) {
    /**
     * Volatile because finalize runs on a non-UI thread and reads this flag, which destroy writes.
     */
    @Volatile
    var isDestroyed: Boolean = false
        private set

    @UiThread
    fun destroy() {
        // Lifecycle onDestroy and finalize can both reach here, so the view is destroyed at most
        // once.
        if (isDestroyed) {
            return
        }

        // Set before the null check, so a wrapper built with null still counts as destroyed.
        isDestroyed = true

        val ad: AdView = this.ad ?: return

        AdViewHelper.removeFromParent(ad)
        ad.destroy()

        this.ad = null
    }

    protected fun finalize() {
        if (!isDestroyed) {
            // Posted to the main looper because destroy is UI-thread only.
            Handler(Looper.getMainLooper()).post { destroy() }
        }
    }

    @UiThread
    fun getAd(lifecycle: Lifecycle): AdView? {
        if (isDestroyed) {
            return null
        }

        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)

                AdLogger.info("AdMobWrapper resume")
                // The warning runs only when ad is null, since resume returns Unit.
                ad?.resume() ?: AdLogger.warn("AdMobWrapper resume even though adView is null")
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                AdLogger.info("AdMobWrapper pause")
                ad?.pause() ?: AdLogger.warn("AdMobWrapper pause even though adView is null")
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                AdLogger.info("AdViewWrapper destroy")
                destroy()
            }
        })

        return ad
    }

    companion object {
        val MAX_INVALIDATION_TIME_SINCE_AD_CREATED_IN_MS = TimeUnit.MINUTES.toMillis(10)
    }
}
