/*
 * An OkHttp interceptor that passes every request on unchanged and returns the chain's response
 * without touching it.
 */
package com.dormezo.web_services.retrofit

import okhttp3.Interceptor
import okhttp3.Response

internal class CallerIdApiLoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
            chain.proceed(chain.request())

    @Suppress("unused")
    private fun shouldLog(path: String): Boolean =
            path.contains("caller_id") ||
                    path.contains("cleared/check_sms")
}
