/*
 * Turns a remote JSON config string into scheduling rules and text overrides for premium promo
 * push notifications. Every public call re-reads and re-parses that string through
 * loadRemoteConfig, so nothing is cached between calls. A blank or unparsable value gives built-in
 * defaults: a 2-day initial delay, gaps of 0/7/14, 3 impressions and the feature on. Variant
 * settings are looked up by PromoPushType.analyticsValue. Special-offer rules ignore the remote
 * config and read the active campaign from PromotionalHeaderManager instead.
 */
package com.dormezo.promos.premium_push

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.dormezo.billing.promotional_header.CampaignNotificationConfig
import com.dormezo.billing.promotional_header.PromotionalHeaderManager
import com.dormezo.syncmeapp.App
import unnamed.FrequencyRule
import unnamed.PrefsStore
import unnamed.PromoPushType
import unnamed.PromotionType
import unnamed.RemoteConfigManager

object PremiumPromoPushConfig {
    private val gson = Gson()
    /**
     * Fallback gap list, used both by the default rule and when a variant gives no daysBetween.
     */
    private val defaultDaysBetween = listOf(0, 7, 14)

    /**
     * Root of the remote JSON; variants is keyed by the PromoPushType analytics value.
     */
    data class RemoteConfig(
        @SerializedName("enabled") val enabled: Boolean = true,
        @SerializedName("variants") val variants: Map<String, VariantConfig>? = null
    )

    data class VariantConfig(
        @SerializedName("enabled") val enabled: Boolean = true,
        @SerializedName("initDelayDays") val initDelayDays: Int? = null,
        @SerializedName("daysBetween") val daysBetween: List<Int>? = null,
        @SerializedName("maxImpressions") val maxImpressions: Int? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("body") val body: String? = null,
        @SerializedName("cta") val cta: String? = null,
        @SerializedName("imageDrawable") val imageDrawable: String? = null
    )

    fun buildPromoSettings(promoType: PromotionType): FrequencyRule {
        // Promotion types other than the three notification types get the default rule without
        // reading the remote config at all.
        val variant = mapPromoTypeToVariant(promoType) ?: return buildDefaultPromoSettings()
        val remoteConfig = loadRemoteConfig()
        val variantConfig = remoteConfig?.variants?.get(variant.analyticsValue)
        val initDelayDays = variantConfig?.initDelayDays ?: 2
        // An empty list counts as missing, so "daysBetween": [] still yields [0, 7, 14].
        val daysBetween = variantConfig?.daysBetween?.takeIf { it.isNotEmpty() } ?: defaultDaysBetween
        val maxImpressions = variantConfig?.maxImpressions ?: 3
        // The stored timestamps are passed as function references, so the prefs are read when the
        // rule invokes them, not now.
        val analyticsStartMillis = when (variant) {
            PromoPushType.CHURNED -> ::getPrimaryTimestampMillis
            PromoPushType.INCOMPLETE_PURCHASE -> ::getSecondaryTimestampMillis
            PromoPushType.SPECIAL_OFFER -> null
            PromoPushType.NON_PREMIUM -> null
        }
        return FrequencyRule(
            initDelayDays = initDelayDays,
            daysBetween = daysBetween,
            analyticsStartMillis = analyticsStartMillis,
            maxImpressions = maxImpressions
        )
    }

    fun buildSpecialOfferPromoSettings(): FrequencyRule {
        val app = App.INSTANCE
        val campaign = PromotionalHeaderManager.getActiveSpecialOfferCampaign(app)
        // A missing campaign, a missing notification or a value of zero or less falls back to the
        // CampaignNotificationConfig default.
        val days = campaign?.notification?.everyNDays?.takeIf { it > 0 }
            ?: CampaignNotificationConfig().everyNDays
        return FrequencyRule(
            initDelayDays = 0,
            daysBetween = listOf(0, days),
            maxImpressions = Int.MAX_VALUE,
            analyticsStartMillis = { getSpecialOfferStartMillis(app) }
        )
    }

    fun buildDefaultPromoSettings(): FrequencyRule {
        return FrequencyRule(
            initDelayDays = 2,
            daysBetween = defaultDaysBetween,
            maxImpressions = 3
        )
    }

    fun getVariantBody(variant: PromoPushType): String? {
        val remoteConfig = loadRemoteConfig()
        return remoteConfig?.variants?.get(variant.analyticsValue)?.body?.takeIf { it.isNotBlank() }
    }

    fun getVariantCta(variant: PromoPushType): String? {
        val remoteConfig = loadRemoteConfig()
        return remoteConfig?.variants?.get(variant.analyticsValue)?.cta?.takeIf { it.isNotBlank() }
    }

    fun getVariantTitle(variant: PromoPushType): String? {
        val remoteConfig = loadRemoteConfig()
        return remoteConfig?.variants?.get(variant.analyticsValue)?.title?.takeIf { it.isNotBlank() }
    }

    /**
     * The global switch overrides every variant, and a variant absent from the map counts as
     * enabled.
     */
    fun isVariantEnabled(variant: PromoPushType): Boolean {
        if (!isPromoPushEnabled()) {
            return false
        }
        val remoteConfig = loadRemoteConfig()
        val variantConfig = remoteConfig?.variants?.get(variant.analyticsValue)
        return variantConfig?.enabled ?: true
    }

    fun getVariantImageDrawable(variant: PromoPushType): String? {
        val remoteConfig = loadRemoteConfig()
        return remoteConfig?.variants?.get(variant.analyticsValue)?.imageDrawable?.takeIf { it.isNotBlank() }
    }

    fun isPromoPushEnabled(): Boolean {
        val remoteConfig = loadRemoteConfig()
        return remoteConfig?.enabled ?: true
    }

    fun hasActiveSpecialOffer(context: Context): Boolean {
        return PromotionalHeaderManager.getActiveSpecialOfferCampaign(context) != null
    }

    /**
     * Any Throwable, such as malformed JSON, becomes null, so callers fall back to their defaults
     * instead of failing.
     */
    private fun loadRemoteConfig(): RemoteConfig? {
        return try {
            val json = RemoteConfigManager.getString("premium_promo_push_notifications")
            if (json.isBlank()) {
                null
            } else {
                gson.fromJson(json, RemoteConfig::class.java)
            }
        } catch (t: Throwable) {
            null
        }
    }

    private fun getPrimaryTimestampMillis(): Long = PrefsStore.premiumSubscriptionChurnedAt
    private fun getSecondaryTimestampMillis(): Long = PrefsStore.premiumPurchaseAbandonedAt

    private fun getSpecialOfferStartMillis(app: App): Long {
        return computeSpecialOfferStartMillis(app)
    }

    private fun computeSpecialOfferStartMillis(context: Context): Long {
        // Both a missing campaign and an unparsable startDate give 0L.
        val campaign = PromotionalHeaderManager.getActiveSpecialOfferCampaign(context) ?: return 0L
        val startMillis = PromotionalHeaderManager.parseDateMillis(campaign.startDate) ?: return 0L
        val installMillis = getInstallTimeMillis(context)
        return adjustStartForInstall(startMillis, installMillis)
    }

    // When installed after the campaign started, start one day after install
    private fun adjustStartForInstall(startMillis: Long, installMillis: Long): Long {
        // With start 1,000,000 and install 2,000,000, the result is 2,000,000 + 86,400,000 =
        // 88,400,000. Equal times keep the campaign start.
        return if (installMillis > startMillis) {
            installMillis + 86400000L
        } else {
            startMillis
        }
    }

    private fun getInstallTimeMillis(context: Context): Long {
        // A positive stored timestamp wins over the package manager's first install time.
        val prefsInstall = PrefsStore.newPromoLogicStartTimestamp
        if (prefsInstall > 0) {
            return prefsInstall
        }
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        } catch (t: Throwable) {
            // A lookup failure gives 0, which never exceeds a positive start time, so the campaign
            // start is kept.
            0L
        }
    }

    /**
     * Only these three promotion types have push variants; SPECIAL_OFFER and NON_PREMIUM get no
     * analytics start time in buildPromoSettings.
     */
    private fun mapPromoTypeToVariant(promoType: PromotionType): PromoPushType? {
        return when (promoType) {
            PromotionType.NOTIFICATION_PREMIUM_UPSELL -> PromoPushType.NON_PREMIUM
            PromotionType.NOTIFICATION_PREMIUM_CHURNED -> PromoPushType.CHURNED
            PromotionType.NOTIFICATION_PREMIUM_INCOMPLETE_PURCHASE -> PromoPushType.INCOMPLETE_PURCHASE
            else -> null
        }
    }
}
