/*
 * Holds a fully read response body as a byte array and hands it to bufferOf on every
 * getResponseContent call, so repeated receive is allowed; construction sets up request and
 * response and runs checkContentLength.
 */
package unnamed

class BufferedHttpResponse(
    client: Client2,
    request: HttpRequest,
    response: BaseHttpResponse,
    private val responseBody: ByteArray
) : HttpClientCall(client) {
    init {
        setRequest(CallRequest(this, request))
        setResponse(CallResponse(this, responseBody, response))

        checkContentLength(
            response.getContentLength(),
            responseBody.size.toLong(),
            request.method
        )
    }

    override val allowRepeatedReceive: Boolean = true

    override suspend fun getResponseContent(): ContentChannel = bufferOf(responseBody)
}
