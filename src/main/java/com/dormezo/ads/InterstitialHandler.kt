package com.dormezo.ads

import android.app.Activity

/**
 * Base for interstitial handlers; a new preload replaces the pending one, and the lifecycle hooks
 * below do nothing.
 */
abstract class InterstitialHandler {

    /**
     * @param screen to preload the interstitial to
     * Pre-loads an AdMob interstitial;
     * Note: If a screen is preloaded twice (for example), then the last one wins, and the first one will never show
     */
    abstract fun preloadInterstitial(screen: AdsManager.Screen, adListener: AdsManager.IAdListener?)

    /**
     * show the interstitial of the specified screen
     *
     * @param screen - the screen to show the interstitial
     */
    abstract fun showInterstitial(screen: AdsManager.Screen)

    //region onResume,onPause
    fun onResume(activity: Activity) {}
    fun onPause() {}
    //endregion
}
