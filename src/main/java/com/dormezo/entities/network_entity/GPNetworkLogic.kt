/*
 * Builds the Google contacts sync task and keeps the Google re-login reminder time in app
 * settings. One GooglePeopleInfoProvider is created with the object and reused on every read. Its
 * friend list feeds three matchers in this order: phone contacts, friends, smart cloud. Other
 * Google contacts are handled by a separate child logic.
 */
package com.dormezo.entities.network_entity

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.api.IManagerInfoProvider
import unnamed.CallerNameProvider
import unnamed.FriendMatcher
import unnamed.GooglePeopleInfoProvider
import unnamed.NetworkSyncRunnable
import unnamed.PhoneContactMatcher
import unnamed.PrefsStore
import unnamed.SmartCloudMatcher

class GPNetworkLogic : NetworkLogic() {
    private val mGPSocialDataProvider = GooglePeopleInfoProvider()

    override val dataSourceProvider: IManagerInfoProvider
        get() = mGPSocialDataProvider

    override fun getNetworkSyncRunnable(): NetworkSyncRunnable {
        val matchers = ArrayList<CallerNameProvider>()

        // The cast holds because the getter returns the GooglePeopleInfoProvider field.
        val provider = dataSourceProvider as GooglePeopleInfoProvider
        val deviceFriends = provider.friends
        val gpPhoneContactMatcher = PhoneContactMatcher(dataSourceProvider, deviceFriends)
        matchers.add(gpPhoneContactMatcher)

        val smartCloudMatcher = FriendMatcher(deviceFriends, SocialNetworkType.GOOGLE)
        matchers.add(smartCloudMatcher)

        val gpSmartCloudMatcher = SmartCloudMatcher(provider, deviceFriends, SocialNetworkType.GOOGLE)
        matchers.add(gpSmartCloudMatcher)

        return NetworkSyncRunnable(matchers, SocialNetworkType.GOOGLE)
    }

    /**
     * A new GPOtherContactsLogic is built on each read.
     */
    override val childLogic: NetworkLogic
        get() = GPOtherContactsLogic()

    override val accessToken: String?
        get() = null

    override val lastReLoginNotificationDate: Long
        get() = PrefsStore.AppSettingsInstance.gpLastRelogin

    override fun saveLastReLoginNotificationDate(timeInMS: Long) {
        PrefsStore.AppSettingsInstance.gpLastRelogin = timeInMS
    }
}
