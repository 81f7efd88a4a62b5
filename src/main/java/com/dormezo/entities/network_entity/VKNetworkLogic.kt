/*
 * Builds the VK sync task and exposes the VK access token and re-login reminder time from app
 * settings. The friend list from a single provider instance is wrapped in a friend matcher and a
 * smart-cloud matcher, added in that order and passed with the VK type to NetworkSyncRunnable.
 */
package com.dormezo.entities.network_entity

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.api.IManagerInfoProvider
import unnamed.CallerNameProvider
import unnamed.FriendMatcher
import unnamed.NetworkSyncRunnable
import unnamed.PrefsStore
import unnamed.SmartCloudMatcher
import unnamed.VkInfoProvider

class VKNetworkLogic : NetworkLogic() {
    override val dataSourceProvider: IManagerInfoProvider
        get() = VkInfoProvider()

    override fun getNetworkSyncRunnable(): NetworkSyncRunnable {
        // The getter returns a new VkInfoProvider on each read, so it is taken once here and
        // shared by both matchers.
        val dataSourceProvider = dataSourceProvider
        val deviceFriends = dataSourceProvider.friends

        val vkFriendMatcher = FriendMatcher(deviceFriends, SocialNetworkType.VK)
        val vkSmartCloudMatcher = SmartCloudMatcher(dataSourceProvider, deviceFriends, SocialNetworkType.VK)

        val freeMatchers = ArrayList<CallerNameProvider>()
        freeMatchers.add(vkFriendMatcher)
        freeMatchers.add(vkSmartCloudMatcher)

        return NetworkSyncRunnable(freeMatchers, SocialNetworkType.VK)
    }

    override val accessToken: String?
        get() = PrefsStore.AppSettingsInstance.vkAccessToken?.accessToken

    override val lastReLoginNotificationDate: Long
        get() = PrefsStore.AppSettingsInstance.vkLastRelogin

    override fun saveLastReLoginNotificationDate(timeInMS: Long) {
        PrefsStore.AppSettingsInstance.vkLastRelogin = timeInMS
    }
}
