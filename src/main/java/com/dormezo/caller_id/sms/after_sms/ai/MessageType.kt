/*
 * Maps the message categories of an SMS analysis to their wire strings and to string resources for
 * alert and description text. Incoming strings are trimmed and lowercased, then looked up among
 * current wire names and then among legacy ones. getByName falls back to UNKNOWN for unrecognized
 * text, and isUnmapped reports whether that fallback would happen. Two predicates split the
 * categories, one for spam or fraud and one for notification dismissal.
 */
package com.dormezo.caller_id.sms.after_sms.ai

import androidx.annotation.StringRes
import com.dormezo.syncmeapp.R
import java.util.Locale

enum class MessageType(
    val wireName: String,
    @StringRes val alertMessageRes: Int,
    @StringRes val descriptionRes: Int,
) {
    PHISHING(
        wireName = "phishing",
        alertMessageRes = R.string.cid_ai_msg_phishing_alert,
        descriptionRes = R.string.cid_ai_msg_phishing_description,
    ),
    SCAM_THREAT(
        wireName = "scam_threat",
        alertMessageRes = R.string.cid_ai_msg_scam_threat_alert,
        descriptionRes = R.string.cid_ai_msg_scam_threat_description,
    ),
    SCAM_PRIZE(
        wireName = "scam_prize",
        alertMessageRes = R.string.cid_ai_msg_scam_prize_alert,
        descriptionRes = R.string.cid_ai_msg_scam_prize_description,
    ),
    SPAM_MARKETING(
        wireName = "spam_marketing",
        alertMessageRes = R.string.cid_ai_msg_spam_marketing_alert,
        descriptionRes = R.string.cid_ai_msg_spam_marketing_description,
    ),
    PROMOTIONAL(
        wireName = "promotional",
        alertMessageRes = R.string.cid_ai_msg_promotional_alert,
        descriptionRes = R.string.cid_ai_msg_promotional_description,
    ),
    TRANSACTIONAL(
        wireName = "transactional",
        alertMessageRes = R.string.cid_ai_msg_transactional_alert,
        descriptionRes = R.string.cid_ai_msg_transactional_description,
    ),
    OTP(
        wireName = "otp",
        alertMessageRes = R.string.cid_ai_msg_otp_alert,
        descriptionRes = R.string.cid_ai_msg_otp_description,
    ),
    SERVICE_INFO(
        wireName = "service_info",
        alertMessageRes = R.string.cid_ai_msg_service_info_alert,
        descriptionRes = R.string.cid_ai_msg_service_info_description,
    ),
    PERSONAL(
        wireName = "personal",
        alertMessageRes = R.string.cid_ai_msg_personal_alert,
        descriptionRes = R.string.cid_ai_msg_personal_description,
    ),
    UNKNOWN(
        wireName = "unknown",
        alertMessageRes = R.string.cid_ai_msg_unknown_alert,
        descriptionRes = R.string.cid_spam_explanation,
    );

    /**
     * True only for the four spam and scam categories; the exhaustive when forces a decision for
     * any new entry.
     */
    fun isSpamOrFraud(): Boolean {
        return when (this) {
            PHISHING,
            SCAM_THREAT,
            SCAM_PRIZE,
            SPAM_MARKETING -> true

            PROMOTIONAL,
            TRANSACTIONAL,
            OTP,
            SERVICE_INFO,
            PERSONAL,
            UNKNOWN -> false
        }
    }

    /**
     * Narrower than isSpamOrFraud: SPAM_MARKETING counts as spam but does not dismiss the
     * notification.
     */
    val shouldDismissNotification: Boolean
        get() = when (this) {
            PHISHING,
            SCAM_THREAT,
            SCAM_PRIZE -> true

            SPAM_MARKETING,
            PROMOTIONAL,
            TRANSACTIONAL,
            OTP,
            SERVICE_INFO,
            PERSONAL,
            UNKNOWN -> false
        }

    companion object {
        /**
         * Built from entries, so a new constant's wire name is found without editing this map;
         * associateBy keeps the last entry if two wire names collide.
         */
        private val BY_WIRE_NAME = entries.associateBy { it.wireName }

        // Older wire names still accepted and mapped onto current types
        private val LEGACY_WIRE_NAMES = mapOf(
            "fraud" to PHISHING,
            "spam" to SPAM_MARKETING,
            "safe" to SERVICE_INFO,
        )

        // Returns null for a missing or blank value, UNKNOWN for an unrecognized one
        fun getByName(value: String?): MessageType? {
            if (value.isNullOrBlank()) return null

            val normalized = normalizeWireName(value)
            // Current names win over legacy ones; e.g. " Fraud " normalizes to "fraud", misses
            // BY_WIRE_NAME and yields PHISHING, while "xyz" yields UNKNOWN.
            return BY_WIRE_NAME[normalized]
                ?: LEGACY_WIRE_NAMES[normalized]
                ?: UNKNOWN
        }

        fun isUnmapped(value: String?): Boolean {
            // Blank input is not counted as unmapped, matching getByName's null result rather than
            // its UNKNOWN fallback.
            if (value.isNullOrBlank()) return false

            val normalized = normalizeWireName(value)
            return normalized !in BY_WIRE_NAME && normalized !in LEGACY_WIRE_NAMES
        }

        private fun normalizeWireName(value: String): String {
            return value.trim().lowercase(Locale.US)
        }
    }
}
