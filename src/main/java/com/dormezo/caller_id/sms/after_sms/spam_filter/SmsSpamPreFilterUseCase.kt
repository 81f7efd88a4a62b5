/*
 * Lets a local regex pre-filter answer SMS analysis requests before the server is asked. Blank
 * bodies go straight to the delegate. Otherwise a cold flow checks the debug switch, then whether
 * the pre-filter is active, then resolves countries and evaluates the body. A match emits a
 * locally built spam verdict; every other path re-emits the delegate's flow. The whole flow runs
 * through flowOnIo.
 */
package com.dormezo.caller_id.sms.after_sms.spam_filter

import android.content.Context
import com.dormezo.caller_id.sms.after_sms.ai.AIState
import com.dormezo.caller_id.sms.after_sms.ai.MessageType
import com.dormezo.caller_id.sms.after_sms.ai.SmsAnalysis
import com.dormezo.caller_id.sms.after_sms.domain.IAnalyzeSmsUseCase
import com.dormezo.utils.Debug
import com.dormezo.utils.flowOnIo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import me.sync.sms.SmsMessage
import javax.inject.Inject

/**
 * Wraps an [IAnalyzeSmsUseCase] with a local spam pre-filter.
 *
 * On a regex hit, short-circuits the server call and returns a locally-fabricated
 * `SPAM_MARKETING` verdict. Otherwise delegates unchanged.
 */
internal class SmsSpamPreFilterUseCase @Inject constructor(
    private val context: Context,
    private val delegate: IAnalyzeSmsUseCase,
    private val preFilter: ISmsSpamPreFilter,
    private val countryResolver: SmsSpamFilterCountryResolver,
) : IAnalyzeSmsUseCase {

    companion object {
        private const val LOG_TAG = "SmsSpamRegexConfig"

        const val IS_LOCAL_REGEX_VERIFICATION_ENABLED = false
    }

    override fun analyze(sms: SmsMessage): Flow<AIState> {
        val body = sms.body
        // There is nothing for a rule to match, so the delegate's flow is returned as is, without
        // the wrapping flow.
        if (body.isNullOrBlank()) {
            return delegate.analyze(sms)
        }

        return flow {
            // This check sits inside the flow, so the switch is read each time the flow is
            // collected, not when analyze is called.
            if (!SmsSpamRegexDebugConfig.isLocalRegexVerificationEnabled(context)) {
                Debug.Log.d(LOG_TAG, "Local regex verification disabled \u2192 server verification")
                emitAll(delegate.analyze(sms))
                return@flow
            }

            // Reading isActive can rebuild the compiled rules; it is false when the config is
            // disabled or no rule compiled.
            if (!preFilter.isActive) {
                Debug.Log.d(LOG_TAG, "Pre-filter inactive \u2192 server verification")
                emitAll(delegate.analyze(sms))
                return@flow
            }

            // evaluate trims and upper-cases each code and skips empty ones.
            val countries = countryResolver.resolve()
            when (preFilter.evaluate(body, countries)) {
                SmsPreFilterDecision.LOCALLY_SPAM -> {
                    Debug.Log.d(
                        LOG_TAG,
                        "Pre-filter matched (countries=$countries) \u2192 local spam, skipping server",
                    )
                    // Two states are emitted: Loading, then Loaded with SPAM_MARKETING and an
                    // analysis whose only non-null field is the verdict's wire name.
                    emit(AIState.Loading)
                    val verdict = MessageType.SPAM_MARKETING
                    emit(AIState.Loaded(verdict, SmsAnalysis(verdict.wireName, null, null, null)))
                }
                SmsPreFilterDecision.SEND_TO_SERVER -> {
                    Debug.Log.d(
                        LOG_TAG,
                        "Pre-filter no match (countries=$countries) \u2192 server verification",
                    )
                    emitAll(delegate.analyze(sms))
                }
            }
        }.flowOnIo()
    }
}
