/*
 * Contract that produces a T from a class and its type arguments.
 */
package unnamed

import kotlin.reflect.KClass
import kotlin.reflect.KType

internal interface TypeResolver2<T : Any> {
    fun resolve(key: KClass<T>, types: List<KType>): T
}
