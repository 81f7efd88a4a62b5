/*
 * Bundles preload, destroy and phone call event handling into one ad loader contract.
 */
package unnamed

interface CompositeAdLoader : Preloadable, Destroyable2, PhoneCallEventHandler {

    companion object {

        /**
         * An ad loader that does nothing.
         */
        fun noOp(): CompositeAdLoader = empty

        /**
         * Every noOp call returns this same shared instance.
         */
        private val empty: CompositeAdLoader = object : CompositeAdLoader {
            override fun onEvent(event: PhoneCallEvent) {}

            override fun destroy() {}

            override fun preload() {}
        }
    }

}
