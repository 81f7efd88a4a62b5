package com.dormezo.web_services.retrofit

import com.google.gson.annotations.SerializedName

/**
 * Per-number model for sending caller id data from competitor providers to the server.
 */
data class CompetitorCallerDataRequestItem(
        @SerializedName("phone")
        val phone: String? = null,
        @SerializedName("callerName")
        val callerName: String? = null,
        @SerializedName("provider")
        val provider: String,
        @SerializedName("isSpam")
        val isSpam: Boolean? = null,
        @SerializedName("isFraud")
        val isFraud: Boolean? = null,
        @SerializedName("isBusiness")
        val isBusiness: Boolean? = null
)
