package unnamed

import java.nio.charset.Charset

/**
 * [Charset] from the Content-Type header of this message, if specified
 */
fun HeadersProvider.getCharset(): Charset? = getContentType()?.charset()

/**
 * [Long] content length of this headers
 */
fun HeadersProvider.getContentLength(): Long? = headers[HttpHeaders.ContentLength]?.toLong()

/**
 * @return [RequestBuilder] of this headers if specified
 */
fun HeadersProvider.getContentType(): RequestBuilder? =
    headers[HttpHeaders.ContentType]?.let { RequestBuilder.parse(it) }

/**
 * @return [RequestBuilder] of this message or null if not specified
 */
fun RequestInterface.getContentTypeOrNull(): RequestBuilder? =
    headers.firstValue(HttpHeaders.ContentType)?.let { RequestBuilder.parse(it) }

/**
 * Updates a [RequestBuilder] of this message
 */
fun RequestInterface.setContentType(type: RequestBuilder) {
    // The type is written in its string form under the Content-Type header.
    headers.replaceValue(HttpHeaders.ContentType, type.toString())
}
