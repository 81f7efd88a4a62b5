package unnamed

/**
 * A network request: its URL, HTTP method, headers, optional body and extras.
 */
internal data class NetworkRequest2(
    val url: String,
    val method: String,
    val headers: NetworkHeaders,
    val body: SinkWriter?,
    val extras: Extras
) {
    /**
     * Labels the output "NetworkRequest" rather than the class name.
     */
    override fun toString(): String {
        return "NetworkRequest(url=$url, method=$method, headers=$headers, body=$body, extras=$extras)"
    }
}
