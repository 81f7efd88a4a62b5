package unnamed

/**
 * runBlocking blocks the calling thread while the channel is full, so calling this from a
 * coroutine stalls that thread.
 */
internal fun <E> SendChannel<E>.sendOrAwait(element: E): ChannelResult<Unit> {
    trySend(element).onSuccess { return ChannelResult.success(Unit) }

    // The channel could not take the element right away: block until it is sent or fails.
    return runBlocking {
        // Any exception from send becomes a closed result instead of propagating.
        val result = runCatching {
            send(element)
        }
        if (result.isSuccess) ChannelResult.success(Unit) else ChannelResult.closed(result.exceptionOrNull())
    }
}
