/*
 * Records one request try: its retry count and its response or failure cause.
 */
package unnamed

internal class RequestAttempt(
    val request: RequestBuilder,
    val retryCount: Int,
    val response: BaseHttpResponse?,
    val cause: Throwable?
)
