/*
 * Reads and writes a cached network response as newline-terminated text: status code, request
 * time, response time, a header-line count, then one "name:value" line per header value.
 * readResponse parses each field purely by its position, so the two methods must keep the same
 * order.
 */
package unnamed

import java.io.IOException

internal object CacheResponseSerializer {
    fun readResponse(source: BufferedSource): NetworkResponse {
        val code = source.readUtf8LineStrict().toInt()
        val requestMillis = source.readUtf8LineStrict().toLong()
        val receivedResponseMillis = source.readUtf8LineStrict().toLong()
        val headersBuilder = NetworkHeaders.Builder()
        // The count line is read once, when the range is built, and each of the following lines is
        // passed to HeadersUtil to split and add.
        for (i in 0 until source.readUtf8LineStrict().toInt()) {
            HeadersUtil.addHeaderLine(headersBuilder, source.readUtf8LineStrict())
        }

        return NetworkResponse(
            code = code,
            requestMillis = requestMillis,
            responseMillis = receivedResponseMillis,
            headers = headersBuilder.build()
        )
    }

    @Throws(IOException::class)
    fun writeResponse(response: NetworkResponse, sink: BufferedSink) {
        sink.writeDecimalLong(response.code.toLong()).writeByte('\n'.code)
        sink.writeDecimalLong(response.requestMillis).writeByte('\n'.code)
        sink.writeDecimalLong(response.responseMillis).writeByte('\n'.code)
        val entries = response.headers.data.entries
        // Counts values, not names: a header with two values adds 2, which matches the two lines
        // written for it below.
        val singleValueHeadersCount = entries.fold(0) { sum, entry -> sum + entry.value.size }
        sink.writeDecimalLong(singleValueHeadersCount.toLong()).writeByte('\n'.code)
        for ((name, values) in entries) {
            for (value in values) {
                sink.writeUtf8(name).writeUtf8(":").writeUtf8(value).writeByte('\n'.code)
            }
        }
    }
}
