package com.dormezo.billing.promotional_header

import com.google.gson.annotations.SerializedName

/**
 * Per-campaign notification settings: whether it is enabled, its localized texts,
 * an image URL and how many days apart it is shown.
 */
data class CampaignNotificationConfig(
    @SerializedName("enabled") val enabled: Boolean = false,
    @SerializedName("title") val title: LocalizedString = LocalizedString(),
    @SerializedName("body") val body: LocalizedString = LocalizedString(),
    @SerializedName("cta") val cta: LocalizedString = LocalizedString(),
    @SerializedName("imageUrl") val imageUrl: String = "",
    @SerializedName("everyNDays") val everyNDays: Int = 4,
)
