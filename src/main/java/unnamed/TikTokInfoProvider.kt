package unnamed

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.api.IManagerInfoProvider
import com.dormezo.sn_managers.tiktok.NoAccessTikTokManager
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse

/**
 * TikTok's followers for the sync, from the scraped cache. TikTok has no look-up by id.
 */
class TikTokInfoProvider : IManagerInfoProvider {
    override fun getNetworkType() = SocialNetworkType.TIKTOK

    override fun doBasicInfoForIDs(ids: HashMap<String, Int>, networksBasicObjects: Map<String, DCGetNetworksByPhoneResponse.NetworkBasicObject>?): List<SocialNetwork>? = null

    override fun getFriends(): List<SocialNetwork> {
        SocialNetworkManagers.awaitPrefetchThreads(networkType)
        val cacheTime = NoAccessTikTokManager.cache.friendsCacheTime
            ?: ServerClock.toServerTime(DeviceInfo.currentTimeSeconds())
        return TikTokFriendConverter(cacheTime).convertFirst(NoAccessTikTokManager.friends)
    }
}
