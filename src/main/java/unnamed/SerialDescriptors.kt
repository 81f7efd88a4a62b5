/*
 * Creates primitive serial descriptors and looks up built-in serializers by class. It rejects a
 * new serial name that any built-in serializer's descriptor already uses.
 */
package unnamed

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

internal object SerialDescriptors {
    @JvmStatic
    fun createDescriptor(serialName: String, kind: PrimitiveKinds): SerialDescriptor {
        checkSerialName(serialName)
        return PrimitiveDescriptor(serialName, kind)
    }

    @JvmStatic
    fun <T : Any> findSerializer(kClass: KClass<T>): KSerializer<T>? {
        @Suppress("UNCHECKED_CAST")
        return serializersByClass[kClass] as KSerializer<T>?
    }

    @JvmStatic
    fun checkSerialName(serialName: String) {
        // Scans every built-in serializer with an exact, case-sensitive name match; on the first
        // match it calls ArgumentChecks2.fail and returns.
        serializersByClass.values.forEach { serializer ->
            if (serialName == serializer.descriptor.serialName) {
                ArgumentChecks2.fail("""
                The name of serial descriptor should uniquely identify associated serializer.
                For serial name $serialName there already exists ${serializer::class.simpleName}.
                Please refer to SerialDescriptor documentation for additional information.
            """.trimIndent())
                return
            }
        }
    }

    /**
     * Built once when the object initialises; findSerializer returns null for any class absent
     * from this map.
     */
    @JvmField
    val serializersByClass: Map<KClass<*>, KSerializer<*>> = BuiltinSerializers.create()
}
