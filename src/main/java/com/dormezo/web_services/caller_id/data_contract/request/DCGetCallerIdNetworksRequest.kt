/*
 * Request body for the caller social-network lookup, holding one phone number that Gson writes
 * under the key "phone".
 */
package com.dormezo.web_services.caller_id.data_contract.request

import com.google.gson.annotations.SerializedName
import unnamed.PhoneHelper as PhoneNumberHelper

data class DCGetCallerIdNetworksRequest(@SerializedName("phone") val phone: String?) {
    companion object {
        /**
         * Normalizes the raw number with PhoneNumberHelper before wrapping it, so callers may pass
         * it unformatted.
         */
        fun fromRawPhone(rawPhone: String?): DCGetCallerIdNetworksRequest {
            return DCGetCallerIdNetworksRequest(
                PhoneNumberHelper.normalizePhone(rawPhone))
        }
    }
}
