/*
 * Builds the Instagram sync task and exposes the Instagram access token and re-login reminder time
 * from app settings. One provider's friend list goes to a friend matcher, a contact matcher and a
 * smart-cloud matcher, which reach NetworkSyncRunnable in that order.
 */
package com.dormezo.entities.network_entity

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.api.IManagerInfoProvider
import unnamed.CallerNameProvider
import unnamed.ContactMatcher2
import unnamed.FriendMatcher
import unnamed.InstagramNoAccessInfoProvider
import unnamed.NetworkSyncRunnable
import unnamed.PrefsStore
import unnamed.SmartCloudMatcher

class InstagramNetworkLogic : NetworkLogic() {
    override val dataSourceProvider: IManagerInfoProvider
        get() = InstagramNoAccessInfoProvider()

    override fun getNetworkSyncRunnable(): NetworkSyncRunnable {
        // Kept in a local because the getter creates a new InstagramNoAccessInfoProvider on every
        // read; all three matchers use this one.
        val dataSourceProvider = dataSourceProvider
        val deviceFriends = dataSourceProvider.friends

        val freeMatchers = ArrayList<CallerNameProvider>()

        val instaFriendsMatcher = FriendMatcher(deviceFriends, SocialNetworkType.INSTAGRAM)
        // Unlike the other two matchers, this one takes the network type from the provider rather
        // than the INSTAGRAM constant.
        val instaContactsMatcher = ContactMatcher2(dataSourceProvider.networkType, deviceFriends)
        val instaSmartCloudMatcher = SmartCloudMatcher(dataSourceProvider, deviceFriends, SocialNetworkType.INSTAGRAM)

        freeMatchers.add(instaFriendsMatcher)
        freeMatchers.add(instaContactsMatcher)
        freeMatchers.add(instaSmartCloudMatcher)

        return NetworkSyncRunnable(freeMatchers, SocialNetworkType.INSTAGRAM)
    }

    override val accessToken: String?
        get() = PrefsStore.AppSettingsInstance.instagramAccessToken

    override val lastReLoginNotificationDate: Long
        get() = PrefsStore.AppSettingsInstance.instagramLastRelogin

    override fun saveLastReLoginNotificationDate(timeInMS: Long) {
        PrefsStore.AppSettingsInstance.instagramLastRelogin = timeInMS
    }
}
