/*
 * Implements every InterstitialAdListener callback as an empty method, so subclasses override only
 * the events they need.
 */
package com.dormezo.ads.interstitials.facebook_audience

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener

open class InterstitialAdListenerEx : InterstitialAdListener {
    override fun onAdClicked(ad: Ad) {}
    override fun onAdLoaded(ad: Ad) {}
    override fun onError(ad: Ad, adError: AdError?) {}
    override fun onInterstitialDismissed(ad: Ad) {}
    override fun onInterstitialDisplayed(ad: Ad) {}
    override fun onLoggingImpression(ad: Ad) {}
}
