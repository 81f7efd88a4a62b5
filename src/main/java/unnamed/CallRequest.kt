/*
 * Wraps an HttpRequest so that getCall returns the given response. Attributes, coroutine context,
 * headers, method and url are read from the origin through getters on each access, not captured at
 * construction.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class CallRequest(
    private val call: BufferedHttpResponse,
    private val origin: HttpRequest,
) : HttpRequest {
    override fun getCall(): BufferedHttpResponse = call
    override val attributes: Attributes get() = origin.attributes
    override val coroutineContext: CoroutineContext get() = origin.coroutineContext
    override val headers: Headers get() = origin.headers
    override val method: HttpMethod get() = origin.method
    override val url: Url get() = origin.url
}
