/*
 * Top level of the remote campaigns JSON; a missing key leaves it disabled with no campaigns.
 */
package com.dormezo.billing.promotional_header

import com.google.gson.annotations.SerializedName

data class PromotionalHeadersConfig(
    @SerializedName("enabled") val enabled: Boolean = false,
    @SerializedName("campaigns") val campaigns: List<CampaignConfig> = emptyList()
)
