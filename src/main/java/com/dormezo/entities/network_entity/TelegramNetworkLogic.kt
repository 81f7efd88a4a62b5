/*
 * Builds the Telegram sync task and keeps the Telegram re-login reminder time in app settings. It
 * times its own setup with a named stopwatch, then passes a phone contact matcher and a friend
 * matcher, in that order, to NetworkSyncRunnable; no smart-cloud matcher is used.
 */
package com.dormezo.entities.network_entity

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.api.IManagerInfoProvider
import unnamed.CallerNameProvider
import unnamed.FriendMatcher
import unnamed.NetworkSyncRunnable
import unnamed.PhoneContactMatcher
import unnamed.PrefsStore
import unnamed.StopwatchRegistry
import unnamed.TelegramInfoProvider

class TelegramNetworkLogic : NetworkLogic() {

    override val dataSourceProvider: IManagerInfoProvider
        get() = TelegramInfoProvider()

    override fun getNetworkSyncRunnable(): NetworkSyncRunnable {
        val stopwatchRegistry = StopwatchRegistry
        // The timer covers only provider creation, friend loading and matcher building; it is
        // paused before the runnable is returned, so the sync run itself is outside it.
        stopwatchRegistry.start("telegram_sync_time")

        val dataSourceProvider = dataSourceProvider
        val deviceFriends = dataSourceProvider.friends

        val fbFriendMatcher = FriendMatcher(deviceFriends, SocialNetworkType.TELEGRAM)
        val phoneContactMatcher = PhoneContactMatcher(dataSourceProvider, deviceFriends)
        val freeMatchers = ArrayList<CallerNameProvider>()
        freeMatchers.add(phoneContactMatcher)
        freeMatchers.add(fbFriendMatcher)

        stopwatchRegistry.pause("telegram_sync_time")

        return NetworkSyncRunnable(freeMatchers, SocialNetworkType.TELEGRAM)
    }

    override val accessToken: String?
        get() = null

    override val lastReLoginNotificationDate: Long
        get() = PrefsStore.AppSettingsInstance.telegramLastRelogin

    override fun saveLastReLoginNotificationDate(timeInMS: Long) {
        PrefsStore.AppSettingsInstance.telegramLastRelogin = timeInMS
    }
}
