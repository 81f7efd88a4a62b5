/*
 * Decorates a CallerIdApi so that each request is logged before it goes to the delegate. Each
 * failure is logged and then rethrown unchanged. The suspend methods catch any Throwable around
 * the delegate call, so coroutine cancellation is also logged as a failure. The Call-returning
 * method logs the request right away and hands response logging to the wrapper from
 * withResponseLogging.
 */
package com.dormezo.web_services.retrofit

import retrofit2.Call

/**
 * Wraps [CallerIdApi] to add [CallerIdApiLogger] logging for every call.
 */
class LoggingCallerIdApi(
    private val delegate: CallerIdApi
) : CallerIdApi {

    override suspend fun checkSms(request: CheckSmsRequest): CheckSmsResponse {
        CallerIdApiLogger.logRequest(ENDPOINT_CHECK_SMS, request)
        return try {
            delegate.checkSms(request)
        } catch (e: Throwable) {
            CallerIdApiLogger.logFailure(ENDPOINT_CHECK_SMS, e)
            throw e
        }
    }

    override suspend fun hasCallerId(request: HasCallerIdRequest): HasCallerIdResponse {
        CallerIdApiLogger.logRequest(ENDPOINT_HAS_CALLER_ID, request)
        return try {
            delegate.hasCallerId(request)
        } catch (e: Throwable) {
            CallerIdApiLogger.logFailure(ENDPOINT_HAS_CALLER_ID, e)
            throw e
        }
    }

    /**
     * The request is logged when the Call is built, not when it runs, so a Call that is never
     * executed still leaves a request entry.
     */
    override fun hasCallerIdCall(request: HasCallerIdRequest): Call<HasCallerIdResponse> {
        CallerIdApiLogger.logRequest(ENDPOINT_HAS_CALLER_ID, request)
        return delegate.hasCallerIdCall(request).withResponseLogging(ENDPOINT_HAS_CALLER_ID)
    }

    override suspend fun reportCallerName(request: ReportCallerNameRequest): ReportCallerNameResponse {
        CallerIdApiLogger.logRequest(ENDPOINT_REPORT_NAME, request)
        return try {
            delegate.reportCallerName(request)
        } catch (e: Throwable) {
            CallerIdApiLogger.logFailure(ENDPOINT_REPORT_NAME, e)
            throw e
        }
    }
}
