/*
 * Type descriptor pairing a class with an optional full Kotlin type. Equality uses the Kotlin type
 * whenever either side has one, and compares classes only when both lack it; hashCode follows the
 * same choice.
 */
package unnamed

import kotlin.reflect.KClass
import kotlin.reflect.KType

public class TypeInfo(public val type: KClass<*>, public val kotlinType: KType?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypeInfo) return false
        return if (kotlinType == null && other.kotlinType == null) type == other.type else kotlinType == other.kotlinType
    }

    override fun hashCode(): Int {
        return kotlinType?.hashCode() ?: type.hashCode()
    }

    override fun toString(): String {
        return "TypeInfo(${kotlinType ?: type})"
    }
}
