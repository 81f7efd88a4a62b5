package unnamed

/**
 * A representation of an HTTP response.
 *
 * @param code The HTTP response code.
 * @param delegate The delegate response object from the HTTP engine. Use it for raw access to the related response object
 * @param requestMillis The time in milliseconds the request was sent
 * @param responseMillis The time in milliseconds the response was received
 * @param headers The response headers
 * @param body The response body, or null
 */
data class NetworkResponse(
  val code: Int = 200,
  val requestMillis: Long = 0,
  val responseMillis: Long = 0,
  val headers: NetworkHeaders = NetworkHeaders.EMPTY,
  val body: ResponseBody? = null,
  val delegate: Any? = null
)
