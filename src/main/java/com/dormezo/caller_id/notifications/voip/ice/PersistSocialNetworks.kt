/*
 * Merges fetched social networks into the handler's local contact by rebuilding that contact.
 */
package com.dormezo.caller_id.notifications.voip.ice

import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.SocialNetwork

internal suspend fun persistSocialNetworks(
    networks: List<SocialNetwork>?,
    handler: ICEContactStateHandler,
) {
    // A null list leaves the contact untouched.
    if (networks != null) {
        // If there is no local contact, it stays null.
        handler.localContact = handler.localContact
            ?.buildUpon()
            ?.withSocialNetworks(networks)
            ?.build()
    }
}
