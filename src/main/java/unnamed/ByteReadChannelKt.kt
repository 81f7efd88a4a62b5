/*
 * Fills buffer[offset, offset+length) through readInto, returning 0 instead of -1.
 */
package unnamed

inline fun ByteSource2.readAvailable(buffer: ByteArray, offset: Int, length: Int): Int {
    val read = readInto(buffer, offset, offset + length)
    return if (read == -1) 0 else read
}
