/*
 * Mutable request builder. Its url, method, headers, body, response job and attribute map are
 * filled in, then buildRequest copies them into HttpRequestData. The timeout and engine
 * capabilities are stored in the attribute map, not in fields.
 */
package unnamed

public class RequestBuilder : RequestInterface {

    public val url: UrlBuilder = UrlBuilder()

    public var method: HttpMethod = HttpMethod.Get

    override public val headers: LimitedTextBuffer = LimitedTextBuffer()

    public var body: Any = NoBody

    public var responseChannel: Job = Job()

    public val capabilities: Attributes = newAttributes(true)

    public fun buildRequest(): HttpRequestData {
        val url = url.build()
        val method = method
        val headers = headers.build()
        val body = body

        // Only a SessionEvent body is accepted; any other body makes error throw
        // IllegalStateException.
        if (body is SessionEvent) {
            return HttpRequestData(url, method, headers, body, responseChannel, capabilities)
        }

        error("No request transformation found: $body")
    }

    public var timeout: TypeInfo?
        get() = capabilities.getOrNull(HttpTimeout2)
        set(value) {
            if (value != null) {
                capabilities.put(HttpTimeout2, value)
            } else {
                capabilities.remove(HttpTimeout2)
            }
        }

    public fun <T> getCapability(key: CapabilityKey<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return capabilities.getOrNull(engineCapabilities)?.get(key) as T?
    }

    public fun <T : Any> setCapability(key: CapabilityKey<T>, capability: T) {
        // The capability map is created under engineCapabilities the first time a capability is
        // set.
        capabilities.getOrPut(engineCapabilities, ::mutableMapOf)[key] = capability
    }

    /**
     * Method, body, timeout and URL are replaced, headers are appended, and attributes are added
     * over the existing ones; responseChannel is kept.
     */
    public fun mergeFrom(builder: RequestBuilder): RequestBuilder {
        method = builder.method
        body = builder.body
        timeout = builder.timeout

        url.takeFrom(builder.url)
        url.parameters = url.parameters

        headers.appendAll(builder.headers)
        capabilities.putAll(builder.capabilities)
        return this
    }

    public fun mergeFromWithChannel(builder: RequestBuilder): RequestBuilder {
        responseChannel = builder.responseChannel
        return mergeFrom(builder)
    }

    public companion object
}
