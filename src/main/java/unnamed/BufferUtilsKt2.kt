/*
 * Wraps a byte source, or a slice of a byte array written into a fresh Buffer3, as a
 * ContentChannel.
 */
package unnamed

fun buffer(source: ByteSource2): ContentChannel = ClosedChannelSource(source)

fun bufferOf(content: ByteArray, offset: Int = 0, length: Int = content.size): ContentChannel {
    val b = Buffer3()
    b.write(content, offset, length + offset)
    return buffer(b)
}
