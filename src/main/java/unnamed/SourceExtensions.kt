/*
 * Helpers that work directly on a BufferedSource's internal buffer.
 */
package unnamed

import kotlin.math.min

val EMPTY: BufferedSource = Buffer()

fun BufferedSource.skipAtMost(count: Long): Long {
    request(count)
    // Near the end of the stream, request may buffer fewer bytes than asked, so the skip is
    // capped: asking for 10 with 4 left skips 4 and returns 4.
    val to = min(count, remainingBytes())
    buffer.skip(to)
    return to
}

fun BufferedSource.remainingBytes(): Long {
    return buffer.size()
}


/**
 * If block returns true without consuming bytes, it is called again on the same data.
 */
inline fun BufferedSource.readWhile(block: (Buffer) -> Boolean) {
    while (!exhausted()) {
        if (!block(buffer)) {
            break
        }
    }
}
