/*
 * Adds error logging to Retrofit Calls by wrapping them. withResponseLogging returns a Call that
 * forwards every method to the original. It routes enqueue through LoggingCallback and execute
 * through runWithLogging, and both paths pass non-2xx responses to logCallResponse. The JvmName
 * annotation fixes the Java class name under which these top-level members are seen.
 */
@file:JvmName("LoggingCallerIdApiKt")

package com.dormezo.web_services.retrofit

import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal const val ENDPOINT_HAS_CALLER_ID = "has_caller_id"

internal const val ENDPOINT_CHECK_SMS = "check_sms"

internal const val ENDPOINT_REPORT_NAME = "update_caller_id"

internal fun <T> Call<T>.withResponseLogging(endpoint: String): Call<T> = object : Call<T> {
    override fun enqueue(callback: Callback<T>) = this@withResponseLogging.enqueue(LoggingCallback(endpoint, callback))
    override fun execute(): Response<T> = runWithLogging(endpoint) { this@withResponseLogging.execute() }
    // The clone is wrapped again, so a retried copy of the call keeps logging under the same
    // endpoint label.
    override fun clone(): Call<T> = this@withResponseLogging.clone().withResponseLogging(endpoint)
    override fun cancel() = this@withResponseLogging.cancel()
    override fun isExecuted(): Boolean = this@withResponseLogging.isExecuted
    override fun isCanceled(): Boolean = this@withResponseLogging.isCanceled
    override fun request(): Request = this@withResponseLogging.request()
    override fun timeout(): Timeout = this@withResponseLogging.timeout()
}

/**
 * A non-2xx response is logged and still returned to the caller. An exception thrown by execute(),
 * such as an IOException, is logged and rethrown unchanged.
 */
private fun <T> runWithLogging(endpoint: String, block: () -> Response<T>): Response<T> {
    return try {
        block().also { logCallResponse(endpoint, it) }
    } catch (e: Throwable) {
        CallerIdApiLogger.logFailure(endpoint, e)
        throw e
    }
}

internal fun <T> logCallResponse(endpoint: String, response: Response<T>) {
    // Responses with codes 200–299 produce no log entry here.
    if (!response.isSuccessful) {
        // The error body is peeked, so later readers of errorBody() still get it. A
        // missing body logs as "HTTP 404: ".
        val body = response.errorBody()?.source()?.peek()?.readUtf8() ?: ""
        CallerIdApiLogger.logFailure(endpoint, Exception("HTTP ${response.code()}: $body"))
    }
}
