/*
 * Asks the manager for a phone's social networks, keyed by its normalized number; the result may
 * be null.
 */
package com.dormezo.caller_id.notifications.voip.ice

import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.SocialNetwork
import unnamed.PhoneHelper.PhoneNumberEx

internal suspend fun fetchSocialNetworksForPhone(
    manager: BaseVoipICEManager,
    phone: PhoneNumberEx,
): List<SocialNetwork>? = manager.fetchSocialNetworks(phone.normalizedPhoneNumber)
