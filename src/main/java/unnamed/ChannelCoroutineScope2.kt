/*
 * Bundles an s81 value with the coroutine context it exposes as a CoroutineContextProvider.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class ChannelCoroutineScope2(
    val channel: s81,
    override val coroutineContext: CoroutineContext,
) : CoroutineContextProvider
