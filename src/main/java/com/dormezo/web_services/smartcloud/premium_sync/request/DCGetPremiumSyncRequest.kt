/*
 * Request body for premium sync, with phones and response type under upper-case JSON keys.
 */
package com.dormezo.web_services.smartcloud.premium_sync.request

import com.google.gson.annotations.SerializedName

data class DCGetPremiumSyncRequest(
        @SerializedName("PHONES")
        val phones: List<String>,
        @SerializedName("RESPONSE_TYPE")
        val responseType: String
)
