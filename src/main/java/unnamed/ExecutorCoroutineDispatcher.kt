/*
 * A coroutine dispatcher that runs on an Executor and can be closed. Its Key matches through
 * CoroutineDispatcher.Key and casts the element, giving null for other dispatchers.
 */
package unnamed

import java.io.Closeable
import java.util.concurrent.Executor
import kotlin.ExperimentalStdlibApi
import kotlin.coroutines.AbstractCoroutineContextKey

abstract class ExecutorCoroutineDispatcher : CoroutineDispatcher(), Closeable, AutoCloseable {
    public abstract val executor: Executor

    @ExperimentalStdlibApi
    companion object Key : AbstractCoroutineContextKey<CoroutineDispatcher, ExecutorCoroutineDispatcher>(CoroutineDispatcher.Key, { it as? ExecutorCoroutineDispatcher })
}
