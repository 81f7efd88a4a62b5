package com.dormezo.caller_id.ice

import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.SocialNetwork
import unnamed.PhoneHelper.PhoneNumberEx

/**
 * Fetches social networks for caller-id using phone number.
 */
internal suspend fun BaseICEManager.fetchNetworksForNumber(phoneEx: PhoneNumberEx): List<SocialNetwork>? {
    // Looks up by the normalized number, not the raw one; a null result is passed on unchanged.
    return fetchSocialNetworks(phoneEx.normalizedPhoneNumber)
}
