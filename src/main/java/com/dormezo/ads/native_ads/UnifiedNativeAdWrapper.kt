/*
 * Holds a NativeAd and measures its age in two ways: 60 minutes from creation, and 60 seconds from
 * the first getAd call that starts using it. When either limit is reached on the main looper,
 * onAdGotTooOld runs. shouldGetNewAd reports the same limits by reading the clock directly.
 * destroy releases the ad once; after that, getAd returns null and shouldGetNewAd returns true.
 */
package com.dormezo.ads.native_ads

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.nativead.NativeAd
import com.dormezo.syncmecore.utils.runOnDestroy
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

abstract class UnifiedNativeAdWrapper(ad: NativeAd?) {

    companion object {
        private val INVALIDATION_TIME_SINCE_AD_FIRST_USED_IN_MS = TimeUnit.SECONDS.toMillis(60)
        val MAX_INVALIDATION_TIME_SINCE_AD_CREATED_IN_MS = TimeUnit.MINUTES.toMillis(60)
    }

    private var ad: NativeAd? = ad
    private val handler = Handler(Looper.getMainLooper())
    private val timeCreated = SystemClock.elapsedRealtime()
    private var timeStampOfFirstTimeBeingUsed: Long? = null
    private val isDestroyed = AtomicBoolean(false)

    private val onAdGotTooOldRunnable = object : Runnable {
        override fun run() {
            // The same runnable can be posted twice, once at creation and once at first use, so
            // whichever deadline fires first also cancels the other pending post.
            handler.removeCallbacks(this)
            onAdGotTooOld()
        }
    }

    init {
        handler.postDelayed(onAdGotTooOldRunnable, MAX_INVALIDATION_TIME_SINCE_AD_CREATED_IN_MS)
    }

    abstract fun onAdGotTooOld()

    @UiThread
    fun destroy() {
        // The plain get returns early on an already destroyed wrapper, and compareAndSet lets only
        // one caller reach the teardown.
        if (isDestroyed.get().not() && isDestroyed.compareAndSet(false, true)) {
            handler.removeCallbacks(onAdGotTooOldRunnable)
            ad?.destroy()
            ad = null
        }
    }

    protected fun finalize() {
        // finalize runs off the main thread, so destroy, which is marked @UiThread, is posted to
        // the main looper instead of being called here.
        handler.post { destroy() }
    }

    @UiThread
    fun getAd(lifecycle: Lifecycle?, usedToStartUsingTheAd: Boolean): NativeAd? {
        return if (isDestroyed.get()) {
             null
        } else {
            // Only the first call with usedToStartUsingTheAd starts the 60 second count. Every
            // such call still ties destroy to the given lifecycle, so the ad is released when that
            // lifecycle is destroyed.
            if (usedToStartUsingTheAd) {
                if (timeStampOfFirstTimeBeingUsed == null) {
                    timeStampOfFirstTimeBeingUsed = SystemClock.elapsedRealtime()
                    handler.postDelayed(onAdGotTooOldRunnable, INVALIDATION_TIME_SINCE_AD_FIRST_USED_IN_MS)
                }
                lifecycle?.runOnDestroy {
                    destroy()
                }
            }
            ad
        }
    }

    /**
     * Returns true when the ad was destroyed, or when it has been alive or in use for too long.
     */
    fun shouldGetNewAd(): Boolean {
        if (isDestroyed.get())
            return true

        val timeNow = SystemClock.elapsedRealtime()

        // Example: if the wrapper was created at 1,000 ms and is checked at 3,601,000 ms, the
        // difference of 3,600,000 reaches the 60 minute limit, so the result is true.
        if (timeNow > timeCreated && timeNow - timeCreated >= MAX_INVALIDATION_TIME_SINCE_AD_CREATED_IN_MS) {
            return true
        }

        val timeStampOfFirstTimeBeingUsed = timeStampOfFirstTimeBeingUsed ?: return false

        return if (timeNow > timeStampOfFirstTimeBeingUsed && timeNow - timeStampOfFirstTimeBeingUsed >= INVALIDATION_TIME_SINCE_AD_FIRST_USED_IN_MS)
            true
        else
            false
    }
}
