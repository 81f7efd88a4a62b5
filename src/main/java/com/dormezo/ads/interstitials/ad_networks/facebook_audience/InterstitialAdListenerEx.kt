/*
 * Gives every Facebook interstitial callback an empty body, so subclasses of this open class
 * override only the events they need.
 */
package com.dormezo.ads.interstitials.ad_networks.facebook_audience

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener

open class InterstitialAdListenerEx : InterstitialAdListener {
    override fun onLoggingImpression(ad: Ad) {}
    override fun onAdLoaded(ad: Ad) {}
    override fun onInterstitialDismissed(ad: Ad) {}
    override fun onInterstitialDisplayed(ad: Ad) {}
    override fun onAdClicked(ad: Ad) {}
    /**
     * adError is nullable here, so overrides must handle a null error.
     */
    override fun onError(ad: Ad, adError: AdError?) {}
}
