/*
 * Sends each emitted value to a SendChannel, suspending while send suspends.
 */
package unnamed

class ChannelCollector<T>(val channel: SendChannel<T>) : FlowCollector2<T> {

    override suspend fun emit(value: T) = channel.send(value)
}
