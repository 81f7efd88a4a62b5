/*
 * Loads and shows AdMob interstitials, keeping at most one loaded ad and one load in flight per
 * handler. showInterstitial shows a ready ad at once; otherwise it queues a runnable and starts
 * preloadInterstitial. The load callback stores the ad and replays the queued runnables, and each
 * one re-enters showInterstitial if its lifecycle is still at least STARTED. A failed load drops
 * the queue, and the fields are unsynchronised.
 */
package com.dormezo.ads.interstitials.ad_networks.admob

import android.app.Activity
import android.content.Context
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.dormezo.ads.interstitials.BaseInterstitialHandler
import com.dormezo.ads.interstitials.InterstitialAdsManager
import com.dormezo.utils.analytics.AnalyticsService
import adunits.AdUnitIds
import java.lang.ref.WeakReference

/**
 * Interstitial ads handler for AdMob
 */
class AdMobInterstitialHandler: BaseInterstitialHandler() {

    /**
     * These are show requests waiting for the current load; the list is emptied when the load
     * succeeds or fails.
     */
    private val pendingRequestsToShowAds = ArrayList<Runnable>()

    private var interstitialAd: InterstitialAd? = null
    /**
     * This is non-null only while a load is in flight, and together with interstitialAd it gates
     * new loads.
     */
    private var interstitialAdCallback: InterstitialAdLoadCallback? = null

    override val platform: InterstitialAdsManager.Platform
        get() = InterstitialAdsManager.Platform.ADMOB

    companion object{
        private const val USE_REAL_AD_UNITS_ON_DEBUG =  false
        private const val TEST_UNIT_ID = "ca-app-pub-3940256099942544/1033173712"
    }

    @UiThread
    override fun preloadInterstitial(someContext: Context, screen: InterstitialAdsManager.Screen) {
        val applicationContext = someContext.applicationContext

        // Screens without an AdMob unit id are skipped without a report, so show requests queued
        // for them stay pending.
        val unitIdByScreen = Screen.getUnitIdForScreen(screen) ?: return

        if (interstitialAd == null && interstitialAdCallback == null) {
            val adRequest = AdRequest.Builder().build()

            interstitialAdCallback = object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)

                    this@AdMobInterstitialHandler.interstitialAd = interstitialAd
                    interstitialAdCallback = null

                    onAdLoaded(screen)

                    // The queue is copied and cleared first because each runnable calls
                    // showInterstitial, which may add to it again. With two queued requests, the
                    // first shows the ad and nulls it, and the second re-queues itself and starts
                    // a new load.
                    val requestsToRun = ArrayList(pendingRequestsToShowAds)
                    pendingRequestsToShowAds.clear()
                    for (it in requestsToRun) {
                        it.run()
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)

                    onAdFailedToLoad(screen, loadAdError.message, loadAdError.code)
                    AnalyticsService.trackAdEvent(AnalyticsService.AdEvent.FAILED_LOADING_INTERSTITIAL_AD, "Admob - ${screen.toString()}")
                    // Queued requests are dropped and both fields reset so a later call can retry
                    // the load.
                    pendingRequestsToShowAds.clear()
                    interstitialAd = null
                    interstitialAdCallback = null
                }
            }
            onAdBeingLoaded(screen)
            InterstitialAd.load(applicationContext, unitIdByScreen, adRequest, interstitialAdCallback!!)
        }
    }

    override fun showInterstitial(activity: Activity, lifecycle: Lifecycle, screen: InterstitialAdsManager.Screen) {
        val applicationContext = activity.applicationContext

        val interstitialAdVal = interstitialAd
        val weakLifecycleRef = WeakReference(lifecycle)

        if (interstitialAdVal != null) {
            onAdShown(screen)

            // The field is cleared before show so one loaded ad is never shown twice.
            interstitialAd = null
            interstitialAdVal.show(activity)
        } else {
            //create new ad and show
            val pendingRunnable = Runnable {
                // The lifecycle is held weakly; if it was collected or has dropped below STARTED
                // by the time the ad loads, the miss is reported instead of a show.
                val currentLifeCycle = weakLifecycleRef.get()

                if (currentLifeCycle != null) {
                    if (currentLifeCycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        showInterstitial(activity, currentLifeCycle, screen)
                    } else {
                        onAdLoadedButNotShownBecauseLeftScreen(screen)
                    }
                } else {
                    onAdLoadedButNotShownBecauseLeftScreen(screen)
                }
            }

            pendingRequestsToShowAds.add(pendingRunnable)
            // If a load is already running this call does nothing, so repeated requests just queue
            // behind it.
            preloadInterstitial(applicationContext, screen)
        }
    }

    enum class Screen(private val screen: InterstitialAdsManager.Screen,
                      private val adViewUnitId: String) {

        SEARCH(InterstitialAdsManager.Screen.SEARCH, AdUnitIds.instance.searchAdUnitId()),
        MAIN(InterstitialAdsManager.Screen.MAIN, AdUnitIds.instance.mainAdUnitId());

        companion object {
            @JvmStatic
            fun getUnitIdForScreen(screen: InterstitialAdsManager.Screen): String? {
                // Unit ids are read from AdUnitIds when this enum is first initialised, and a
                // screen with no entry yields null.
                return values().find { it.screen == screen }?.adViewUnitId
            }
        }

    }
}
