/*
 * Request body reporting a finished call: both phone numbers, contact status and phonebook name,
 * direction, duration and a timestamp already formatted as a string.
 */
package com.dormezo.web_services.caller_id.data_contract.request

import com.google.gson.annotations.SerializedName

data class DCReportCallEndedRequest(
    @SerializedName("userPhone") val userPhone: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("isContact") val isContact: Boolean,
    @SerializedName("phonebookName") val phonebookName: String?,
    @SerializedName("direction") val direction: String,
    @SerializedName("duration") val duration: Long,
    @SerializedName("timestamp") val timestamp: String)
