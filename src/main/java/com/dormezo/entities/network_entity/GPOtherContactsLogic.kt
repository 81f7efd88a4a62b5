/*
 * Builds the sync task for Google other contacts under the GMAIL network type, using a single
 * provider created when the object is built. Its friend list goes to one friend matcher only. The
 * re-login reminder time is read from and written to gpLastRelogin, the same setting
 * GPNetworkLogic uses, so saving here also changes the value seen there.
 */
package com.dormezo.entities.network_entity

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.api.IManagerInfoProvider
import unnamed.CallerNameProvider
import unnamed.FriendMatcher
import unnamed.GoogleOtherContactsInfoProvider
import unnamed.NetworkSyncRunnable
import unnamed.PrefsStore

class GPOtherContactsLogic :
    NetworkLogic() {
    private val dataProvider: GoogleOtherContactsInfoProvider

    init {
        dataProvider = GoogleOtherContactsInfoProvider()
    }

    override val dataSourceProvider: IManagerInfoProvider
        get() = dataProvider

    override fun getNetworkSyncRunnable(): NetworkSyncRunnable {
        val matchers = ArrayList<CallerNameProvider>()

        // The cast holds since the getter returns dataProvider.
        val provider = dataSourceProvider as GoogleOtherContactsInfoProvider
        val deviceFriends = provider.friends
        val gpPhoneContactMatcher = FriendMatcher(deviceFriends, SocialNetworkType.GMAIL)
        matchers.add(gpPhoneContactMatcher)

        return NetworkSyncRunnable(matchers, SocialNetworkType.GMAIL)
    }

    override val accessToken: String?
        get() = null

    override val lastReLoginNotificationDate: Long
        get() = PrefsStore.AppSettingsInstance.gpLastRelogin

    override fun saveLastReLoginNotificationDate(timeInMS: Long) {
        PrefsStore.AppSettingsInstance.gpLastRelogin = timeInMS
    }
}
