package com.dormezo.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the app's scopes and context helpers run on. The companion forwards to the one
 * shared instance; AppScope.create(dispatchers) takes another one.
 */
open class AppDispatchers {
    open val main: CoroutineDispatcher get() = Dispatchers.Main
    open val io: CoroutineDispatcher get() = Dispatchers.IO

    companion object {
        val instance: AppDispatchers = AppDispatchers()
        val main: CoroutineDispatcher get() = instance.main
        val io: CoroutineDispatcher get() = instance.io
    }
}
