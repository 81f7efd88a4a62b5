/*
 * Provides coroutine Flow helpers: moving upstream work onto the app's io or main dispatcher,
 * running an action once a StateFlow value meets a condition, and turning a timeout into a
 * fallback value. The withTimeout extensions only delegate to the matching addTimeout overload.
 */
package com.dormezo.utils.flow

import com.dormezo.utils.AppDispatchers
import com.dormezo.utils.doOnNext

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.timeout

private fun doNothingOnTimeout() = Unit
private fun doNothing() = Unit
private fun alwaysTrue() = true

fun <T> Flow<T>.flowOnIo(): Flow<T> = this.flowOn(AppDispatchers.io)
fun <T> Flow<T>.flowOnMain(): Flow<T> = this.flowOn(AppDispatchers.main)

fun <T> waitCondition(
    flow: StateFlow<T>,
    scope: CoroutineScope,
    condition: (T) -> Boolean,
    preCheck: () -> Boolean = ::alwaysTrue,
    delay: Long = 0,
    action: () -> Unit
) {
    // preCheck gates both the start and the final action, so it is read twice when the action is
    // deferred.
    if (!preCheck())
        return
    // If the current value already matches, the action runs synchronously in the caller, with no
    // delay and nothing launched.
    if (condition(flow.value)) {
        action()
        return
    }
    // wait for the first value that satisfies the condition, then run the action once
    flow
        .filter(condition)
        .take(1)
        .onEach {
            // Applies only on the deferred path; zero or a negative value skips it.
            if (delay > 0) {
                delay(delay)
            }
        }
        .doOnNext {
            if (preCheck())
                action()
        }
        .launchIn(scope)
}

fun <T> Flow<T>.withTimeout(timeout: Long?, valueOnTimeout: T, actionOnTimeout: () -> Unit = ::doNothingOnTimeout): Flow<T> =
    addTimeout(this, timeout, valueOnTimeout, actionOnTimeout)

/**
 * Resolves to the three-argument addTimeout, which has no timeout callback.
 */
fun <T> Flow<T>.withTimeout(timeout: Long?, valueOnTimeout: T): Flow<T> =
    addTimeout(this, timeout, valueOnTimeout)

fun <T> addTimeout(flow: Flow<T>, timeout: Long?, valueOnTimeout: T, actionOnTimeout: () -> Unit = ::doNothing): Flow<T> {
    // A null timeout returns the flow untouched.
    return if (timeout == null)
        flow
    else
        flow
            .timeout(timeout.milliseconds)
            .catch {
                // Other errors propagate. On a timeout, for example 500 ms with no emission, the
                // fallback is emitted once and the flow completes.
                if (it !is TimeoutCancellationException) throw it
                actionOnTimeout()
                emit(valueOnTimeout)
            }
}

fun <T> addTimeout(flow: Flow<T>, timeout: Long?, valueOnTimeout: T): Flow<T> {
    return if (timeout == null)
        flow
    else
        flow
            .timeout(timeout.milliseconds)
            .catch {
                if (it !is TimeoutCancellationException) throw it
                emit(valueOnTimeout)
            }
}
