/*
 * Supplies coroutine dispatchers in two ways: a lazily created, shared DispatcherProvider instance
 * whose io and main come from DefaultDispatcherProvider, and companion shortcuts that return the
 * kotlinx Dispatchers directly. The instance-based getters all go through getInstance, so they
 * share one object.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

public interface DispatcherProvider {
    public val io: CoroutineDispatcher
    public val main: CoroutineDispatcher

    public companion object {
        /**
         * SYNCHRONIZED makes sure that only one thread runs createDefault, even when several
         * threads ask for the shared instance at the same moment.
         */
        private val defaultInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createDefault()
        }

        /**
         * Each call builds a fresh provider; only the lazy value above is shared.
         */
        public fun createDefault(): DefaultDispatcherProvider = DefaultDispatcherProvider()

        public fun getInstance(): DispatcherProvider = defaultInstance.value

        public fun getProvider(): DispatcherProvider = getInstance()

        public fun getIoDispatcher(): CoroutineDispatcher = getInstance().io
        public fun getMainDispatcher(): CoroutineDispatcher = getInstance().main

        /* The coroutine dispatchers themselves, under the names the callers use, read as a
         * property or called. Background work runs on the IO pool, computation on Default. */

        public val io: CoroutineDispatcher get() = Dispatchers.IO
        public fun io(): CoroutineDispatcher = Dispatchers.IO

        public val main: MainCoroutineDispatcher get() = Dispatchers.Main
        public fun main(): MainCoroutineDispatcher = Dispatchers.Main

        /**
         * background, background() and getDispatcher() all give the same IO dispatcher as io.
         */
        public val background: CoroutineDispatcher get() = Dispatchers.IO
        public fun background(): CoroutineDispatcher = Dispatchers.IO
        public fun getDispatcher(): CoroutineDispatcher = Dispatchers.IO

        public fun default(): CoroutineDispatcher = Dispatchers.Default
        public fun defaultDispatcher(): CoroutineDispatcher = Dispatchers.Default
        public fun dispatcher(): CoroutineDispatcher = Dispatchers.Default
    }
}
