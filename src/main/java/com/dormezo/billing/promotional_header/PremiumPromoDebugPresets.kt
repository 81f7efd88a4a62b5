/*
 * Supplies fixed promotional campaign configs for debug use, keyed by preset strings such as
 * "christmas". campaignForPresetValue(value) maps a key to one of seven private CampaignConfig
 * constants. Its Context overload then runs the result through withDebugHeaderImage, which
 * replaces imageUrl with a per-preset export link or, when forced or when no link exists, with an
 * android.resource URI for a bundled drawable. The link and drawable tables cover six keys, and
 * only "assumption_day" gets a campaign with neither. readDebugOverrideCampaign unwraps a campaign
 * from readDebugOverride only when that returns a Preset.
 */
package com.dormezo.billing.promotional_header

import android.content.Context
import com.dormezo.syncmeapp.R

/**
 * Debug campaign presets, looked up by preset value.
 */
object PremiumPromoDebugPresets {

    const val SHARED_PREF_KEY = "pref_premium_promo_campaign_debug_override"
    /**
     * campaignForPresetValue has no branch for this value, so it maps to null, and so does the
     * Context overload.
     */
    const val NONE_PRESET_VALUE = "none"

    /**
     * Outcome of reading the debug override: Disabled carries no campaign, while Preset carries
     * the campaign to show.
     */
    sealed class DebugCampaignOverride {
        data object Disabled : DebugCampaignOverride()
        data class Preset(val campaign: CampaignConfig) : DebugCampaignOverride()
    }

    /**
     * Header image links for six keys; each equals the imageUrl already set in the matching
     * constant below, so on the default path the copied campaign keeps the same URL. A null here,
     * as for "assumption_day" or an unknown key, sends withDebugHeaderImage on to the drawable
     * table.
     */
    private fun directLinkForPreset(presetKey: String): String? = when (presetKey) {
        "cyber_monday" -> "https://drive.google.com/uc?export=view&id=15SjPSzvYEuxqsfMDMlVAL_CVGzv3P4lN"
        "valentines" -> "https://drive.google.com/uc?export=view&id=1toXmczphPNFz1wqRja5XeL44buBAdWE9"
        "christmas" -> "https://drive.google.com/uc?export=view&id=1gFQnGWl51N4M1dtz1dJFybKn8qpI5-VT"
        "black_friday" -> "https://drive.google.com/uc?export=view&id=10FipxnIeBL9JOceU-FcVq-EcclPPDz9W"
        "world_cup" -> "https://drive.google.com/uc?export=view&id=19iudH9zFLwlqfPZd_PL8zRBTuHnwvJBQ"
        "general" -> "https://drive.google.com/uc?export=view&id=13wUlx1kvTWzRQ7wNe06o6igaEAWu9mGM"
        else -> null
    }

    /**
     * Bundled drawables for the same six keys as directLinkForPreset; a null here leaves the
     * campaign's imageUrl untouched.
     */
    private fun drawableResForPreset(presetKey: String): Int? = when (presetKey) {
        "christmas" -> R.drawable.ic_christmas
        "cyber_monday" -> R.drawable.ic_cyber_monday
        "valentines" -> R.drawable.ic_valentines
        "world_cup" -> R.drawable.ic_worldcup
        "black_friday" -> R.drawable.ic_black_friday
        "general" -> R.drawable.ic_special_promotion
        else -> null
    }

    /**
     * Prefers drive.google.com export links.
     * Falls back to drawable URI only if there is no direct link for this preset.
     * Use [useDrawableForImage] to force drawables.
     */
    private fun withDebugHeaderImage(
        campaign: CampaignConfig,
        context: Context,
        presetKey: String,
        useDrawableForImage: Boolean,
    ): CampaignConfig {
        // The link is tried first and returns at once when found; with useDrawableForImage true
        // this step is skipped, so a preset that has both gets its drawable.
        if (!useDrawableForImage) {
            directLinkForPreset(presetKey)?.let { return campaign.copy(imageUrl = it) }
        }
        // With no drawable either, the campaign comes back as passed in, with whatever imageUrl it
        // already had, which may be unset.
        val resId = drawableResForPreset(presetKey) ?: return campaign
        // Builds an android.resource URI from the app's package name and the numeric resource id,
        // a scheme Android's ContentResolver can open; only imageUrl changes and every other field
        // keeps its value.
        return campaign.copy(
            imageUrl = "android.resource://${context.packageName}/$resId",
        )
    }

    /**
     * Runs the same lookup as the one-argument overload, plus header-image substitution. value
     * serves both as the campaign key and as the image key, and useDrawableForImage defaults to
     * false, so links win by default.
     */
    fun campaignForPresetValue(
        value: String,
        context: Context,
        useDrawableForImage: Boolean = false,
    ): CampaignConfig? {
        // An unknown value stops here with null, so no image lookup runs for it. For example,
        // "christmas" with defaults gives CHRISTMAS with its export link, while with
        // useDrawableForImage true it gives the ic_christmas resource URI.
        val base = campaignForPresetValue(value) ?: return null
        return withDebugHeaderImage(base, context, value, useDrawableForImage)
    }

    /** Always returns null: no debug override is read. */
    fun readDebugOverride(context: Context): DebugCampaignOverride? {
        return null
    }

    /**
     * Yields a campaign only when readDebugOverride returns a Preset; Disabled or a null result
     * both give null.
     */
    fun readDebugOverrideCampaign(context: Context): CampaignConfig? =
        (readDebugOverride(context) as? DebugCampaignOverride.Preset)?.campaign

    /** Returns null for unknown values. */
    fun campaignForPresetValue(value: String): CampaignConfig? = when (value) {
        "christmas" -> CHRISTMAS
        "valentines" -> VALENTINES
        "cyber_monday" -> CYBER_MONDAY
        "black_friday" -> BLACK_FRIDAY
        "world_cup" -> WORLD_CUP
        "general" -> GENERAL
        "assumption_day" -> ASSUMPTION_DAY
        else -> null
    }

    /**
     * Priorities across the seven constants run from 0 for GENERAL to 6 for ASSUMPTION_DAY with no
     * repeats, so a pick by highest priority never ties among them. This window lasts a single
     * day, and its base plan ids are shared with BLACK_FRIDAY and WORLD_CUP.
     */
    private val CYBER_MONDAY = CampaignConfig(
        id = "cyber_monday_2026",
        priority = 3,
        startDate = "2026-12-01T00:00:00Z",
        endDate = "2026-12-02T00:00:00Z",
        imageUrl = "https://drive.google.com/uc?export=view&id=15SjPSzvYEuxqsfMDMlVAL_CVGzv3P4lN",
        titleText = LocalizedString("Get your discount"),
        priceText = LocalizedString("Only $1.66 / month"),
        ctaText = LocalizedString("Claim Now"),
        backgroundGradientStartColor = "#07022a",
        backgroundColor = "#0A0437",
        backgroundGradientEndColor = "#07397D",
        ctaColor = "#FF5020",
        accentColor = "#F9D012",
        badgeColor = "#40BBFF",
        annuallyBasePlanId = "discount-80-annually",
        monthlyBasePlanId = "discount-80-monthly",
        dark = CampaignDarkColorsConfig(
            backgroundGradientStartColor = "#052366",
            accentColor = "#40BBFF",
            badgeColor = "#007AFF",
        ),
    )

    /**
     * The dark overrides here set screenBackgroundColor rather than a gradient start color; the
     * base plan ids are shared with ASSUMPTION_DAY.
     */
    private val CHRISTMAS = CampaignConfig(
        id = "christmas_2026",
        priority = 4,
        startDate = "2026-12-20T00:00:00Z",
        endDate = "2026-12-26T00:00:00Z",
        imageUrl = "https://drive.google.com/uc?export=view&id=1gFQnGWl51N4M1dtz1dJFybKn8qpI5-VT",
        titleText = LocalizedString("Get your discount"),
        priceText = LocalizedString("Only $1.66 / month"),
        ctaText = LocalizedString("Claim Now"),
        backgroundGradientStartColor = "#FEE8ED",
        backgroundColor = "#FFFFFF",
        backgroundGradientEndColor = "#D9FFE9",
        ctaColor = "#EA013F",
        accentColor = "#4AC54D",
        badgeColor = "#EA013F",
        annuallyBasePlanId = "discount-50-annually",
        monthlyBasePlanId = "discount-50-monthly",
        dark = CampaignDarkColorsConfig(
            screenBackgroundColor = "#000000",
            accentColor = "#EA013F",
            badgeColor = "#00FF6C",
        ),
    )

    /**
     * Sets no badgeColor in either the light or the dark colors, and its base plan ids are used by
     * no other preset.
     */
    private val VALENTINES = CampaignConfig(
        id = "valentines_2026",
        priority = 1,
        startDate = "2026-02-10T00:00:00Z",
        endDate = "2026-02-16T00:00:00Z",
        imageUrl = "https://drive.google.com/uc?export=view&id=1toXmczphPNFz1wqRja5XeL44buBAdWE9",
        titleText = LocalizedString("Get your discount"),
        priceText = LocalizedString("Only $1.66 / month"),
        ctaText = LocalizedString("Claim Now"),
        backgroundGradientStartColor = "#F8E0E4",
        backgroundColor = "#FFFFFF",
        backgroundGradientEndColor = "#F8E0E4",
        ctaColor = "#BA0015",
        accentColor = "#BA0015",
        annuallyBasePlanId = "discount-40-annually",
        monthlyBasePlanId = "discount-40-monthly",
        dark = CampaignDarkColorsConfig(
            screenBackgroundColor = "#000000",
            backgroundGradientStartColor = "#F3D4D7",
            accentColor = "#D2383E",
        ),
    )

    /**
     * Light badgeColor is left out, and the dark block sets only badgeColor, to the same value as
     * ctaColor and accentColor.
     */
    private val BLACK_FRIDAY = CampaignConfig(
        id = "black_friday_2026",
        priority = 2,
        startDate = "2026-11-27T00:00:00Z",
        endDate = "2026-11-30T00:00:00Z",
        imageUrl = "https://drive.google.com/uc?export=view&id=10FipxnIeBL9JOceU-FcVq-EcclPPDz9W",
        titleText = LocalizedString("Get your discount"),
        priceText = LocalizedString("Only $1.66 / month"),
        ctaText = LocalizedString("Claim Now"),
        backgroundGradientStartColor = "#3C454C",
        backgroundColor = "#000000",
        backgroundGradientEndColor = "#4A3600",
        ctaColor = "#FFC02E",
        accentColor = "#FFC02E",
        annuallyBasePlanId = "discount-80-annually",
        monthlyBasePlanId = "discount-80-monthly",
        dark = CampaignDarkColorsConfig(
            badgeColor = "#FFC02E",
        ),
    )

    /**
     * One of two presets with a notification block, both with enabled true, which
     * hasSpecialOfferPush in PromotionalHeaderManager would accept. The notification carries its
     * own image link, which withDebugHeaderImage never touches because it only replaces the
     * top-level imageUrl; there is no dark block.
     */
    private val WORLD_CUP = CampaignConfig(
        id = "world_cup_2026",
        priority = 5,
        startDate = "2026-06-11T00:00:00Z",
        endDate = "2026-07-19T00:00:00Z",
        imageUrl = "https://drive.google.com/uc?export=view&id=19iudH9zFLwlqfPZd_PL8zRBTuHnwvJBQ",
        titleText = LocalizedString("Get your discount"),
        priceText = LocalizedString("Only $1.66 / month"),
        ctaText = LocalizedString("Claim Now"),
        backgroundGradientStartColor = "#0B3D2E",
        backgroundColor = "#0B3D2E",
        backgroundGradientEndColor = "#11633F",
        ctaColor = "#FFC02E",
        accentColor = "#FFC02E",
        annuallyBasePlanId = "discount-80-annually",
        monthlyBasePlanId = "discount-80-monthly",
        notification = CampaignNotificationConfig(
            enabled = true,
            title = LocalizedString("\uD83C\uDFC6 World Cup Special Offer"),
            body = LocalizedString("\u26BD Enjoy the World Cup with peace of mind. Get Premium at a special price and unlock advanced fraud protection, Caller ID, and more!"),
            cta = LocalizedString("Upgrade now"),
            imageUrl = "https://drive.google.com/uc?export=view&id=1SNyol8ToBNoz22yXmT-4s4oBMyy0TkJq",
            everyNDays = 4,
        ),
    )

    /**
     * No imageUrl or priceText is set here, and "assumption_day" has neither a direct link nor a
     * drawable, so withDebugHeaderImage returns this campaign as is.
     */
    private val ASSUMPTION_DAY = CampaignConfig(
        id = "assumption_day_2026",
        priority = 6,
        startDate = "2026-08-15T00:00:00Z",
        endDate = "2026-08-18T00:00:00Z",
        titleText = LocalizedString("Get your discount"),
        ctaText = LocalizedString("Claim Now"),
        backgroundGradientStartColor = "#EDF6FF",
        backgroundColor = "#FFFFFF",
        backgroundGradientEndColor = "#D8EDFF",
        ctaColor = "#017AFF",
        accentColor = "#017AFF",
        annuallyBasePlanId = "discount-50-annually",
        monthlyBasePlanId = "discount-50-monthly",
        notification = CampaignNotificationConfig(
            enabled = true,
            title = LocalizedString("Happy Assumption Day!"),
            body = LocalizedString("Enjoy a special holiday gift - 50% OFF Premium for a limited time."),
            cta = LocalizedString("Upgrade now"),
            everyNDays = 4,
        ),
        dark = CampaignDarkColorsConfig(
            screenBackgroundColor = "#000000",
        ),
    )

    /**
     * Lowest priority, 0, and its window spans those of the six others, which do not overlap one
     * another. During any other preset's window, a pick by highest priority would therefore choose
     * that preset over this one; its base plan ids are the only ones without the "discount-"
     * prefix.
     */
    private val GENERAL = CampaignConfig(
        id = "general_promo",
        priority = 0,
        startDate = "2026-01-01T00:00:00Z",
        endDate = "2026-12-31T00:00:00Z",
        imageUrl = "https://drive.google.com/uc?export=view&id=13wUlx1kvTWzRQ7wNe06o6igaEAWu9mGM",
        titleText = LocalizedString("Get your discount"),
        priceText = LocalizedString("Only $1.66 / month"),
        ctaText = LocalizedString("Claim Now"),
        backgroundGradientStartColor = "#EDF6FF",
        backgroundColor = "#FFFFFF",
        backgroundGradientEndColor = "#D8EDFF",
        ctaColor = "#017AFF",
        accentColor = "#017AFF",
        annuallyBasePlanId = "annually",
        monthlyBasePlanId = "monthly",
        dark = CampaignDarkColorsConfig(
            screenBackgroundColor = "#000000",
        ),
    )

}
