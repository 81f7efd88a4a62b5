/*
 * Pairs a Channel with a fixed coroutine context and returns that context unchanged to every
 * caller.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ChannelCoroutineScope(val channel: Channel, private val coroutineContext: CoroutineContext) : CoroutineContextProvider {
    override fun getCoroutineContext(): CoroutineContext {
        return coroutineContext
    }
}
