/*
 * Server reply to a caller-name report: whether a reward was granted, and if not why, plus any
 * purchases that result. It also carries the error code and description fields that
 * ICallerIdResponse requires, with 0 and null as defaults.
 */
package com.dormezo.web_services.retrofit

import com.google.gson.annotations.SerializedName
import com.dormezo.billing.data.api.UnifiedProduct

data class ReportCallerNameResponse(
        @SerializedName("rewarded")
        val rewarded: Boolean = false,
        @SerializedName("reward_reject_reason")
        val rewardRejectReason: String? = null,
        @SerializedName("purchases")
        val purchases: List<UnifiedProduct>? = null,
        @SerializedName("error_code")
        override val errorCode: Int = 0,
        @SerializedName("error_description")
        override val errorDescription: String? = null) : ICallerIdResponse
