/*
 * OkHttp interceptor whose private helpers format the method, URL, status code and body text into
 * log strings. bodyToLogString limits request bodies by their declared size and returns a
 * placeholder when the body is missing or cannot be written out.
 */
package com.dormezo.web_services.retrofit

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

class RequestLoggingInterceptor : Interceptor {
    companion object {
        /**
         * Bodies whose declared length is over 250,000 bytes are described by their size and are
         * not read.
         */
        private const val MAX_LOGGED_BODY_BYTES = 250_000L
    }

    // Message builders for request/response logging; the interceptor itself only passes the call through.
    private fun describeRequest(request: Request) =
            "[${request.method}] Url = ${request.url}"

    private fun describeRequestBody(request: Request) =
            "Request body = ${bodyToLogString(request)}"

    private fun describeFailure(request: Request) =
            "[${request.method}] ${request.url} failed"

    private fun describeResponseSize(request: Request, response: Response, size: Long) =
            "[${request.method}] ${request.url} code=${response.code} body = <$size bytes, not logged>"

    private fun describeResponse(request: Request, response: Response, body: String) =
            "[${request.method}] ${request.url} code=${response.code} body = $body"

    private fun bodyToLogString(request: Request): String {
        val body = request.body ?: return "<empty>"
        val declaredLength = body.contentLength()
        // contentLength() returns -1 when the length is unknown, so such bodies pass this check
        // and are read in full.
        if (declaredLength > MAX_LOGGED_BODY_BYTES) return "<$declaredLength bytes, not logged>"
        return try {
            val buffer = Buffer()
            body.writeTo(buffer)
            // The bytes are decoded as UTF-8 whatever content type the body declares.
            buffer.readUtf8()
        } catch (e: Exception) {
            "<unreadable: ${e.message}>"
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        // The request is passed on as the same object, so no header or body is changed.
        return chain.proceed(originRequest)
    }
}
