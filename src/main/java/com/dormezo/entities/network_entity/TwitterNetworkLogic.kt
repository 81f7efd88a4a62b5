/*
 * Builds the Twitter sync task and exposes the Twitter token and re-login reminder time from app
 * settings. One provider instance supplies the friend list for a friend matcher and a smart-cloud
 * matcher, passed under the TWITTER type to NetworkSyncRunnable.
 */
package com.dormezo.entities.network_entity

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.api.IManagerInfoProvider
import unnamed.CallerNameProvider
import unnamed.FriendMatcher
import unnamed.NetworkSyncRunnable
import unnamed.PrefsStore
import unnamed.SmartCloudMatcher
import unnamed.TwitterInfoProvider

class TwitterNetworkLogic : NetworkLogic() {
    override val dataSourceProvider: IManagerInfoProvider
        get() = TwitterInfoProvider()

    override fun getNetworkSyncRunnable(): NetworkSyncRunnable {
        val dataSourceProvider = dataSourceProvider
        val deviceFriends = dataSourceProvider.friends

        val freeMatchers = ArrayList<CallerNameProvider>()
        freeMatchers.add(FriendMatcher(deviceFriends, SocialNetworkType.TWITTER))
        freeMatchers.add(SmartCloudMatcher(dataSourceProvider, deviceFriends, SocialNetworkType.TWITTER))

        return NetworkSyncRunnable(freeMatchers, SocialNetworkType.TWITTER)
    }

    /**
     * Reads the token field of the stored credentials object; if that object is null the result is
     * null.
     */
    override val accessToken: String?
        get() = PrefsStore.AppSettingsInstance.twitterAccessToken?.token

    override val lastReLoginNotificationDate: Long
        get() = PrefsStore.AppSettingsInstance.twitterLastRelogin

    override fun saveLastReLoginNotificationDate(timeInMS: Long) {
        PrefsStore.AppSettingsInstance.twitterLastRelogin = timeInMS
    }
}
