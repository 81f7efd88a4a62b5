/*
 * Rewrites each successful OkHttp response body by passing its bytes first through the optional
 * Encryptor's decrypt and then through the optional RequestZipper's decompress, each given the
 * original response so it can read headers. Failed and bodyless responses pass through untouched,
 * and either helper may be null.
 */
package com.dormezo.web_services.retrofit

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import unnamed.error

class DecryptionInterceptor(
        private val encryptor: Encryptor?,
        private val requestZipper: RequestZipper?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        if (!response.isSuccessful) {
            return response
        }

        // null body means no response
        val body = response.body ?: return response

        // The body stream can be read only once, so these bytes must replace it in the rebuilt
        // response.
        val responseContent: ByteArray = body.run {
            try {
                body.bytes()
            } catch (e: IllegalStateException) {
                error("Failed to read response body", e)
            }
        }

        // A null from decrypt, as when decryption throws, falls back to the raw bytes instead of
        // failing the call.
        val decrypted = encryptor?.decrypt(responseContent, response)
                ?: responseContent

        val unZipped = requestZipper?.decompress(decrypted, response)
                ?: decrypted

        // falls back to JSON when the response has no content type
        val preferredType =
                response.header("Content-Type")?.toMediaType()
                        ?: "application/json".toMediaType()

        return response.newBuilder()
                .body(unZipped.toResponseBody(preferredType))
                .build()
    }
}
