/*
 * Builds and runs one Google Mobile Ads banner for the after-call screen, on top of the state kept
 * by BaseAdViewWrapper. prepareAdViewImp first destroys any earlier view. It then creates an
 * AdView with this screen's size and unit id, attaches a listener and starts the load. The
 * listener's callbacks set the base state to Loaded or Error and, for GDPR users, report the
 * result on a background executor. The adView field is shared by pause, resume, destroyImp and
 * addViewToContainer, and addViewToContainer requires a prepared view.
 */
package com.dormezo.ads.ad_view

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Px
import androidx.annotation.UiThread
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.dormezo.ads.AdUnitsProvider
import com.dormezo.ads.ad_consent.AdConsentManager
import com.dormezo.ads.ad_consent.AdConsentUtil
import com.dormezo.syncmecore.concurrency.ConcurrencyExecutors
import com.dormezo.utils.analytics.AnalyticsService
import unnamed.AppLogger
import views.removeFromParent

class AdMobWrapper(screen: AfterCallAdManager.Screen) : BaseAdViewWrapper(screen) {

    /**
     * Maps each manager screen to its ad unit id; the ids are read from AdUnitsProvider when this
     * enum is first initialized.
     */
    private enum class Screen(private val mScreen: AfterCallAdManager.Screen, private val unitId: String) {
        AFTER_CALL(AfterCallAdManager.Screen.AFTER_CALL, AdUnitsProvider.provideCallEnded2().id);

        companion object {
            /**
             * Returns null when no entry matches the screen, and prepareAdViewImp asserts
             * non-null, so a manager screen without an entry here throws there.
             */
            fun getUnitIdForScreen(screen: AfterCallAdManager.Screen) =
                values().firstOrNull { it.mScreen == screen }?.unitId
        }
    }

    /**
     * Set from view creation in prepareAdViewImp until the next destroyImp, which also runs if
     * loadAd throws.
     */
    private var adView: AdView? = null

    /**
     * The when is exhaustive over the manager's Screen values, so adding a value fails to compile
     * until a size is chosen for it.
     */
    private fun getAdSize(context: Context, @Px maxAdWidthInPixels: Int, @Px maxAdHeightInPixels: Int): AdSize {
        return when (screen) {
            AfterCallAdManager.Screen.AFTER_CALL -> AdSize.MEDIUM_RECTANGLE
        }
    }

    override fun destroyImp() {
        AppLogger.log("AdMobWrapper destroyImp called if needed")
        // Does nothing when no view exists, so it can run at the start of every prepare and again
        // after a failed load.
        adView?.also {
            AppLogger.log("AdMobWrapper destroyImp actually destroying the AdView")
            it.destroy()
            // Detaching after destroy keeps the old container from still showing the destroyed
            // view.
            it.removeFromParent()
            adView = null
        }
    }

    @UiThread
    override fun pause() {
        AppLogger.log("AdMobWrapper pause")
        // The elvis branch runs only when adView is null, because a non-null pause call yields
        // Unit, not null.
        adView?.pause() ?: AppLogger.warn("AdMobWrapper pause even though adView is null")
    }

    @UiThread
    override fun prepareAdViewImp(context: Context, @Px maxAdWidthInPixels: Int, @Px maxAdHeightInPixels: Int) {
        AppLogger.log("AdMobWrapper prepareAdViewImp")

        //destroy prev ad view
        destroyImp()

        //create ad view
        AdView(context).also {
            // Stored before configuration so that destroyImp, including the call in the catch
            // below, can reach this view.
            adView = it

            //set ad size
            it.adSize = getAdSize(context, maxAdWidthInPixels, maxAdHeightInPixels)

            //set ad unit id
            it.adUnitId = Screen.getUnitIdForScreen(screen)!!

            //create ad request
            val adRequest = AdRequest.Builder().build()

            // Reset to each callback's time, so a later failure logs the time since the previous
            // callback rather than since the load began.
            var startTime = SystemClock.elapsedRealtime()
            // The listener's analytics calls use the application context, not the context passed
            // in.
            val appContext = context.applicationContext
            it.adListener = object : AdListener() {

                override fun onAdLoaded() {
                    val loadedTime = SystemClock.elapsedRealtime()
                    // A load counts as a success for the GDPR consent event.
                    reportSuccessLoading(appContext, true)
                    AppLogger.log("AdMobWrapper prepareAdViewImp onAdLoaded Banner adapter class name:" + it.responseInfo?.mediationAdapterClassName + " " + it.adSize)
                    startTime = loadedTime
                    this@AdMobWrapper.onAdLoaded()
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    val failTime = SystemClock.elapsedRealtime()
                    // Only no-fill failures count as unsuccessful in analytics; other error codes
                    // are only logged and set the Error state.
                    if (error.code == AdRequest.ERROR_CODE_NO_FILL) {
                        reportSuccessLoading(appContext, false)
                    }
                    AppLogger.log("AdMobWrapper AdView loading error in onAdFailedToLoad. time taken:${failTime - startTime} errorCode: ${error.code} - ${error.message}")
                    startTime = failTime
                    this@AdMobWrapper.onAdFailed()
                }
            }

            //load ad view
            try {
                // If loadAd throws, the state becomes Error and the view is destroyed, leaving
                // adView null until the next prepare.
                it.loadAd(adRequest)
            } catch (e: Exception) {
                e.toString()
                onAdFailed()
                destroyImp()
            }
        }
    }

    /**
     * Tracks nothing when isGDPR returns null or false; otherwise the event name depends on
     * whether the ad is probably personalized, and the flag is the event's success value.
     */
    private fun reportSuccessLoading(context: Context, isSuccessLoadingAd: Boolean) {
        // only tracked for users under GDPR, split by whether the ad is likely personalized
        ConcurrencyExecutors.backgroundExecutor.execute {
            AdConsentUtil.isGDPR(context)?.let { isGdpr ->
                if (isGdpr) {
                    if (AdConsentManager.isProbablyPersonalizedAd(context)) {
                        AnalyticsService.trackFirebaseAndFlurrySuccessfulEvent(context, "ad_consent__banner_ad_with_consent", isSuccessLoadingAd)
                    } else {
                        AnalyticsService.trackFirebaseAndFlurrySuccessfulEvent(context, "ad_consent__banner_ad_without_consent", isSuccessLoadingAd)
                    }
                }
            }
        }
    }

    @UiThread
    override fun resume() {
        AppLogger.log("AdMobWrapper resume")
        adView?.resume() ?: AppLogger.warn("AdMobWrapper resume even though adView is null")
    }

    @UiThread
    override fun addViewToContainer(container: ViewGroup, layoutParams: ViewGroup.LayoutParams?): View {
        AppLogger.log("AdMobWrapper addViewToContainer")
        // Throws if no view is prepared. Android rejects adding a view that already has a parent,
        // so removing it first lets the same view move between containers.
        return adView!!.also {
            it.removeFromParent()
            // Without layoutParams, the container's default layout params are used.
            if (layoutParams != null) {
                container.addView(it, layoutParams)
            } else {
                container.addView(it)
            }
        }
    }
}
