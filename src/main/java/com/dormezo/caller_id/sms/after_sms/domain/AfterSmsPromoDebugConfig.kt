/*
 * Resolves the after-SMS promo's spam-count threshold and show cap from an integer override or
 * remote config, clamps both, and lets debug tooling reset or seed the PrefsStore counters.
 * statusSummary combines the resolved values, where each came from, the stored counters and the
 * force-spam flag into a multi-line report.
 */
package com.dormezo.caller_id.sms.after_sms.domain

import android.content.Context
import unnamed.PrefsStore
import unnamed.RemoteConfigManager
import unnamed.SharedPreferencesProvider

/** Debug settings and status for the after-SMS promo; override keys are read from SharedPreferences. */
object AfterSmsPromoDebugConfig {

    const val PREF_SPAM_COUNT_OVERRIDE = "pref_after_sms_promo_spam_count_debug_override"
    const val PREF_MAX_SHOW_COUNT_OVERRIDE = "pref_after_sms_promo_max_show_count_debug_override"
    const val PREF_FORCE_MESSAGE_SPAM = "pref_after_sms_promo_force_message_spam_debug_override"

    /**
     * A null result makes both getters below fall back to their remote config value.
     */
    private fun readIntOverride(key: String): Int? = null

    /**
     * Clamped to at least 1, so a remote value of 0 or -5 still yields a threshold of 1.
     */
    val spamCountThreshold: Int
        get() = (readIntOverride(PREF_SPAM_COUNT_OVERRIDE)
            ?: remoteSpamCountThreshold()).coerceAtLeast(1)

    /**
     * Clamped to at least 0; with a cap of 0, the policy's shown >= cap check blocks every show.
     */
    val maxShowCount: Int
        get() = (readIntOverride(PREF_MAX_SHOW_COUNT_OVERRIDE)
            ?: remoteMaxShowCount()).coerceAtLeast(0)

    /**
     * The remote Long is narrowed with toInt, which keeps only the low 32 bits of values outside
     * the Int range.
     */
    fun remoteSpamCountThreshold(): Int =
        RemoteConfigManager.getLong("after_sms_promo_spam_count").toInt()

    fun remoteMaxShowCount(): Int =
        RemoteConfigManager.getLong("after_sms_promo_max_show_count").toInt()

    val isForceMessageSpam: Boolean
        get() = false

    fun resetCounters() {
        PrefsStore.afterSmsPromoSpamCount = 0
        PrefsStore.afterSmsPromoShownCount = 0
    }

    /**
     * Sets the stored count to exactly the current threshold, so the policy's spam-total check
     * already passes on the next counted session.
     */
    fun setSpamCountAtThreshold() {
        PrefsStore.afterSmsPromoSpamCount = spamCountThreshold
    }

    fun statusSummary(context: Context): String {
        val spam = PrefsStore.afterSmsPromoSpamCount
        val shown = PrefsStore.afterSmsPromoShownCount
        val spamOverride = readOverride(context, PREF_SPAM_COUNT_OVERRIDE)
        val capOverride = readOverride(context, PREF_MAX_SHOW_COUNT_OVERRIDE)
        return buildString {
            append("Spam count before promo: ${spamCountThreshold}")
            append(
                if (spamOverride != null) {
                    " (override)"
                } else {
                    " (remote=${remoteSpamCountThreshold()})"
                },
            )
            append('\n')
            append("Max times to show: ${maxShowCount}")
            append(
                if (capOverride != null) {
                    " (override)"
                } else {
                    " (remote=${remoteMaxShowCount()})"
                },
            )
            append('\n')
            append("Detected spam count: $spam, dialog shown count: $shown")
            if (isForceMessageSpam) {
                append("\nEvery message is marked as spam (debug)")
            }
        }
    }

    /**
     * Blank or whitespace-only stored strings count as absent and return null, the same as a
     * missing key.
     */
    fun readOverride(context: Context, key: String): String? {
        val raw = SharedPreferencesProvider.getPreferences(context).getString(key, null)
        return raw?.takeIf { it.isNotBlank() }
    }
}
