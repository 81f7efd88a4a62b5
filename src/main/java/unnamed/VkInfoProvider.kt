package unnamed

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.api.IManagerInfoProvider
import com.dormezo.sn_managers.vk.VKManager
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse

/**
 * VK's friends for the sync, from the manager's cache while it is fresh, and basic data for
 * profiles the server knows.
 */
class VkInfoProvider : IManagerInfoProvider {
    override fun getNetworkType() = SocialNetworkType.VK

    private val manager: VKManager
        get() = SocialNetworkManagers.getManager(SocialNetworkType.VK) as VKManager

    override fun doBasicInfoForIDs(ids: HashMap<String, Int>, networksBasicObjects: Map<String, DCGetNetworksByPhoneResponse.NetworkBasicObject>?): List<SocialNetwork> {
        val users = manager.getBasicDataForVKUsers(ArrayList(ids.keys))
        val converter = VKUserConverter(ServerClock.toServerTime(DeviceInfo.currentTimeSeconds()))
        return users.orEmpty().map { converter.convertFirst(it) }
    }

    override fun getFriends(): List<SocialNetwork> {
        SocialNetworkManagers.awaitPrefetchThreads(networkType)
        val now = ServerClock.toServerTime(DeviceInfo.currentTimeSeconds())
        val cacheTime = manager.cache.friendsCacheTime
        return if (cacheTime != null &&
            DateUtils2.absoluteDurationIn(now * 1000L, cacheTime * 1000L, DateUtils2.LegacyTimeUnit.MINUTES) <= AppConfig.PREMIUM_LIMIT) {
            VkFriendConverter(cacheTime).convertFirst(manager.cache.friends)
        } else {
            VkFriendConverter(now).convertFirst(manager.friends)
        }
    }
}
