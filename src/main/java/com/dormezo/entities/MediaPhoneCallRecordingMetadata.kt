/*
 * Immutable record of a phone number, start time, duration and call type, with Gson names equal to
 * the property names; only the number may be null.
 */
package com.dormezo.entities

import com.google.gson.annotations.SerializedName

import unnamed.CallType

data class MediaPhoneCallRecordingMetadata(
    @SerializedName("phoneNumber") val phoneNumber: String?,
    @SerializedName("startTime") val startTime: Long,
    @SerializedName("duration") val duration: Long,
    @SerializedName("callType") val callType: CallType,
)
