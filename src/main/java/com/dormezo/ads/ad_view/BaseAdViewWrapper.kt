/*
 * Shared lifecycle and state for ad view wrappers. The public prepareAdView and destroy move
 * adState and delegate to the subclass's prepareAdViewImp and destroyImp. Subclasses report
 * results back through onAdLoaded and onAdFailed. Callers observe adState to learn when
 * addViewToContainer can be used. All methods are marked for the UI thread, and adState is written
 * with value, which LiveData only allows on the main thread.
 */
package com.dormezo.ads.ad_view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Px
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import com.dormezo.utils.analytics.AnalyticsService
import unnamed.AppLogger

abstract class BaseAdViewWrapper(protected val screen: AfterCallAdManager.Screen) {

    enum class AdState {
        Idle, Loading, Error, Loaded
    }

    /**
     * Starts Idle, becomes Loading in prepareAdView, then Loaded or Error from subclass callbacks,
     * and returns to Idle on destroy.
     */
    val adState = MutableLiveData<AdState>(AdState.Idle)

    @UiThread
    abstract fun pause()

    @UiThread
    abstract fun resume()

    @UiThread
    abstract fun destroyImp()

    @UiThread
    abstract fun prepareAdViewImp(context: Context, @Px maxAdWidthInPixels: Int, @Px maxAdHeightInPixels: Int)

    @UiThread
    fun destroy() {
        AppLogger.log("BaseAdViewWrapper destroy")
        // The state is reset before the view is torn down, so observers stop treating it as
        // available.
        adState.value = AdState.Idle
        destroyImp()
    }

    @UiThread
    fun prepareAdView(context: Context, @Px maxAdWidthInPixels: Int, @Px maxAdHeightInPixels: Int) {
        AppLogger.log("BaseAdViewWrapper prepareAdViewImp state:${adState.value}")
        // A second prepare while Loading is ignored; from Idle, Error or Loaded it starts a new
        // load, for example Loaded to Loading, and the subclass replaces its view.
        if (adState.value != AdState.Loading) {
            adState.value = AdState.Loading
            prepareAdViewImp(context, maxAdWidthInPixels, maxAdHeightInPixels)
        }
    }

    @UiThread
    protected fun onAdFailed() {
        AppLogger.log("BaseAdViewWrapper onAdFailed")
        adState.value = AdState.Error
    }

    @UiThread
    protected fun onAdLoaded() {
        AppLogger.log("BaseAdViewWrapper onAdLoaded")
        adState.value = AdState.Loaded

        // The shown event is tracked on every Loaded transition, so a wrapper that loads twice
        // records it twice.
        AnalyticsService.trackCallerIdEvent(AnalyticsService.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__AD_SHOWN)
    }

    @UiThread
    abstract fun addViewToContainer(container: ViewGroup, layoutParams: ViewGroup.LayoutParams? = null): View
}
