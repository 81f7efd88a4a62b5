/*
 * Builds the TikTok sync task and keeps the TikTok re-login reminder time in app settings. A fresh
 * TikTokInfoProvider is read once into a local, and its friend list feeds a friend matcher
 * followed by a smart-cloud matcher under the TIKTOK type.
 */
package com.dormezo.entities.network_entity

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.api.IManagerInfoProvider
import unnamed.CallerNameProvider
import unnamed.FriendMatcher
import unnamed.NetworkSyncRunnable
import unnamed.PrefsStore
import unnamed.SmartCloudMatcher
import unnamed.TikTokInfoProvider

class TikTokNetworkLogic : NetworkLogic() {
    override val dataSourceProvider: IManagerInfoProvider
        get() = TikTokInfoProvider()

    override fun getNetworkSyncRunnable(): NetworkSyncRunnable {
        // Read once because the getter creates a new provider on each access, and both the friend
        // list and the smart-cloud matcher need the same one.
        val dataSourceProvider = dataSourceProvider
        val deviceFriends = dataSourceProvider.friends

        val freeMatchers = ArrayList<CallerNameProvider>()
        freeMatchers.add(FriendMatcher(deviceFriends, SocialNetworkType.TIKTOK))
        freeMatchers.add(SmartCloudMatcher(dataSourceProvider, deviceFriends, SocialNetworkType.TIKTOK))

        return NetworkSyncRunnable(freeMatchers, SocialNetworkType.TIKTOK)
    }

    override val accessToken: String?
        get() = TODO("Not yet implemented")

    override fun saveLastReLoginNotificationDate(timeInMS: Long) {
        PrefsStore.AppSettingsInstance.tiktokLastRelogin = timeInMS
    }

    override val lastReLoginNotificationDate: Long
        get() = PrefsStore.AppSettingsInstance.tiktokLastRelogin
}
