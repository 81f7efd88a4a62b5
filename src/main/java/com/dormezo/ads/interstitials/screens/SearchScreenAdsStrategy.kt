/*
 * Decides whether the search screen shows an interstitial, based on its AppPreferences2 switch.
 */
package com.dormezo.ads.interstitials.screens

import android.content.Context
import prefs.AppPreferences2

class SearchScreenAdsStrategy:IScreenStrategy {
	override val adPlatform: Int
		get() = AppPreferences2.getSearchScreenAdPlatform()

	override fun isNeededToShowAd(context: Context):Boolean {
		if(!AppPreferences2.isSearchScreenAdsEnabled())
			return false

		// The count is fixed at zero, so the interval check below passes for any nonzero interval.
		val callsCountSinceAppInstall = 0L
		if(callsCountSinceAppInstall % AppPreferences2.getSearchScreenAdsInterval() != 0L)
			return false

		return true
	}
}
