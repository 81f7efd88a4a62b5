/*
 * Holds the log tag, an endpoint name and helpers that format Caller ID API traffic for logs: SMS
 * text in requests is shortened, and response bodies are parsed as JSON or kept raw.
 */
package com.dormezo.web_services.retrofit

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement

internal object CallerIdApiLogger {

    const val TAG = "CallerIdApi"
    const val ENDPOINT_CHECK_SMS = "check_sms"

    private const val LOG_SMS_TEXT_MAX_LENGTH = 200

    fun logRequest(endpoint: String, request: Any) {
    }

    fun logRawResponse(
            method: String,
            url: String,
            httpCode: Int,
            body: String) {
    }

    fun logFailure(endpoint: String, error: Throwable) {
    }

    /**
     * Only CheckSmsRequest has its text shortened, on a copy, so the caller's object stays
     * unchanged.
     */
    private fun formatRequest(request: Any): String =
            when (request) {
                is CheckSmsRequest -> request.copy(
                        smsText = request.smsText.redactForLog()).toString()
                else -> request.toString()
            }

    private fun prettyJson(raw: String): String {
        if (raw.isBlank()) return "(empty body)"
        return try {
            val trimmed = raw.trim()
            // Plain-text bodies, such as an HTML error page, skip parsing and are returned as is.
            if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                raw
            } else {
                GsonBuilder().setPrettyPrinting().create().fromJson(trimmed, JsonElement::class.java).toString()
            }
        } catch (t: Throwable) {
            // Malformed JSON makes Gson throw, so the raw text is logged instead.
            raw
        }
    }

    /**
     * A 250-character text becomes its first 200 characters, "…" and "(250 chars)".
     */
    private fun String.redactForLog(): String =
            if (length <= LOG_SMS_TEXT_MAX_LENGTH) this
            else "${take(LOG_SMS_TEXT_MAX_LENGTH)}…($length chars)"
}
