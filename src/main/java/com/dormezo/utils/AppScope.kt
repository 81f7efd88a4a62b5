/*
 * Supplies a closeable coroutine scope that runs on the main dispatcher under a supervisor job,
 * with a handler that logs uncaught failures. Scopes come only from create, and close cancels all
 * of their work.
 */
package com.dormezo.utils

import java.io.Closeable
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren

class AppScope private constructor(dispatchers: AppDispatchers) : CoroutineScope, Closeable {
    override val coroutineContext: CoroutineContext

    /**
     * This initializer runs before the init block reads parentJob, so it must stay declared above
     * init.
     */
    private val parentJob = SupervisorJob()

    init {
        coroutineContext = synchronized(this) {
            // Under the SupervisorJob, one failed child does not cancel its siblings or the scope.
            parentJob + dispatchers.main + CoroutineExceptionHandler { _, exception ->
                Debug.Log.e("Error", "Error", exception)
            }
        }
    }

    @Synchronized
    private fun destroy() {
        coroutineContext.cancelChildren()
        coroutineContext.cancel()
        parentJob.cancel()
    }

    companion object {
        fun create(): AppScope = AppScope(AppDispatchers.instance)

        internal fun create(dispatchers: AppDispatchers): AppScope = AppScope(dispatchers)
    }

    override fun close() {
        destroy()
    }
}
