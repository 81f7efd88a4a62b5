/*
 * Helpers for running HTTP requests over HttpURLConnection. readResponseBody turns the response
 * into a content channel. It gives an empty channel when there is no body, and falls back to the
 * error stream when reading fails. The timeout helpers copy connect and socket timeouts from the
 * request's timeout attribute and let the overall request timeout cap the connect timeout.
 * executeRequest runs a block and turns timeout-like errors into the request's timeout exception.
 */
package unnamed

import java.io.BufferedInputStream
import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException

import kotlin.coroutines.CoroutineContext

fun HttpURLConnection.readResponseBody(
    status: Int,
    callContext: CoroutineContext
): ContentChannel {
    // 304 and 204 responses carry no body, so the streams are never touched.
    if (status in listOf(HttpStatusCode.NotModified.value, HttpStatusCode.NoContent.value)) {
        return ContentChannel.Companion.empty()
    }

    val stream = try {
        val raw = inputStream
        if (raw == null) {
            null
        } else {
            val buffered =
                if (raw is BufferedInputStream) raw
                else BufferedInputStream(raw, 8192)
            buffered
        }
    } catch (e: IOException) {
        val errorRaw = errorStream
        if (errorRaw == null) {
            null
        } else {
            val buffered =
                if (errorRaw is BufferedInputStream) errorRaw
                else BufferedInputStream(errorRaw, 8192)
            buffered
        }
    }

    return if (stream != null) {
        stream.toByteReadChannel(
            callContext,
            BufferPools.getByteBufferPool()
        ) ?: ContentChannel.Companion.empty()
    } else {
        ContentChannel.Companion.empty()
    }
}

fun Throwable.isTimeoutException(): Boolean {
    return when {
        this is SocketTimeoutException -> true
        // A ConnectException is only treated as a timeout when its message mentions "timed out".
        this is ConnectException && message?.contains("timed out") == true -> true
        else -> false
    }
}

fun HttpURLConnection.applyTimeouts(timeoutAttributes: TimeoutConfig) {
    timeoutAttributes.requestTimeoutMillis?.let { timeout ->
        if (timeout != Long.MAX_VALUE) {
            // A connect timeout of 0 means none, so the request timeout applies. Otherwise it only
            // lowers the value: 30000 with a request timeout of 10000 becomes 10000, while 5000
            // stays 5000.
            if (connectTimeout == 0 || connectTimeout > timeout) {
                connectTimeout = timeoutToInt(timeout)
            }
        }
    }
}

fun HttpURLConnection.applyRequestTimeouts(
    requestData: HttpRequestData
) {
    val timeoutConfig = requestData.getAttribute(TimeoutCapability)

    if (timeoutConfig != null) {
        timeoutConfig.connectTimeoutMillis?.let {
            connectTimeout = timeoutToInt(it)
        }

        timeoutConfig.socketTimeoutMillis?.let {
            readTimeout = timeoutToInt(it)
        }

        // This runs after the connect timeout is set, so the request timeout can still cap it.
        applyTimeouts(timeoutConfig)
    }
}

suspend fun <T> HttpURLConnection.executeRequest(
    request: HttpRequestData,
    block: HttpURLConnection.() -> T
): T {
    return try {
        block(this)
    } catch (e: Throwable) {
        yield()
        throw if (e.isTimeoutException()) {
            timeoutException(request, e)
        } else {
            e
        }
    }
}
