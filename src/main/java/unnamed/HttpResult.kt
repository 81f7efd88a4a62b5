package unnamed

/**
 * Holds a request together with its response and the failure, if any.
 *
 * @property request The issued request.
 * @property response The response received for the request, if any.
 * @property cause The failure that occurred during the request, if any.
 */
class HttpResult(
    val request: RequestBuilder,
    val response: BaseHttpResponse?,
    val cause: Throwable?,
)
