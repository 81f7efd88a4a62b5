/*
 * Conflict-review variant of ContactExtraData. At construction it replaces the snapshot with every
 * candidate from the contact's conflicted map, flattened, and leaves the active map empty. It
 * offers each candidate as a (type, network) pair.
 */
package com.dormezo.activities.sync.list_adapters

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.sync.sync_model.SyncContactHolder

class ContactExtraDataForConflicts(contactEntity: SyncContactHolder) : ContactExtraData(contactEntity) {

    init {
        makeConflictedNetworksAsOriginalSuggestions()
    }

    private fun makeConflictedNetworksAsOriginalSuggestions() {
        val values = contactEntity.conflictedNetworksMap.values
        val asOriginalList = values.flatMap { item -> item.toList() }
        // An empty conflicted map leaves an empty snapshot, so the helper's first loop has nothing
        // to compare.
        originalMatchedNetworksCopy = HashSet(asOriginalList)
    }

    override val matchesToOffer: ArrayList<Pair<SocialNetworkType, SocialNetwork>>
        get() {
            val matchesToOffer = ArrayList<Pair<SocialNetworkType, SocialNetwork>>()

            val conflictedNetworksMap = contactEntity.conflictedNetworksMap

            for (entry in conflictedNetworksMap.entries) {
                // One pair per candidate, so a type with three candidates yields three pairs that
                // share the same key.
                entry.value!!.mapTo(matchesToOffer) { item -> Pair(entry.key, item) }
            }

            return matchesToOffer
        }
}
