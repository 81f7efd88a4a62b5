package unnamed

public interface DispatcherProvider {
    public val io: s43
    public val main: s43

    public companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls share one default instance.
         */
        private val defaultInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createDefault()
        }

        /**
         * Each call builds a new instance; getInstance returns the shared one.
         */
        public fun createDefault(): DefaultDispatcherProvider = DefaultDispatcherProvider()

        public fun getInstance(): DispatcherProvider = defaultInstance.value

        public fun getIoDispatcher(): s43 = getInstance().io
        public fun getMainDispatcher(): s43 = getInstance().main
    }
}
