package unnamed

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.api.IManagerInfoProvider
import com.dormezo.sn_managers.ln.LNManager
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse

/**
 * LinkedIn's connections for the sync, from the manager's cache while it is fresh, and basic data
 * for profiles the server knows.
 */
class LinkedInInfoProvider : IManagerInfoProvider {
    override fun getNetworkType() = SocialNetworkType.LINKEDIN

    private val manager: LNManager
        get() = SocialNetworkManagers.getManager(SocialNetworkType.LINKEDIN) as LNManager

    override fun doBasicInfoForIDs(ids: HashMap<String, Int>, networksBasicObjects: Map<String, DCGetNetworksByPhoneResponse.NetworkBasicObject>?): List<SocialNetwork> {
        val users = manager.getBasicDataForLNUsers(ArrayList(ids.keys))
        val converter = LNUserConverter(ServerClock.toServerTime(DeviceInfo.currentTimeSeconds()))
        return users.orEmpty().map { converter.convertFirst(it) }
    }

    override fun getFriends(): List<SocialNetwork> {
        SocialNetworkManagers.awaitPrefetchThreads(networkType)
        val now = ServerClock.toServerTime(DeviceInfo.currentTimeSeconds())
        val cacheTime = manager.cache.friendsCacheTime
        return if (cacheTime != null &&
            DateUtils2.absoluteDurationIn(now * 1000L, cacheTime * 1000L, DateUtils2.LegacyTimeUnit.MINUTES) <= AppConfig.PREMIUM_LIMIT) {
            LNFriendConverter(cacheTime).convertFirst(manager.cache.friends)
        } else {
            LNFriendConverter(now).convertFirst(manager.friends)
        }
    }
}
