/*
 * Matching-review variant of ContactExtraData. It marks every original match active at
 * construction, so the user starts from the existing matches. It offers one pair per
 * matchedNetworksMap entry.
 */
package com.dormezo.activities.sync.list_adapters

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.sync.sync_model.SyncContactHolder

class ContactExtraDataForMatching(contactEntity: SyncContactHolder) : ContactExtraData(contactEntity) {

    init {

        makeOriginalSuggestedNetworksActive()
    }

    private fun makeOriginalSuggestedNetworksActive() {
        // The active map is keyed by type, so if two snapshot networks share a type, the one
        // iterated last stays active.
        for (networkEntity in originalMatchedNetworksCopy) {
            addActiveNetworkEntity(networkEntity)
        }
    }

    override val matchesToOffer: ArrayList<Pair<SocialNetworkType, SocialNetwork>>
        get() = contactEntity.matchedNetworksMap
                .mapTo(ArrayList()) { item -> Pair(item.key, item.value) }
}
