package unnamed

/**
 * Shared source of 2048-character buffers; the kind of pool depends on [isLowRamDevice].
 */
val charArrayPool: ManagedResource<CharArray> =
    if (isLowRamDevice()) object : AbstractConsumer<CharArray>() {

        // Every read allocates a new 2048-character array, so low-RAM devices keep no buffers
        // alive.
        override val instance: CharArray
            get() = CharArray(2048)

    } else object : LimitedObjectPool<CharArray>(4096) {

        /**
         * Pooled buffers have the same 2048 size as on the low-RAM path.
         */
        override fun create(): CharArray {
            return CharArray(2048)
        }
    }
