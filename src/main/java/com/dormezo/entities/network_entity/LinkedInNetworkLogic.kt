/*
 * Builds the LinkedIn sync task and exposes the LinkedIn access token and re-login reminder time
 * stored in app settings. The friend list from one provider instance feeds a friend matcher and a
 * smart-cloud matcher, which go to NetworkSyncRunnable under the LINKEDIN type.
 */
package com.dormezo.entities.network_entity

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.api.IManagerInfoProvider
import unnamed.CallerNameProvider
import unnamed.FriendMatcher
import unnamed.LinkedInInfoProvider
import unnamed.NetworkSyncRunnable
import unnamed.PrefsStore
import unnamed.SmartCloudMatcher

class LinkedInNetworkLogic : NetworkLogic() {
    override val dataSourceProvider: IManagerInfoProvider
        get() = LinkedInInfoProvider()

    override fun getNetworkSyncRunnable(): NetworkSyncRunnable {
        // Local copy, because each read of the property builds a new LinkedInInfoProvider.
        val dataSourceProvider = dataSourceProvider
        val deviceFriends = dataSourceProvider.friends

        val freeMatchers = ArrayList<CallerNameProvider>()
        val fbFriendMatcher = FriendMatcher(deviceFriends, SocialNetworkType.LINKEDIN)
        val fbSmartCloudMatcher = SmartCloudMatcher(dataSourceProvider, deviceFriends, SocialNetworkType.LINKEDIN)

        freeMatchers.add(fbFriendMatcher)
        freeMatchers.add(fbSmartCloudMatcher)

        return NetworkSyncRunnable(freeMatchers, SocialNetworkType.LINKEDIN)
    }

    /**
     * The stored token is an object; when that object is null, the safe call makes the result
     * null.
     */
    override val accessToken: String?
        get() = PrefsStore.AppSettingsInstance.linkedinAccessToken?.accessToken

    override val lastReLoginNotificationDate: Long
        get() = PrefsStore.AppSettingsInstance.linkedinLastRelogin

    override fun saveLastReLoginNotificationDate(timeInMS: Long) {
        PrefsStore.AppSettingsInstance.linkedinLastRelogin = timeInMS
    }
}
