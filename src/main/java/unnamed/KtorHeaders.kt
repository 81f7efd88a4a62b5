/*
 * Turns a request's headers and its body's headers into name/value pairs fed to a callback.
 * appendHeaders merges both sets through appendHeader, adds a default User-Agent outside browsers
 * when neither set has one, and emits Content-Type and Content-Length last.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

const val clientName = "ktor-client"

// Headers whose values are passed on one by one instead of being joined
val skippedHeaders = setOf(
	HttpHeaders.Date,
	HttpHeaders.Expires,
	HttpHeaders.LastModified,
	HttpHeaders.IfModifiedSince,
	HttpHeaders.IfUnmodifiedSince
)

/**
 * Throws a NullPointerException if the current coroutine has no CallContextElement.
 */
suspend fun callContext(): CoroutineContext = coroutineContext[CallContextElement]!!.callContext

fun appendHeaders(requestHeaders: Headers, content: OutgoingContent, block: (String, String) -> Unit) {
	buildHeaders {
		appendAll(requestHeaders)
		appendAll(content.headers)
	}.forEach { name, values -> appendHeader(block, name, values) }

	val missingAgent =
		requestHeaders[HttpHeaders.UserAgent] == null && content.headers[HttpHeaders.UserAgent] == null

	if (missingAgent && shouldSetUserAgent()) {
		block(HttpHeaders.UserAgent, clientName)
	}

	// The body's typed value wins, then the body headers, then the request headers; for example,
	// no body type plus a request Content-Type of text/plain gives text/plain.
	val contentType = content.contentType?.toString()
		?: content.headers[HttpHeaders.ContentType] ?: requestHeaders[HttpHeaders.ContentType]
	val contentLength = content.contentLength?.toString()
		?: content.headers[HttpHeaders.ContentLength] ?: requestHeaders[HttpHeaders.ContentLength]

	if (contentType != null) {
		block(HttpHeaders.ContentType, contentType)
	}
	if (contentLength != null) {
		block(HttpHeaders.ContentLength, contentLength)
	}
}

private fun appendHeader(
	block: (String, String) -> Unit,
	name: String,
	values: List<String>
) {
	// Length and type are skipped here because appendHeaders emits each of them once at the end.
	if (HttpHeaders.ContentLength == name) {
		return
	}

	if (HttpHeaders.ContentType == name) {
		return
	}

	if (name in skippedHeaders) {
		values.forEach { value -> block(name, value) }
	} else {
		val result = when (name) {
			// Cookie values join with a semicolon and space; all others join with commas, so [a,
			// b] becomes "a,b".
			HttpHeaders.Cookie -> values.joinToString("; ")
			else -> values.joinToString(",")
		}
		block(name, result)
	}
}

fun shouldSetUserAgent(): Boolean = !PlatformFlags.browser
