/*
 * Stores an image request's HTTP method, headers and body as typed extras, defaulting to GET,
 * empty headers and no body.
 */
package unnamed

internal val methodKey = Extras.Key2("GET")

internal val headersKey = Extras.Key2(NetworkHeaders.EMPTY)

internal val bodyKey = Extras.Key2<SinkWriter?>(null)

fun ImageRequestOptions.httpMethod(): String = getExtra(methodKey)

fun ImageRequestOptions.httpHeaders(): NetworkHeaders = getExtra(headersKey)

fun ImageRequestOptions.httpBody(): SinkWriter? = getExtra(bodyKey)
