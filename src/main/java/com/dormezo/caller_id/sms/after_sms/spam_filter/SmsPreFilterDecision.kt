package com.dormezo.caller_id.sms.after_sms.spam_filter

/**
 * Pre-filter verdict for an incoming SMS: either the local pre-filter recognises
 * the message as spam, or the message is left to the server.
 */
enum class SmsPreFilterDecision {
    /** Left for the server to decide. */
    SEND_TO_SERVER,

    /** Recognised as spam locally, without asking the server. */
    LOCALLY_SPAM
}
