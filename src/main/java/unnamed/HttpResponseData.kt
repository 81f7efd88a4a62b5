/*
 * Holds one HTTP response's status, headers, protocol version, body and coroutine context;
 * toString shows only the status code.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class HttpResponseData(
    val statusCode: HttpStatusCode,
    val requestTime: GMTDate,
    val headers: vm6,
    val version: HttpProtocolVersion,
    val body: Any,
    val callContext: CoroutineContext,
) {
    val g: GMTDate = if3.b()

    override fun toString(): String = "HttpResponseData=(statusCode=$statusCode)"
}
