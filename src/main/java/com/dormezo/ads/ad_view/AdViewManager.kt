/*
 * Keeps one shared, timed LiveData per AdViewScreen and feeds banner AdView loads into it, so a
 * screen can preload an ad and pick it up later. preloadAdView creates or reuses that LiveData and
 * checks its current AdLoadingState to decide whether a new request is needed. The AdListener then
 * moves the state to Success or Error. The LiveData subclass keeps a timer running only while a
 * live ad is held, and on timeout it destroys that ad and drops back to Idle. All state changes go
 * through setValue, so calls must stay on the main thread.
 */
package com.dormezo.ads.ad_view

import android.app.Application
import android.os.SystemClock
import android.view.ViewGroup
import androidx.annotation.Px
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import c7.AdViewHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.dormezo.ads.TimeOutMutableLiveData
import p6.Logger

/**
 * Manages the ads requests and the ad lifecycle
 */
object AdViewManager {
    /**
     * Entries are created lazily in preloadAdView and never removed here, so every caller for a
     * screen gets the same LiveData instance.
     */
    private val screenToAdViewLiveDataMap = hashMapOf<AdViewScreen, TimeOutMutableLiveData<AdLoadingState>>()

    /**
     * Returns null until preloadAdView has run once for the screen; it never starts a load.
     */
    @UiThread
    fun getCachedAdLoadingStateLiveData(screen: AdViewScreen) = screenToAdViewLiveDataMap[screen]

    @UiThread
    fun preloadAdView(
        context: Application,
        screen: AdViewScreen,
        @Px maxAdWidthInPixels: Int,
        @Px maxAdHeightInPixels: Int,
    ): MutableLiveData<AdLoadingState> {
        val adLoadingStateLiveData = screenToAdViewLiveDataMap.getOrPut(screen) {
            object : TimeOutMutableLiveData<AdLoadingState>(AdLoadingState.Idle) {
                override val timeOutInMs: Long
                    get() = AdViewWrapper.MAX_INVALIDATION_TIME_SINCE_AD_CREATED_IN_MS

                /**
                 * Only a held Success ad is destroyed and replaced by Idle; a Loading or Error
                 * state is left as it is.
                 */
                @UiThread
                override fun onTimeOut() {
                    (value as? AdLoadingState.Success)?.ad?.let {
                        it.destroy()
                        value = AdLoadingState.Idle
                    }
                }

                override fun shouldEnableAutoTimeOut(): Boolean {
                    val existingAdView = (value as? AdLoadingState.Success)?.ad ?: return false
                    return !existingAdView.isDestroyed
                }

                /**
                 * The timer is re-evaluated after every assignment: a live Success ad calls
                 * forceResetTimerIfNeeded, and any other state calls forceStopTimer, so Idle,
                 * Loading and Error are never timed out.
                 */
                override fun setValue(value: AdLoadingState?) {
                    super.setValue(value)

                    val existingAdView = (this.value as? AdLoadingState.Success)?.ad
                    if (existingAdView != null && !existingAdView.isDestroyed) {
                        forceResetTimerIfNeeded()
                    } else {
                        forceStopTimer()
                    }
                }
            }
        }

        val adUnitId = screen.getUnitIdForScreen(context)
        val existingAdLoadingState = adLoadingStateLiveData.value

        // Without a usable unit id, a live ad that is being observed is kept. Any other state
        // becomes Error(null), and an unobserved Success ad is destroyed first so that it is not
        // left held.
        if (adUnitId.isBlank()) {
            Logger.warn("AdViewManager preloadAdView invalid ad unit to load for $screen")

            if (existingAdLoadingState !is AdLoadingState.Success) {
                adLoadingStateLiveData.value = AdLoadingState.Error(null)

            } else if (!adLoadingStateLiveData.hasObservers()) {
                existingAdLoadingState.ad.destroy()
                adLoadingStateLiveData.value = AdLoadingState.Error(null)
            }

            return adLoadingStateLiveData
        }

        // Loading is a data object, so == matches the single instance, and a request already in
        // flight is shared rather than repeated.
        if (existingAdLoadingState == AdLoadingState.Loading) {
            Logger.info("AdViewManager preloadAdView already loading native ad from before, so using it")
            return adLoadingStateLiveData

        } else if (existingAdLoadingState is AdLoadingState.Success) {

            val existingAdViewWrapper = existingAdLoadingState.ad
            if (!existingAdViewWrapper.isDestroyed) {
                Logger.info("AdViewManager preloadAdView ad was already loaded, so using it")
                return adLoadingStateLiveData

            } else if (!adLoadingStateLiveData.hasObservers()) {
                // If observers are still attached, the destroyed Success stays published while the
                // new request below runs, and onAdLoaded replaces it.
                Logger.info("AdViewManager preloadAdView getting rid of old ad that has no observer for it")
                existingAdViewWrapper.destroy()
                adLoadingStateLiveData.value = AdLoadingState.Loading
            }

        } else {
            adLoadingStateLiveData.value = AdLoadingState.Loading
        }
        Logger.info("AdViewManager preloadAdView loading ad for $screen state:${adLoadingStateLiveData.value}  ")

        // It is a var so that each handled listener event can reset it, which makes the next
        // logged time relative to that event.
        var startTime = SystemClock.elapsedRealtime()

        // A fresh AdView is built on every path that reaches here, and it only enters the LiveData
        // once onAdLoaded fires.
        val adView = AdView(context)
        adView.adSize = screen.getAdSize(context, maxAdWidthInPixels, maxAdHeightInPixels)
        adView.adUnitId = adUnitId

        adView.adListener = object : AdListener() {
            // Flags the first load callback of this AdView; any later success or failure callback
            // on the same view changes nothing.
            var handledFirstEvent: Boolean = false

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)

                // only the first load event of this ad view is handled
                if (handledFirstEvent) {
                    return
                }

                handledFirstEvent = true
                adView.destroy()
                val eventTime = SystemClock.elapsedRealtime()
                Logger.info("AdMobWrapper AdView loading error in onAdFailedToLoad. time taken:${eventTime - startTime} errorCode: ${adError.code} - ${adError.message}")
                Logger.info(
                    "AdViewManager onAdFailedToLoad code:${adError.code} - message:${adError.message} - domain:${adError.domain} time taken:${eventTime - startTime} ",
                )
                startTime = eventTime
                val existingAdLoadingStateLiveData = adLoadingStateLiveData.value

                // Example: Loading becomes Error(adError). A Success whose ad is live, or is
                // destroyed but still observed, is left as it is, so a failed reload does not
                // remove an ad that is already available.
                when {
                    existingAdLoadingStateLiveData is AdLoadingState.Error ||
                            existingAdLoadingStateLiveData == AdLoadingState.Idle ||
                            existingAdLoadingStateLiveData == AdLoadingState.Loading ||
                            existingAdLoadingStateLiveData == null -> {
                        Logger.info("AdViewManager onAdFailedToLoad failed to an ad of $screen. adLoadingState:$existingAdLoadingStateLiveData   ")
                        adLoadingStateLiveData.value = AdLoadingState.Error(adError)
                    }

                    existingAdLoadingStateLiveData is AdLoadingState.Success -> {
                        val hasObservers = adLoadingStateLiveData.hasObservers()
                        Logger.info("AdViewManager onAdFailedToLoad failed to an ad of $screen, we already have an ad.  hasObservers?$hasObservers  ")

                        val existingAdViewWrapper = existingAdLoadingStateLiveData.ad
                        if (existingAdViewWrapper.isDestroyed && !hasObservers) {
                            adLoadingStateLiveData.value = AdLoadingState.Error(adError)
                        }
                    }
                }
            }

            override fun onAdLoaded() {
                // only the first load event of this ad view is handled
                if (handledFirstEvent) {
                    return
                }

                handledFirstEvent = true

                val eventCompletionTime = SystemClock.elapsedRealtime()
                Logger.info("AdMobWrapper prepareAdViewImp onAdLoaded Banner adapter class name:${adView.responseInfo?.mediationAdapterClassName} ${adView.adSize}")
                startTime = eventCompletionTime

                Logger.info("BaseAdViewWrapper onAdLoaded")
                (adLoadingStateLiveData.value as? AdLoadingState.Success)?.ad?.destroy()
                adLoadingStateLiveData.value = AdLoadingState.Success(AdViewWrapper(adView))
            }
        }

        // A synchronous exception is turned into Error(null) so that the state does not stay at
        // Loading.
        try {
            adView.loadAd(AdRequest.Builder().build())

        } catch (ex: Exception) {
            val errorTime = SystemClock.elapsedRealtime()
            Logger.error("AdMobWrapper failed to load ad of $screen right when building it. Time taken:${errorTime - startTime}", ex)
            adLoadingStateLiveData.value = AdLoadingState.Error(null)
        }

        return adLoadingStateLiveData
    }

    /**
     * Idle means no ad is held, either before any load or after a timeout. Error carries the SDK
     * error, or null when no request could be made or sent.
     */
    sealed class AdLoadingState {
        data object Idle : AdLoadingState()
        data object Loading : AdLoadingState()
        class Success(val ad: AdViewWrapper) : AdLoadingState() {
            /**
             * Returns null and leaves the container unchanged when the wrapper gives no view for
             * the lifecycle. Otherwise the view passes through AdViewHelper.prepareForContainer
             * and is added, with layoutParams only when they are given.
             */
            fun addViewToContainer(
                container: ViewGroup,
                lifecycle: Lifecycle,
                layoutParams: ViewGroup.LayoutParams? = null,
            ): AdView? {
                Logger.info("AdMobWrapper addViewToContainer")
                val adView = ad.getAd(lifecycle) ?: return null
                AdViewHelper.prepareForContainer(adView)

                if (layoutParams != null) {
                    container.addView(adView, layoutParams)
                } else {
                    container.addView(adView)
                }

                return adView
            }
        }

        class Error(val error: LoadAdError?) : AdLoadingState() {
            /**
             * Prints the message and code for log lines such as the ones in preloadAdView; a null
             * error prints null for both.
             */
            override fun toString(): String {
                return "Error(errorMessage='${error?.message}', errorCode=${error?.code})"
            }
        }
    }
}
