package unnamed

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {

    val io: CoroutineDispatcher

    val main: CoroutineDispatcher

    companion object {
        /**
         * One shared provider, built on first use; SYNCHRONIZED keeps concurrent first calls from
         * building two.
         */
        private val defaultProviderLazy: Lazy<DefaultDispatcherProvider> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DefaultDispatcherProvider() }

        fun getProvider(): DispatcherProvider = defaultProviderLazy.value

        fun getIoDispatcher(): CoroutineDispatcher = getProvider().io

        fun getMainDispatcher(): CoroutineDispatcher = getProvider().main
    }
}
