/*
 * Factory helpers returning a NullSink and buffered wrappers around a Sink or Source.
 */
package unnamed

internal fun blackhole(): Sink = NullSink()

internal fun Sink.buffer(): BufferedSink = RealBufferedSink(this)

internal fun Source.buffer(): BufferedSource = RealBufferedSource(this)
