/*
 * Internal ResponseException for an invalid client response, whose message carries the request
 * method, URL, status and cached body text.
 */
package unnamed

internal class InvalidClientResponseException(
    response: BaseHttpResponse,
    cachedResponseText: String
) : ResponseException(response, cachedResponseText) {
    override val message: String =
        "Client request(${response.call.request.method.value} ${response.call.request.url}) " +
                "invalid: ${response.status}. Text: \"$cachedResponseText\""
}
