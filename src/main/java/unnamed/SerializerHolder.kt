/*
 * Wraps an optional serializer, exposed through @JvmField as a plain Java field.
 */
package unnamed

import kotlinx.serialization.KSerializer

class SerializerHolder<T : Any>(@JvmField val serializer: KSerializer<T>?)
