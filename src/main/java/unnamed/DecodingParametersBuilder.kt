/*
 * Wraps another ParametersBuilder so callers work with plain names and values while the delegate
 * stores them encoded through CodecUtils. Writes encode the name and value before passing them on,
 * and reads encode the lookup name and then decode what comes back. Building, clearing, emptiness
 * checks and appendAllFrom go straight to the delegate with no conversion here.
 */
package unnamed

class DecodingParametersBuilder(
    encodedParametersBuilder: ParametersBuilder
) : ParametersBuilder {

    @JvmField
    val delegate: ParametersBuilder = encodedParametersBuilder

    @JvmField
    val caseSensitive: Boolean = encodedParametersBuilder.isCaseSensitive()

    override fun getValues(name: String): List<String>? {
        val encodedName = CodecUtils.encodeComponent(name)
        // Returns null when the delegate has no entry for the encoded name; otherwise each value
        // is decoded with plus treated as a space.
        return delegate.getValues(encodedName)?.map { CodecUtils.decodeComponent(it, plusIsSpace = true) }
    }

    override fun isCaseSensitive(): Boolean {
        return caseSensitive
    }

    override fun build(): Parameters {
        return delegate.buildParameters()
    }

    override fun appendAll(name: String, values: Iterable<String>) {
        val encodedName = CodecUtils.encodeComponent(name)
        delegate.appendAll(encodedName, values.map(CodecUtils::encodeValue))
    }

    override fun clear() {
        delegate.clear()
    }

    override fun contains(name: String): Boolean {
        val encodedName = CodecUtils.encodeComponent(name)
        return delegate.contains(encodedName)
    }

    override fun appendAllFrom(stringValues: StringValues) {
        delegate.appendEncoded(stringValues)
    }

    override fun append(name: String, value: String) {
        delegate.append(CodecUtils.encodeComponent(name), CodecUtils.encodeValue(value))
    }

    /**
     * Entries come from the delegate's built parameters and are not decoded in this class.
     */
    override fun entries(): Set<Map.Entry<String, List<String>>> {
        return build().entries()
    }

    override fun isEmpty(): Boolean {
        return delegate.isEmpty()
    }

    override fun names(): Set<String> {
        return delegate.names().map { CodecUtils.decodeComponent(it) }.toSet()
    }
}
