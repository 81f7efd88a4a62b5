/*
 * Decides whether the search screen shows an ad, based on the remote enable flag and interval.
 */
package com.dormezo.ads.screens

import android.content.Context
import com.dormezo.syncmeapp.config.storage.prefs.AdsRemoteConfig

class SearchScreenAdsStrategy : IScreenStrategy {
    /**
     * The platform number comes straight from remote config.
     */
    override fun getAdPlatform() = AdsRemoteConfig.config.getSearchScreenAdPlatform()

    override fun isNeededToShowAd(context: Context): Boolean {
        if (!AdsRemoteConfig.config.isSearchScreenAdsEnabled())
            return false

        if ((0L % AdsRemoteConfig.config.getSearchScreenAdsInterval() != 0L).also { if(it) return false })
            return false

        return true
    }
}
