package com.dormezo.billing.promotional_header

import com.google.gson.annotations.SerializedName

/**
 * Dark theme color overrides for a campaign. Every field is optional and null when absent.
 */
data class CampaignDarkColorsConfig(
    @SerializedName("screenBackgroundColor") val screenBackgroundColor: String? = null,
    @SerializedName("cardBackgroundColor") val cardBackgroundColor: String? = null,
    @SerializedName("badgeColor") val badgeColor: String? = null,
    @SerializedName("accentColor") val accentColor: String? = null,
    @SerializedName("backgroundGradientStartColor") val backgroundGradientStartColor: String? = null,
    @SerializedName("backgroundGradientEndColor") val backgroundGradientEndColor: String? = null,
)
