/*
 * A coroutine scope that can be reset. clear closes the current AppScope and swaps in a new one,
 * and coroutineContext is read under the same lock, so launches after clear run in the fresh
 * scope. close shuts the current scope without replacing it.
 */
package com.dormezo.utils

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class ReusableAppScope private constructor(val dispatchers: AppDispatchers) : CoroutineScope, Closeable, ClearableScope {
    override val coroutineContext: CoroutineContext
        get() = synchronized(this) { callerIdScope.coroutineContext }

    private var callerIdScope: AppScope = AppScope.create(dispatchers)

    @Synchronized
    override fun clear() {
        callerIdScope.close()
        callerIdScope = AppScope.create(dispatchers)
    }

    override fun close() = synchronized(this) {
        callerIdScope.close()
    }

    companion object {
        fun create() = ReusableAppScope(AppDispatchers.instance)
    }
}
