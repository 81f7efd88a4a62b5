/*
 * Shared base for ad wrappers: it holds the screen and a single load listener. Subclasses report
 * results through onAdLoaded and onAdFailed.
 */
package com.dormezo.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.dormezo.caller_id.ICEContact
import com.dormezo.utils.analytics.AnalyticsService

abstract class BaseAdViewWrapper(@JvmField protected val screen: AfterCallAdManager.Screen) {

    private var adLoadedListener: IAdLoadedListener? = null
    var isAdReady = false
        private set

    abstract fun prepareAdView(context: Context, contact: ICEContact?)

    abstract fun resume()

    abstract fun pause()

    abstract fun destroy()

    abstract fun addViewToContainer(container: ViewGroup, layoutParams: ViewGroup.LayoutParams? = null): View?

    protected fun onAdFailed() {
        // Copied to a local val so the null check allows a smart cast. With no listener, a failure
        // is dropped.
        val adLoadedListener = adLoadedListener
        if (adLoadedListener != null) {
            adLoadedListener.onError()
        }
    }

    /**
     * isAdReady is set true here and never reset. Analytics are tracked on every load, even with
     * no listener.
     */
    protected fun onAdLoaded() {
        isAdReady = true
        val adLoadedListener = adLoadedListener
        if (adLoadedListener != null) {
            adLoadedListener.onLoaded()
        }
        AnalyticsService.trackCallerIdEvent(AnalyticsService.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__AD_SHOWN)
    }

    interface IAdLoadedListener {
        fun onLoaded()
        fun onError()
    }

    /**
     * Replaces any earlier listener, and passing null works like removeListener. A listener
     * registered after the load gets no onLoaded, so check isAdReady.
     */
    fun registerAdLoadedListener(adLoadedListener: IAdLoadedListener?) {
        this.adLoadedListener = adLoadedListener
    }

    fun removeListener() {
        adLoadedListener = null
    }

}
