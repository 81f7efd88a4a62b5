/*
 * Gzips outgoing request bytes and gunzips response bytes, using one header name given at
 * construction to mark compression. zip compresses payloads of 200 bytes or more and sets that
 * header to true on the request builder, so the caller must send the returned bytes with that
 * builder. decompress inflates a body only when the response has the header with a value other
 * than false. Neither method throws: on failure they return null or the original bytes.
 */
package com.dormezo.web_services.retrofit

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import okhttp3.Request
import okhttp3.Response

class RequestZipper(private val mHeaderKey: String) {
    fun zip(data: ByteArray, builder: Request.Builder): ByteArray? {
        return try {
            // A payload under 200 bytes, for example 150, returns null and leaves the builder
            // untouched, so the caller sends it uncompressed.
            if (data.size < 200) return null

            ByteArrayOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { zip -> zip.write(data) }
                // The header is added only after compression has succeeded, so it never marks an
                // uncompressed body.
                builder.addHeader(mHeaderKey, "true")
                outputStream.toByteArray()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // If compression fails, the header stays unset and null is returned, as for a small
            // payload.
            null
        }
    }

    fun decompress(compressed: ByteArray, response: Response?): ByteArray {
        return try {
            // A missing or "false" header means the body is not gzipped.
            val headerValue = response?.let { it.header(mHeaderKey) }
            if (headerValue == null || headerValue == "false") return compressed

            ByteArrayOutputStream().use { outputStream ->
                ByteArrayInputStream(compressed).use { inputStream ->
                    GZIPInputStream(inputStream, 32).use { unzipStream ->
                        val b = ByteArray(32)
                        var readSize: Int
                        // run assigns readSize and yields it, so the loop ends when read returns
                        // -1 at the end of the stream.
                        while (run {
                                    readSize = unzipStream.read(b)
                                    readSize
                                }
                                != -1) {
                            outputStream.write(b, 0, readSize)
                        }
                    }
                }
                outputStream.toByteArray()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A body that cannot be inflated is returned as the raw bytes that were received.
            compressed
        }
    }
}
