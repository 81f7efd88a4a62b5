/*
 * Request body for a spam or fraud report, carrying the number, its shown and suggested names and
 * both flags.
 */
package com.dormezo.web_services.caller_id.data_contract.request

import com.google.gson.annotations.SerializedName
import unnamed.PhoneHelper as PhoneNumberHelper

/**
 * Data-contract in order to report spam to server
 */
data class DCReportSpamRequest(
    @SerializedName("phone") val phone: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("suggested_name") val suggestedName: String?,
    @SerializedName("is_spam") val isSpam: Boolean,
    @SerializedName("is_fraud") val isFraud: Boolean
) {
    companion object {
        /**
         * Runs the raw number through PhoneNumberHelper.normalizePhone and passes the names and
         * flags unchanged, so callers hand over an unformatted number; a null number is still
         * given to the helper.
         */
        fun fromRawPhone(rawPhone: String?, name: String?, suggestedName: String?, isSpam: Boolean, isFraud: Boolean): DCReportSpamRequest
                = DCReportSpamRequest(
            PhoneNumberHelper.normalizePhone(rawPhone),
            name, suggestedName, isSpam, isFraud)
    }
}
