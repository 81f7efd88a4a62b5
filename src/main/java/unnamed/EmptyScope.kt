package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Context provider whose coroutine context is always the empty context, with no job or dispatcher.
 */
internal object EmptyScope : CoroutineContextProvider {
    override val coroutineContext: CoroutineContext
        get() = EmptyCoroutineContext
}
