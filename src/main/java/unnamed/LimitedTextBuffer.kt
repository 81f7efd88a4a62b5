/*
 * Header builder: each name and value passes the parent's checks and then the HttpHeaders checks,
 * and build wraps the collected map in Headers2.
 */
package unnamed

internal class LimitedTextBuffer(size: Int = 8) : CaseInsensitiveStringValues(true, size) {
    override fun validateName(name: String) {
        super.validateName(name)
        HttpHeaders.checkHeaderName(name)
    }

    override fun validateValue(value: String) {
        super.validateValue(value)
        HttpHeaders.checkHeaderValue(value)
    }

    override fun build(): ReadOnlyStringValues = Headers2(getMap())
}
