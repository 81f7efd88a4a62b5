/*
 * Stores a Url as the UTF-8 bytes of its string form, and parseUrl reads those bytes back.
 */
package unnamed

object ByteStringConverter : ByteSerializer2<Url> {
    override fun deserialize(value: ByteArray) = parseUrl(value.decodeToString())

    override fun serialize(value: Url): ByteArray {
        return value.toString().encodeToByteArray()
    }
}
