/*
 * Identifies a SIM by subscription id and an optional phone number.
 */
package me.sync.sim

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SimCardId(
    @SerializedName("subscriptionId") val subscriptionId: Int,
    @SerializedName("number") val number: String?
)
