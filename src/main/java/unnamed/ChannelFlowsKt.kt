/*
 * Bridges channels and flows: a channel wraps into a flow that does or does not consume it, a flow
 * becomes a channel produced in a scope, and emitAll forwards each received element to a
 * collector.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun <T> ReceiveChannel<T>.consumeAsFlow(): Flow<T> =
  ChannelFlowImpl(this, true)

suspend fun <T> FlowCollector<T>.emitAllConsuming(
  channel: ReceiveChannel<T>,
) {
  return emitAll(
    channel = channel,
    consume = true,
  )
}

suspend fun <T> FlowCollector<T>.emitAll(
  channel: ReceiveChannel<T>,
  consume: Boolean,
) {
  ensureActive()
  var cause: Throwable? = null
  try {
    for (element in channel) {
      emit(element)
    }
  } catch (e: Throwable) {
    // The failure is kept so the consuming cleanup in finally gets it as the cause; on normal
    // completion it stays null.
    cause = e
    throw e
  } finally {
    if (consume) {
      cancelConsumed(channel, cause)
    }
  }
}

fun <T> Flow<T>.shareIn(scope: CoroutineScope): ReceiveChannel<T> {
  return asChannelFlow().produceImpl(scope)
}

fun <T> ReceiveChannel<T>.asFlowNonConsuming(): Flow<T> =
  ChannelFlowImpl(this, false)
