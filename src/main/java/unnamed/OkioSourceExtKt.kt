/*
 * Extension functions that read a ByteSource2 fully, or by count, into a ByteString.
 */
package unnamed

fun ByteSource2.readByteString(): ByteString = ByteStringMapper.toByteString(OkioSourceUtil.readAllBytes(this))
fun ByteSource2.readByteStringOf(byteCount: Int): ByteString = ByteStringMapper.toByteString(OkioSourceUtil.readBytes(this, byteCount))
