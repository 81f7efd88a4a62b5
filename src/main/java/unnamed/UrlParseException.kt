/*
 * Reports a URL that failed to parse and keeps the input string in the message along with the
 * underlying cause.
 */
package unnamed

internal class UrlParseException(urlString: String, cause: Throwable) : IllegalStateException("Fail to parse url: $urlString", cause)
