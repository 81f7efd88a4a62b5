/*
 * Creates a bounded set builder (default size 8) or a buffer sink, and reports a sink's buffered
 * byte count.
 */
package unnamed

fun create(size: Int = 8): ConfigBuilder = BoundedSetBuilder(size)

fun createBuffer(): BufferedSink2 {
    return Buffer3()
}

fun bufferSize(bufferedSink: BufferedSink2): Int {
    return bufferedSink.buffer.size().toInt()
}
