/*
 * Wraps an existing request so it reports a different call as its call context while forwarding
 * everything else to the original.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class DelegatingHttpRequest(
    private val call: HttpClientCall,
    private val origin: HttpRequest,
) : HttpRequest {
    override fun getCallContext(): HttpClientCall = call
    /**
     * Each property re-reads origin on every access, so it always reflects the origin's current
     * values.
     */
    override val attributes: ScopeRegistry get() = origin.attributes
    override val coroutineContext: CoroutineContext get() = origin.coroutineContext
    override val headers: Config get() = origin.headers
    override val method: HttpMethod get() = origin.method
    override val url: HttpUrl2 get() = origin.url
}
