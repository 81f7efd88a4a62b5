/*
 * Supplies people for this provider's network type by reading the Google other-contacts manager
 * and converting each user with a converter stamped with the current server time. getFriends first
 * waits for the GOOGLE prefetch threads and then lists the manager's friends. doBasicInfoForIDs
 * fetches basic data for the IDs it is given. Both return an empty list when no manager is
 * registered.
 */
package unnamed

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.api.IManagerInfoProvider
import com.dormezo.sn_managers.gp.other_contacts_sync.GoogleOtherContactsManager
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse

class GoogleOtherContactsInfoProvider : IManagerInfoProvider {
    override fun getNetworkType() = SocialNetworkType.GMAIL

    override fun getFriends(): List<SocialNetwork> {
            SocialNetworkManagers.awaitPrefetchThreads(SocialNetworkType.GOOGLE)

            val manager = SocialNetworkManagers.getManager(networkType) as? GoogleOtherContactsManager
            if (manager != null) {
                val converter = GoogleUserConverter(ServerClock.toServerTime(DeviceInfo.currentTimeSeconds()))
                // A null friends list yields an empty list rather than null.
                return manager.friends?.let {
                    it.map { converter.convertFirst(it).apply { type = networkType } }
                }.orEmpty()
            }
            return emptyList()
        }

    override fun doBasicInfoForIDs(nonFriendsIDs: HashMap<String, Int>, extra: Map<String, DCGetNetworksByPhoneResponse.NetworkBasicObject>?): List<SocialNetwork> {
        val manager = SocialNetworkManagers.getManager(networkType)
        if (manager != null) {
            // Only the map's keys are sent; its values and the extra map are not read.
            val users = (manager as GoogleOtherContactsManager).getBasicDataForGPUsers(ArrayList(nonFriendsIDs.keys))
            val converter = GoogleUserConverter(ServerClock.toServerTime(DeviceInfo.currentTimeSeconds()))
            return users.map { converter.convertFirst(it).apply { type = SocialNetworkType.GMAIL } }
        }
        return emptyList()
    }
}
