package unnamed

/**
 * Loads the ads of the caller-ID screens ahead of a call and releases them when the notification
 * listener goes away.
 */
interface AdCompositeLoader : Preloadable {
    fun destroy()

    companion object {
        /** Loads nothing: the module's default when the app supplies no loader. */
        fun default(): AdCompositeLoader = object : AdCompositeLoader {
            override fun preload() {}
            override fun destroy() {}
        }
    }
}
