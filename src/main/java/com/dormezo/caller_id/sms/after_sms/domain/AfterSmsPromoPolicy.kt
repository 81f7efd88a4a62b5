/*
 * Decides whether the after-SMS promo may be shown when the SMS app closes. It combines spam and
 * shown counters persisted in PrefsStore with a per-instance flag that records whether spam was
 * counted in this session. recordSpamDetectionForSession has to run before shouldShowPromoOnClose
 * for that flag to be set, and onPromoShown raises the shown count that the cap is checked
 * against. Threshold and cap are read fresh from AfterSmsPromoDebugConfig on every use, and
 * analytics events report shows, CTA clicks and purchase starts.
 */
package com.dormezo.caller_id.sms.after_sms.domain

import android.content.Context
import com.dormezo.utils.Debug
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import unnamed.EntryPointAccess
import unnamed.FeatureFlags
import unnamed.PrefsStore

/**
 * Tracks spam-after-SMS session counts, promo caps, and analytics for the after-SMS promo.
 *
 * @param isPremium defaults to the billing entitlement check.
 */
class AfterSmsPromoPolicy(
    private val analytics: Analytics,
    private val state: PrefsStore = PrefsStore,
    private val isPremium: () -> Boolean = { FeatureFlags.BillingEntitlements.isPremium() },
) {
    // Takes Analytics from the entry point and keeps the default PrefsStore and premium check.
    constructor(appContext: Context) : this(
        analytics = EntryPointAccess.getEntryPoint(appContext).analytics,
    )

    // Exists only as long as this instance, so a session here means this object's lifetime. The
    // flag limits the spam increment to once and is also required for eligibility.
    private var spamCountedThisSession = false

    private val maxShowCount: Int
        get() = AfterSmsPromoDebugConfig.maxShowCount

    private val spamCountThreshold: Int
        get() = AfterSmsPromoDebugConfig.spamCountThreshold

    /** Call when the promo is actually presented to the user. */
    fun onPromoShown() {
        // shouldShowPromoOnClose compares this incremented count with the cap; for example, a cap
        // of 2 allows shows only while the count is 0 or 1.
        state.afterSmsPromoShownCount = state.afterSmsPromoShownCount + 1
        analytics.track(
            EventToProvider.after_sms_promo_shown,
            mapOf(
                "sms_spam_count" to state.afterSmsPromoSpamCount,
                "cap_count" to maxShowCount,
            ),
        )
    }

    /** Increments the shared spam count at most once per session. */
    fun recordSpamDetectionForSession() {
        // Premium users never add to the spam count, and the session flag stays false for them.
        if (isPremium()) return
        if (spamCountedThisSession) return
        spamCountedThisSession = true
        val spamCount = state.afterSmsPromoSpamCount + 1
        state.afterSmsPromoSpamCount = spamCount
        Debug.Log.d(LOG_TAG, "recordSpamDetectionForSession -> afterSmsPromoSpamCount=$spamCount")
    }

    /**
     * @param otherUpsellShownThisSession true if another upsell was already presented this app session.
     * @return true if the promo should be shown when the SMS app closes.
     */
    fun shouldShowPromoOnClose(otherUpsellShownThisSession: Boolean): Boolean {
        if (isPremium()) {
            return false
        }
        if (AfterSmsPromoDebugConfig.isForceMessageSpam) {
            recordSpamDetectionForSession()
        }
        val spamTotal = state.afterSmsPromoSpamCount
        val shown = state.afterSmsPromoShownCount
        val threshold = spamCountThreshold
        val cap = maxShowCount
        Debug.Log.d(
            LOG_TAG,
            "shouldShowPromoOnClose: thisMessageSpam=$spamCountedThisSession, spamCount=$spamTotal, " +
                "threshold=$threshold, shownCount=$shown, cap=$cap, otherUpsellShown=$otherUpsellShownThisSession",
        )
        // Worked case: threshold 3, spamTotal 3, shown 1, cap 2, with no other upsell, passes
        // every check and returns true. A shown count of 2 would fail the cap check instead.
        if (!spamCountedThisSession) {
            return false
        }
        if (spamTotal < threshold) {
            return false
        }
        if (shown >= cap) {
            return false
        }
        if (otherUpsellShownThisSession) {
            Debug.Log.d(LOG_TAG, "shouldShowPromoOnClose -> deferred (another upsell shown this session)")
            return false
        }
        return true
    }

    fun trackCtaClicked(unlockNow: Boolean) {
        analytics.track(
            EventToProvider.after_sms_promo_cta_clicked,
            mapOf(
                "cta" to if (unlockNow) "unlock_now" else "dismissed",
            ),
        )
    }

    fun trackPurchaseStarted() {
        analytics.track(EventToProvider.after_sms_promo_purchase_started)
    }

    private companion object {
        const val LOG_TAG = "SmsPromo"
    }
}
