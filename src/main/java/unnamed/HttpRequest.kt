package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Represents an HttpRequest paired with its [HttpClientCall]
 */
interface HttpRequest : HeadersProvider, CoroutineContextProvider {
    /**
     * Call handling this request
     */
    public val callContext: HttpClientCall

    public val method: HttpMethod

    public val url: Url

    /**
     * The request has no context of its own; it uses the one of the call handling it.
     */
    override val coroutineContext: CoroutineContext get() = callContext.coroutineContext

    public val attributes: ScopeRegistry
}
