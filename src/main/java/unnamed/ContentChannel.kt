package unnamed

interface ContentChannel {
    /**
     * The underlying content source.
     */
    val contentFlow: ByteSource2

    /**
     * Whether the channel is closed.
     */
    val isClosed: Boolean

    /**
     * The cause of the channel closure.
     */
    var cause: Throwable?

    /**
     * Suspends until at least [min] bytes are available in the channel.
     */
    public suspend fun awaitContent(min: Int = 1): Boolean

    public companion object {
        /**
         * An empty [ContentChannel].
         */
        public val Empty: ContentChannel = object : ContentChannel {
            // Empty is always closed with nothing to read: awaitContent is always false, cause is
            // always null, and writes to it are ignored.
            override val contentFlow = Buffer3()
            override val isClosed: Boolean = true

            override var cause: Throwable?
                get() = null
                set(value) {}

            override suspend fun awaitContent(min: Int): Boolean = false
        }

        /**
         * Returns the shared Empty instance, not a new one.
         */
        public fun empty(): ContentChannel = Empty
    }
}
