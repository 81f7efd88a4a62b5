/*
 * Turns a response object into a WebResourceResponse. The MIME type and charset come from its
 * Content-Type header, with text/html and UTF-8 as fallbacks.
 */
package unnamed

import ads_mobile_sdk.g01
import android.webkit.WebResourceResponse
import java.io.ByteArrayInputStream

object WebResponseConverter {
    fun toWebResourceResponse(response: g01): WebResourceResponse {
        val contentTypeHeader = response.c.entries
            .firstOrNull { it.key.equals("Content-Type", ignoreCase = true) }
            ?.value

        val (mimeType, encoding) = contentTypeHeader?.let { header ->
            val parts = header.split(";")
            // For "application/json; charset=utf-8" this yields application/json and UTF-8. A
            // first part without a slash, such as "json", falls back to text/html.
            val mimeType = parts.firstOrNull()?.trim()
                ?.takeIf { it.contains("/") } ?: "text/html"
            val encoding = parts
                .drop(1)
                .firstOrNull { it.trim().startsWith("charset=", ignoreCase = true) }
                ?.substringAfter("=")
                ?.trim()
                ?.uppercase()
                ?.takeIf { it.isNotEmpty() } ?: "UTF-8"
            mimeType to encoding
        } ?: ("text/html" to "UTF-8")

        val statusCode = response.a
        // WebResourceResponse rejects an empty reason phrase, so an empty or null value becomes
        // OK.
        val reasonPhrase = response.b?.takeIf { it.isNotEmpty() } ?: "OK"
        val headers = response.c
        // A null d gives a response with no body stream.
        val inputStream = response.d?.let { ByteArrayInputStream(it.a) }

        return WebResourceResponse(mimeType, encoding, statusCode, reasonPhrase, headers, inputStream)
    }
}
