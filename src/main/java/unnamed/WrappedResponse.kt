/*
 * Wraps an origin response, delegating status, times, headers2 and coroutine context to it while
 * supplying its own headers and deriving content from it.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class WrappedResponse(
    override val call: HttpClientCall,
    private val origin: BaseHttpResponse,
    content: (BaseHttpResponse) -> ContentChannel,
    override val headers: ReadOnlyStringValues,
) : BaseHttpResponse() {
    private val contentFactory = content

    /**
     * Each read of content calls the factory again with the origin.
     */
    override val content: ContentChannel
        get() = contentFactory(
            origin
        )
    override val coroutineContext: CoroutineContext = origin.coroutineContext
    override val headers2: ProtocolVersion
        get() = origin.headers2
    override val requestTime: GMTDate
        get() = origin.requestTime
    override val responseTime: GMTDate
        get() = origin.responseTime
    override val status: HttpStatusCode
        get() = origin.status
}
