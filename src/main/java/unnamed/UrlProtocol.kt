/*
 * Describes a URL scheme by its lowercase name and default port, keeping five well-known schemes
 * in a map by name. Equality compares both name and port, so a newly built instance with matching
 * values equals a known one.
 */
package unnamed

import java.io.Serializable

public class UrlProtocol(
    public val name: String,
    public val defaultPort: Int
) : Serializable {
    init {
        // Any uppercase character throws IllegalArgumentException, so names must be lowercased
        // before construction.
        require(name.all { !it.isUpperCase() }) { "All characters should be lower case" }
    }

    public companion object {
        public val HTTP: UrlProtocol = UrlProtocol("http", 80)
        public val HTTPS: UrlProtocol = UrlProtocol("https", 443)
        public val WS: UrlProtocol = UrlProtocol("ws", 80)
        public val WSS: UrlProtocol = UrlProtocol("wss", 443)
        public val SOCKS: UrlProtocol = UrlProtocol("socks", 1080)

        public val protocols: Map<String, UrlProtocol> = listOf(
            HTTP, HTTPS,
            WS, WSS,
            SOCKS
        ).associateBy { it.name }

        public fun createOrDefault(name: String): UrlProtocol {
            val normalizedName = name.toLowerCasePreservingASCIIRules()
            // For example, HTTPS resolves to the https entry with port 443, while ftp gets a new
            // protocol with port 0.
            return protocols[normalizedName] ?: UrlProtocol(normalizedName, 0)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UrlProtocol) return false

        return name == other.name && defaultPort == other.defaultPort
    }

    override fun hashCode(): Int {
        return name.hashCode() * 31 + defaultPort.hashCode()
    }

    public override fun toString(): String = "URLProtocol(name=$name, defaultPort=$defaultPort)"
}
