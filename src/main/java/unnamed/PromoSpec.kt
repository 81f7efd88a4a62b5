/*
 * Describes a promotion by an optional type class, an optional fetcher factory and a priority that
 * defaults to zero.
 */
package unnamed

import kotlin.reflect.KClass

internal interface PromoSpec<T : Any> {
    fun type(): KClass<T>?

    fun factory(): FetcherFactory<T>?

    val priority: Int
        get() = 0
}
