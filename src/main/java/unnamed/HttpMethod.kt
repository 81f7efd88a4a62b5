/*
 * Wraps an HTTP method name as a value type whose equality, hash code and string form all come
 * from the raw string alone. So HttpMethod("GET") equals GET, while "get" is a distinct method
 * because the comparison is case-sensitive.
 */
package unnamed

public class HttpMethod(public val value: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HttpMethod) return false

        return value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return value
    }

    public companion object {
        public val GET: HttpMethod = HttpMethod("GET")
        public val POST: HttpMethod = HttpMethod("POST")
        public val PUT: HttpMethod = HttpMethod("PUT")
        public val PATCH: HttpMethod = HttpMethod("PATCH")
        public val DELETE: HttpMethod = HttpMethod("DELETE")
        public val HEAD: HttpMethod = HttpMethod("HEAD")
        public val OPTIONS: HttpMethod = HttpMethod("OPTIONS")

        /**
         * Holds the seven predefined constants in declaration order; instances created elsewhere
         * are never added to it.
         */
        public val ALL: List<HttpMethod> = listOf(
            GET,
            POST,
            PUT,
            PATCH,
            DELETE,
            HEAD,
            OPTIONS
        )
    }
}
