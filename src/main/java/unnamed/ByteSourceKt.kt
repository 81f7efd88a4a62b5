/*
 * Passes a Buffer3 and a byte count, by default size() narrowed to Int, to readByteArray.
 */
package unnamed

fun Buffer3.readBytes(count: Int = size().toInt()): ByteArray = OkioSourceUtil.readByteArray(this, count)
