/*
 * Sealed states of an SMS analysis: inactive, loading, loaded with type and result, premium promo,
 * or error.
 */
package com.dormezo.caller_id.sms.after_sms.ai

sealed class AIState {
    data object Inactive : AIState()
    data object Loading : AIState()
    data class Loaded(
        val messageType: MessageType,
        val analysis: SmsAnalysis,
    ) : AIState()
    data object PremiumPromo : AIState()
    data class Error(val error: Throwable) : AIState()
}
