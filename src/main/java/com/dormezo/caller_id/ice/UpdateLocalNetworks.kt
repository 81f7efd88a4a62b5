package com.dormezo.caller_id.ice

import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.SocialNetwork

/**
 * Updates the localContact by replacing its social networks with the fetched ones.
 *
 * - if the list is null -> nothing changes
 * - else the local contact is rebuilt with the new networks; if there is no local contact
 *   (or the builder yields nothing), handler.localContact becomes null
 */
internal fun updateLocalNetworks(
    networks: List<SocialNetwork>?,
    handler: ICEContactStateHandler
) {
    // An empty list is not null, so the contact is still rebuilt, with no social networks.
    networks?.let { list ->
        handler.localContact = (handler.localContact)
            ?.buildUpon()
            ?.withSocialNetworks(list)
            ?.build()
    }
}
