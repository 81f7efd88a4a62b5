/*
 * Turns an incoming SMS into a stream of analysis states by sending its text, sender number and
 * alias to the caller-id API's check-SMS call. The flow emits Loading, then stops at the first
 * failed check (registration, blank body, failed call, unsuccessful or empty response, unresolved
 * message type) by emitting one Error. If every check passes, it emits Loaded built from the
 * result. Each of these early errors goes through emitError, which writes to the debug log before
 * emitting.
 */
package com.dormezo.caller_id.sms.after_sms.domain

import android.content.Context
import com.dormezo.caller_id.sms.after_sms.ai.AIState
import com.dormezo.caller_id.sms.after_sms.ai.AiEmptyRequestException
import com.dormezo.caller_id.sms.after_sms.ai.AiEmptyResponseException
import com.dormezo.caller_id.sms.after_sms.ai.MessageType
import com.dormezo.caller_id.sms.after_sms.ai.NotRegisteredException
import com.dormezo.caller_id.sms.after_sms.ai.SmsAnalysis
import com.dormezo.caller_id.sms.debug.SmsCheckDebugLog
import com.dormezo.utils.flowOnIo
import com.dormezo.web_services.retrofit.CallerIdApi
import com.dormezo.web_services.retrofit.CheckSmsRequest
import com.dormezo.web_services.retrofit.CheckSmsResult
import com.dormezo.web_services.retrofit.isSuccess
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import me.sync.sms.SmsMessage
import unnamed.CrashlyticsHelper
import unnamed.PrefsStore
import unnamed.retryOnNetwork

/**
 * Analyzes a received SMS through the caller-id API's check-SMS call.
 *
 * Emits [AIState.Loading] first, then either [AIState.Loaded] or [AIState.Error].
 */
class AnalyzeSmsViaApiUseCase @Inject constructor(
    private val context: Context,
    private val callerIdApi: CallerIdApi,
) : IAnalyzeSmsUseCase {

    override fun analyze(sms: SmsMessage): Flow<AIState> {
        // The catch after flowOnIo turns any exception that escapes this block into an Error state
        // without passing through emitError's logging.
        return flow {
            emit(AIState.Loading)

            // Registration is checked before the body, so an unregistered device never reaches the
            // network call.
            if (!PrefsStore.isRegistered) {
                emitError(NotRegisteredException())
                return@flow
            }

            // Null, empty and whitespace-only bodies all become null here and end the flow with
            // AiEmptyRequestException.
            val rawBody = sms.body?.takeIf { it.isNotBlank() }
            if (rawBody == null) {
                emitError(AiEmptyRequestException())
                return@flow
            }

            val request = createRequest(sms, rawBody)

            val startedAt = System.currentTimeMillis()
            // Any exception thrown by retryOnNetwork or checkSms is caught here. The return@flow
            // inside onFailure works because onFailure is inline, so getOrNull only runs after a
            // successful call.
            val response = runCatching {
                retryOnNetwork(context) { callerIdApi.checkSms(request) }
            }.onFailure { error ->
                emitError(error)
                return@flow
            }.getOrNull()
            val durationMs = System.currentTimeMillis() - startedAt

            if (response == null) {
                emitError(AiEmptyResponseException())
                return@flow
            }

            if (!response.isSuccess) {
                // Falls back to fixed text when the server gives no description; errorCode is
                // embedded as is, so a null code prints as "null".
                val description = response.errorDescription ?: "unknown error"
                val errorCode = response.errorCode
                emitError(
                    Exception("checkSms failed: $description (error_code=$errorCode)"),
                )
                return@flow
            }

            val result = response.result
            if (result == null) {
                emitError(AiEmptyResponseException())
                return@flow
            }

            // A raw type that getByName cannot resolve ends the flow as an empty response instead
            // of a Loaded state.
            val messageType = MessageType.getByName(result.messageType)
            if (messageType == null) {
                emitError(AiEmptyResponseException())
                return@flow
            }
            // Runs only for resolved types, and logs to both the debug log and Crashlytics only
            // when isUnmapped accepts the raw value.
            reportUnmappedMessageType(result.messageType)

            emit(AIState.Loaded(messageType = messageType, analysis = result.toAnalysis()))
        }.flowOnIo().catch { e ->
            emit(AIState.Error(e))
        }
    }

    /**
     * Builds the request from the trimmed phone number and the trimmed sender alias;
     * the alias is sent only when it is not blank and differs from the phone number.
     */
    private fun createRequest(
        sms: SmsMessage,
        rawBody: String
    ): CheckSmsRequest {
        val senderId = sms.phoneNumber?.trim()
        // Example: phone " 555 " with alias "555" sends phoneNumber "555" and no alias, while
        // alias " Bank " sends "Bank".
        val contactName = sms.senderAlias?.trim()?.takeIf { it.isNotBlank() && it != senderId }

        return CheckSmsRequest(
            smsText = rawBody,
            phoneNumber = senderId,
            senderAlias = contactName,
        )
    }

    /**
     * Logs each error before emitting it, so failures reach the debug log as well as the
     * collector.
     */
    private suspend fun FlowCollector<AIState>.emitError(e: Throwable) {
        SmsCheckDebugLog.error("analyze failed", e)
        emit(AIState.Error(e))
    }

    private fun reportUnmappedMessageType(rawMessageType: String?) {
        if (!MessageType.isUnmapped(rawMessageType)) return
        SmsCheckDebugLog.error("unmapped message_type '$rawMessageType' → UNKNOWN verdict")
        CrashlyticsHelper.logMessage("check_sms: unmapped message_type '$rawMessageType'")
    }

    /**
     * Passes the four result fields positionally, so their order must match the SmsAnalysis
     * constructor.
     */
    private fun CheckSmsResult.toAnalysis(): SmsAnalysis {
        return SmsAnalysis(messageType, senderName, domain, summary)
    }
}
