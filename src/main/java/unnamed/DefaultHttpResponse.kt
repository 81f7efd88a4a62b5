/*
 * Exposes an HttpResponseData as a response of its HttpClientCall, reading status, version,
 * timings, headers and context once at construction.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class DefaultHttpResponse(override val call: HttpClientCall, responseData: HttpResponseData) :
    BaseHttpResponse() {

    override val coroutineContext: CoroutineContext = responseData.callContext
    override val status: HttpStatusCode = responseData.statusCode
    override val version: ProtocolVersion = responseData.version
    override val requestTime: GMTDate = responseData.requestTime
    override val responseTime: GMTDate = responseData.completion
    /**
     * Any body that is not a ContentChannel becomes an empty channel instead of throwing on the
     * cast.
     */
    override val content: ContentChannel =
        responseData.body as? ContentChannel ?: ContentChannel.emptyContentChannel()
    override val headers: ReadOnlyStringValues = responseData.headers
}
