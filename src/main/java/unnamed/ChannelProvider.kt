/*
 * Joins a coroutine scope and a send channel, and also exposes a separate SendChannel property.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

interface ChannelProvider<E>:CoroutineScope,SendChannel<E> {
    val channel:SendChannel<E>
}
