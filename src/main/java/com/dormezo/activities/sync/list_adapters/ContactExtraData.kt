/*
 * Holds one contact's per-network selection state while the user reviews sync results. It keeps at
 * most one active SocialNetwork per network type, a list of extra networks the user chose, and a
 * snapshot of the networks originally offered. Subclasses supply matchesToOffer and may replace
 * the snapshot when they are constructed. ContactExtraDataHelper later compares the active map
 * against the snapshot to work out what changed.
 */
package com.dormezo.activities.sync.list_adapters

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.sync.sync_model.SyncContactHolder
import java.io.Serializable

abstract class ContactExtraData(val contactEntity: SyncContactHolder) : Serializable {

    val extraChosenNetworks = ArrayList<SocialNetwork>()
    /**
     * Keyed by type, so adding a second network of the same type replaces the first one.
     */
    val activeNetworksMap = HashMap<SocialNetworkType, SocialNetwork>()

    /**
     * Copied into a new set at construction, so later changes to the contact's matchedNetworksMap
     * do not change this set.
     */
    var originalMatchedNetworksCopy: Set<SocialNetwork> = HashSet(contactEntity.matchedNetworksMap.values)

    abstract val matchesToOffer: ArrayList<Pair<SocialNetworkType, SocialNetwork>>

    fun addActiveNetworkEntity(socialNetwork: SocialNetwork) {
        activeNetworksMap[socialNetwork.type] = socialNetwork
    }

    fun addExtraChosenNetwork(socialNetwork: SocialNetwork) {
        if (!extraChosenNetworks.contains(socialNetwork)) {
            // Inserted at index 0 so the newest choice comes first; a network already in the list
            // (by equals) is ignored.
            extraChosenNetworks.add(0, socialNetwork)
        }
    }

    fun getActiveNetworksCollection() = activeNetworksMap.values

    fun isNetworkSuggestionSelectedAsActive(socialNetwork: SocialNetwork): Boolean {
        val selectedByUser = activeNetworksMap[socialNetwork.type]
        // True only when the active entry for this type is this exact network; if the user picked
        // another network of the same type, it returns false.
        return selectedByUser != null && selectedByUser == socialNetwork
    }

    fun removeActiveNetworkEntity(networkEntity: SocialNetwork) {
        activeNetworksMap.remove(networkEntity.type)
    }

    fun removeNonActiveExtraChosenNetworks() {
        val extraChosenNetworksIterator = extraChosenNetworks.iterator()
        while (extraChosenNetworksIterator.hasNext()) {
            val networkEntity = extraChosenNetworksIterator.next()!!
            if (!isNetworkSuggestionSelectedAsActive(networkEntity)) {
                // Removing through the iterator keeps the loop valid while the list shrinks.
                extraChosenNetworksIterator.remove()
            }
        }
    }

    companion object {
        private const val serialVersionUID = -7281094563256563068L
    }
}
