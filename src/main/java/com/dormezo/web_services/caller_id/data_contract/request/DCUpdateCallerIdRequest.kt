/*
 * Models a caller-ID update request whose properties Gson writes under the snake_case keys in
 * their annotations; fromRawPhone builds one from an unformatted number by first running it
 * through normalizePhone.
 */
package com.dormezo.web_services.caller_id.data_contract.request

import com.google.gson.annotations.SerializedName
import unnamed.normalizePhone

data class DCUpdateCallerIdRequest(
        @SerializedName("phone") val phone: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("suggested_name") val suggestedName: String?,
        @SerializedName("removed_hints") val removedHints: List<String>?,
        @SerializedName("added_hints") val addedHints: List<String>?) {

    companion object {
        fun fromRawPhone(rawPhone: String?,
                         name: String?,
                         suggestedName: String?,
                         removedHints: List<String>?,
                         addedHints: List<String>?): DCUpdateCallerIdRequest {
            // Only the phone is changed; name, suggested name and both hint lists pass through as
            // received, nulls included.
            return DCUpdateCallerIdRequest(rawPhone.normalizePhone(),
                    name,
                    suggestedName,
                    removedHints,
                    addedHints)
        }
    }
}
