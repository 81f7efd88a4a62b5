/*
 * Holds one shared empty KSerializer array, exposed to Java as a static field.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlin.jvm.JvmField

object SerializerUtils {
    @JvmField
    val EMPTY_SERIALIZERS = arrayOf<KSerializer<*>>()
}
