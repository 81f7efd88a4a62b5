/*
 * These inline helpers run a suspending block on the io or main dispatcher, or with cancellation
 * blocked, and return the block's result to the caller.
 */
package com.dormezo.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

suspend inline fun <T> withIoContext(crossinline block: suspend CoroutineScope.() -> T) = withContext(
        AppDispatchers.io
) { block() }

suspend inline fun <T> withMainContext(crossinline block: suspend CoroutineScope.() -> T) = withContext(
        AppDispatchers.main
) { block() }

suspend inline fun <T> withNonCancelableContext(crossinline block: suspend CoroutineScope.() -> T) =
    withContext(
            NonCancellable
    ) { block() }
