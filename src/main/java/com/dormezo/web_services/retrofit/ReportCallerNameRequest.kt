/*
 * Request body reporting a name for a phone number, with a suggested name, a reward in days and
 * call details; Gson writes each field under the key in its SerializedName.
 */
package com.dormezo.web_services.retrofit

import com.google.gson.annotations.SerializedName

data class ReportCallerNameRequest(
        @SerializedName("phone")
        val phone: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("suggested_name")
        val suggestedName: String,
        @SerializedName("days_reward")
        val daysReward: Int,
        @SerializedName("call_type")
        val callType: String?,
        @SerializedName("is_incoming")
        val isIncoming: Boolean,
        @SerializedName("mixpanel_id")
        val mixpanelId: String)
