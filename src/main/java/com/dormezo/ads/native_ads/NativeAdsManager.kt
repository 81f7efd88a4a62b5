/*
 * Keeps one native ad loading state per screen and loads native ads through a waterfall of ad
 * units. preloadNativeAd finds or lazily creates the screen's NativeAdWaterfall, whose timed live
 * data holds Idle, Loading, Success or Error. It decides from the current state whether to reuse,
 * replace or start loading, then tries the screen's ad units in order, moving to the next unit
 * when building or loading fails. The live data's timer and the wrapper's too-old callback destroy
 * or reload stale ads, and all shared state is meant to be touched on the UI thread.
 */
package com.dormezo.ads.native_ads

import android.app.Application
import android.content.Context
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.dormezo.ads.TimeOutMutableLiveData
import com.dormezo.ads.ad_consent.AdConsentManager
import com.dormezo.ads.ad_consent.AdConsentUtil
import com.dormezo.ads.native_ads.NativeAdsManager.AdLoadingState.Error
import com.dormezo.ads.native_ads.NativeAdsManager.AdLoadingState.Idle
import com.dormezo.ads.native_ads.NativeAdsManager.AdLoadingState.Loading
import com.dormezo.ads.native_ads.NativeAdsManager.AdLoadingState.Success
import com.dormezo.ads_new.AdTrackState
import com.dormezo.syncmecore.concurrency.AppExecutors
import com.dormezo.utils.analytics.FireBaseAnalytics
import tracking.AdEventType
import tracking.AnalyticsTracker
import unnamed.Logger
import utils.LifecycleUtils
import java.lang.ref.WeakReference

object NativeAdsManager {

    sealed class AdLoadingState {
        data object Loading : AdLoadingState()
        data object Idle : AdLoadingState()
        class Success(val ad: NativeAdWrapper) : AdLoadingState()
        /**
         * A null error marks failures that never reached the SDK: the screen has no ad units, or
         * building the loader for the last unit threw.
         */
        class Error(val error: LoadAdError?) : AdLoadingState() {
            override fun toString(): String {
                return "Error(errorMessage='${error?.message}', errorCode=${error?.code})"
            }
        }
    }

    /**
     * Pairs a screen's live data with a counter so that an already running chain of ad-unit
     * attempts can tell whether it has been superseded.
     */
    @UiThread
    class NativeAdWaterfall(@UiThread val liveData: TimeOutMutableLiveData<AdLoadingState>) {

        /**
         * Captured by each preload when it starts; the failure handler continues to the next ad
         * unit only while this still equals the captured value.
         */
        var startId = 0
            private set

        @UiThread
        fun resetToNewWaterfallId() {
            // After this increments, an in-flight waterfall stops advancing on its next load
            // failure and instead publishes Error, or keeps its current ad.
            startId += 1
        }
    }


    /**
     * One waterfall per screen, created on first preload; entries are only ever added here, so a
     * screen keeps the same live data across calls.
     */
    private val screenToAdWaterfallMap = HashMap<NativeAdScreen, NativeAdWaterfall>()

    fun reportSuccessLoading(context: Context, isSuccessLoadingAd: Boolean) {
        // Consent checks run off the UI thread, and an event is tracked only when isGDPR returns
        // true, not false or null.
        AppExecutors.background.execute {
            if (AdConsentUtil.isGDPR(context) == true) {
                if (AdConsentManager.isProbablyPersonalizedAd(context))
                    FireBaseAnalytics.trackFirebaseSuccessfulEvent("ad_consent__native_ad_with_consent", isSuccessLoadingAd)
                else
                    FireBaseAnalytics.trackFirebaseSuccessfulEvent("ad_consent__native_ad_without_consent", isSuccessLoadingAd)
            }
        }
    }

    @UiThread
    fun getAdWaterfall(screen: NativeAdScreen) = screenToAdWaterfallMap[screen]

    @UiThread
    fun getCachedNativeAdState(screen: NativeAdScreen): MutableLiveData<AdLoadingState>? {
        return screenToAdWaterfallMap[screen]?.liveData
    }

    /*
     * Make sure not to call this method from outside UI thread. This is not thread safe
     *
     * Concurrent call of this method might break preloading mechanism
     *
     */
    @UiThread
    fun preloadNativeAd(context: Application, lifecycle: Lifecycle?, screen: NativeAdScreen): MutableLiveData<AdLoadingState> {
        // The explicit cast picks the private WeakReference overload, since a bare null would
        // match both overloads; the weak reference keeps this long-lived object from holding the
        // lifecycle strongly.
        return if (lifecycle != null) preloadNativeAd(context, WeakReference(lifecycle), screen) else preloadNativeAd(context, null as WeakReference<Lifecycle>?, screen)
    }

    /*
     * Make sure not to call this method from outside UI thread. This is not thread safe
     *
     * Concurrent call of this method might break native ad preloading mechanism
     *
     */
    @UiThread
    private fun preloadNativeAd(
        context: Application,
        lifecycleReference: WeakReference<Lifecycle>?,
        screen: NativeAdScreen
    ): MutableLiveData<AdLoadingState> {
        // Created per preload call and captured by the paid-event listener, so revenue is
        // attributed to this load.
        val adTrackState = AdTrackState(context)

        val adWaterfall = screenToAdWaterfallMap[screen] ?: run {
            object : TimeOutMutableLiveData<AdLoadingState>(Idle) {
                /**
                 * Only a successful ad expires: it is destroyed and the state falls back to Idle,
                 * so the next preload loads a fresh one.
                 */
                override fun onTimeOut() {
                    value?.let {
                        if (it is Success) {
                            it.ad.destroy()
                            value = Idle
                        }
                    }
                }

                override val timeOutInMs: Long
                    get() = NativeAdWrapper.MAX_INVALIDATION_TIME_SINCE_AD_CREATED_IN_MS

                /**
                 * The timer runs only while a live, undestroyed ad is held; Loading, Idle and
                 * Error never time out.
                 */
                override fun shouldEnableAutoTimeOut() = (value as? Success)?.ad?.isDestroyed() == false

                override fun setValue(value: AdLoadingState?) {
                    super.setValue(value)
                    // Every write restarts the timer for a new live ad and stops it otherwise, so
                    // the timeout counts from the latest Success.
                    if ((this.value as? Success)?.ad?.isDestroyed() == false) {
                        forceResetTimerIfNeeded()
                    } else {
                        forceStopTimer()
                    }
                }
            }.run {
                NativeAdWaterfall(this).apply {
                    screenToAdWaterfallMap[screen] = this
                }
            }
        }

        val liveData = adWaterfall.liveData
        // Snapshot for the superseded check in onAdFailedToLoad.
        val startId = adWaterfall.startId
        val adLoadingState = liveData.value
        val adUnits = screen.getAdUnits(context)
        // With no units the state becomes Error(null), except that a Success still being observed
        // is left showing; an unobserved one is destroyed first.
        if (adUnits.isEmpty()) {
            Logger.log("NativeAdsManager preloadNativeAd no ad units to load for $screen")
            if (adLoadingState !is Success) {
                liveData.value = Error(null)
            } else if (!liveData.hasObservers()) {
                adLoadingState.ad.destroy()
                liveData.value = Error(null)
            }
            return liveData
        } else if (adLoadingState == Loading) {
            Logger.info("NativeAdsManager preloadNativeAd already loading native ad from before, so using it")
            return liveData
        } else if (adLoadingState is Success) {
            if (!adLoadingState.ad.shouldGetNewAd()) {
                Logger.info("NativeAdsManager preloadNativeAd native ad was already loaded, so using it")
                return liveData
            } else if (!liveData.hasObservers()) {
                Logger.info("NativeAdsManager preloadNativeAd getting rid of old ad that has no observer for it")
                adLoadingState.ad.destroy()
                liveData.value = Loading
            }
        } else {
            // Idle, Error or a null value all start a fresh load.
            liveData.value = Loading
        }

        var adUnitIndex = 0
        // lateinit lets the AdListener below call this runnable again, since inside that anonymous
        // object this refers to the listener.
        lateinit var loadAdRunnable: Runnable
        loadAdRunnable = object : Runnable {
            override fun run() {
                // adUnitIndex is shared by every retry of this waterfall and only grows, by one
                // per failed unit.
                val adUnit = adUnits[adUnitIndex]
                Logger.info("NativeAdsManager preloadNativeAd loading ad for $screen state:${liveData.value} ($adUnitIndex / ${adUnits.size}")

                var builder: AdLoader.Builder? = null
                val currentTimeInMillis = System.currentTimeMillis()
                try {
                    builder = AdLoader.Builder(context, adUnit)
                    builder.forNativeAd { ad ->
                        ad.setOnPaidEventListener { value ->
                            val currencyCode = value.currencyCode
                            // Micros convert to whole currency units, for example 2500000 micros
                            // gives 2.5.
                            val valueInUnit = value.valueMicros / 1000000.0

                            AnalyticsTracker.track(
                                AdEventType.AD,
                                { "Native Ad in manager Revenue: $valueInUnit $currencyCode" })

                            adTrackState.trackRevenue(valueInUnit.toFloat(), currencyCode)
                        }
                        val nowTimeInMillis = System.currentTimeMillis()
                        reportSuccessLoading(context, true)
                        Logger.info("time taken to load native ad:${nowTimeInMillis - currentTimeInMillis}")
                        (liveData.value as? Success)?.ad?.destroy()
                        liveData.value = Success(object : NativeAdWrapper(ad) {
                            override fun onAdGotTooOld() {
                                // With no observers the old ad is simply dropped to Idle;
                                // otherwise a reload is started now if the lifecycle is at least
                                // STARTED, or deferred until it starts. If the lifecycle reference
                                // is null or cleared, nothing happens.
                                if (!liveData.hasObservers()) {
                                    (liveData.value as? Success)?.ad?.destroy()
                                    liveData.value = Idle
                                } else {
                                    lifecycleReference?.get()?.let { lifecycle ->
                                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                                            preloadNativeAd(context, lifecycleReference, screen)
                                        } else {
                                            LifecycleUtils.doWhenStarted(lifecycle, true) { preloadNativeAd(context, lifecycleReference, screen) }
                                        }
                                    }
                                }
                            }
                        })
                    }.withAdListener(
                        object : AdListener() {
                            override fun onAdFailedToLoad(adError: LoadAdError) {
                                super.onAdFailedToLoad(adError)
                                val nowTimeInMillis = System.currentTimeMillis()
                                // Only failures with code 3 are reported to the consent analytics
                                // as unsuccessful loads.
                                if (adError.code == 3) {
                                    reportSuccessLoading(context, false)
                                }
                                val timeTakenSinceStart = nowTimeInMillis - currentTimeInMillis
                                // True only if this is not the last unit and the waterfall was not
                                // reset; for example, with three units a failure at index 1
                                // continues to index 2, and a failure at index 2 ends it.
                                val canLoadMore = adUnitIndex != adUnits.size - 1 && adWaterfall.startId == startId
                                Logger.info("NativeAdsManager onAdFailedToLoad code:${adError.code} - message:${adError.message} - domain:${adError.domain} time taken:${timeTakenSinceStart} canLoadMore?${canLoadMore} adIndex:${adUnitIndex}/${adUnits.size} waterfallId:$startId->${adWaterfall.startId}")

                                val adLoadingState = liveData.value
                                // Without a usable ad, the waterfall either advances to the next
                                // unit or publishes this error once no more units may be tried.
                                if (adLoadingState == null || adLoadingState == Loading || adLoadingState == Idle || adLoadingState is Error) {
                                    Logger.info("NativeAdsManager onAdFailedToLoad failed to an ad of ${screen} . adLoadingState:$adLoadingState canLoadMore?$canLoadMore ")

                                    if (!canLoadMore) {
                                        liveData.value = Error(adError)
                                    } else {
                                        if (adLoadingState != Loading)
                                            liveData.value = Loading

                                        adUnitIndex += 1
                                        loadAdRunnable.run()
                                    }
                                } else if (adLoadingState is Success) {
                                    // we have a valid ad right now
                                    val shouldGetNewAd = adLoadingState.ad.shouldGetNewAd()
                                    val hasObservers = liveData.hasObservers()

                                    Logger.info("NativeAdsManager onAdFailedToLoad failed to an ad of ${screen}, we already have an ad. shouldGetNewAd?$shouldGetNewAd hasObservers?$hasObservers canLoadMore?$canLoadMore")
                                    // A still-fresh ad makes the failure irrelevant, so nothing
                                    // changes and the waterfall stops.
                                    if (!shouldGetNewAd) return
                                    if (hasObservers) {
                                        if (canLoadMore) {
                                            adUnitIndex += 1
                                            loadAdRunnable.run()
                                        }
                                    } else {
                                        // A stale ad with no observers is discarded and the error
                                        // is published; a stale ad that is observed stays visible
                                        // even when no units remain.
                                        adLoadingState.ad.destroy()
                                        liveData.value = Error(adError)
                                    }
                                }
                            }
                        }
                    )
                        .withNativeAdOptions(
                            NativeAdOptions.Builder().setMediaAspectRatio(
                                NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE
                            )
                                .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
                                .build()
                        )
                        .build()
                        .loadAd(AdRequest.Builder().build())
                } catch (e: Throwable) {
                    // Catches synchronous failures while building or starting the load; unlike the
                    // failure listener, this path does not check the waterfall counter.
                    val nowTimeInMillis = System.currentTimeMillis()
                    if (adUnitIndex == adUnits.size - 1) {
                        Logger.error(
                            "NativeAdsManager failed to load last ad of $screen right when building it. Time taken:${nowTimeInMillis - currentTimeInMillis}",
                            e
                        )
                        // The last unit failing here ends the waterfall with Error(null); earlier
                        // units advance directly to the next one.
                        liveData.value = Error(null)
                    } else {
                        Logger.error(
                            "NativeAdsManager failed to load an ad of $screen right when building it, but continuing to the next. Time taken:${nowTimeInMillis - currentTimeInMillis}",
                            e
                        )
                        adUnitIndex += 1
                        this.run()
                    }
                }
            }
        }
        // Starts with the first unit; later units run only from the failure paths above.
        loadAdRunnable.run()

        // The same live data is returned whether the load has finished, is pending or has failed,
        // so callers observe it for the outcome.
        return liveData
    }

}
