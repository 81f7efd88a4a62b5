/*
 * Process-wide holder of an AdUnitLoader, exposed both as a current value and as a read-only
 * StateFlow for observers. The single instance is created lazily with double-checked locking, and
 * setProvider replaces the value that collectors then receive.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ServiceProviderHolder {

    private val providerState: MutableStateFlow<AdUnitLoader?> = MutableStateFlow(null)

    companion object {
        @Volatile
        private var instance: ServiceProviderHolder? = null

        // The volatile read skips the lock once an instance exists, and the second check inside
        // the lock keeps two racing threads from each creating one.
        fun getOrCreate() = instance
            ?: synchronized(this) {
                instance
                    ?: ServiceProviderHolder().also { instance = it }
            }
    }

    val provider: AdUnitLoader?
        get() = providerState.value

    val providerFlow: StateFlow<AdUnitLoader?>
        get() = providerState.asStateFlow()

    /**
     * Setting a value equal to the current one emits nothing new, since StateFlow conflates equal
     * values.
     */
    @Synchronized
    fun setProvider(service: AdUnitLoader) {
        // Retry until the value is swapped atomically
        do {
            val current = providerState.value
        } while (!providerState.compareAndSet(current, service))
    }
}
