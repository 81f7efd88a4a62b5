package unnamed

/**
 * Methods outside this set, including unknown ones, count as supporting a request body.
 */
private val NoBodyMethods = setOf(tx6.b.b(), tx6.b.c(), tx6.b.d(), tx6("TRACE"))

/** @return true if the HTTP method supports a request body. */
fun tx6.supportsRequestBody(): Boolean {
    return this !in NoBodyMethods
}
