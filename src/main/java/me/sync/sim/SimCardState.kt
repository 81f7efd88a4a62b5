/*
 * Records a SIM and whether it is selected; selection defaults to true.
 */
package me.sync.sim

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SimCardState(
    @SerializedName("id") val id: SimCardId,
    @SerializedName("isSelected") val isSelected: Boolean = true
)
