/*
 * Shows Audience Network interstitials, loading an ad on demand and holding back show requests
 * that arrive before an ad is ready. preloadInterstitial starts at most one load at a time and
 * stores the new ad. When the load succeeds, its listener runs the queued show requests; when it
 * fails, the listener drops them and the ad. showInterstitial shows a loaded, still-valid ad at
 * once. Otherwise it queues a retry that runs only if the caller's lifecycle is still at least
 * STARTED, then starts a preload. The methods are annotated @UiThread, and the queue and flags
 * have no locking.
 */
package com.dormezo.ads.interstitials.facebook_audience

import android.content.Context
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.dormezo.ads.AdsManager
import com.dormezo.ads.interstitials.InterstitialHandler
import com.dormezo.syncmeapp.R
import util.resources.text.ResourceStrings
import java.lang.ref.WeakReference
import java.util.ArrayList

class FacebookAudienceInterstitialHandler : InterstitialHandler() {
    companion object {
        /**
         * Lives in the companion, so it is shared by every handler instance and is set before the
         * SDK init call, so later calls skip initialization.
         */
        private var isInitialized = false
    }

    override fun getPlatform() = AdsManager.Platform.FACEBOOK

    /**
     * Runnables added by showInterstitial while no usable ad exists; they run in order and are
     * cleared after a load, and are cleared without running after an error.
     */
    private val pendingRequestsToShowAds = ArrayList<Runnable>()

    private var interstitialAd: InterstitialAd? = null
    /**
     * Set when a load starts and cleared by either listener callback, so repeated preloads start
     * only one load.
     */
    private var isAdLoading = false

    @UiThread
    override fun initIfNeeded(someContext: Context) {
        super.initIfNeeded(someContext)
        if(isInitialized) return
        val appContext = someContext.applicationContext
        isInitialized = true
        // Skips the SDK init call if the SDK already reports itself initialized for this
        // application context.
        if(!AudienceNetworkAds.isInitialized(appContext)) {
            AudienceNetworkAds
                .buildInitSettings(appContext)
                .withInitListener { message -> message.message}
                .initialize()
        }
    }

    @UiThread
    override fun preloadInterstitial(someContext: Context, screen : AdsManager.Screen) {
        val appContext = someContext.applicationContext
        initIfNeeded(appContext)

        // Only one load runs at a time, and an already loaded ad that is still valid is reused
        // instead of being replaced.
        if ((interstitialAd?.isAdLoaded == true && interstitialAd?.isAdInvalidated == false) || isAdLoading)
            return

        val interstitialAd = InterstitialAd(appContext, ResourceStrings.getString(R.string.placement_id))

        // Tells the base class a load is starting before loadAd is called.
        onAdBeingLoaded(screen)

        interstitialAd.loadAd(
            interstitialAd
                .buildLoadAdConfig()
                .withAdListener(object : InterstitialAdListenerEx() {
                    override fun onAdLoaded(ad: Ad) {
                        super.onAdLoaded(ad)
                        onAdLoaded(screen)
                        isAdLoading = false
                        // Each queued Runnable calls showInterstitial again, which now finds the
                        // loaded ad and shows it.
                        pendingRequestsToShowAds.forEach { it.run() }
                        pendingRequestsToShowAds.clear()
                    }

                    override fun onError(ad: Ad, adError: AdError?) {
                        super.onError(ad, adError)
                        onAdFailedToLoad(screen,adError?.errorMessage?:"",adError?.errorCode)
                        isAdLoading = false
                        pendingRequestsToShowAds.clear()
                        // Dropping the failed ad lets the next preload build a fresh one.
                        this@FacebookAudienceInterstitialHandler.interstitialAd = null
                    }
                })
                .build()
        )

        isAdLoading = true

        // The local val shadows this field, hence the explicit this; storing it lets the guard and
        // showInterstitial see the ad.
        this.interstitialAd = interstitialAd
    }

    @UiThread
    override fun showInterstitial(someContext: Context, lifecycle: Lifecycle, screen : AdsManager.Screen) {
        val appContext = someContext.applicationContext
        initIfNeeded(appContext)

        // A weak reference keeps the queued Runnable from holding the lifecycle owner alive while
        // the load runs.
        val lifecycleWeakReference = WeakReference(lifecycle)
        val ad = interstitialAd
        if (ad?.isAdLoaded == true && !ad.isAdInvalidated) {
            onAdShown(screen)
            ad.show()
        } else {
            pendingRequestsToShowAds.add(Runnable {
                val activeLifecycle = lifecycleWeakReference.get()
                // If the owner was collected or is below STARTED, the request is dropped without
                // showing anything.
                if (activeLifecycle != null && activeLifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    showInterstitial(appContext, activeLifecycle, screen)
                }
            })

            // If a load is already running, this returns at once, so repeated show calls only add
            // Runnables.
            preloadInterstitial(appContext, screen)
        }
    }
}
