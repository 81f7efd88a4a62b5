package com.dormezo.caller_id.sms.fraud_notification

import android.content.Context
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.sms.after_sms.domain.SmsVerificationPromoDebugConfig
import com.dormezo.utils.Debug
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import unnamed.BillingEntitlements
import unnamed.EntryPointAccess
import unnamed.PrefsStore
import unnamed.RemoteConfigManager

/**
 * Decision policy for whether the fraud/spam notification for a messaging contact is user-visible,
 * and analytics tracking for detected / shown / suppressed.
 *
 * Decision matrix:
 * - non-fraud threat (spam) -> [Decision.Show]
 * - fraud + premium -> [Decision.Suppress] (reason [SuppressReason.PREMIUM])
 * - fraud + free detection count < promo free limit -> [Decision.Suppress] (reason [SuppressReason.FREE_USAGE])
 * - fraud + free over limit -> [Decision.Show]
 *
 * Dependencies are injected; the [Context] constructor resolves [Analytics] and uses the default
 * premium, detection count and free limit sources.
 */
class SmsFraudNotificationPolicy(
    private val analytics: Analytics,
    private val detectionCount: () -> Int = { PrefsStore.smsSpamVerificationDetectionCount },
    private val isPremium: () -> Boolean = { BillingEntitlements.isPremium() },
    private val freeLimit: () -> Int = { SmsVerificationPromoDebugConfig.getFreeLimit() },
) {

    // Only analytics is resolved from the context; the other sources keep their defaults.
    constructor(context: Context) : this(
        analytics = EntryPointAccess.get(context).analytics(),
    )

    /** Threat classification for a messaging contact. */
    enum class SmsThreatType(val analyticsValue: String) {
        SPAM("spam"),
        FRAUD("fraud"),
    }

    /** Why a fraud notification is suppressed (analytics + debug). */
    enum class SuppressReason(val analyticsValue: String) {
        /** Free user within the free detection allowance. */
        FREE_USAGE("free_usage"),

        /** Premium user - completely suppressed. */
        PREMIUM("premium"),
    }

    /**
     * Result of the suppression decision for threatened contacts.
     *
     * Spam is always represented by [Show]; only fraud can lead to [Suppress].
     */
    sealed class Decision {
        /** Notification is user-visible. */
        data object Show : Decision()

        /** Notification is suppressed for [reason]. */
        data class Suppress(val reason: SuppressReason) : Decision()
    }

    /**
     * Resolves the threat classification from the resolved [ICEContact].
     *
     * Rule 1 - [ICEContact.isFraud] -> [SmsThreatType.FRAUD].
     * Rule 2 - spam markers ([ICEContact.isBigSpammer] or [ICEContact.getReportedAsSpam] > 0) -> [SmsThreatType.SPAM],
     *          unless the contact is a device contact.
     */
    fun classify(contact: ICEContact?): SmsThreatType? {
        if (contact == null) return null

        // Checked before the device-contact test, so a saved contact flagged as fraud still
        // classifies as FRAUD.
        if (contact.isFraud) return SmsThreatType.FRAUD

        // Spam markers are ignored for device contacts, which yield no threat.
        if (contact.isDeviceContact) return null

        if (contact.isBigSpammer || contact.reportedAsSpam > 0) return SmsThreatType.SPAM

        return null
    }

    /**
     * Applies the suppression decision and tracks the matching event.
     *
     * @param threatType A detected threat (spam or fraud).
     */
    fun onThreatDetected(threatType: SmsThreatType): Decision {
        Debug.Log.d(LOG_TAG, "onThreatDetected: threatType=$threatType")

        // Tracked for every fraud before the decision, so it counts suppressed and shown fraud
        // alike. Spam gets no detected event.
        if (threatType == SmsThreatType.FRAUD) {
            Debug.Log.d(LOG_TAG, "onThreatDetected: tracking sms_fraud_detected")
            analytics.track(event = EventToProvider.sms_fraud_detected)
        }

        val decision = decide(threatType)
        Debug.Log.d(LOG_TAG, "onThreatDetected: decision=$decision")

        // Exactly one of the suppressed or shown events is tracked per call.
        when (decision) {
            is Decision.Suppress -> {
                Debug.Log.d(LOG_TAG, "onThreatDetected: tracking sms_notification_suppressed (reason=${decision.reason})")
                analytics.track(
                    event = EventToProvider.sms_notification_suppressed,
                    params = mapOf("reason" to decision.reason.analyticsValue)
                )
            }

            Decision.Show -> {
                Debug.Log.d(LOG_TAG, "onThreatDetected: tracking sms_notification_shown (smsType=${threatType.analyticsValue})")
                analytics.track(
                    event = EventToProvider.sms_notification_shown,
                    params = mapOf("sms_type" to threatType.analyticsValue)
                )
            }
        }

        return decision
    }

    private fun decide(threatType: SmsThreatType): Decision {
        if (threatType != SmsThreatType.FRAUD) {
            Debug.Log.d(LOG_TAG, "decide: non-fraud threat ($threatType) -> Show")
            return Decision.Show
        }

        // Premium is checked first, so premium users are suppressed whatever their detection
        // count.
        if (isPremium()) {
            Debug.Log.d(LOG_TAG, "decide: fraud + premium -> Suppress(PREMIUM)")
            return Decision.Suppress(SuppressReason.PREMIUM)
        }

        // Both values are read through the lambdas on each call, not at construction. Nothing here
        // increments the count.
        val count = detectionCount()
        val limit = freeLimit()
        // Strict comparison: with a limit of 3, counts 0, 1 and 2 are suppressed and count 3 is
        // shown. A limit of 0 or less never gives FREE_USAGE.
        if (count < limit) {
            Debug.Log.d(LOG_TAG, "decide: fraud + free allowance ($count < $limit) -> Suppress(FREE_USAGE)")
            return Decision.Suppress(SuppressReason.FREE_USAGE)
        }

        Debug.Log.d(LOG_TAG, "decide: fraud + free over limit ($count >= $limit) -> Show")
        return Decision.Show
    }

    companion object {
        private const val LOG_TAG = "FraudSmsNotification"

        /** Rollout flag from remote config; a debug override takes precedence when set. */
        fun isSuppressionFeatureEnabled(): Boolean = when(readDebugOverride()) {
            OVERRIDE_ENABLED -> true
            OVERRIDE_DISABLED -> false
            else -> RemoteConfigManager.getBoolean("sms_fraud_notification_suppression_enabled")
        }

        /** Preference key for the debug override of the suppression flag. */
        const val PREF_SUPPRESSION_DEBUG_OVERRIDE = "pref_sms_fraud_notification_suppression_debug_override"

        const val OVERRIDE_ENABLED = "enabled"
        const val OVERRIDE_DISABLED = "disabled"

        /** No debug override is available in this build. */
        private fun readDebugOverride(): String? = null
    }
}
