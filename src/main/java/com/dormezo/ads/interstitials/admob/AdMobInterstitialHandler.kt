/*
 * Loads and shows AdMob interstitials while holding at most one ad. showInterstitial shows the
 * held ad if it has loaded; otherwise it queues a show request and calls preloadInterstitial,
 * which starts a load unless one is already loaded or loading. When the load succeeds, the
 * listener runs the queued requests, and each re-enters showInterstitial and finds the loaded ad.
 * A failed load drops both the queue and the ad, so the next request starts afresh.
 */
package com.dormezo.ads.interstitials.admob

import android.content.Context
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import app.common.resources.StringResources
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.dormezo.ads.AdsManager
import com.dormezo.ads.interstitials.InterstitialHandler
import com.dormezo.syncmeapp.R
import java.lang.ref.WeakReference

class AdMobInterstitialHandler: InterstitialHandler() {
    private var interstitialAd: InterstitialAd? = null
    /**
     * Holds show requests that are waiting for the current load; it is emptied after every load
     * result, success or failure.
     */
    private val pendingRequestsToShowAds = mutableListOf<Runnable>()

    override val platform: AdsManager.Platform = AdsManager.Platform.ADMOB

    enum class Screen(private val screen: AdsManager.Screen, private val adViewUnitId:String) {
        SEARCH(AdsManager.Screen.SEARCH, StringResources.getString(R.string.ad_mob_search_screen)),
        MAIN(AdsManager.Screen.MAIN, StringResources.getString(R.string.ad_mob_main_screen));

        companion object {

            @JvmStatic
            fun getUnitIdForScreen(screen: AdsManager.Screen): String? {
                // Returns null when no entry matches the screen, and preloadInterstitial then
                // returns without loading.
                return Screen.values().firstOrNull{it.screen==screen}?.adViewUnitId
            }
        }
    }

    override fun preloadInterstitial(someContext: Context, screen: AdsManager.Screen) {
        val appContext = someContext.applicationContext
        val unitId = Screen.getUnitIdForScreen(screen) ?: return

        val oldInterstitialAd = interstitialAd
        // An ad that is loaded or still loading is kept, so repeated preloads do not start a
        // second request; queued show requests wait for that load instead.
        if(oldInterstitialAd!=null && (oldInterstitialAd.isLoaded || oldInterstitialAd.isLoading)){
            return
        }

        val newInterstitialAd = InterstitialAd(appContext)
        newInterstitialAd.adUnitId = unitId
        interstitialAd = newInterstitialAd
        newInterstitialAd.adListener = object : AdListener() {

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                this@AdMobInterstitialHandler.onAdFailedToLoad(screen, "", errorCode)
                pendingRequestsToShowAds.clear()
                // Clearing the reference lets the next preload build a new ad rather than keep the
                // failed one.
                interstitialAd = null
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                this@AdMobInterstitialHandler.onAdLoaded(screen)
                // show requests that were waiting for the ad to finish loading
                pendingRequestsToShowAds.forEach{it.run()}
                pendingRequestsToShowAds.clear()
            }
        }
        onAdBeingLoaded(screen)
        newInterstitialAd.loadAd(AdRequest.Builder().build())
    }

    @UiThread
    override fun showInterstitial(someContext: Context, lifecycle: Lifecycle, screen: AdsManager.Screen) {
        val appContext = someContext.applicationContext
        // Held weakly so a queued request does not keep the lifecycle alive. If it has been
        // collected, or is below STARTED when the ad loads, the request is dropped.
        val lifecycleRef = WeakReference(lifecycle)

        val existingInterstitialAd = interstitialAd
        if(existingInterstitialAd!=null && existingInterstitialAd.isLoaded){
            onAdShown(screen)
            existingInterstitialAd.show()
        }else {
            pendingRequestsToShowAds.add(Runnable {
                val safeLifecycle = lifecycleRef.get()
                if(safeLifecycle!=null && safeLifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)){
                    showInterstitial(appContext, safeLifecycle, screen)
                }
            })

            preloadInterstitial(appContext, screen)
        }
    }
}
