/*
 * Shorthands that launch a block on AppDispatchers.io in a ReusableAppScope, an AppScope or any
 * CoroutineScope, discarding the block's result. The JvmName variant gives Java callers a static
 * call that takes the scope as a parameter.
 */
package com.dormezo.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

inline fun <T> ReusableAppScope.launchIo(noinline block: suspend CoroutineScope.() -> T) = launch(AppDispatchers.io) { block() }

@JvmName("launchIoIn")
inline fun <T> launchIo(scope: ReusableAppScope, noinline block: suspend CoroutineScope.() -> T) = scope.launchIo(block)

inline fun <T> AppScope.launchIo(noinline block: suspend CoroutineScope.() -> T) = launch(AppDispatchers.io) { block() }

inline fun <T> CoroutineScope.launchIo(noinline block: suspend CoroutineScope.() -> T) = launch(AppDispatchers.io) { block() }
