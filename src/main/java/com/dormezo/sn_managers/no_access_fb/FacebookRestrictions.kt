package com.dormezo.sn_managers.no_access_fb

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import unnamed.FeatureFlags
import unnamed.PrefsStore

/**
 * Where and how Facebook may be synced: the remote config can turn scraping on or off and block
 * Facebook in some US regions (premium users may be let through there).
 */
object FacebookRestrictions {

    @JvmStatic
    fun isUseScraping(): Boolean = ConfigsRemoteFile.isUseFacebookScrape

    /**
     * False only for Facebook in a blocked region; every other network is supported.
     */
    @JvmStatic
    fun isNetworkSupported(networkType: SocialNetworkType?): Boolean {
        if (networkType != SocialNetworkType.FACEBOOK) {
            return true
        }
        val region = PrefsStore.regionCode?.trim()
        if (region.isNullOrEmpty()) {
            return true
        }
        val blockedRegions = ConfigsRemoteFile.usRegionsBlockedForFacebook
            .split(',')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
        if (blockedRegions.none { it.equals(region, ignoreCase = true) }) {
            return true
        }
        return ConfigsRemoteFile.isOpenScrapeToUsForPremiumAlways && FeatureFlags.isPremium()
    }
}
