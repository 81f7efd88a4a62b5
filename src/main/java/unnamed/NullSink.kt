package unnamed

/**
 * Sink that drips the written data into /dev/null.
 */
class NullSink : Sink2 {
    /**
     * Skipping consumes the bytes, so callers see them as fully written.
     */
    override fun write(source: Buffer2, byteCount: Long) = source.skip(byteCount)

    override fun flush() {}

    override fun timeout() = hce.NONE

    override fun close() {}
}
