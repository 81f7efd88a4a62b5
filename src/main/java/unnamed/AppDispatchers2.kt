package unnamed

public interface AppDispatchers {
    public val Main: s43

    public companion object {
        // Shared default implementation, created on first use.
        private val DefaultInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            Dispatchers2()
        }

        /**
         * Every read returns the same lazily created instance.
         */
        public val instance: AppDispatchers get() = DefaultInstance
    }
}
