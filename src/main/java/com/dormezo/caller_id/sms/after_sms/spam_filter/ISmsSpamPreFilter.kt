package com.dormezo.caller_id.sms.after_sms.spam_filter

/**
 * Pre-filter contract for SMS spam before round-trip to the server.
 *
 * The implementation is responsible for deciding whether to short-circuit
 * an incoming message as locally-spam.
 */
interface ISmsSpamPreFilter {

    /**
     * @param body the SMS text
     * @param countries ISO-3166 country codes whose rules apply
     * @return the decision for the message
     */
    fun evaluate(body: String, countries: Collection<String>): SmsPreFilterDecision

    /** True when the filter is in use. */
    val isActive: Boolean
}
