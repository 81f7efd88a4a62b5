/*
 * Request body for the single-number caller lookup; Gson writes the two flags under the keys
 * get_hints and is_search, and the number is sent as given.
 */
package com.dormezo.web_services.caller_id.data_contract.request

import com.google.gson.annotations.SerializedName

data class DCGetCallerIdRequest(
    @SerializedName("phone") val phone: String,
    @SerializedName("action") val action: String,
    @SerializedName("locale") val locale: String,
    @SerializedName("get_hints") val isGetHints: Boolean,
    @SerializedName("is_search") val isSearch: Boolean
)
