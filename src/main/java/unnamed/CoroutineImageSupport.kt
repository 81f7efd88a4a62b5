/*
 * Wires the image loader's components. It collects service-provided factories in priority order,
 * builds a coroutine scope that logs uncaught failures, and registers the built-in mappers, key
 * factories and fetcher factories on a registry builder. configureComponents hands the two
 * collector functions to the builder only when service loading is enabled.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import okio.Path

/**
 * FetcherComparator sorts by order, highest first, and providers that yield no factory are
 * dropped.
 */
fun getFetcherFactories(): List<Loader2.Factory> =
    ServiceRegistry2.loaderServices
        .sortedWith(FetcherComparator())
        .mapNotNull { it.factory() }

fun getMapperFactories(): List<Pair<Fetcher2.FetcherFactory, KClass<*>>> =
    ServiceRegistry2.syncServices
        .sortedWith(FactoryComparator())
        .mapNotNull {
            // A provider is kept only when both its factory and its type are non-null; sorting by
            // priority, highest first, happens before this filtering.
            val factory = it.factory() ?: return@mapNotNull null
            val type = it.type() ?: return@mapNotNull null
            factory to type
        }

fun createImageScope(logger: Logger2?): TaskScope {
    return createScope(
        createDefaultContext()
                + object : AbstractCoroutineContextElement(CoroutineErrorHandler.Key), CoroutineErrorHandler {
            // Exceptions that reach the scope are logged under the RealImageLoader tag; with a
            // null logger they are dropped silently.
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                logger?.logError("RealImageLoader", exception)
            }
        }
    )
}

fun createImageScopeFrom(logger: Logger2?): TaskScope {
    return createImageScope(logger)
}

fun Registry.AuthSession.registerDefaultComponents(): Registry.AuthSession {
    return addMapper(StringToJsonConverter(), String::class)
        .addMapper(FileSourceMapper(), Path::class)
        .addKeyFactory(FileKeyFactory(), UriComponents::class)
        .addKeyFactory(ToStringSerializer(), UriComponents::class)
        .addFetcherFactory(FileUriFetcher.Factory(), UriComponents::class)
        .addFetcherFactory(ByteArrayFetcher.ByteArrayFactory(), ByteArray::class)
        .addFetcherFactory(DataUriFetcher.Factory(), UriComponents::class)
}

fun Registry.AuthSession.configureComponents(context: LoaderSettings.AuthOptions): Registry.AuthSession = apply {
    if (context.isServiceLoaderEnabled) {
        addFetcherFactories(::getMapperFactories)
        addLoaderFactories(::getFetcherFactories)
    }
}
