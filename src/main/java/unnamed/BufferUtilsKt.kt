/*
 * Decodes buffered bytes as UTF-8 and consumes them. The source helpers first fill the buffer,
 * then call one private decoder that reads from the first segment directly or copies bytes out
 * when they span segments.
 */
package unnamed

import kotlin.math.min

fun Buffer3.readUtf8(): String {
    return readUtf8Bytes(size)
}

private fun Buffer3.readUtf8Bytes(byteCount: Long): String {
    // A zero count returns here, before the head check, so an empty buffer with no head segment
    // never reaches it.
    if (byteCount == 0L) return ""
    val s = head ?: unreachable("Unreacheable")
    segmentContext()
    // When the first segment holds fewer bytes than requested, they are copied into one array and
    // decoded from there.
    if (s.size < byteCount) {
        return decodeUtf8(readByteArray(byteCount.toInt()))
    }
    // Fast path: the bytes are contiguous in the first segment.
    val string = decodeUtf8(s.data(true), s.pos, min(s.limit, s.pos + byteCount.toInt()))
    skip(byteCount)
    return string
}

fun ByteSource2.readAllUtf8(): String {
    request(Long.MAX_VALUE) // Buffer the entire body.
    return buffer.readUtf8Bytes(buffer.size)
}

fun ByteSource2.readUtf8Count(byteCount: Long): String {
    require(byteCount)
    return buffer.readUtf8Bytes(byteCount)
}
