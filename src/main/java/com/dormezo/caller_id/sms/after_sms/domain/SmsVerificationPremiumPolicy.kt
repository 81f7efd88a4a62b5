package com.dormezo.caller_id.sms.after_sms.domain

import android.content.Context

import com.dormezo.utils.Debug
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider

import unnamed.EntryPointAccess
import unnamed.FeatureFlags
import unnamed.PrefsStore
import unnamed.PremiumAnalytics

/**
 * Decides whether an after-SMS fraud-check session may start and when the premium promo
 * should be shown, based on how many spam/fraud verdicts the user already got for free
 * and the premium status.
 *
 * Rules:
 *  - [SessionDecision.Allowed] is returned for premium users, and for free users while the
 *    detection count is below the free limit.
 *  - Past that limit, each session is counted as a limited session and
 *    [SessionDecision.OverLimit] asks for the promo on every promo-interval-th one.
 *  - For free users the detection count grows only on spam/fraud verdicts. Premium users
 *    have both counters reset when a session starts.
 */
class SmsVerificationPremiumPolicy(
    private val analytics: Analytics,
    private val state: PrefsStore = PrefsStore,
    private val isPremium: () -> Boolean = { FeatureFlags.isPremium() },
) {

    private companion object {
        const val LOG_TAG = "SmsPromo"
    }

    constructor(context: Context) : this(
        analytics = EntryPointAccess.getEntryPoint(context).analytics(),
    ) {
        premiumFeatureUsedTracker = {
            PremiumAnalytics.fromContext(context).trackPremiumFeatureUsed("sms_fraud_verification")
        }
    }

    private var premiumFeatureUsedTracker: () -> Unit = {}

    private fun baseParams(): Map<String, Any> = mapOf("sub_screen_name" to "after_sms")

    private fun getFreeLimit(): Int {
        return SmsVerificationPromoDebugConfig.getFreeLimit()
    }

    private fun getPromoInterval(): Int {
        return SmsVerificationPromoDebugConfig.getPromoInterval()
    }

    private fun recordPositiveSpamDetection() {
        val updated = state.smsSpamVerificationDetectionCount + 1
        state.smsSpamVerificationDetectionCount = updated
        Debug.Log.d(LOG_TAG, "recordPositiveSpamDetection -> smsSpamVerificationDetectionCount=$updated")
        if (updated == getFreeLimit()) {
            trackLimitReached()
        }
    }

    private fun trackLimitReached() {
        analytics.track(EventToProvider.sms_verification_limit_reached, baseParams())
    }

    private fun trackVerificationShown() {
        analytics.track(EventToProvider.sms_verification_shown, baseParams())
    }

    /**
     * Records an AI spam verdict for free users; no-op for premium users.
     */
    fun onAiSpamDetected() {
        if (isPremium()) return
        // Fall through to the same counter bump that onCallerIdFraudDetected uses.
        recordPositiveSpamDetection()
    }

    fun onCallerIdFraudDetected() {
        if (isPremium()) return
        recordPositiveSpamDetection()
    }

    /**
     * Clears both the detection counter and the limited-session counter.
     */
    fun resetVerificationQuota() {
        if (state.smsSpamVerificationDetectionCount != 0) {
            state.smsSpamVerificationDetectionCount = 0
        }
        if (state.smsSpamVerificationLimitedSessionCount != 0) {
            state.smsSpamVerificationLimitedSessionCount = 0
        }
    }

    fun startSession(serverSpamOrFraud: Boolean): SessionDecision {
        val detectionCount = state.smsSpamVerificationDetectionCount
        val freeDetectionLimit = getFreeLimit()
        val promoInterval = getPromoInterval()
        Debug.Log.d(
            LOG_TAG,
            "startSession: premium=${isPremium()}, detectionCount=$detectionCount, " +
                "freeLimit=$freeDetectionLimit, promoInterval=$promoInterval, serverSpamOrFraud=$serverSpamOrFraud",
        )

        return if (isPremium()) {
            resetVerificationQuota()
            Debug.Log.d(LOG_TAG, "startSession -> Allowed (premium user, quota reset)")
            premiumFeatureUsedTracker.invoke()
            SessionDecision.Allowed
        } else if (detectionCount >= freeDetectionLimit) {
            val currentLimitedSessionCount = state.smsSpamVerificationLimitedSessionCount
            val limitedSessionCount = currentLimitedSessionCount + 1
            state.smsSpamVerificationLimitedSessionCount = limitedSessionCount
            val shouldShowPromo = limitedSessionCount % promoInterval == 0
            Debug.Log.d(
                LOG_TAG,
                "startSession -> OverLimit: limitedSession=$limitedSessionCount, " +
                    "showPromo=$shouldShowPromo (sessions % interval = ${limitedSessionCount % promoInterval})",
            )
            SessionDecision.OverLimit(showPromo = shouldShowPromo)
        } else {
            trackVerificationShown()
            if (serverSpamOrFraud) {
                recordPositiveSpamDetection()
            }
            Debug.Log.d(
                LOG_TAG,
                "startSession -> Allowed (within free limit, newDetectionCount=${state.smsSpamVerificationDetectionCount})",
            )
            SessionDecision.Allowed
        }
    }

    fun trackPromoClicked() {
        Debug.Log.d(LOG_TAG, "trackPromoClicked")
        analytics.track(EventToProvider.sms_verification_promo_clicked, baseParams())
    }

    fun trackPromoShown() {
        Debug.Log.d(LOG_TAG, "trackPromoShown")
        analytics.track(EventToProvider.sms_verification_promo_shown, baseParams())
    }

    sealed class SessionDecision {
        data object Allowed : SessionDecision()
        data class OverLimit(val showPromo: Boolean) : SessionDecision()
    }
}
