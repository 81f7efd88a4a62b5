/*
 * Gson body for a phone info lookup that sends phones, optional network type filters and a flag
 * saying whether names are wanted.
 */
package com.dormezo.web_services.smartcloud.sync.request

import com.google.gson.annotations.SerializedName
import unnamed.PhoneHelper

data class DCGetPhoneInfoRequest(
    @SerializedName("SOCIAL_NETWORK_TYPES")
    val socialTypes: List<String>?,

    @SerializedName("PHONES")
    val phones: List<String>,

    @SerializedName("NAMES")
    val isNamesRequired: Boolean
) {
    companion object {
        /**
         * Runs the raw phones through PhoneHelper.normalizePhones before building the request;
         * calling the constructor directly sends the phones exactly as given.
         */
        fun fromRawPhones(socialTypes: List<String>?, rawPhones: Collection<String>, isNamesRequired: Boolean) = DCGetPhoneInfoRequest(socialTypes, PhoneHelper.normalizePhones(rawPhones), isNamesRequired)
    }
}
