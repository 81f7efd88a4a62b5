/*
 * Sealed family of session events whose abstract kinds carry bytes, a stream, a channel writer,
 * nothing, or a next event. Source and timeout default to null, and priority defaults to a fresh
 * Config.defaultConfig() on each read.
 */
package unnamed

sealed class SessionEvent {
    open val source: RequestBuilder? get() = null
    open val timeoutMillis: Long? get() = null
    open val defaultPriority: Config get() = Config.defaultConfig()

    abstract class BytesEvent : SessionEvent() {
        abstract val bytes: ByteArray
    }

    abstract class StreamEvent : SessionEvent() {
        abstract val stream: ContentChannel
    }

    abstract class ChannelEvent : SessionEvent() {
        abstract suspend fun emit(channel: Channel)
    }

    abstract class EmptyEvent : SessionEvent()

    abstract class ChainedEvent : SessionEvent() {
        abstract val nextEvent: SessionEvent
    }
}
