package unnamed

// Drains once the source asks for it or the pending data reaches 1 MiB.
suspend fun Channel.drainLargeSource() {
    // The state check runs before any drain.
    checkChannelState(this)
    // 1024 * 1024 is 1,048,576 bytes; a source that is not a LimitedSource is drained only by
    // size.
    if (
        ((this as? LimitedSource)?.shouldDrain() ?: false) ||
        pendingBuffer().byteCount() >= 1024 * 1024
    ) {
        drain()
    }
}
