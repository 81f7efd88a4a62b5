package unnamed

import java.util.ServiceLoader

/**
 * Finds PromoSpec and FactoryProvider implementations with java.util.ServiceLoader, each loaded
 * through its own interface's class loader. Each list is built on first access by a lazy delegate,
 * so each lookup runs at most once per process, and both getters return that cached list.
 */
object ServiceRegistry2 {
    private val syncServices: List<PromoSpec<*>> by lazy {
        toImmutableList(
            ServiceLoader.load(PromoSpec::class.java, PromoSpec::class.java.classLoader).iterator().asSequence().toList()
        )
    }

    private val providerServices: List<FactoryProvider> by lazy {
        toImmutableList(
            ServiceLoader.load(FactoryProvider::class.java, FactoryProvider::class.java.classLoader).iterator().asSequence().toList()
        )
    }

    fun getProviderServices(): List<FactoryProvider> = providerServices

    fun getSyncServices(): List<PromoSpec<*>> {
        return syncServices
    }
}
