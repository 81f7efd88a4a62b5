/*
 * Lazily creates one shared ImageLoader2 and keeps it in an atomic reference, without locks. The
 * reference may hold nothing, a ProviderFactory or the built loader. getProvider returns the
 * loader when present, and otherwise resolveProvider installs one by compare-and-set.
 */
package unnamed

import android.content.Context

import java.util.concurrent.atomic.AtomicReference

internal object ProviderHolder {

    interface ProviderFactory {
        fun createProvider(context: Context): ImageLoader2
    }

    private val providerRef = AtomicReference<Any?>(null)

    @JvmStatic
    fun getProvider(context: Context): ImageLoader2 {
        return providerRef.get() as? ImageLoader2
            ?: resolveProvider(context)
    }

    private fun resolveProvider(context: Context): ImageLoader2 {
        // Carries a loader built on an earlier pass of the loop, so a retry does not build
        // another.
        var resolved: ImageLoader2? = null
        while (true) {
            val current = providerRef.get()
            val next: ImageLoader2
            val previous: ImageLoader2?
            if (current is ImageLoader2) {
                next = current
                previous = resolved
            } else {
                // The provider is built once and reused if the swap has to be retried.
                next = resolved
                    ?: (current as? ProviderFactory)?.createProvider(context)
                    ?: (findProviderFactory(context) ?: defaultProviderFactory()).createProvider(context)
                previous = next
            }

            // If another thread changed the reference first, the loop retries. When that thread
            // installed a loader, the next pass returns it, and a loader built here is dropped.
            if (providerRef.compareAndSet(current, next)) {
                return next
            }
            resolved = previous
        }
    }
}
