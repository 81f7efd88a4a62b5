/*
 * Holds the metadata of a cached HTTP response (send and receive times, whether a handshake was
 * present, and its headers) and converts it between an OkHttp Response and a line-based text form.
 * The Utf8Source constructor reads exactly the lines that writeTo emits: three decimal lines, a
 * header count, then one "name: value" line per header. Cache-Control and Content-Type are parsed
 * from the headers on first access and then kept.
 */
package unnamed

import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response

class CacheEntry {
    /**
     * NONE mode does no locking, so a first access from several threads at once is not guarded.
     */
    private val cacheControlLazy = lazy(LazyThreadSafetyMode.NONE) { CacheControl.parse(headers) }
    val cacheControl: CacheControl
        get() = cacheControlLazy.value

    /**
     * Null when there is no Content-Type header or its value does not parse as a media type.
     */
    private val contentTypeLazy = lazy(LazyThreadSafetyMode.NONE) { headers["Content-Type"]?.toMediaTypeOrNull() }
    val contentType: MediaType?
        get() = contentTypeLazy.value

    val sentRequestMillis: Long
    val receivedResponseMillis: Long
    val isHandshake: Boolean
    val headers: Headers

    constructor(source: Utf8Source) {
        sentRequestMillis = source.readUtf8LineStrict().toLong()
        receivedResponseMillis = source.readUtf8LineStrict().toLong()
        // Any positive number counts as true; writeTo only ever writes 1 or 0.
        isHandshake = source.readUtf8LineStrict().toInt() > 0
        val headersBuilder = Headers.Builder()
        // The count line comes first, so "2" followed by two header lines adds exactly two
        // headers.
        repeat(source.readUtf8LineStrict().toInt()) {
            headersBuilder.addHeaderLine(source.readUtf8LineStrict())
        }
        headers = headersBuilder.build()
    }

    constructor(response: Response) {
        sentRequestMillis = response.sentRequestAtMillis
        receivedResponseMillis = response.receivedResponseAtMillis
        // Only whether a handshake existed is kept, not its details.
        isHandshake = response.handshake != null
        headers = response.headers
    }

    /**
     * The write order must match the read order in the Utf8Source constructor.
     */
    fun writeTo(sink: Utf8Sink) {
        sink.writeDecimalLong(sentRequestMillis)
            .writeByte('\n'.code)
        sink.writeDecimalLong(receivedResponseMillis)
            .writeByte('\n'.code)
        sink.writeDecimalLong(if (isHandshake) 1L else 0L)
            .writeByte('\n'.code)
        sink.writeDecimalLong(headers.size.toLong())
            .writeByte('\n'.code)
        for (i in 0 until headers.size) {
            sink.writeUtf8(headers.name(i))
                .writeUtf8(": ")
                .writeUtf8(headers.value(i))
                .writeByte('\n'.code)
        }
    }
}
