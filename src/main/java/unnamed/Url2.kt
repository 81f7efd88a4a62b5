package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = UrlSerializer::class)
class Url2 internal constructor(
    protocol: UrlProtocol?,
    public val host: String,
    specifiedPort: Int,
    pathSegments: List<String>,
    public val parameters: EventSource2,
    public val fragment: String,
    public val user: String?,
    public val password: String?,
    public val trailingQuery: Boolean,
    public val urlString: String
) : java.io.Serializable {
    /**
     * Port specified in the URL or `0` if none.
     */
    public val specifiedPort: Int

    /**
     * Path segments of this [Url2].
     */
    public val pathSegments: List<String>

    /**
     * Full list of path segments including leading and trailing empty ones.
     */
    public val allPathSegments: List<String> = pathSegments

    /**
     * List of path segments ignoring those leading and trailing ones that are empty.
     */
    public val normalizedPathSegments: List<String> by lazy { trimEmptySegments(pathSegments) }

    /**
     * Protocol component of this [Url2] or `null` if absent.
     */
    public val protocolOrNull: UrlProtocol?

    /**
     * [protocolOrNull] or the default protocol if `protocolOrNull == null`
     */
    public val resolvedProtocol: UrlProtocol

    /**
     * Encoded path of the [Url2] without query string and fragment.
     */
    public val encodedPath: String by lazy { extractPathFromSegments(pathSegments, this) }

    /**
     * Encoded query string of this [Url2].
     */
    public val encodedQuery: String by lazy { extractQuery(this) }

    /**
     * Url path up to the fragment.
     */
    public val rawPath: String by lazy { extractPath(this) }

    /**
     * User part of the url as written in [urlString].
     */
    public val decodedUser: String? by lazy { extractUser(this) }

    /**
     * Password part of the url as written in [urlString].
     */
    public val decodedPassword: String? by lazy { extractPassword(this) }

    /**
     * Fragment part of the url as written in [urlString].
     */
    public val decodedFragment: String by lazy { extractFragment(this) }

    /**
     * Port specified in the URL or protocol default port otherwise. See [specifiedPort] for details.
     */
    public val port: Int
        get() = specifiedPort.takeUnless { it == 0 } ?: resolvedProtocol.defaultPort

    override fun equals(other: Any?): Boolean = other is Url2 && urlString == other.urlString

    override fun hashCode(): Int = urlString.hashCode()

    override fun toString(): String = urlString

    init {
        protocolOrNull = protocol
        resolvedProtocol = protocol ?: UrlProtocol.createDefault()

        require(specifiedPort in 0..65535) {
            "Port must be between 0 and 65535, or 0 if not set. Provided: $specifiedPort"
        }

        this.specifiedPort = specifiedPort
        this.pathSegments = pathSegments
    }
    private fun writeReplace(): Any {
        return toSurrogate(ByteStringConverter.Default, this)
    }
    public companion object {
        /**
         * Returns the serializer for the [Url2] type.
         */
        public fun serializer(): KSerializer<Url2> = UrlSerializer

        private fun trimEmptySegments(segments: List<String>): List<String> {
            if (segments.isEmpty()) return emptyList()
            val start = if (segments.first().isEmpty() && segments.size > 1) 1 else 0
            val end = if (segments.last().isEmpty()) segments.lastIndex else segments.lastIndex + 1
            return segments.subList(start, end)
        }

        private fun extractPathFromSegments(pathSegments: List<String>, url: Url2): String {
            if (pathSegments.isEmpty()) return ""
            val pathStart = url.urlString.indexOf('/', url.resolvedProtocol.name.length + 3)
            if (pathStart == -1) return ""
            val pathEnd = url.urlString.indexOfAny(charArrayOf('?', '#'), pathStart)
            return if (pathEnd == -1) {
                url.urlString.substring(pathStart)
            } else {
                url.urlString.substring(pathStart, pathEnd)
            }
        }

        private fun extractQuery(url: Url2): String {
            val queryStart = url.urlString.indexOf('?') + 1
            if (queryStart == 0) return ""
            val queryEnd = url.urlString.indexOf('#', queryStart)
            return if (queryEnd == -1) {
                url.urlString.substring(queryStart)
            } else {
                url.urlString.substring(queryStart, queryEnd)
            }
        }

        private fun extractPath(url: Url2): String {
            val pathStart = url.urlString.indexOf('/', url.resolvedProtocol.name.length + 3)
            if (pathStart == -1) return ""
            val pathEnd = url.urlString.indexOf('#', pathStart)
            return if (pathEnd == -1) {
                url.urlString.substring(pathStart)
            } else {
                url.urlString.substring(pathStart, pathEnd)
            }
        }

        private fun extractUser(url: Url2): String? {
            if (url.user == null) return null
            if (url.user.isEmpty()) return ""
            val userStart = url.resolvedProtocol.name.length + 3
            val userEnd = url.urlString.indexOfAny(charArrayOf(':', '@'), userStart)
            return url.urlString.substring(userStart, userEnd)
        }

        private fun extractPassword(url: Url2): String? {
            if (url.password == null) return null
            if (url.password.isEmpty()) return ""

            val passwordStart = url.urlString.indexOf(':', url.resolvedProtocol.name.length + 3) + 1
            val passwordEnd = url.urlString.indexOf('@')
            return url.urlString.substring(passwordStart, passwordEnd)
        }

        private fun extractFragment(url: Url2): String {
            val fragmentStart = url.urlString.indexOf('#') + 1
            if (fragmentStart == 0) return ""
            return url.urlString.substring(fragmentStart)
        }
    }
}
