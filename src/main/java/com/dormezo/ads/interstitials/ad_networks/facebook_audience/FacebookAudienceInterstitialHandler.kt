/*
 * Runs Audience Network interstitials for the shared handler flow: it initializes the SDK once,
 * loads one ad at a time and shows it when ready. showInterstitial shows a loaded, valid ad at
 * once. Otherwise it queues a Runnable and calls preloadInterstitial. When the load succeeds, the
 * listener runs that queue and clears it. On error, the listener clears the queue without running
 * it. The mutable state has no synchronization and relies on @UiThread callers.
 */
package com.dormezo.ads.interstitials.ad_networks.facebook_audience

import android.app.Activity
import android.content.Context
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.dormezo.ads.AdsSafeInitializer
import com.dormezo.ads.interstitials.BaseInterstitialHandler
import com.dormezo.ads.interstitials.InterstitialAdsManager
import adunits.AdUnitIds
import java.lang.ref.WeakReference

class FacebookAudienceInterstitialHandler : BaseInterstitialHandler() {

	companion object {
		private const val USE_REAL_AD_UNITS_ON_DEBUG = false

		/**
		 * This flag lives in the companion object, so one flag covers every handler instance in
		 * the process.
		 */
		private var isInitialized = false
	}

	private var interstitialAd: InterstitialAd? = null
	private var isAdLoading = false
	private val pendingRequestsToShowAds: ArrayList<Runnable> = ArrayList()

	override fun getPlatform(): InterstitialAdsManager.Platform {
		return InterstitialAdsManager.Platform.FACEBOOK
	}

	@UiThread
	override fun initIfNeeded(someContext: Context) {
		super.initIfNeeded(someContext)

		if (isInitialized) return

		val appContext = someContext.applicationContext

		// The flag is set before the SDK call, so later calls return early even if initialization
		// fails.
		isInitialized = true

		if (!AudienceNetworkAds.isInitialized(appContext)) {
			AdsSafeInitializer.init(appContext)
			AudienceNetworkAds
					.buildInitSettings(appContext)
					.withInitListener {
						it.message
					}
					.initialize()
		}
	}

	@UiThread
	override fun preloadInterstitial(someContext: Context, screen: InterstitialAdsManager.Screen) {
		val appContext = someContext.applicationContext

		initIfNeeded(appContext)

		val tmpInterstitialAd = interstitialAd
		// && binds tighter than ||, so this returns if a loaded, still valid ad is already held or
		// any load is in flight.
		if (tmpInterstitialAd != null && tmpInterstitialAd.isAdLoaded && !tmpInterstitialAd.isAdInvalidated || isAdLoading)
			return

		val newInterstitialAd = InterstitialAd(appContext, AdUnitIds.FACEBOOK_AUDIENCE_INTERSTITIAL_UNIT_ID)
		onAdBeingLoaded(screen)
		newInterstitialAd.loadAd(newInterstitialAd.buildLoadAdConfig()
				.withAdListener(object : InterstitialAdListenerEx() {

					override fun onAdLoaded(ad: Ad) {
						super.onAdLoaded(ad)
						onAdLoaded(screen)
						isAdLoading = false
						// Each queued request calls showInterstitial again, which now finds the
						// loaded ad. The list is cleared afterwards so no request runs twice.
						pendingRequestsToShowAds.forEach { it.run() }
						pendingRequestsToShowAds.clear()
					}

					override fun onError(ad: Ad, error: AdError?) {
						super.onError(ad, error)
						onAdFailedToLoad(screen, error?.errorMessage
								?: "", error?.errorCode)
						isAdLoading = false
						// Queued show requests are dropped without running. The ad is discarded so
						// the next preload builds a fresh one.
						pendingRequestsToShowAds.clear()
						interstitialAd = null
					}
				})
				.build()
		)
		// Marks the load as in flight, so further preloads return early while show requests keep
		// queueing.
		isAdLoading = true
		interstitialAd = newInterstitialAd
	}

	@UiThread
	override fun showInterstitial(activity: Activity, lifecycle: Lifecycle, screen: InterstitialAdsManager.Screen) {

		val appContext = activity.applicationContext

		initIfNeeded(appContext)

		val lifecycleRef = WeakReference(lifecycle)

		val tmpInterstitialAd = interstitialAd
		if (tmpInterstitialAd != null && tmpInterstitialAd.isAdLoaded && !tmpInterstitialAd.isAdInvalidated) {
			onAdShown(screen)
			tmpInterstitialAd.show()
			return
		}

		// The lifecycle is held weakly. When the ad loads, a lifecycle that is gone or below
		// STARTED is reported as not shown rather than displayed.
		pendingRequestsToShowAds.add(Runnable {
			val currentLifecycle = lifecycleRef.get()
			if (currentLifecycle != null) {
				if (currentLifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
					showInterstitial(activity, currentLifecycle, screen)
				else
					onAdLoadedButNotShownBecauseLeftScreen(screen)
			} else
				onAdLoadedButNotShownBecauseLeftScreen(screen)
		})

		preloadInterstitial(appContext, screen)
	}
}
