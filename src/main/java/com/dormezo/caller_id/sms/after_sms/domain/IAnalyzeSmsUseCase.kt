package com.dormezo.caller_id.sms.after_sms.domain

import com.dormezo.caller_id.sms.after_sms.ai.AIState
import kotlinx.coroutines.flow.Flow
import me.sync.sms.SmsMessage

/** Produces an [AIState] stream for an incoming SMS. */
interface IAnalyzeSmsUseCase {
    /**
     * Returns states over time rather than one result, so a loading state can precede the verdict.
     */
    fun analyze(sms: SmsMessage): Flow<AIState>
}
