/*
 * Builds the Facebook sync task and stores the Facebook re-login reminder time in app settings.
 * getNetworkSyncRunnable takes the friend list from one provider instance, wraps it in a friend
 * matcher and a smart-cloud matcher, and passes both with the FACEBOOK type to a
 * NetworkSyncRunnable.
 */
package com.dormezo.entities.network_entity

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.api.IManagerInfoProvider
import unnamed.CallerNameProvider
import unnamed.FacebookInfoProvider
import unnamed.FriendMatcher
import unnamed.NetworkSyncRunnable
import unnamed.PrefsStore
import unnamed.SmartCloudMatcher

class FacebookNetworkLogic : NetworkLogic() {
    override val dataSourceProvider: IManagerInfoProvider
        get() = FacebookInfoProvider()

    override fun getNetworkSyncRunnable(): NetworkSyncRunnable {
        // The getter builds a new provider on every read, so this local keeps the friend list and
        // the smart-cloud matcher on the same instance.
        val dataSourceProvider = dataSourceProvider
        val deviceFriends = dataSourceProvider.friends
        val fbFriendMatcher = FriendMatcher(deviceFriends, SocialNetworkType.FACEBOOK)
        val fbSmartCloudMatcher = SmartCloudMatcher(dataSourceProvider, deviceFriends, SocialNetworkType.FACEBOOK)

        val freeMatchers = ArrayList<CallerNameProvider>()
        freeMatchers.add(fbFriendMatcher)
        freeMatchers.add(fbSmartCloudMatcher)

        return NetworkSyncRunnable(freeMatchers, SocialNetworkType.FACEBOOK)
    }

    override val accessToken: String?
        get() = null

    override val lastReLoginNotificationDate: Long
        get() = PrefsStore.AppSettingsInstance.facebookLastRelogin

    override fun saveLastReLoginNotificationDate(timeInMS: Long) {
        PrefsStore.AppSettingsInstance.facebookLastRelogin = timeInMS
    }
}
