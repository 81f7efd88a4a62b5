/*
 * Flow helpers: collect with no-op or per-item actions where each new item cancels the running
 * action, emit all of another flow, or launch collection.
 */
package unnamed

suspend fun Flow2<*>.awaitCollection() {
    collect(NoOpCollector)
}

suspend fun <T> Flow2<T>.collectWithAction(action: suspend (T) -> Unit) {
    mapLatest(action).buffer(0).collect()
}

suspend fun <T> FlowCollector2<T>.emitAll(flow: Flow2<T>) {
    ensureActive()
    flow.collect(this)
}

fun <T> Flow2<T>.launchCollection(scope: CoroutineContextProvider): Job2 {
    return scope.launch {
        collect()
    }
}
