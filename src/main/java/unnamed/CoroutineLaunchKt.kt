package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Both branches start the block on the calling thread right away, with no dispatch, and run it
 * until its first suspension.
 */
fun CoroutineScope.launchUndispatched(block: suspend CoroutineScope.() -> Unit): Job {
    val uiThreadDispatcher = DispatcherProvider.main()
    val customDispatcher = coroutineContext.findDispatcher()
    return if (customDispatcher != null && customDispatcher != uiThreadDispatcher) {
        // a dispatcher other than the main one runs the block in a new scope built from this scope's context
        val supervisorScope = CoroutineScope(ScopeContext(coroutineContext))
        supervisorScope.launch(
            context = DeferredDispatcher(customDispatcher),
            start = CoroutineStart.UNDISPATCHED,
            block = block
        )
    } else {
        // A scope with no dispatcher and a scope with the main one both land here, on the main
        // dispatcher.
        launch(
            context = DispatcherProvider.main(),
            start = CoroutineStart.UNDISPATCHED,
            block = block
        )
    }
}
