/*
 * Picks the promotional campaign to show from a JSON string held in remote config.
 * parseRemoteConfig reads and deserializes that string. getActivePromotion drops every campaign
 * when the top-level switch is off, keeps those whose window contains the current time, and
 * returns the highest priority. getActiveSpecialOfferCampaign also requires that push is not
 * explicitly disabled, and failures come back as null, false or an empty list rather than
 * exceptions.
 */
package com.dormezo.billing.promotional_header

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import unnamed.RemoteConfigManager

object PromotionalHeaderManager {
    /**
     * LocalizedString fields go through LocalizedStringDeserializer; all other fields use Gson's
     * default mapping.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(LocalizedString::class.java, LocalizedStringDeserializer())
        .create()

    /**
     * Returns the active promotion if its special-offer push ([CampaignNotificationConfig.enabled]) is on.
     */
    fun getActiveSpecialOfferCampaign(context: Context): CampaignConfig? {
        val activePromotion = getActivePromotion(context)
        // Only the single top campaign is checked: if its push is off, null comes back even when a
        // lower-priority active campaign has push on.
        if (activePromotion != null && hasSpecialOfferPush(activePromotion)) {
            return activePromotion
        }
        return null
    }

    /** Special-offer push only applies when [CampaignNotificationConfig.enabled] is true (default when missing = true). */
    private fun hasSpecialOfferPush(campaign: CampaignConfig): Boolean {
        return campaign.notification?.enabled != false
    }

    private fun isActive(campaign: CampaignConfig, now: Date): Boolean {
        return try {
            val start = parseDateMillis(campaign.startDate) ?: return false
            val end = parseDateMillis(campaign.endDate) ?: return false
            val nowMs = now.time
            // Both bounds are exclusive, so a now equal to the start or end millisecond counts as
            // inactive.
            nowMs > start && nowMs < end
        } catch (_: Throwable) {
            false
        }
    }

    private fun parseRemoteConfig(): PromotionalHeadersConfig? {
        return try {
            val jsonStr = RemoteConfigManager.getString("premium_promotional_campaigns")
            if (jsonStr.isBlank()) return null
            gson.fromJson(jsonStr, PromotionalHeadersConfig::class.java)
        } catch (_: Throwable) {
            null
        }
    }

    fun getActivePromotion(context: Context): CampaignConfig? {
        return try {
            val config = parseRemoteConfig() ?: return null
            if (!config.enabled) return null
            val now = Date()
            // maxByOrNull returns the first of equal maxima, so ties go to the earlier campaign in
            // the JSON, and no active campaign gives null.
            config.campaigns
                .filter { isActive(it, now) }
                .maxByOrNull { it.priority }
        } catch (_: Throwable) {
            null
        }
    }

    fun getAllRemoteConfigCampaigns(): List<CampaignConfig> {
        // Ignores the enabled switch and the time windows; the sort is stable, so equal priorities
        // keep their JSON order.
        return parseRemoteConfig()?.campaigns?.sortedByDescending { it.priority } ?: emptyList()
    }

    fun isCampaignActiveNow(campaign: CampaignConfig): Boolean {
        return isActive(campaign, Date())
    }

    fun parseDateMillis(dateString: String): Long? {
        return try {
            // Expects seconds precision with a literal Z suffix, read as UTC; text with fractional
            // seconds or a numeric offset fails to parse and yields null.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            sdf.parse(dateString)?.time
        } catch (_: Throwable) {
            null
        }
    }
}
