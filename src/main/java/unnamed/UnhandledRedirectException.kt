/*
 * Builds its message from the request method, URL, response status and cached response text.
 */
package unnamed

class UnhandledRedirectException(
    response: BaseHttpResponse,
    cachedResponseText: String,
) : HttpResponseException(
    response,
    cachedResponseText
) {
    override val message: String = "Unhandled redirect: ${response.call.request.method.value} ${response.call.request.url}. " +
            "Status: ${response.status}. Text: \"$cachedResponseText\""
}
