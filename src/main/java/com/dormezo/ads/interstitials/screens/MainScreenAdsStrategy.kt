/*
 * Decides whether the main screen shows an interstitial. Ads must be enabled, and the call count
 * since install must be an exact multiple of the configured interval. The install must also be
 * older than a minimum number of days.
 */
package com.dormezo.ads.interstitials.screens

import android.content.Context
import android.content.pm.PackageManager
import utils.DateFormatter
import utils.PackageInstallInfo
import prefs.AppPreferences
import prefs.AppPreferences2

class MainScreenAdsStrategy : IScreenStrategy {
	override val adPlatform: Int
		get() = AppPreferences2.getMainScreenAdPlatform()

	@Throws(PackageManager.NameNotFoundException::class)
	override fun isNeededToShowAd(context: Context): Boolean {
		if(!AppPreferences2.isMainScreenAdsEnabled())
			return false

		val callsCountSinceAppInstall = AppPreferences.getCallsCountSinceInstall()
		if(callsCountSinceAppInstall % AppPreferences2.getMainScreenAdsInterval() != 0L)
			return false

		val now = System.currentTimeMillis()
		val appInstalledTimestamp = PackageInstallInfo.getInstallTime(context)
		val daysSinceAppInstall = DateFormatter.getDaysBetween(appInstalledTimestamp, now, DateFormatter.TimeUnitType.MILLISECONDS)

		// The comparison is strict: with a minimum of 3, an app installed exactly 3 days ago gets
		// no ad.
		return daysSinceAppInstall > AppPreferences2.getMainScreenAdsMinDaysFromInstall()
	}
}
