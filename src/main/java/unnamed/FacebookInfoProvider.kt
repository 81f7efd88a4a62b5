package unnamed

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.api.IManagerInfoProvider
import com.dormezo.sn_managers.fb.FBManager
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse

/**
 * Facebook's friends for the sync, from the manager's cache while it is fresh, and basic data for
 * profiles the server knows.
 */
class FacebookInfoProvider : IManagerInfoProvider {
    override fun getNetworkType() = SocialNetworkType.FACEBOOK

    private val manager: FBManager
        get() = SocialNetworkManagers.getManager(SocialNetworkType.FACEBOOK) as FBManager

    override fun doBasicInfoForIDs(ids: HashMap<String, Int>, networksBasicObjects: Map<String, DCGetNetworksByPhoneResponse.NetworkBasicObject>?): List<SocialNetwork> {
        val users = manager.getBasicDataForFBUsers(ArrayList(ids.keys))
        val converter = FacebookUserConverter(ServerClock.toServerTime(DeviceInfo.currentTimeSeconds()))
        return users.orEmpty().map { converter.convertFirst(it) }
    }

    override fun getFriends(): List<SocialNetwork> {
        SocialNetworkManagers.awaitPrefetchThreads(networkType)
        val now = ServerClock.toServerTime(DeviceInfo.currentTimeSeconds())
        val cacheTime = manager.cache.friendsCacheTime
        // The cache is used while it is at most PREMIUM_LIMIT minutes old.
        return if (cacheTime != null &&
            DateUtils2.absoluteDurationIn(now * 1000L, cacheTime * 1000L, DateUtils2.LegacyTimeUnit.MINUTES) <= AppConfig.PREMIUM_LIMIT) {
            FacebookFriendConverter(cacheTime).convertFirst(manager.cache.friends)
        } else {
            FacebookFriendConverter(now).convertFirst(manager.friends)
        }
    }
}
