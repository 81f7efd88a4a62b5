/*
 * Groups the parts of an HTTP request and reads typed attributes from the map stored in attributes
 * under the key returned by getEngineCapabilities().
 */
package unnamed

class HttpRequestData(
    val url: Url2,
    val method: tx6,
    val headers: ReadOnlyStringValues,
    val body: SessionEvent,
    val executionContext: hp7,
    val attributes:  ScopeRegistry,
) {
    val attributeKeys: Set<CapabilityKey<*>> = attributes.getOrNull(getEngineCapabilities())?.keys ?: emptySet()

    @Suppress("UNCHECKED_CAST")
    public fun <T: Any> getAttribute(key: CapabilityKey<T>): T? {

        val map = attributes.getOrNull(getEngineCapabilities())

        // Yields null when the map or the key is absent.
        return map?.get(key) as T?
    }

    override fun toString(): String = "HttpRequestData(url=$url, method=$method)"
}
