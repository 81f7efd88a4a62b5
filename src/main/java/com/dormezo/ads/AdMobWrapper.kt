/*
 * Builds an AdMob banner for the after-call or missed-call screen. prepareAdView must run first
 * because it creates the AdView, which resume, pause, addViewToContainer and destroy all use. Load
 * results come back through adListener and go to the base class's onAdFailed or onAdLoaded.
 */
package com.dormezo.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.dormezo.caller_id.ICEContact
import adunits.AdUnitIds

/**
 * The non-null assertion makes a null screen fail at construction.
 */
class AdMobWrapper(screen: AfterCallAdManager.Screen?) : BaseAdViewWrapper(screen!!) {

    private var adView: AdView? = null

    /**
     * Links each public Screen value to its ad unit id, read from AdUnitIds when the enum is first
     * used.
     */
    private enum class Screen(private val mScreen: AfterCallAdManager.Screen, private val unitId: String) {
        AFTER_CALL(AfterCallAdManager.Screen.AFTER_CALL, AdUnitIds.instance.getAfterCallUnitId()),
        MISSED_CALL(AfterCallAdManager.Screen.MISSED_CALL, AdUnitIds.instance.getMissedCallUnitId());

        companion object {
            /**
             * Linear search that returns null for a screen with no entry. Both current Screen
             * values have one, so each gets an id.
             */
            fun getUnitIdForScreen(screen: AfterCallAdManager.Screen): String? {
                for (adScreen in values()) {
                    if (adScreen.mScreen == screen) {
                        return adScreen.unitId
                    }
                }
                return null
            }
        }
    }

    override fun prepareAdView(context: Context, contact: ICEContact?) {
        // Runs before MobileAds.initialize so the WebView data directory suffix for non-main
        // processes is set before any WebView is created.
        AdsSafeInitializer.init(context)

        MobileAds.initialize(context.applicationContext)

        adView = AdView(context)

        adView!!.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, context.resources.displayMetrics.widthPixels))
        adView!!.visibility = View.VISIBLE
        adView!!.adUnitId = Screen.getUnitIdForScreen(screen)!!

        val adRequest = AdRequest.Builder().build()
        adView!!.adListener = adListener
        // A synchronous exception from loadAd is reported the same way as an asynchronous load
        // failure.
        try {
            adView!!.loadAd(adRequest)
        } catch (e: Exception) {
            onAdFailed()
        }
    }

    override fun resume() {
        adView!!.resume()
    }

    override fun pause() {
        adView!!.pause()
    }

    /**
     * With null layoutParams the container's default parameters are used. The returned view is the
     * same AdView that was added.
     */
    override fun addViewToContainer(container: ViewGroup, layoutParams: ViewGroup.LayoutParams?): View {
        if (layoutParams != null) {
            container.addView(adView, layoutParams)
        } else {
            container.addView(adView)
        }
        return adView!!
    }

    override fun destroy() {
        adView!!.destroy()
    }

    /**
     * As a property, the listener is created with the object, so it is ready before prepareAdView
     * assigns it.
     */
    private val adListener: AdListener = object : AdListener() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            super.onAdFailedToLoad(adError)
            onAdFailed()
        }

        override fun onAdLoaded() {
            this@AdMobWrapper.onAdLoaded()
        }
    }

    companion object {
        private const val TEST_UNIT_ID = "ca-app-pub-3940256099942544/6300978111"
    }
}
