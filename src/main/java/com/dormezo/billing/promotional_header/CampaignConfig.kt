/*
 * Holds one promotional header campaign as read from JSON: its id, priority, start and end date
 * strings, image, localized texts, colors, base plan ids and optional notification and dark color
 * settings. Nothing here parses the dates or colors, so they stay raw strings.
 */
package com.dormezo.billing.promotional_header

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor; Gson can then keep
 * these defaults for fields missing from the JSON.
 */
data class CampaignConfig(
    @SerializedName("id") val id: String = "",
    @SerializedName("priority") val priority: Int = 0,
    @SerializedName("startDate") val startDate: String = "",
    @SerializedName("endDate") val endDate: String = "",
    @SerializedName("imageUrl") val imageUrl: String = "",
    @SerializedName("titleText") val titleText: LocalizedString = LocalizedString(),
    @SerializedName("priceText") val priceText: LocalizedString? = null,
    @SerializedName("ctaText") val ctaText: LocalizedString = LocalizedString(),
    @SerializedName("backgroundColor") val backgroundColor: String = "#EDF6FF",
    @SerializedName("backgroundGradientStartColor") val backgroundGradientStartColor: String? = null,
    @SerializedName("backgroundGradientEndColor") val backgroundGradientEndColor: String? = null,
    @SerializedName("badgeColor") val badgeColor: String = "#017AFF",
    @SerializedName("ctaColor") val ctaColor: String = "#017AFF",
    @SerializedName("accentColor") val accentColor: String? = null,
    @SerializedName("annuallyBasePlanId") val annuallyBasePlanId: String? = null,
    @SerializedName("monthlyBasePlanId") val monthlyBasePlanId: String? = null,
    @SerializedName("notification") val notification: CampaignNotificationConfig? = null,
    @SerializedName("dark") val dark: CampaignDarkColorsConfig? = null,
)
