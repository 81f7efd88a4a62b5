/*
 * Runs one block on a chosen dispatcher and returns its result: A uses Default, B uses IO, C uses
 * Main, and runInBackground hands its block to withIoContext.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> runOnDispatcherA(block: suspend CoroutineScope.() -> T): T =
    withContext(Dispatchers.Default, block)

suspend fun <T> runOnDispatcherB(block: suspend CoroutineScope.() -> T): T =
    withContext(Dispatchers.IO, block)

suspend fun <T> runOnDispatcherC(block: suspend CoroutineScope.() -> T): T =
    withContext(Dispatchers.Main, block)

/** Runs block on the app's IO dispatcher. */
suspend inline fun <T> runInBackground(crossinline block: suspend CoroutineScope.() -> T): T = com.dormezo.utils.withIoContext(block)
