/*
 * Attaches a SocialNetwork profile to each contact holder's Match for the provider's current
 * network, changing the holders in place. Friends are first indexed by uId. Matched identities
 * that are not friends are then gathered with their API level and resolved in one
 * doBasicInfoForIDs call. A final pass assigns the friend profile, or else the basic-info profile.
 */
package unnamed

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.api.IManagerInfoProvider
import com.dormezo.sync.sync_model.Match
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.sync.sync_model.SyncContactHolder

object NetworkContactMatcher {
    /**
     * This method allows to match friends.
     *
     * @param syncContactsHolders The contacts to match.
     * @param managerInfoProvider The current network we are match friends for.
     */
    fun matchFriends(
        syncContactsHolders: List<SyncContactHolder>?,
        managerInfoProvider: IManagerInfoProvider
    ) {
        // Returns at once for a null or empty list.
        syncContactsHolders?.also {
            if(it.isEmpty()) {
                return
            }
        }?:return

        val currentNetworkType: SocialNetworkType = managerInfoProvider.networkType
        val friends = managerInfoProvider.friends
        val currentNetworkFriendsMap = HashMap<String, SocialNetwork>()

        for (friend in friends) {
            val id = friend.uId ?: continue
            // Friends without a uId are skipped; a repeated uId keeps the last friend.
            currentNetworkFriendsMap[id] = friend
        }

        //new network friends
        val unpackFriendsIdsAndLevelsBulkMap = HashMap<String, Int>()
        syncContactsHolders.forEach { syncContactHolder: SyncContactHolder ->
            val identity = syncContactHolder.matchedNetworksMap[currentNetworkType] ?: return@forEach
            val id = identity.uId
            if (id == null || currentNetworkFriendsMap.containsKey(id)) return@forEach

            // Only non-friend identities are requested; holders sharing an id leave one entry with
            // the last apiLevel.
            unpackFriendsIdsAndLevelsBulkMap[id] = identity.apiLevel
        }

        val basicInfoMap = HashMap<String, SocialNetwork>()
        val basicInfoFriends =
            managerInfoProvider.doBasicInfoForIDs(unpackFriendsIdsAndLevelsBulkMap, null)
        if (basicInfoFriends != null) {
            for (basicInfoFriend in basicInfoFriends) {
                val id = basicInfoFriend.uId ?: continue
                basicInfoMap[id] = basicInfoFriend
            }
        }

        // Like the first pass, this one skips holders without an identity for the current
        // network; it requires a Match entry. Friend data takes precedence over
        // basic info.
        syncContactsHolders.forEach { syncContactHolder: SyncContactHolder ->

            val currentId =
                syncContactHolder.matchedNetworksMap[currentNetworkType] ?: return@forEach
            // A null uId finds nothing, since neither map stores null keys; with no profile found,
            // the Match is left unchanged.
            val currentNetworkFriend = currentNetworkFriendsMap[currentId.uId]
            if (currentNetworkFriend != null) {
                (syncContactHolder.matchedMap[currentNetworkType] as Match).socialNetwork = currentNetworkFriend
            } else {
                val basicInfoFriend = basicInfoMap[currentId.uId]
                if (basicInfoFriend != null) {
                    (syncContactHolder.matchedMap[currentNetworkType] as Match).socialNetwork = basicInfoFriend
                }
            }
        }
    }
}
