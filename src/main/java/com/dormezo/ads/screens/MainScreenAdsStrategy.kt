/*
 * Decides whether the main screen shows an ad from the remote enable flag, the launch count and
 * the app's time since install.
 */
package com.dormezo.ads.screens

import android.content.Context
import com.dormezo.syncmeapp.config.storage.prefs.AdsRemoteConfig
import com.dormezo.syncmeapp.config.storage.prefs.AdsUsageCounter
import com.dormezo.syncmecore.utils.InstallTimeUtils
import com.dormezo.syncmecore.utils.TimeDiffUtils

class MainScreenAdsStrategy : IScreenStrategy {

    override fun getAdPlatform() = AdsRemoteConfig.config.getMainScreenAdPlatform()

    override fun isNeededToShowAd(context: Context): Boolean {
        if (!AdsRemoteConfig.config.isMainScreenAdsEnabled())
            return false

        // Only every interval-th launch passes: with an interval of 3, launch counts 3, 6 and 9
        // continue, while 4 returns false.
        if ((AdsUsageCounter.counter.getLaunchCount() % AdsRemoteConfig.config.getMainScreenAdsInterval() != 0L).also { if(it) return false })
            return false

        val installMillis = InstallTimeUtils.getAppOrUninstallTimeInMillis(context)
        val timeFromInstallToNow = TimeDiffUtils.getTimeDifference(installMillis, System.currentTimeMillis(), TimeDiffUtils.DurationUnit.MILLISECONDS)
        // The comparison is strict, so an app exactly at the minimum age gets no ad.
        if(timeFromInstallToNow > AdsRemoteConfig.config.getMainScreenMinMillisSinceInstall())
            return true

        return false
    }
}
