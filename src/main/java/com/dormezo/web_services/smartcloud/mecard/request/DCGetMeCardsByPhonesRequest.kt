/*
 * Request body that sends phone numbers under the JSON key "data".
 */
package com.dormezo.web_services.smartcloud.mecard.request

import com.google.gson.annotations.SerializedName

import unnamed.PhoneHelper

data class DCGetMeCardsByPhonesRequest(@SerializedName("data")
                                       val phones: List<String>) {
    companion object {
        /**
         * Passes the raw numbers through PhoneHelper.normalizePhones before wrapping them in the
         * request.
         */
        fun fromRawPhones(rawPhones: Collection<String>): DCGetMeCardsByPhonesRequest =
                DCGetMeCardsByPhonesRequest(PhoneHelper.normalizePhones(rawPhones))
    }
}
