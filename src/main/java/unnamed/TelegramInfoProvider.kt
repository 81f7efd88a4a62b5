/*
 * Supplies this network's friends as SocialNetwork entries, reusing the sync manager's cached
 * friends while they are fresh. Freshness is the gap between the server-adjusted current time and
 * the cache time, both in seconds and scaled to milliseconds, measured in minutes against
 * AppConfig.PREMIUM_LIMIT. Basic info for non-friends is never produced.
 */
package unnamed

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.api.IManagerInfoProvider
import com.dormezo.sn_managers.tg.TelegramSyncManager
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse

class TelegramInfoProvider : IManagerInfoProvider {
    override fun getNetworkType() = SocialNetworkType.TELEGRAM

    override fun doBasicInfoForIDs(nonFriendsIDs: HashMap<String, Int>, extra: Map<String, DCGetNetworksByPhoneResponse.NetworkBasicObject>?): List<SocialNetwork>? {
        // Every input yields null, so no basic info is built for non-friend IDs on this network.
        return null
    }

    /**
     * Return the user's friends as [SocialNetwork] list
     */
    override fun getFriends(): List<SocialNetwork> {
        // Blocks until this network's prefetch threads finish, before the cache is read.
        SocialNetworkManagers.awaitPrefetchThreads(networkType)
        val tgManager = SocialNetworkManagers.getManager(SocialNetworkType.TELEGRAM) as TelegramSyncManager

        // A null cache time skips the cache and goes to the live fetch below. For example, a cache
        // 600 s older than server now is 10 minutes apart, and it is reused only if 10 <=
        // PREMIUM_LIMIT.
        val cachedFriendsCreationTime = tgManager.cache.friendsCacheTime

        //if we have an updated cache - return it.
        if (cachedFriendsCreationTime != null &&
                DateUtils2.absoluteDurationIn(ServerClock.toServerTime(DeviceInfo.currentTimeSeconds()) * 1000, cachedFriendsCreationTime * 1000,
                        DateUtils2.LegacyTimeUnit.MINUTES) <= AppConfig.PREMIUM_LIMIT) {

            // Converted entries get the cache creation time here, but the current server time
            // below.
            return TelegramToSocialConverter(cachedFriendsCreationTime).convertFirst(tgManager.cache.friends)
        }

        //if cache is outdated - get the friends from the manager and then convert
        val friends = tgManager.friends
        return TelegramToSocialConverter(ServerClock.toServerTime(DeviceInfo.currentTimeSeconds())).convertFirst(friends)
    }

}
